/*
 * Stand-in for Android-PickerView's BasePickerView (com.bigkoo.pickerview.view), which no registry serves: a dialog
 * at the bottom of the screen with a cancel / title / confirm bar over a row of platform NumberPicker wheels.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions options;
    private final LinearLayout wheels;
    private Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        wheels = new LinearLayout(options.context);
    }

    /** Called with the confirm button when the picker is confirmed. */
    protected abstract void onSubmit(View v);

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(options.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker has setTextColor and setTextSize only from Android 10, so on older versions
        // these wheels keep the platform's colour and size, unlike the library, whose own wheels
        // apply both on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(options.textColorCenter);
            if (options.contentTextSize > 0) wheel.setTextSize(options.contentTextSize * wheel.getResources().getDisplayMetrics().scaledDensity);
        }
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Puts the texts on the wheel (a blank one when there are none); the selection stays within them. */
    protected static void setValues(NumberPicker wheel, String[] texts, boolean cyclic) {
        if (texts.length == 0) texts = new String[]{""};
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(cyclic);
    }

    public void show() {
        if (dialog == null) dialog = createDialog();
        dialog.show();
    }

    private TextView text(String text, int color, float size) {
        TextView view = new TextView(options.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * view.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private Dialog createDialog() {
        Context context = options.context;
        final Dialog result = new Dialog(context);
        // The cancel and confirm texts are fixed at 16 here, where the library takes a settable
        // size that defaults to 17.
        TextView cancel = text(options.cancelText, options.cancelColor, 16);
        TextView submit = text(options.submitText, options.submitColor, 16);
        cancel.setOnClickListener(v -> result.dismiss());
        submit.setOnClickListener(v -> {
            onSubmit(v);
            result.dismiss();
        });
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(options.titleBgColor);
        bar.addView(cancel);
        bar.addView(text(options.titleText, options.titleColor, options.titleSize),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColor);
        root.addView(bar);
        root.addView(wheels);
        result.requestWindowFeature(Window.FEATURE_NO_TITLE);
        result.setContentView(root);
        result.setCanceledOnTouchOutside(options.outSideCancelable);
        Window window = result.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return result;
    }
}
