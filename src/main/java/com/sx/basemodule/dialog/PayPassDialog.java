/*
 * Bottom-sheet payment dialog that holds a PayPassView and a countdown. The constructor shows it
 * at once and starts a one-second timer. The timer updates the remaining time and calls dismiss
 * when it runs out. Callers get the keyboard from getPayViewPass and close the dialog through
 * dismiss.
 */
package com.sx.basemodule.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sx.basemodule.R;
import com.sx.basemodule.View.PayPassView;

import java.util.Locale;

/**
 * 底部弹出的支付密码框，显示剩余支付时间，时间到了关闭
 */
public class PayPassDialog {

    private AlertDialog mDialog;
    private final View mDialogLayout;
    private final CountDownTimer mTimer;

    /**
     * @param time 剩余支付时间（秒）
     */
    public PayPassDialog(Context context, int time) {
        mDialogLayout = LayoutInflater.from(context).inflate(R.layout.view_paypass_dialog, null);
        mDialog = new AlertDialog.Builder(context, R.style.dialog_pay_theme).create();
        mDialog.setCancelable(true);
        // The dialog is shown before its window is set up, so the size, content and gravity apply
        // to the window that show has created.
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setDimAmount(0.4f);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(mDialogLayout);
        mDialog.setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.dialogOpenAnimation);
        window.setGravity(Gravity.BOTTOM);

        TextView tv_time = mDialogLayout.findViewById(R.id.tv_time);
        tv_time.setVisibility(View.VISIBLE);
        // time * 1000L is computed as a long, so a large number of seconds does not overflow int.
        mTimer = new CountDownTimer(time * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds, so 89 400 ms left shows 90 s as "01:30".
                long s = (millisUntilFinished + 999) / 1000;
                tv_time.setText(String.format(Locale.CHINA, "剩余支付时间 %02d:%02d", s / 60, s % 60));
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        }.start();
    }

    public PayPassView getPayViewPass() {
        return mDialogLayout.findViewById(R.id.pay_View);
    }

    public void dismiss() {
        // The timer stops first so no tick runs after closing; clearing mDialog makes a second
        // dismiss skip the dialog.
        mTimer.cancel();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
