package com.sx.bibo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sx.bibo.BackendTest;
import com.sx.bibo.R;
import com.sx.bibo.mvp.model.DiscountBean;
import com.sx.bibo.ui.activity.DiscountActivity;
import com.sx.bibo.ui.bus.SelectDiscountBus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** Coupons, logistics, refunds, the ticket QR code and the payment hand-offs, driven as a person would. */
@RunWith(RobolectricTestRunner.class)
public class OrderServiceScreensTest extends BackendTest {

    private final List<Object> events = new ArrayList<>();

    @Subscriber
    private void on(Object event) {
        events.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    /** Lays the list out and answers its row at position. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void couponsAreListedAndOneThatFitsTheOrderIsPicked() throws Exception {
        signIn();
        DiscountActivity all = Robolectric.buildActivity(DiscountActivity.class,
                new Intent().putExtra("source", 0)).setup().get();
        RecyclerView list = all.findViewById(R.id.rv_discount);
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("新人立减券", text(row(list, 0), R.id.tv_type));
        assertEquals("演唱会专享券", text(row(list, 1), R.id.tv_type));
        assertEquals("有效期：永久有效", text(row(list, 0), R.id.tv_time));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_select).getVisibility());

        // an order of 200 yuan for a show of type 1: the second coupon asks for 300 yuan
        DiscountActivity pick = Robolectric.buildActivity(DiscountActivity.class, new Intent().putExtra("source", 1)
                .putExtra("type_id", 1L).putExtra("condition", 20000L)).setup().get();
        RecyclerView offered = pick.findViewById(R.id.rv_discount);
        until(() -> offered.getAdapter().getItemCount() == 2);
        assertEquals("优惠劵", text(row(offered, 0), R.id.tv_state));
        assertEquals("不满足条件", text(row(offered, 1), R.id.tv_state));
        tap(row(offered, 1));
        tap(row(offered, 0));
        tap(pick.findViewById(R.id.tv_right));
        until(() -> !events.isEmpty());
        DiscountBean chosen = ((SelectDiscountBus) events.get(0)).getSelectDiscountBean();
        assertEquals("新人立减券", chosen.getCoupon().getName());
        assertTrue(pick.isFinishing());
    }
}
