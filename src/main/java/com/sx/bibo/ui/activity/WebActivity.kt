/*
 * Shows a web page with a title inside this screen. Callers open it through nav, which puts the
 * title and URL into the intent extras; initView reads them, styles the title bar and loads the
 * URL into the WebView. The title bar's left button and the system back key follow the same rule:
 * go back one page in the WebView's history, and close the screen only when there is no earlier
 * page. The loading and no-network hooks do nothing, and a timeout shows a confirmation dialog.
 */
package com.sx.bibo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sx.basemodule.Constant
import com.sx.basemodule.View.MyTitleView
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.WebInit
import com.sx.bibo.R
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity:BaseActivity<Nothing>() {
    override fun getLayoutResID(): Int {
        return R.layout.activity_web
    }

    override fun dismissLoading() {

    }

    override fun showLoading(msg: String) {

    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {

    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun initPresenter() {

    }

    private var title = ""
    private var url = ""

    override fun initView() {
        // The keys "title" and "url" must match the ones that both nav overloads write.
        title = intent.getStringExtra("title")
        url = intent.getStringExtra("url")

        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText(title, R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)

        // WebInit sets up webView before the clients are attached and the URL is loaded.
        WebInit.initWebView(webView)
        // With a WebViewClient set, links that are tapped load inside this WebView and are not
        // handed to an external browser.
        webView.setWebViewClient(object : WebViewClient() {

        })
        webView.setWebChromeClient(object : WebChromeClient() {

        })
        webView.loadUrl(url)


    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                // This uses the same history-first rule as onBackPressed, so both ways of going
                // back behave the same.
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    finish()
                }
            }

        })
    }

    override fun onNotNet() {

    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    companion object {
        /**
         * Both overloads build the same intent with the same two extras. They differ only in
         * whether an Activity or a plain Context starts it.
         */
        fun nav(mActivity: Activity, title: String, url: String) {
            val intent: Intent = Intent(mActivity, WebActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            mActivity.startActivity(intent)
        }
        fun nav(context: Context, title: String, url: String){
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
