/*
 * Exercises the address book and actor-follow screens with Robolectric. One test adds two
 * addresses through AddAddressActivity, edits one, makes it the default and deletes it, checking
 * AddressManagerActivity's list after each step. The other test follows two actors from their
 * pages, then checks and changes those follows from AttentionActivity. List checks wait on adapter
 * counts because the lists fill after their screens start.
 */
package com.sx.bibo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sx.bibo.R;
import com.sx.bibo.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Address and follow screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressAndFollowScreensTest extends ScreenTest {

    /** Picks the province at the given place in the area picker (its first city and district) and confirms. */
    private static void pickProvince(int province) {
        // The area picker is reached by position, not by id. The content's first child is root.
        // Root's child 1 holds the wheels, and its first wheel is the province. Root's child 0 is
        // a bar whose child 2 is clicked to confirm. Any change to that view order breaks these
        // casts.
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(0)).setValue(province);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        idle();
    }

    /**
     * Fills every required field with a fixed phone and street, picks the area, saves, and waits
     * for the screen to finish.
     */
    private static void fillAndSave(AddAddressActivity add, String name, int province) throws Exception {
        type(add.findViewById(R.id.edit_name), name);
        type(add.findViewById(R.id.edit_phone), "13800138000");
        type(add.findViewById(R.id.edit_address), "天河路1号");
        tap(add.findViewById(R.id.tv_address));
        pickProvince(province);
        tap(add.findViewById(R.id.tv_right));
        waitFor(add::isFinishing);
    }

    @Test
    public void addEditMakeDefaultAndDeleteAddresses() throws Exception {
        signIn();
        AddressManagerActivity manager = start(AddressManagerActivity.class, new Intent().putExtra("type", 0));
        RecyclerView list = manager.findViewById(R.id.rv_address);
        // The account starts with no addresses, so ll_not_data becomes visible.
        waitFor(() -> manager.findViewById(R.id.ll_not_data).getVisibility() == View.VISIBLE);

        tap(manager.findViewById(R.id.tv_add_address));
        AddAddressActivity add = follow(manager, AddAddressActivity.class);
        // Validation runs in order: the name first, then the phone (seven digits are refused),
        // then the area. Each step gets its own toast.
        tap(add.findViewById(R.id.tv_right));
        assertEquals("请输入姓名!", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.edit_name), "周小满");
        type(add.findViewById(R.id.edit_phone), "1380013");
        tap(add.findViewById(R.id.tv_right));
        assertEquals("请输入正确联系电话!", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.edit_phone), "13800138000");
        tap(add.findViewById(R.id.tv_right));
        assertEquals("请选择区域!", ShadowToast.getTextOfLatestToast());
        fillAndSave(add, "周小满", 0);
        // Province 0 shows as 北京市-市辖区-东城区 on tv_address. Province 1 shows in the list as
        // 广东省广州市越秀区, with the parts joined directly and two spaces before the street.
        assertEquals("北京市-市辖区-东城区", ((TextView) add.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("新增地址成功!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        tap(manager.findViewById(R.id.tv_small_add_address));
        fillAndSave(follow(manager, AddAddressActivity.class), "林一舟", 1);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("林一舟", text(list, 1, R.id.tv_name));
        assertEquals("广东省广州市越秀区  天河路1号", text(list, 1, R.id.tv_address));
        // The first address added is checked as the default.
        assertTrue(((CheckedTextView) holder(list, 0).itemView.findViewById(R.id.checked_choose)).isChecked());

        // edit the second
        tap(holder(list, 1).itemView.findViewById(R.id.tv_edit));
        AddAddressActivity edit = follow(manager, AddAddressActivity.class);
        assertEquals("林一舟", ((TextView) edit.findViewById(R.id.edit_name)).getText().toString());
        type(edit.findViewById(R.id.edit_address), "体育西路2号");
        tap(edit.findViewById(R.id.tv_right));
        waitFor(edit::isFinishing);
        assertEquals("更新地址成功!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text(list, 1, R.id.tv_address).endsWith("体育西路2号"));

        // make it the default: it comes first
        tap(holder(list, 1).itemView.findViewById(R.id.checked_choose));
        // The new default moves to row 0, so the list order follows the default flag.
        waitFor(() -> text(list, 0, R.id.tv_name).equals("林一舟"));
        assertTrue(((CheckedTextView) holder(list, 0).itemView.findViewById(R.id.checked_choose)).isChecked());
        assertFalse(((CheckedTextView) holder(list, 1).itemView.findViewById(R.id.checked_choose)).isChecked());

        // delete it, once confirmed: the other becomes the default
        tap(holder(list, 0).itemView.findViewById(R.id.tv_del));
        assertEquals("确认删除吗?", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitToast("删除地址成功!");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("周小满", text(list, 0, R.id.tv_name));
        assertTrue(((CheckedTextView) holder(list, 0).itemView.findViewById(R.id.checked_choose)).isChecked());
    }

    private static PersonalActivity actorPage(int id) {
        // nav is called with the Application context. The intent it starts is taken from the
        // application's shadow and started for real, so the page opens with the extras nav built.
        Application app = RuntimeEnvironment.getApplication();
        PersonalActivity.Companion.nav(app, id);
        return start(PersonalActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void followAndUnfollowActors() throws Exception {
        signIn();
        PersonalActivity lin = actorPage(1);
        CheckedTextView follow = lin.findViewById(R.id.checked_attention);
        // Actor 1's page shows the name 林一舟 and two shows. The button text flips between "+  关注"
        // (with two spaces) and 已关注, and after the third tap the actor is followed again.
        waitFor(() -> ((TextView) lin.findViewById(R.id.tv_name)).getText().toString().equals("林一舟"));
        assertEquals(2, ((RecyclerView) lin.findViewById(R.id.rv_show)).getAdapter().getItemCount());
        assertEquals("+  关注", follow.getText().toString());
        tap(follow);
        waitFor(() -> follow.getText().toString().equals("已关注"));
        tap(follow);
        waitFor(() -> follow.getText().toString().equals("+  关注"));
        tap(follow);
        waitFor(follow::isChecked);
        // Actor 3 is followed as well, so the attention list holds two entries.
        PersonalActivity zhou = actorPage(3);
        waitFor(() -> ((TextView) zhou.findViewById(R.id.tv_name)).getText().length() > 0);
        tap(zhou.findViewById(R.id.checked_attention));
        waitFor(((CheckedTextView) zhou.findViewById(R.id.checked_attention))::isChecked);

        AttentionActivity followed = start(AttentionActivity.class);
        RecyclerView list = followed.findViewById(R.id.rv_attention);
        // The adapter is checked for null first because it may not be set until data loads.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("林一舟", text(list, 0, R.id.tv_name));
        assertEquals("周小满", text(list, 1, R.id.tv_name));
        // Unfollowing from the list only changes the button text, and the row stays. Once the list
        // is reopened, only 周小满 remains.
        tap(holder(list, 0).itemView.findViewById(R.id.checked_isattention));
        waitFor(() -> text(list, 0, R.id.checked_isattention).equals("+  关注"));
        tap(holder(list, 1).itemView);
        // Tapping row 1 starts PersonalActivity with 3 as its int "id" extra.
        Intent page = shadowOf(followed).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(3, page.getIntExtra("id", 0));

        AttentionActivity again = start(AttentionActivity.class);
        RecyclerView now = again.findViewById(R.id.rv_attention);
        waitFor(() -> now.getAdapter().getItemCount() == 1);
        assertEquals("周小满", text(now, 0, R.id.tv_name));
    }
}
