/*
 * Base activity for MVP screens. onCreate sets the layout, registers the activity, creates a
 * message helper and, when immersive, styles the system bars. It then calls the subclass hooks
 * initPresenter, initView and clickView in that order. It also offers shared helpers for title-bar
 * colouring, toasts, a confirm dialog and one reusable progress dialog. On destroy it clears
 * pending messages and detaches the presenter.
 */
package com.sx.basemodule.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.sx.basemodule.R;
import com.sx.basemodule.View.MyTitleView;
import com.sx.basemodule.dialog.AllDialog;
import com.sx.basemodule.dialog.LoadDialog;
import com.sx.basemodule.util.AppUtil;
import com.sx.basemodule.util.HandlerHelper;
import com.sx.basemodule.util.StorageActivityFinsh;
import com.umeng.analytics.MobclickAgent;

/**
 * 界面基类：布局、presenter、状态栏与标题栏、进度框、提示框和消息处理
 */
public abstract class BaseActivity<P extends IBasePresenter<?>> extends FragmentActivity implements BaseView {

    private P mPresenter;
    private HandlerHelper mHandlerHelper;
    private ImmersionBar mImmersionBar;
    /**
     * Read once in onCreate, so it must be set before super.onCreate to skip titleInit.
     */
    private boolean mIsImmersive = true;
    private Context mContext;
    private Activity mActivity;
    /**
     * Only held for subclasses through getMIntent and setMIntent; nothing here reads it.
     */
    private Intent mIntent;
    private LoadDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before any hook, so the views exist when initView runs.
        setContentView(getLayoutResID());
        mContext = this;
        mActivity = this;
        StorageActivityFinsh.Companion.getInstance().addActivity(this);
        // Messages delivered to the helper are passed on to the subclass's onHandlerMessage.
        mHandlerHelper = new HandlerHelper(this, (msg, context) -> onHandlerMessage(msg, context));
        if (mIsImmersive) {
            titleInit();
        }
        // The presenter comes first so initView can already call it, then the views, then the
        // click handlers.
        initPresenter();
        initView();
        clickView();
    }

    protected abstract int getLayoutResID();

    protected abstract void initPresenter();

    protected abstract void initView();

    protected abstract void clickView();

    protected abstract void onHandlerMessage(Message msg, Context mContext);

    /**
     * 相关窗口初始化
     */
    protected void titleInit() {
        mImmersionBar = ImmersionBar.with(this);
        // Light status-bar text by default; screens with light bars switch it through
        // setTitleToober.
        mImmersionBar.statusBarDarkFont(false, 0.2f)
                .navigationBarColor(R.color.a333333) //提前设置好导航栏颜色
                .init();
    }

    /**
     * 标题栏设为状态栏下方的标题，状态栏颜色与标题栏一致
     *
     * @param isWrite 浅色背景时为 true，状态栏用深色字体
     */
    public void setTitleToober(MyTitleView toolbar, int barsColor, boolean isWrite) {
        ImmersionBar bar = ImmersionBar.with(this);
        // Skipped when the title view has no bar; otherwise the bar background gets the same
        // colour id as the status bar.
        if (toolbar.getToobles() != null) {
            bar.titleBar(toolbar.getToobles()).fullScreen(false)
                    .statusBarColor(barsColor)
                    .navigationBarColor(R.color.a333333)
                    .statusBarDarkFont(isWrite, 0.2f)
                    .keyboardEnable(true)
                    .init();
            toolbar.getToobles().setBackgroundColor(AppUtil.INSTANCE.getColors(barsColor));
        }
    }

    /**
     * 跳转activity处理
     */
    public void startActivityIntent(Intent intents) {
        // setFlags replaces any flags already on the intent with NEW_TASK alone.
        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intents);
    }

    public void showToast(String str) {
        AppUtil.INSTANCE.showToast(str);
    }

    /**
     * 显示提示信息框
     */
    public void showDialogSure(String str) {
        // No dialog is shown once the activity is finishing, since its window is about to go.
        if (!isFinishing()) {
            new AllDialog().confirm_dialog(this, false, str, () -> {
            });
        }
    }

    /**
     * 显示进度条
     */
    public void showRevolveDialog(String str) {
        // One dialog is reused; a second call only changes its text.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadDialog(this, str);
        } else {
            mProgressDialog.setHintText(str);
        }
        mProgressDialog.show();
        // The user cannot cancel it, so only dismissRevolveDialog closes it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
    }

    /**
     * 隐藏进度条
     */
    public void dismissRevolveDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Cleared so the next show builds a fresh dialog.
            mProgressDialog = null;
        }
    }

    /**
     * 隐藏键盘
     */
    public void hidesoftInput(View view) {
        AppUtil.INSTANCE.hidesoftInput(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added to the showing list while resumed and removed again on pause.
        StorageActivityFinsh.Companion.getInstance().addShowActivity(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StorageActivityFinsh.Companion.getInstance().removeShowActivity(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Tear-down runs before super: close the dialog, drop queued messages and callbacks so
        // none reach the subclass afterwards, then detach the presenter if one was set.
        dismissRevolveDialog();
        mHandlerHelper.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * The getMX and setMX names let Kotlin subclasses use these as properties such as mPresenter
     * and mActivity.
     */
    public P getMPresenter() {
        return mPresenter;
    }

    public void setMPresenter(P mPresenter) {
        this.mPresenter = mPresenter;
    }

    public HandlerHelper getMHandlerHelper() {
        return mHandlerHelper;
    }

    public boolean getMIsImmersive() {
        return mIsImmersive;
    }

    public void setMIsImmersive(boolean mIsImmersive) {
        this.mIsImmersive = mIsImmersive;
    }

    public Context getMContext() {
        return mContext;
    }

    public Activity getMActivity() {
        return mActivity;
    }

    public Intent getMIntent() {
        return mIntent;
    }

    public void setMIntent(Intent mIntent) {
        this.mIntent = mIntent;
    }
}
