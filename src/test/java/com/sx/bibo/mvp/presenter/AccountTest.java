package com.sx.bibo.mvp.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sx.bibo.BackendTest;
import com.sx.bibo.db.db.UserDb;
import com.sx.bibo.db.util.UserBDUtil;
import com.sx.bibo.mvp.contract.AddAddressView;
import com.sx.bibo.mvp.contract.AddressManagerView;
import com.sx.bibo.mvp.contract.BindAccountView;
import com.sx.bibo.mvp.contract.MessageView;
import com.sx.bibo.mvp.contract.ModifyPwdView;
import com.sx.bibo.mvp.contract.MyMoneyGetView;
import com.sx.bibo.mvp.contract.NameView;
import com.sx.bibo.mvp.contract.SetPayView;
import com.sx.bibo.mvp.contract.SystemMsgView;
import com.sx.bibo.mvp.contract.UpdateUserImgView;
import com.sx.bibo.mvp.contract.UserView;
import com.sx.bibo.mvp.model.AddressBean;
import com.sx.bibo.mvp.model.PushMsgNumBean;
import com.sx.bibo.mvp.model.SystemMsgBean;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in user's account presenters against the backend stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTest {

    @Test
    public void accountNeedsASignedInUserAndServesTheAvatarBack() throws Exception {
        UserInfoPresenter info = new UserInfoPresenter();
        info.attachView(view(UserView.View.class));
        // With no user signed in yet, the server refuses the info call and the view gets 401 as
        // its first argument.
        info.info();
        assertEquals(401, next("onFailure")[0]);

        signIn();
        File png = File.createTempFile("avatar", ".png");
        // The uploaded content is compared byte for byte with what the returned URL serves, so any
        // change on upload or download fails the test.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, '\r', '\n', (byte) 0xff, ' '};
        Files.write(png.toPath(), bytes);
        UpdateUserImgPresenter img = new UpdateUserImgPresenter();
        img.attachView(view(UpdateUserImgView.View.class));
        img.upDateImage(png.getPath());
        String url = (String) next("onUpDateImageSuccess")[0];
        try (Response got = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(bytes, got.body().bytes());
        }
        // The profile then reports the same URL as the user's image, so the upload also updated
        // the account.
        info.userInfo();
        assertEquals(url, ((UserDb) next("onUserInfoSuccess")[0]).getImg());
    }

    @SuppressWarnings("unchecked")
    private List<AddressBean> addresses(AddressManagerPresenter manager) throws InterruptedException {
        // Page 1 is enough: the user is new, so the list holds only the addresses this test made.
        manager.addr_list(1);
        return (List<AddressBean>) next("onLoadSuccess")[0];
    }

    @Test
    public void addressesAreCreatedEditedListedAndDeletedKeepingOneDefault() throws Exception {
        signIn();
        AddAddressPresenter add = new AddAddressPresenter();
        add.attachView(view(AddAddressView.View.class));
        AddressManagerPresenter manager = new AddressManagerPresenter();
        manager.attachView(view(AddressManagerView.View.class));
        // An id of 0 submits a new address; passing an existing id, as later for first, edits that
        // address. The first address a user adds becomes the default.
        add.addr_submit(0, -1, "张三", "13900000001", "北京市", "北京市", "朝阳区", "北辰东路1号");
        next("onSubmitSuccess");
        add.addr_submit(0, -1, "李四", "13900000002", "上海市", "上海市", "黄浦区", "人民大道2号");
        next("onSubmitSuccess");
        List<AddressBean> l = addresses(manager);
        assertEquals(2, l.size());
        assertEquals("张三", l.get(0).getName());
        assertEquals(1, l.get(0).is_default());
        assertEquals(0, l.get(1).is_default());
        int first = l.get(0).getId(), second = l.get(1).getId();

        // the second becomes the default; the first is edited
        manager.addr_submit(second, 1);
        next("onUpdateSuccess");
        add.addr_submit(first, -1, "张三丰", "13900000003", "北京市", "北京市", "东城区", "东四北大街3号");
        next("onSubmitSuccess");
        l = addresses(manager);
        // The new default now comes first in the list, and the edited address keeps its id, takes
        // the new fields and is no longer the default.
        assertEquals(second, l.get(0).getId());
        assertEquals(1, l.get(0).is_default());
        assertEquals("张三丰", l.get(1).getName());
        assertEquals("东四北大街3号", l.get(1).getAddress());
        assertEquals(0, l.get(1).is_default());

        // deleting the default makes the one left the default
        manager.addr_del(second);
        next("onDelSuccess");
        l = addresses(manager);
        assertEquals(1, l.size());
        assertEquals(first, l.get(0).getId());
        assertEquals(1, l.get(0).is_default());
    }

    @Test
    public void withdrawalNeedsAccountNamePayPasswordAndBalance() throws Exception {
        signIn();
        MyMoneyGetPresenter get = new MyMoneyGetPresenter();
        get.attachView(view(MyMoneyGetView.View.class));
        // Each failure code changes once the step before it is done: 2041 until an Alipay account
        // is bound, 2030 until the real name is given, 2032 until a pay password is set, so the
        // server checks them in that order.
        get.transfer("1", "alipay");
        assertEquals(2041, next("onFailure")[0]);
        BindAccountPresenter bind = new BindAccountPresenter();
        bind.attachView(view(BindAccountView.View.class));
        bind.bindAliPay("王小二", "wang@example.com");
        next("onBindSuccess");
        get.transfer("1", "alipay");
        assertEquals(2030, next("onFailure")[0]);
        NamePresenter name = new NamePresenter();
        name.attachView(view(NameView.View.class));
        name.upDateName("王小二", "11010519491231002X");
        next("onUpDateNameSuccess");
        get.transfer("1", "alipay");
        assertEquals(2032, next("onFailure")[0]);

        // the pay password is set with a code sent to the user's phone, and changed only with the old one
        UserDb user = UserBDUtil.INSTANCE.getUser();
        SetPayPresenter set = new SetPayPresenter();
        set.attachView(view(SetPayView.View.class));
        set.update_tel();
        next("onMsgSuccess");
        // Picks a code sure to differ from the one sent, 1111 if the logged code is 0000 and 0000
        // otherwise, so this first attempt must fail with 1002.
        set.balance_passwd("0000".equals(smsCode(user.getTel())) ? "1111" : "0000", "123456");
        assertEquals(1002, next("onPwdFailure")[0]);
        set.balance_passwd(smsCode(user.getTel()), "123456");
        next("onPwdSuccess");
        ModifyPwdPresenter modify = new ModifyPwdPresenter();
        modify.attachView(view(ModifyPwdView.View.class));
        modify.balance_passwd("654321", "111111");
        // A wrong old password fails with a message as the second argument, checked here instead
        // of a code.
        assertEquals("原支付密码错误", next("onPwdFailure")[1]);
        modify.balance_passwd("123456", "111111");
        next("onPwdSuccess");

        // a new user has no money to withdraw
        get.transfer("0.01", "alipay");
        assertEquals(2031, next("onFailure")[0]);
        // An unknown withdrawal method is refused with a message rather than a code.
        get.transfer("1", "unionpay");
        assertEquals("暂不支持该提现方式", next("onFailure")[1]);
    }

    @Test
    public void readingAMessageLowersTheUnreadCount() throws Exception {
        signIn();
        MessagePresenter count = new MessagePresenter();
        count.attachView(view(MessageView.View.class));
        count.push_msg_num();
        PushMsgNumBean before = (PushMsgNumBean) next("onMsgSuccess")[0];
        // A new user already has unread system messages, and the first one listed is unread
        // (status 0).
        assertTrue(before.getSystem_msg() > 0);
        SystemMsgPresenter msgs = new SystemMsgPresenter();
        msgs.attachView(view(SystemMsgView.View.class));
        msgs.system_msg("system_msg", 1);
        @SuppressWarnings("unchecked")
        List<SystemMsgBean> list = (List<SystemMsgBean>) next("onSystemMsgSuccess")[0];
        assertEquals(before.getSystem_msg(), list.size());
        assertEquals(0, list.get(0).getStatus());

        // read_push_msg answers the view nothing: ask for the count until it moves
        msgs.read_push_msg(String.valueOf(list.get(0).getPush_msg().getId()), "update");
        PushMsgNumBean after = before;
        // Each round sends a new count request and waits for its answer; after at most 20 rounds
        // the assertion below checks the count last seen.
        for (int i = 0; i < 20 && after.getSystem_msg() == before.getSystem_msg(); i++) {
            count.push_msg_num();
            after = (PushMsgNumBean) next("onMsgSuccess")[0];
        }
        assertEquals(before.getSystem_msg() - 1, after.getSystem_msg());
        // Only the system count drops by one; the recommendation count stays, and the message read
        // now has status 1.
        assertEquals(before.getRecommend2you(), after.getRecommend2you());
        msgs.system_msg("system_msg", 1);
        assertEquals(1, ((List<SystemMsgBean>) next("onSystemMsgSuccess")[0]).get(0).getStatus());
    }
}
