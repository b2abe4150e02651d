package com.tt.news.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tt.news.R;
import com.tt.news.ui.settings.AboutActivity;
import com.tt.news.ui.settings.ConversationDetailActivity;
import com.tt.news.ui.settings.SettingActivity;
import com.tt.news.util.ToastUtils;

/**
 * 将所有的页面跳转方法统一一下
 *
 */
public class Navigator {
  /**
   * 跳转到主页
   *
   * @param context
   */
  public static void launchMain(Context context) {
    launchMainWithFlag(context, false);
  }

  /**
   * With newTask true, the main screen starts in a new task that replaces the old one. With
   * false, the intent keeps the default flags.
   */
  public static void launchMainWithFlag(Context context, boolean newTask) {
    Intent intent = new Intent(context, MainActivity.class);
    if (newTask) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
    context.startActivity(intent);
  }

  public static Intent mainIntent(Context context) {
    return new Intent(context, MainActivity.class);
  }

  /**
   * 进入SplashActivity
   *
   * @param context
   */
  public static void startSplash(Context context) {
    Intent intent = new Intent(context, SplashActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }

  /**
   * 进入设置页
   *
   */
  public static void openSettings(Context context) {
    Intent intentSettings = new Intent(context, SettingActivity.class);
    context.startActivity(intentSettings);
  }

  public static void openConversationDetail(Context context) {
    Intent intentSettings = new Intent(context, ConversationDetailActivity.class);
    context.startActivity(intentSettings);
  }

  /**
   * 去应用市场
   *
   */
  public static void openMarket(Context context) {
    final String appPackageName = context.getPackageName();
    String marketUrl = "market://details?id=" + appPackageName;
    Intent intentMarket = new Intent("android.intent.action.VIEW");
    intentMarket.setData(Uri.parse(marketUrl));

    try {
      // The intent is wrapped in a chooser so the user picks which market app opens the details
      // page. A SecurityException from the launch is logged and shown as a toast instead of ending
      // the app.
      context.startActivity(Intent.createChooser(intentMarket,
          context.getString(R.string.setting_choose_market)));
    } catch (SecurityException e) {
      e.printStackTrace();
      ToastUtils.showResId(context, R.string.setting_choose_market_error);
    }
  }

  /** 关于 */
  public static void openAbout(Context context) {
    Intent intentAbout = new Intent(context, AboutActivity.class);
    context.startActivity(intentAbout);
  }

  /**
   * 进入BrowserActivity
   *
   * @param context
   */
  public static void openBrowser(Context context, String url, long actionNewItemId, long actionDbId) {
    Intent intent = new Intent(context, BrowserActivity.class);
    intent.putExtra(BrowserActivity.EXTRA_URL, url);
    intent.putExtra(BrowserActivity.EXTRA_DB_ID, actionDbId);
    // The new-item id extra is added only when it is positive. The activity starts in both
    // branches, and the URL and db id extras are always set.
    if (actionNewItemId > 0){
      intent.putExtra(BrowserActivity.EXTRA_NEW_ITEM_ID, actionNewItemId);
      context.startActivity(intent);
    }else {
      context.startActivity(intent);
    }
  }
}
