/*
 * Drives the pay-password dialogs under Robolectric by clicking the keypad's child views, and
 * checks what reaches a listener that records each callback as a string in events. press turns a
 * key string into clicks and recorder supplies the listener. The timer test instead advances the
 * main looper's clock and reads the countdown text.
 */
package com.sx.basemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sx.basemodule.View.PayPassBView;
import com.sx.basemodule.View.PayPassView;
import com.sx.basemodule.dialog.PayPassBDialog;
import com.sx.basemodule.dialog.PayPassDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayPassViewTest {

    /**
     * JUnit makes a new instance per test, so each test has its own activity and an empty events
     * list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    /** keys of the pad: 1-9, blank, 0, delete */
    private static void press(View payView, String keys) {
        ViewGroup pad = payView.findViewById(R.id.gl_keyboard);
        for (char c : keys.toCharArray()) {
            // '1' to '9' map to children 0 to 8 through c - '1', '0' maps to 10 and '<' (delete)
            // to 11, so child 9, the blank key, is never clicked.
            int index = c == '<' ? 11 : c == '0' ? 10 : c - '1';
            pad.getChildAt(index).performClick();
        }
    }

    private PayPassView.OnPayClickListener recorder() {
        // The B view's listener fits the declared return type, so one recorder serves PayPassView
        // here and, cast back, PayPassBView in the last test.
        return new PayPassBView.OnPayClickListener() {
            @Override
            public void onPassFinish(String passContent) {
                events.add("pass " + passContent);
            }

            @Override
            public void onPayClose() {
                events.add("close");
            }

            @Override
            public void onPayForget() {
                events.add("forget");
            }
        };
    }

    @Test
    public void sixDigitsAreHandedOnOnceWithDeletesApplied() {
        PayPassDialog dialog = new PayPassDialog(activity, 300);
        PayPassView view = dialog.getPayViewPass();
        view.setPayClickListener(recorder());
        // Traced: 1, 2, delete, 3, 4, 5, 0 leaves 13450, five digits, so nothing is reported yet.
        press(view, "12<3450");
        assertEquals(new ArrayList<String>(), events);
        press(view, "9");
        // The 9 completes 134509 and reports it; the extra 7 must add no second event.
        press(view, "7");
        assertEquals(List.of("pass 134509"), events);
        view.findViewById(R.id.iv_close).performClick();
        view.findViewById(R.id.tv_forget).performClick();
        assertEquals(List.of("pass 134509", "close", "forget"), events);
    }

    @Test
    public void payDialogShowsTheTimeLeftAndClosesWhenItRunsOut() {
        PayPassDialog dialog = new PayPassDialog(activity, 90);
        Dialog shown = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        TextView time = dialog.getPayViewPass().findViewById(R.id.tv_time);
        assertEquals("剩余支付时间 01:30", time.getText().toString());
        // 90 seconds minus 31 leaves 59, shown as 00:59; 60 more seconds (91 in all) pass the
        // limit, so the dialog must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("剩余支付时间 00:59", time.getText().toString());
        assertTrue(shown.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(shown.isShowing());
    }

    @Test
    public void bDialogHandsTheDigitsToItsListener() {
        PayPassBDialog dialog = new PayPassBDialog(activity);
        dialog.getPayViewPass().setPayClickListener((PayPassBView.OnPayClickListener) recorder());
        press(dialog.getPayViewPass(), "000111");
        assertEquals(List.of("pass 000111"), events);
    }
}
