/*
 * A quantity picker for a shop item: a minus button, an editable number field and a plus button.
 * The count in mNumber stays between firstNumber and mMaxNumber and moves in steps of mMinNumber.
 * Button taps change it in ifNumberShowView, and typed input is corrected when the soft keyboard
 * hides. Both paths write the result back into the field, whose text watcher dims the button at a
 * reached limit to half alpha and reports mNumber to the listener. setContent sets the limits and
 * the starting count and registers the keyboard listener, so typed values are corrected only after
 * it has run.
 */
package com.sx.bibo.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sx.basemodule.util.SoftKeyBoardListener;
import com.sx.bibo.R;

public class ShopCommonityNumberView extends RelativeLayout {

    private int mMaxNumber = 5;//商品最多购买数量
    private TextView list_shopcart_btnDel, list_shopcart_btnAdd;
    private EditText list_shopcart_etNum;
    private int mMinNumber = 1;//最小增加数
    private int firstNumber = 1;//第一次默认加入多少份
    private int mNumber = 1;//加入多少份

    public ShopCommonityNumberView(Context context) {
        super(context);
        initView(context);
    }
    public ShopCommonityNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShopCommonityNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context mContext){
        // Inflated with attachToRoot true, so the returned view is this layout and the lookups
        // below search its new children.
        final View v = LayoutInflater.from(mContext).inflate(R.layout.view_shop_commonity_number, this, true);
        list_shopcart_btnDel = (TextView) v.findViewById(R.id.list_shopcart_btnDel);
        list_shopcart_etNum = (EditText) v.findViewById(R.id.list_shopcart_etNum);
        list_shopcart_btnAdd = (TextView) v.findViewById(R.id.list_shopcart_btnAdd);

        list_shopcart_btnDel.setOnClickListener(new OnClickListener() {//数量减少
            @Override
            public void onClick(View v) {
                ifNumberShowView(false,list_shopcart_btnAdd,list_shopcart_btnDel,list_shopcart_etNum);
            }
        });

        list_shopcart_btnAdd.setOnClickListener(new OnClickListener() {//数量增多
            @Override
            public void onClick(View v) {
                ifNumberShowView(true,list_shopcart_btnAdd,list_shopcart_btnDel, list_shopcart_etNum);
            }
        });
        list_shopcart_etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is parsed only to choose button alphas. A parse failure, such as
                // non-digit or too-large text, is caught and printed, which also skips the
                // listener call below.
                try {
                    if (!TextUtils.isEmpty(s)) {
                        int number = Integer.parseInt(s.toString());
                        if (number <= firstNumber) {
                            list_shopcart_btnDel.setAlpha(0.5f);
                            list_shopcart_btnAdd.setAlpha(1f);
                        } else if (number >= mMaxNumber) {
                            list_shopcart_btnAdd.setAlpha(0.5f);
                            list_shopcart_btnDel.setAlpha(1f);
                        }else{
                            list_shopcart_btnDel.setAlpha(1f);
                            list_shopcart_btnAdd.setAlpha(1f);
                        }
                    }
                    // Reports the stored mNumber rather than the parsed text. mNumber changes only
                    // on button taps and when the keyboard hides.
                    if (null != mListener){
                        mListener.getNumber(mNumber);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies one minus or plus step. At a limit the value is clamped and the matching button
     * dimmed. Otherwise, an add from at or below firstNumber jumps to the next multiple of
     * mMinNumber above firstNumber: with firstNumber 3 and step 2, 2*(3/2+1) gives 4. Later adds
     * step by 2, capped at mMaxNumber. A subtract removes one step but never goes below
     * firstNumber. The view parameters share names with the fields and receive the same widgets.
     */
    private void ifNumberShowView(boolean ifAdd,View list_shopcart_btnAdd,View list_shopcart_btnDel,EditText list_shopcart_etNum){

        if (mNumber <= firstNumber && !ifAdd) {
            list_shopcart_btnDel.setAlpha(0.5f);
            list_shopcart_btnAdd.setAlpha(1f);
            mNumber = firstNumber;
        } else if (mNumber >= mMaxNumber && ifAdd) {
            list_shopcart_btnAdd.setAlpha(0.5f);
            list_shopcart_btnDel.setAlpha(1f);
            mNumber = mMaxNumber ;
        } else {
                list_shopcart_btnDel.setAlpha(1f);
                list_shopcart_btnAdd.setAlpha(1f);
                if (ifAdd) {
                    if (mNumber <= firstNumber){
                        if (firstNumber== mMinNumber){
                            mNumber = 2* mMinNumber;
                        }else{
                            mNumber =  mMinNumber * (firstNumber / mMinNumber + 1);
                        }
                    } else{
                        mNumber += mMinNumber;
                    }
                    if (mNumber > mMaxNumber){
                        mNumber = mMaxNumber;
                    }
                } else { //减少时不低于第一次的数量
                    mNumber -= mMinNumber;
                    if (mNumber < firstNumber){
                        mNumber = firstNumber;
                    }
                }
        }
        // Setting the text fires the watcher, which recomputes both alphas and notifies the
        // listener.
        list_shopcart_etNum.setText("" + mNumber);
        if (mNumber <= firstNumber && !ifAdd) {
            list_shopcart_btnDel.setAlpha(0.5f);
        } else if (mNumber >= mMaxNumber && ifAdd) {
            list_shopcart_btnAdd.setAlpha(0.5f);
        }
    }

    /**
     * 当前数量默认为最小份数
     * @param firstNumber 最小份数
     * @param mMinNumber 最小增加数
     * @param mMaxNumber 最大数量
     */
    public void setContent(Context mContext, int firstNumber, int mMinNumber, int mMaxNumber) {
        // The starting count equals firstNumber, so the minus button starts at its lower limit.
        setContent(mContext,firstNumber,mMinNumber,mMaxNumber,firstNumber);
    }

    /**
     * @param shopIntroductionLMinNumber 最小份数
     * @param mMinNumber 最小增加数
     * @param mMaxNumber 最大数量
     * @param shopCollectionNum 当前份数
     */
    public void setContent(Context mContext,final int shopIntroductionLMinNumber,final int mMinNumber,  final int mMaxNumber, final int shopCollectionNum) {

        // The fields are assigned before setText so that the watcher it fires compares against the
        // new limits.
        this.mMaxNumber = mMaxNumber;
        this.mMinNumber = mMinNumber;
        this.mNumber = shopCollectionNum;
        this.firstNumber = shopIntroductionLMinNumber;
        list_shopcart_etNum.setText("" + mNumber);

        // The context is cast to Activity, so it must be one; each call registers another keyboard
        // listener on it.
        SoftKeyBoardListener.setListener((Activity) mContext, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Typed text is normalised only here. At or below the lower bound it becomes that
                // bound, at or above the maximum it becomes the maximum, and otherwise it is
                // rounded up to a multiple of the step. The lower bound and step come from the
                // arguments captured at registration; the maximum comes from the field. Empty text
                // keeps the previous mNumber.
                list_shopcart_etNum.requestFocus();
                String etNum = list_shopcart_etNum.getText().toString().trim();
                if (!TextUtils.isEmpty(etNum)) {
                    int number = Integer.parseInt(etNum);
                    if (number <= shopIntroductionLMinNumber) {
                        list_shopcart_btnDel.setAlpha(0.5f);
                        list_shopcart_btnAdd.setAlpha(1f);
                        mNumber = shopIntroductionLMinNumber;
                    } else if (number >= ShopCommonityNumberView.this.mMaxNumber) {
                        list_shopcart_btnAdd.setAlpha(0.5f);
                        list_shopcart_btnDel.setAlpha(1f);
                        mNumber = ShopCommonityNumberView.this.mMaxNumber;
                    } else {
                        // A typed multiple of the step is accepted as it stands, even when it is
                        // not firstNumber plus whole steps.
                        if (number % mMinNumber == 0){
                            list_shopcart_btnDel.setAlpha(1f);
                            list_shopcart_btnAdd.setAlpha(1f);
                            mNumber = number;
                        }else {//处理输入不规范的数量
                            // Rounds up to the next multiple of the step: with step 2 and maximum
                            // 10, a typed 5 becomes 2*(5/2+1) = 6. A result at or above the
                            // maximum is clamped to the maximum.
                            int netx =  mMinNumber * (number/ mMinNumber + 1);
                            if (netx>= ShopCommonityNumberView.this.mMaxNumber) {
                                list_shopcart_btnAdd.setAlpha(0.5f);
                                list_shopcart_btnDel.setAlpha(1f);
                                mNumber  = ShopCommonityNumberView.this.mMaxNumber;
                            }else{
                                list_shopcart_btnDel.setAlpha(1f);
                                list_shopcart_btnAdd.setAlpha(1f);
                                mNumber  = netx;
                            }
                        }
                    }
                }
                // Writing back fires the watcher, and the cursor is then moved to the end of the
                // new text.
                list_shopcart_etNum.setText("" + mNumber);
                list_shopcart_etNum.setSelection(list_shopcart_etNum.getText().length());
            }
        });
    }

    /**
     * Returns the last normalised count, not text that is still being typed.
     */
    public int getShopNumber(){return  mNumber;}

    public void setShopCommonityNumberViewListener(ShopCommonityNumberViewListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Optional; while it is null, the watcher skips its report.
     */
    private ShopCommonityNumberViewListener mListener = null;

    public interface ShopCommonityNumberViewListener {
        void onAddNumber();
        void onDeleNumber();
        void getNumber(int mNumer);
    }
}
