/*
 * Stand-in for UMeng Share's WXCallbackActivity (com.umeng.socialize.weixin.view), which no registry serves: the
 * page WeChat returns to after a sign-in or share; none is ever started here, so it just closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
