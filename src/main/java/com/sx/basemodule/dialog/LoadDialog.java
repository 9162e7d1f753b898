/*
 * Loading dialog that shows a hint text, an animated GIF and a loading indicator view, and records
 * whether it was last shown or dismissed. The constructor calls init, which inflates the layout
 * once. The show and dismiss overrides start or hide the indicator and toggle the showSta flag,
 * printing any exception instead of throwing it.
 */
package com.sx.basemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sx.basemodule.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadDialog extends Dialog {

    private Context context;
    private AVLoadingIndicatorView avLoadingIndicatorView;
    private ImageView iv_load;
    private TextView hintText;
    private String dialogText = "";
    /**
     * Set in show and cleared in dismiss, so it follows the last call rather than the window's
     * actual state.
     */
    private boolean showSta = false;

    public LoadDialog(Context context, String dialogText) {
        super(context);
        this.context = context;
        this.dialogText = dialogText;
        init();
    }

    private void init() {
        View view = View.inflate(context, R.layout.dialog_load, null);
        setContentView(view);
        // The empty click listener makes the root view consume taps on the dialog content.
        view.setOnClickListener(v -> {
        });
        avLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.avload_view);
        hintText = (TextView) view.findViewById(R.id.hint_text);
        iv_load = (ImageView) view.findViewById(R.id.iv_load);
        // A null text keeps whatever text the layout defines.
        if (dialogText != null)
            hintText.setText(dialogText);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Glide.with(context).asGif().load(R.drawable.img_load).into(iv_load);
    }

    public void setHintText(String s) {
        if (s != null && hintText != null)
            hintText.setText(s);
    }

    public boolean isShowSta() {
        return showSta;
    }

    @Override
    public void show() {
        try {
            showSta = true;
            super.show();
            // The indicator is started only after the window has been shown.
            if (avLoadingIndicatorView != null)
                avLoadingIndicatorView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            showSta = false;
            // The indicator is hidden before the window goes away.
            if (avLoadingIndicatorView != null)
                avLoadingIndicatorView.hide();
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
