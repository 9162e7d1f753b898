/*
 * Checks three UI helpers under Robolectric: prices stored in fen are formatted as yuan, bank-card
 * and ID numbers are validated, and a button's enabled state follows its watched EditText fields.
 * The last test needs an Activity only as the Context for creating the views.
 */
package com.sx.bibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.sx.bibo.ui.util.EditTextButtonUtils;
import com.sx.bibo.ui.util.PiceUtils;
import com.sx.bibo.ui.util.RegExpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiUtilTest {

    @Test
    public void pricesInFenAreShownInYuan() {
        // Amounts are in fen. 12345 becomes ¥123.45 and 5 becomes ¥0.05, while a whole number of
        // yuan drops the decimals, so 12300 becomes ¥123.
        assertEquals("¥0", PiceUtils.getPiceStr(0));
        assertEquals("¥123", PiceUtils.getPiceStr(12300L));
        assertEquals("¥123.45", PiceUtils.getPiceStr(12345L));
        assertEquals("¥0.05", PiceUtils.getPiceStr(5));
        // getPiceStrNumber leaves out the ¥ sign. A non-whole amount keeps two decimals (12350
        // gives 123.50), and a negative amount keeps its minus sign.
        assertEquals("123", PiceUtils.getPiceStrNumber(12300L));
        assertEquals("123.50", PiceUtils.getPiceStrNumber(12350L));
        assertEquals("-1.50", PiceUtils.getPiceStrNumber(-150L));
    }

    @Test
    public void bankCardAndIdNumberChecks() {
        // The accepted and the first refused numbers differ only in their last digit. Twelve
        // digits are refused, and so is the valid number written with spaces.
        assertTrue(RegExpUtil.INSTANCE.checkBankCard("4111111111111111"));
        assertFalse(RegExpUtil.INSTANCE.checkBankCard("4111111111111112"));
        assertFalse(RegExpUtil.INSTANCE.checkBankCard("411111111111"));
        assertFalse(RegExpUtil.INSTANCE.checkBankCard("4111 1111 1111 1111"));
        // A final X passes in either case. A wrong last character, month 13 and a 17-character
        // number are all refused.
        assertTrue(RegExpUtil.INSTANCE.isIDNumber("11010519491231002X"));
        assertTrue(RegExpUtil.INSTANCE.isIDNumber("11010519491231002x"));
        assertFalse(RegExpUtil.INSTANCE.isIDNumber("110105194912310021"));
        assertFalse(RegExpUtil.INSTANCE.isIDNumber("110105194913310020"));
        assertFalse(RegExpUtil.INSTANCE.isIDNumber("11010519491231002"));
    }

    @Test
    public void buttonIsEnabledOnlyWhileEveryWatchedFieldIsFilled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button button = new Button(activity);
        EditText name = new EditText(activity);
        EditText id = new EditText(activity);
        // Fields passed to the constructor are watched at once. Whitespace-only text counts as
        // empty, as the "  " step shows.
        new EditTextButtonUtils(button, name, id);
        assertFalse(button.isEnabled());
        name.setText("张三");
        assertFalse(button.isEnabled());
        id.setText("11010519491231002X");
        assertTrue(button.isEnabled());
        name.setText("  ");
        assertFalse(button.isEnabled());

        Button login = new Button(activity);
        EditText phone = new EditText(activity);
        EditText code = new EditText(activity);
        // This form takes a count of 2, and the fields are registered one at a time afterwards.
        // The button stays disabled until both registered fields hold text, including text a field
        // already held when it was registered.
        EditTextButtonUtils utils = new EditTextButtonUtils(login, 2);
        phone.setText("13800000000");
        utils.setEditTextWatcher(phone);
        assertFalse(login.isEnabled());
        utils.setEditTextWatcher(code);
        assertFalse(login.isEnabled());
        code.setText("1234");
        assertTrue(login.isEnabled());
    }
}
