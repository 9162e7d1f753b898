/*
 * Title bar inflated from view_my_title into this layout, with a left back button, a centred title
 * and a right text button. The setters take text plus resource ids, resolve colours through
 * ContextCompat and make the side buttons visible. The getters hand out the inner views, so
 * screens can attach click handlers and give the bar to ImmersionBar as its title bar.
 */
package com.sx.basemodule.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sx.basemodule.R;

/**
 * 标题栏：左侧返回按钮（图与“返回”二字）、居中标题、右侧文字按钮
 */
public class MyTitleView extends RelativeLayout {

    private RelativeLayout rl_toobles;
    private TextView iv_left;
    private TextView tv_title;
    private TextView tv_right;

    public MyTitleView(Context context) {
        this(context, null);
    }

    public MyTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root adds the layout's views to this RelativeLayout, so the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_my_title, this);
        rl_toobles = findViewById(R.id.rl_toobles);
        iv_left = findViewById(R.id.iv_left);
        tv_title = findViewById(R.id.tv_my_title);
        tv_right = findViewById(R.id.tv_right);
    }

    /**
     * colorRes must be a colour resource id, not a packed colour value.
     */
    public void setTitleText(String title, int colorRes) {
        tv_title.setText(title);
        tv_title.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setLeftView(int resId) {
        // Only the left drawable slot gets the image; the top, right and bottom slots are cleared.
        iv_left.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        // the word takes the colour of the image beside it, which each screen picks for its bar
        iv_left.setTextColor(ContextCompat.getColor(getContext(), resId == R.mipmap.img_back_white ? R.color.white : R.color.a222222));
        iv_left.setVisibility(View.VISIBLE);
    }

    public void setRightView(String text, int colorRes) {
        tv_right.setText(text);
        tv_right.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        tv_right.setVisibility(View.VISIBLE);
    }

    public View getLeftBtn() {
        return iv_left;
    }

    public TextView getRightView() {
        return tv_right;
    }

    /**
     * 标题栏本体，状态栏沉浸时以它为 titleBar
     */
    public RelativeLayout getToobles() {
        return rl_toobles;
    }
}
