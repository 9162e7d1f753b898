/*
 * Walks the account screens with Robolectric: SMS sign-in and its refusals, third-party sign-in
 * buttons and the agreement page, profile edits, feedback, the customer-service chat, common
 * problems, and settings with log out. Each test starts from signIn() or an explicit outLogin()
 * and acts through taps and typing. It then waits on toasts, dialogs, finishing screens or list
 * sizes. Results are checked against both the local user in UserBDUtil and the copy fetched back
 * from the server. Phone numbers for sign-in and phone changes are drawn at random, so each run
 * uses a fresh number.
 */
package com.sx.bibo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sx.basemodule.Constant;
import com.sx.bibo.R;
import com.sx.bibo.ScreenTest;
import com.sx.bibo.db.db.UserDb;
import com.sx.bibo.db.util.UserBDUtil;
import com.sx.bibo.mvp.contract.UserView;
import com.sx.bibo.mvp.presenter.UserInfoPresenter;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, profile, settings and customer-service screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ScreenTest {

    /**
     * Takes the user from the first argument of the next onUserInfoSuccess callback, so the checks
     * compare against the server's copy rather than the local one.
     */
    private UserDb fromServer() throws Exception {
        UserInfoPresenter info = new UserInfoPresenter();
        info.attachView(view(UserView.View.class));
        info.userInfo();
        return (UserDb) next("onUserInfoSuccess")[0];
    }

    @Test
    public void signInWithAnSmsCode() throws Exception {
        UserBDUtil.INSTANCE.outLogin();
        LoginActivity login = start(LoginActivity.class);
        EditText phone = login.findViewById(R.id.et_phone), code = login.findViewById(R.id.et_code);
        TextView getCode = login.findViewById(R.id.tv_get_code);
        Button go = login.findViewById(R.id.bt_login);

        // A seven-digit number is refused on the screen with a toast, before any code is
        // requested.
        type(phone, "1380013");
        tap(getCode);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // %08d pads the random value to eight digits, so tel is always 11 digits starting with
        // 139. For example, 42 becomes 13900000042.
        String tel = String.format("139%08d", new Random().nextInt(100_000_000));
        type(phone, tel);
        tap(getCode);
        // The countdown suffix only appears once the send was accepted. The code is then read back
        // with smsCode.
        waitFor(() -> getCode.getText().toString().endsWith("秒后重发"));
        String sms = smsCode(tel);

        // Two digits are refused locally by toast. A four-digit wrong code reaches the server and
        // is refused in a dialog.
        type(code, "12");
        tap(go);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // The wrong code is the real one plus one, kept to four digits: 1234 becomes 1235, and
        // 9999 wraps to 0000.
        type(code, String.format("%04d", (Integer.parseInt(sms) + 1) % 10000));
        tap(go);
        waitFor(() -> "验证码错误".equals(dialogText()));
        assertFalse(UserBDUtil.INSTANCE.isLogin());

        type(code, sms);
        tap(go);
        waitFor(login::isFinishing);
        assertEquals(tel, UserBDUtil.INSTANCE.getUser().getTel());
        assertEquals(tel, fromServer().getTel()); // the stored token signs later calls

        // third-party sign-in: the stand-in signs nobody in
        UserBDUtil.INSTANCE.outLogin();
        LoginActivity other = start(LoginActivity.class);
        // Both third-party buttons are tapped, and afterwards the screen is still open and nobody
        // is signed in.
        tap(other.findViewById(R.id.iv_wx));
        tap(other.findViewById(R.id.iv_qq));
        assertFalse(other.isFinishing());
        assertFalse(UserBDUtil.INSTANCE.isLogin());

        // the agreement pages
        tap(other.findViewById(R.id.tv_fw));
        // Tapping tv_fw only queues an intent. It is read from the shadow's started queue and
        // checked for its target and url. WebActivity is then started with that intent to check
        // the title.
        Intent web = shadowOf(other).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Constant.INSTANCE.getBASE_URL() + "api/operate/common_text/service", web.getStringExtra("url"));
        WebActivity page = start(WebActivity.class, web);
        assertEquals("服务协议", ((TextView) page.findViewById(R.id.tv_my_title)).getText().toString());
    }

    @Test
    public void changeTheProfile() throws Exception {
        UserDb me = signIn();
        UpdateUserActivity profile = start(UpdateUserActivity.class);
        tap(profile.findViewById(R.id.tv_user_name));
        // follow(...) opens the screen that profile has just started.
        UpdateUserNameActivity name = follow(profile, UpdateUserNameActivity.class);
        EditText nick = name.findViewById(R.id.edit_name);
        // The field starts with the current nickname. A single space is refused with a toast, so
        // whitespace counts as empty.
        assertEquals(me.getNickname(), nick.getText().toString());
        type(nick, " ");
        TextView save = name.findViewById(R.id.tv_right);
        tap(save);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(nick, "小满的票友");
        tap(save);
        waitFor(name::isFinishing);
        assertEquals("小满的票友", fromServer().getNickname());

        // the avatar: the picked picture is uploaded and its address stored
        tap(profile.findViewById(R.id.ll_user_head));
        UpdateUserImgActivity img = follow(profile, UpdateUserImgActivity.class);
        // The temp file holds only the eight-byte PNG signature and goes straight to the
        // presenter's upDateImage, with no picker involved. ShadowToast.reset clears earlier
        // toasts first, so waitToast can only match this upload's result.
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ShadowToast.reset();
        img.getMPresenter().upDateImage(png.getPath());
        waitToast("修改成功");
        // The stored image becomes an http address, and the server returns that same address.
        assertTrue(UserBDUtil.INSTANCE.getUser().getImg().startsWith("http"));
        assertEquals(UserBDUtil.INSTANCE.getUser().getImg(), fromServer().getImg());

        // the real name: a short or wrong ID number is refused on the screen
        NameActivity real = start(NameActivity.class);
        type(real.findViewById(R.id.edit_name), "周小满");
        // Sixteen characters get the "enter the ID number first" toast. Eighteen characters with a
        // wrong last character get the "enter a correct ID number" toast. Only the valid number
        // ending in X finishes the screen and stores the name.
        type(real.findViewById(R.id.edit_id), "1101051949123100");
        real.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先输入身份证号码", ShadowToast.getTextOfLatestToast());
        type(real.findViewById(R.id.edit_id), "110105194912310021");
        real.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        type(real.findViewById(R.id.edit_id), "11010519491231002X");
        real.findViewById(R.id.tv_submit).performClick();
        waitFor(real::isFinishing);
        assertEquals("周小满", UserBDUtil.INSTANCE.getUser().getName());

        // the phone number: a code to the old one, then one to the new one
        ChangePhoneActivity old = start(ChangePhoneActivity.class, new Intent().putExtra("phone", me.getTel()));
        tap(old.findViewById(R.id.tv_code));
        waitToast("短信发送成功");
        Button next = old.findViewById(R.id.btn_next);
        assertFalse(next.isEnabled());
        type(old.findViewById(R.id.edit_code), smsCode(me.getTel()));
        assertTrue(next.isEnabled());
        tap(next);
        NewPhoneActivity fresh = follow(old, NewPhoneActivity.class);
        EditText tel = fresh.findViewById(R.id.edit_phone);
        type(tel, "1391234");
        tap(fresh.findViewById(R.id.tv_code));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Another random 11-digit number, this time with prefix 136.
        String newTel = String.format("136%08d", new Random().nextInt(100_000_000));
        type(tel, newTel);
        tap(fresh.findViewById(R.id.tv_code));
        waitToast("短信发送成功");
        type(fresh.findViewById(R.id.edit_code), smsCode(newTel));
        tap(fresh.findViewById(R.id.btn_over));
        waitFor(fresh::isFinishing);
        // The local copy and the server copy both carry the new number.
        assertEquals(newTel, UserBDUtil.INSTANCE.getUser().getTel());
        assertEquals(newTel, fromServer().getTel());
    }

    @Test
    public void feedbackAndCustomerService() throws Exception {
        signIn();
        assertEquals("关于我们", ((TextView) start(AboutActivity.class).findViewById(R.id.tv_my_title)).getText().toString());
        assertEquals("商务合作", ((TextView) start(CooperationActivity.class).findViewById(R.id.tv_my_title)).getText().toString());

        OpinionActivity opinion = start(OpinionActivity.class);
        TextView submit = opinion.findViewById(R.id.tv_submit);
        tap(submit);
        // An empty submit is refused. tv_num counts the typed characters, 7 for this
        // seven-character text.
        assertEquals("请输入意见内容！", ShadowToast.getTextOfLatestToast());
        type(opinion.findViewById(R.id.edit_opinion), "希望多一些演出");
        assertEquals("7", ((TextView) opinion.findViewById(R.id.tv_num)).getText().toString());
        tap(submit);
        waitFor(opinion::isFinishing);
        assertEquals("发送意见成功!", ShadowToast.getTextOfLatestToast());

        // customer service: the common questions first, a question answered from them, another left to the staff
        KfActivity kf = start(KfActivity.class);
        RecyclerView chat = kf.findViewById(R.id.rv_problem);
        // The chat starts with one row. Each sent question adds a row for the question and one for
        // the reply: 3 after the first question, 5 after the second. Row 3 is the user's message
        // on the right, and row 4 is the reply on the left.
        waitFor(() -> chat.getAdapter().getItemCount() == 1);
        tap(kf.findViewById(R.id.tv_send));
        assertEquals("请先输入问题", ShadowToast.getTextOfLatestToast());
        type(kf.findViewById(R.id.edit_msg), "请问如何退票");
        tap(kf.findViewById(R.id.tv_send));
        waitFor(() -> chat.getAdapter().getItemCount() == 3);
        type(kf.findViewById(R.id.edit_msg), "有停车场吗");
        tap(kf.findViewById(R.id.tv_send));
        waitFor(() -> chat.getAdapter().getItemCount() == 5);
        assertEquals("有停车场吗", text(chat, 3, R.id.tv_right_msg));
        assertEquals("您的问题已收到，客服会尽快回复您。", text(chat, 4, R.id.tv_left_msg));
        assertNull(dialogText());

        // common problems and one answer
        ProblemActivity problems = start(ProblemActivity.class);
        RecyclerView list = problems.findViewById(R.id.rv_problem);
        // Three problems load. Row 1's title begins with the four characters 如何提现.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("如何提现", text(list, 1, R.id.tv_title).substring(0, 4));
        tap(holder(list, 1).itemView);
        ProblemDteailActivity answer = follow(problems, ProblemDteailActivity.class);
        TextView question = answer.findViewById(R.id.tv_question);
        // The detail fills its question after opening, so the test waits for text before checking
        // it. Tapping tv_yes then gives the thank-you toast.
        waitFor(() -> question.getText().length() > 0);
        assertTrue(question.getText().toString().startsWith("如何提现"));
        assertNotNull(((TextView) answer.findViewById(R.id.tv_answer)).getText());
        tap(answer.findViewById(R.id.tv_yes));
        waitToast("我们会继续努力的！");
    }

    /** The push switch saves the user locally; 设置 reopened shows its states; then log out. */
    @Test
    public void settingsReopenAfterALocalSaveAndLogOut() throws Exception {
        UserDb me = signIn();
        SettingActivity first = start(SettingActivity.class);
        // Push starts as allowed. Tapping it saves with a toast, and a freshly started
        // SettingActivity then shows 关闭, so the state is read back from the saved user.
        assertEquals("允许", ((TextView) first.findViewById(R.id.checked_state)).getText().toString());
        tap(first.findViewById(R.id.checked_state));
        waitToast("修改成功");
        SettingActivity settings = start(SettingActivity.class);
        assertEquals(me.getTel(), ((TextView) settings.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("关闭", ((TextView) settings.findViewById(R.id.checked_state)).getText().toString());
        // The signed-in user here has no card bound and no pay password set.
        assertEquals("未绑定", ((TextView) settings.findViewById(R.id.tv_bank_card_state)).getText().toString());
        assertEquals("未设置", ((TextView) settings.findViewById(R.id.tv_pwd_state)).getText().toString());
        // Log out is checked right after the tap, with no wait: the toast, the finishing screen
        // and the cleared user.
        tap(settings.findViewById(R.id.tv_out_login));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertFalse(UserBDUtil.INSTANCE.isLogin());
        assertNull(UserBDUtil.INSTANCE.getUser());
    }
}
