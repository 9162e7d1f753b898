/*
 * Shows confirmation dialogs built from layout resources, reusing one Dialog field so that at most
 * one dialog from this instance is open at a time. Two overloads inflate dialog_common, which has
 * cancel and confirm buttons, and report clicks through OnCheckDialog. The other two inflate
 * dialog_common2, which has a single confirm button, and report through OnDialog. The overloads
 * taking a boolean also set whether a touch outside cancels the dialog, every button callback runs
 * before the dismiss, and any setup exception is printed and logged instead of thrown.
 */
package com.sx.basemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sx.basemodule.R;
import com.sx.basemodule.util.LogUtil;

public class AllDialog {
    /**
     * Holds the most recently shown dialog; each confirm_dialog call dismisses and replaces it
     * before building a new one.
     */
    public Dialog dialog;

    //点击确定，取消回调方法
    public void confirm_dialog(Context context, String content, final OnCheckDialog dialog) {
        // Without the boolean, the dialog keeps the Dialog default for touches outside the window.
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View diaLayout = inflater.inflate(R.layout.dialog_common, null);

            // Dismissing the previous dialog first keeps repeated calls from stacking dialogs on
            // screen.
            if (this.dialog != null) {
                this.dialog.dismiss();
                this.dialog = null;
            }
            this.dialog = new Dialog(context);
            // The transparent window background lets the layout's own background show instead of
            // the default dialog frame.
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Must run before any content view is set, which here happens only after show and the
            // width change below.
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is shown before its width is set and its content attached, so the
            // attribute change below is applied to a live window.
            this.dialog.show();
            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(mDisplayMetrics);
            WindowManager.LayoutParams p = this.dialog.getWindow().getAttributes();
            // Forces the window width to the full screen width in pixels, e.g. 1080 on a display
            // 1080 pixels wide; the height stays at the window's current value.
            p.width = mDisplayMetrics.widthPixels;
            this.dialog.getWindow().setAttributes(p);
            this.dialog.getWindow().setContentView(diaLayout);

            TextView tv_title = (TextView) diaLayout.findViewById(R.id.tv_title);
            TextView tv_cancel = (TextView) diaLayout.findViewById(R.id.tv_cancel);
            TextView tv_sure = (TextView) diaLayout.findViewById(R.id.tv_sure);
            tv_title.setText(content);
            // The parameter named dialog shadows the field, so the callback goes to the caller's
            // listener and AllDialog.this.dialog reaches the field.
            tv_cancel.setOnClickListener(v -> {
                dialog.onCancelClick();
                // Dismisses whatever dialog the field holds at click time, which is this one,
                // because any newer call would already have dismissed it.
                AllDialog.this.dialog.dismiss();
            });
            tv_sure.setOnClickListener(v -> {
                dialog.onSureClick();
                AllDialog.this.dialog.dismiss();
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.INSTANCE.e(e);
        }
    }

    //点击确定，取消回调方法
    public void confirm_dialog(Context context, boolean b, String content, final OnCheckDialog dialog) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View diaLayout = inflater.inflate(R.layout.dialog_common, null);

            if (this.dialog != null) {
                this.dialog.dismiss();
                this.dialog = null;
            }
            this.dialog = new Dialog(context);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // When b is true, a touch outside closes the dialog without calling either callback.
            this.dialog.setCanceledOnTouchOutside(b);
            this.dialog.show();

            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(mDisplayMetrics);
            WindowManager.LayoutParams p = this.dialog.getWindow().getAttributes();
            p.width = mDisplayMetrics.widthPixels;
            this.dialog.getWindow().setAttributes(p);
            this.dialog.getWindow().setContentView(diaLayout);

            TextView tv_title = (TextView) diaLayout.findViewById(R.id.tv_title);
            TextView tv_cancel = (TextView) diaLayout.findViewById(R.id.tv_cancel);
            TextView tv_sure = (TextView) diaLayout.findViewById(R.id.tv_sure);
            tv_title.setText(content);
            tv_cancel.setOnClickListener(v -> {
                dialog.onCancelClick();
                AllDialog.this.dialog.dismiss();
            });
            tv_sure.setOnClickListener(v -> {
                dialog.onSureClick();
                AllDialog.this.dialog.dismiss();
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.INSTANCE.e(e);
        }
    }

    /**
     * Single-button variant using dialog_common2; its confirm button calls onDialogDismiss and
     * then closes the dialog.
     */
    public void confirm_dialog(Context context, boolean b, String content, final OnDialog dialog) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View diaLayout = inflater.inflate(R.layout.dialog_common2, null);

            if (this.dialog != null) {
                this.dialog.dismiss();
                this.dialog = null;
            }
            this.dialog = new Dialog(context);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // When b is true, a touch outside closes the dialog without calling onDialogDismiss.
            this.dialog.setCanceledOnTouchOutside(b);
            this.dialog.show();

            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(mDisplayMetrics);
            WindowManager.LayoutParams p = this.dialog.getWindow().getAttributes();
            p.width = mDisplayMetrics.widthPixels;
            this.dialog.getWindow().setAttributes(p);
            this.dialog.getWindow().setContentView(diaLayout);

            TextView tv_title = (TextView) diaLayout.findViewById(R.id.tv_title);
            TextView tv_sure = (TextView) diaLayout.findViewById(R.id.tv_sure);
            tv_title.setText(content);
            tv_sure.setOnClickListener(v -> {
                dialog.onDialogDismiss();
                AllDialog.this.dialog.dismiss();
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.INSTANCE.e(e);
        }
    }

    /**
     * Same as the overload above, but the outside-touch behavior stays at the Dialog default.
     */
    public void confirm_dialog(Context context, String content, final OnDialog dialog) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View diaLayout = inflater.inflate(R.layout.dialog_common2, null);

            if (this.dialog != null) {
                this.dialog.dismiss();
                this.dialog = null;
            }
            this.dialog = new Dialog(context);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.show();

            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(mDisplayMetrics);
            WindowManager.LayoutParams p = this.dialog.getWindow().getAttributes();
            p.width = mDisplayMetrics.widthPixels;
            this.dialog.getWindow().setAttributes(p);
            this.dialog.getWindow().setContentView(diaLayout);

            TextView tv_title = (TextView) diaLayout.findViewById(R.id.tv_title);
            TextView tv_sure = (TextView) diaLayout.findViewById(R.id.tv_sure);
            tv_title.setText(content);
            tv_sure.setOnClickListener(v -> {
                dialog.onDialogDismiss();
                AllDialog.this.dialog.dismiss();
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.INSTANCE.e(e);
        }
    }

    /**
     * Callbacks for the two-button layout; each one runs before the dialog is dismissed.
     */
    public interface OnCheckDialog {
        void onCancelClick();

        void onSureClick();
    }

    /**
     * Callback for the single-button layout, fired by its confirm button and not when the dialog
     * closes another way.
     */
    public interface OnDialog {
        void onDialogDismiss();
    }
}
