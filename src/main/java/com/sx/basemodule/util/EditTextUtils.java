/*
 * Builds a chain of three input filters for an amount field: one digit or dot at a time, at most
 * one dot, and at most two decimals. Android runs the filters in array order, and each one sees
 * the previous one's output.
 */
package com.sx.basemodule.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 输入框工具类
 */
public class EditTextUtils {
    /**
     * 设置EditText输入数字过滤器，尤其用于输入金额
     */
    public static InputFilter[] getEditPayNumberInputFilter(EditText editText) {

        return new InputFilter[]{
                //只允许输入数字和小数点
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        // matches needs the whole source to be one digit or dot, so a
                        // multi-character paste such as "12" is dropped, and an empty source (a
                        // deletion) yields "", which leaves the deletion as it is.
                        if (("" + source).matches("^[0-9\\.]")) {
                            return source;
                        } else {
                            return "";
                        }
                    }
                },
                //过滤格式出现重复"."
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        // Reads the field's text from before this edit, so a dot is refused only
                        // when one is already present.
                        String str = editText.getText().toString();
                        if (str.contains(".")) {
                            if (source.equals(".")) {
                                return "";
                            } else {
                                return source;
                            }
                        } else {
                            return source;
                        }
                    }
                },
                //小数后保留后两位
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        String str = editText.getText().toString();
                        if (str.contains(".")) {
                            //仅保留后两位小数
                            String[] arr = str.split("\\.");
                            // Blocks input placed after the dot once two decimals exist; e.g. in
                            // "12.34" the dot is at 2, so typing at 5 is refused while typing at 1
                            // is allowed. "1." splits to one part and passes.
                            if (arr.length > 1 && arr[1].length() > 1 && dstart > str.indexOf(".")) {
                                return "";
                            }
                        }
                        return source;
                    }
                }
        };
    }
}
