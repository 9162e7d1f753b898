/*
 * Stand-in for UnionPay's UPPayAssistEx (com.unionpay), which no registry serves. Billing, so a plain one: nothing is
 * paid; startPay answers the activity's onActivityResult (on the main looper's next turn) with "pay_result" "cancel",
 * unless a test set another answer with setPayResult.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    private static String payResult = "cancel";

    /** For tests: the "pay_result" the next payments answer ("success", "fail" or "cancel"). */
    public static void setPayResult(String result) {
        payResult = result;
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        final Intent data = new Intent().putExtra("pay_result", payResult);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, 10, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        return 0;
    }
}
