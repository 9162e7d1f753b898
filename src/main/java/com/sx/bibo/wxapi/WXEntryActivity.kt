/*
 * Reuses Umeng's WeChat callback activity unchanged as this package's WeChat entry point.
 */
package com.sx.bibo.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity(){

}
