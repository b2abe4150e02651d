/*
 * Share callback activity with all behavior inherited from WBShareCallBackActivity.
 */
package com.tt.news;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
