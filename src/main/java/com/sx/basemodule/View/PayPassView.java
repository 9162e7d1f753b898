/*
 * Payment password keypad. The constructor builds six masked cells and a twelve-key grid in code,
 * and every key press goes through onKey. onKey edits the buffered digits, redraws the dots and
 * reports a full six-digit entry to the listener. The close and forget buttons call the listener
 * directly.
 */
package com.sx.basemodule.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sx.basemodule.R;

/**
 * 支付密码键盘：输入满 6 位数字后交给监听
 */
public class PayPassView extends LinearLayout {

    /**
     * Twelve keys in grid order; the empty entry gives a blank key that onKey ignores, and 删除
     * deletes.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
    private final StringBuilder mPass = new StringBuilder();
    /**
     * The number of cells sets the password length used throughout onKey.
     */
    private final TextView[] mCells = new TextView[6];
    private OnPayClickListener mListener;

    public PayPassView(Context context) {
        this(context, null);
    }

    public PayPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_paypass, this);
        LinearLayout ll_pass = findViewById(R.id.ll_pass);
        for (int i = 0; i < mCells.length; i++) {
            mCells[i] = new TextView(context);
            mCells[i].setGravity(Gravity.CENTER);
            mCells[i].setBackgroundResource(R.drawable.drawable_pay_pass_cell);
            // Width 0 with weight 1 splits the row evenly among the six cells.
            ll_pass.addView(mCells[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        GridLayout gl_keyboard = findViewById(R.id.gl_keyboard);
        // Converts 50 dp to pixels, for example 150 px at density 3.
        int keyHeight = (int) (50 * getResources().getDisplayMetrics().density);
        for (String key : KEYS) {
            TextView tv = new TextView(context);
            tv.setText(key);
            tv.setTextSize(20);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(v -> onKey(key));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            lp.height = keyHeight;
            gl_keyboard.addView(tv, lp);
        }
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (mListener != null) mListener.onPayClose();
        });
        findViewById(R.id.tv_forget).setOnClickListener(v -> {
            if (mListener != null) mListener.onPayForget();
        });
    }

    private void onKey(String key) {
        if (key.isEmpty()) {
            return;
        }
        boolean delete = key.equals("删除");
        if (delete) {
            if (mPass.length() == 0) return;
            mPass.deleteCharAt(mPass.length() - 1);
        } else {
            // A seventh digit is dropped; the buffer is never cleared here, so after a full entry
            // only delete changes it.
            if (mPass.length() == mCells.length) return;
            mPass.append(key);
        }
        for (int i = 0; i < mCells.length; i++) {
            mCells[i].setText(i < mPass.length() ? "●" : "");
        }
        // Fires only when a digit fills the sixth place, so typing 1 to 6 sends "123456"; deleting
        // back to five digits and typing again sends once more.
        if (!delete && mPass.length() == mCells.length && mListener != null) {
            mListener.onPassFinish(mPass.toString());
        }
    }

    public void setPayClickListener(OnPayClickListener listener) {
        mListener = listener;
    }

    public interface OnPayClickListener {
        void onPassFinish(String passContent);

        void onPayClose();

        void onPayForget();
    }
}
