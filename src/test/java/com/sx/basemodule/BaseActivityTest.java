/*
 * Robolectric tests that drive a sample BaseActivity subclass built the way the app's screens are:
 * with a presenter, a title bar added in code, and the base class's loading and timeout dialogs.
 * The first test checks the title bar's colour, text, left and right views and back button. The
 * second walks through the loading dialog, the timeout dialog, a handler message and activity
 * destruction in sequence. Each test starts its own activity with setup(), which runs it to the
 * resumed state.
 */
package com.sx.basemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sx.basemodule.View.MyTitleView;
import com.sx.basemodule.base.BaseActivity;
import com.sx.basemodule.dialog.LoadDialog;
import com.sx.basemodule.util.ClickUtil;
import com.sx.bibo.mvp.contract.AboutView;
import com.sx.bibo.mvp.presenter.AboutPresenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen the way the app writes them: a presenter, a title bar, the loading dialog for its presenter. */
    public static class TitleActivity extends BaseActivity<AboutPresenter> implements AboutView.View {
        MyTitleView titleView;
        final List<Integer> handled = new ArrayList<>();

        @Override
        protected int getLayoutResID() {
            return R.layout.layout_loading;
        }

        @Override
        protected void initPresenter() {
            // The presenter is set before attachView, because attachView is called on whatever
            // getMPresenter returns.
            setMPresenter(new AboutPresenter());
            getMPresenter().attachView(this);
        }

        @Override
        protected void initView() {
            // The title bar is created in code and appended to the content root instead of being
            // found in the layout.
            titleView = new MyTitleView(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(titleView);
            setTitleToober(titleView, R.color.color_ED1829, false);
            titleView.setTitleText("关于我们", R.color.color_222222);
            titleView.setLeftView(android.R.drawable.ic_menu_revert);
        }

        @Override
        protected void clickView() {
            ClickUtil.fastClick(titleView.getLeftBtn(), v -> finish());
        }

        @Override
        protected void onHandlerMessage(Message msg, Context mContext) {
            // Records each message's what code so a test can check that it arrived through the
            // base handler.
            handled.add(msg.what);
        }

        @Override
        public void showLoading(String msg) {
            showRevolveDialog(msg);
        }

        @Override
        public void dismissLoading() {
            dismissRevolveDialog();
        }

        @Override
        public void onOutTime(int position) {
            showDialogSure(Constant.timeout);
        }

        @Override
        public void onNotNet() {
        }
    }

    @Test
    public void titleBarTakesTheBarColourTitleAndItsBackButtonCloses() {
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        // Runs anything posted to the main looper during setup before the title bar is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        MyTitleView title = activity.titleView;
        // The bar background must be a ColorDrawable in the resolved colour of
        // R.color.color_ED1829, the colour passed to setTitleToober.
        assertEquals(0xFFED1829, ((ColorDrawable) title.getToobles().getBackground()).getColor());
        TextView titleText = title.findViewById(R.id.tv_my_title);
        assertEquals("关于我们", titleText.getText().toString());
        assertEquals(0xFF222222, titleText.getCurrentTextColor());
        // The left button shows once an icon is set, and the right view stays gone until
        // setRightView gives it text and a colour.
        assertEquals(View.VISIBLE, title.getLeftBtn().getVisibility());
        assertEquals(View.GONE, title.getRightView().getVisibility());
        title.setRightView("提交", R.color.color_ED1829);
        assertEquals(View.VISIBLE, title.getRightView().getVisibility());
        assertEquals("提交", title.getRightView().getText().toString());
        assertSame(activity, activity.getMActivity());
        // ClickUtil.fastClick must let this first click through to finish().
        title.getLeftBtn().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void presenterLoadingGoesThroughTheLoadingDialog() {
        // The controller is kept so the activity can be taken through pause, stop and destroy at
        // the end.
        ActivityController<TitleActivity> controller = Robolectric.buildActivity(TitleActivity.class).setup();
        TitleActivity activity = controller.get();
        activity.showLoading("提交中");
        LoadDialog dialog = (LoadDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提交中", ((TextView) dialog.findViewById(R.id.hint_text)).getText().toString());
        // A second showLoading must reuse the same dialog and only replace its hint text.
        activity.showLoading("上传图片中...");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("上传图片中...", ((TextView) dialog.findViewById(R.id.hint_text)).getText().toString());
        activity.dismissLoading();
        assertFalse(dialog.isShowing());

        // The timeout path must show a dialog titled with Constant.timeout, which its tv_sure
        // button closes.
        activity.onOutTime(0);
        android.app.Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure.isShowing());
        assertEquals(Constant.timeout, ((TextView) sure.findViewById(R.id.tv_title)).getText().toString());
        sure.findViewById(R.id.tv_sure).performClick();
        assertFalse(sure.isShowing());

        // A message sent through the base handler reaches onHandlerMessage only after the main
        // looper is idled.
        activity.getMHandlerHelper().sendEmptyMessage(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(7), activity.handled);

        activity.showLoading("");
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        // A loading dialog still showing when the activity is destroyed must be closed by the base
        // class's teardown.
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }
}
