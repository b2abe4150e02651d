package com.tt.news.util;

import android.app.Activity;
import android.widget.Toast;

import com.tt.news.App;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtil {
    /**
     * One shared callback for every share. It shows a short toast through the App context on
     * success, failure or cancel.
     */
    public static final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.debug("plat", "platform"+platform);
            Toast.makeText(App.getInstance(), "分享成功啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(App.getInstance(), "分享失败啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(App.getInstance(), "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 微信分享
     * @param activity  上下文
     * @param imgUrl    分享图片地址
     * @param url       分享链接
     * @param text      分享内容
     * @param name      分享标题
     */
    public static void shareToWeixin(Activity activity, String imgUrl, String url, String text, String name) {
       // Same as share with WEIXIN as the target.
       share(activity,imgUrl, url,text,name,SHARE_MEDIA.WEIXIN);
    }

    /**
     * 分享至朋友圈
     * @param activity  上下文
     * @param imgUrl    分享图片地址
     * @param url       分享链接
     * @param text      分享内容
     * @param name      分享标题
     */
    public static void shareToCircle(Activity activity, String imgUrl, String url, String text, String name) {
        // Same as share with WEIXIN_CIRCLE as the target.
        share(activity,imgUrl, url,text,name,SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * text is sent as the body text and name as the title. The image is loaded from imgUrl,
     * and url is the link attached to the share.
     */
    public static void share(Activity activity, String imgUrl, String url, String text, String name,SHARE_MEDIA type) {
        UMImage image = new UMImage(activity, imgUrl);
        new ShareAction(activity).withText(text).withTitle(name).withMedia(image).withTargetUrl(url)
                .setPlatform(type)
                .setCallback(shareListener).share();
    }
}
