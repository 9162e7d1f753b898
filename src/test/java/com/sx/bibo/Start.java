package com.sx.bibo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host that starts the app as Android would (README: "Start"), not a test: Robolectric creates the manifest's
 * application and launcher activity against the backend stand-in; the main looper runs, each activity the app starts
 * is started in turn, and a person accepts the agreement and taps through the guide on a first run. At the main
 * screen it prints what that screen asks to start next (an upgrade, an ad), the activity and the texts it shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** On a device Retrofit's platform is Android's, which answers on the main thread. */
    @BeforeClass
    public static void androidPlatform() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        // The "Dalvik" name makes Retrofit's Platform take Android's branch; the finally restores
        // the real name for everything else.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // initialize=true runs the static setup now, while the property is faked, in the
            // sandbox's loader where retrofit2 is instrumented.
            Class.forName("retrofit2.Platform", true, Start.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Stops at MainActivity or after 600 steps, each advancing the looper at least 100 ms.
        for (int step = 0; step < 600 && (activity == null || !activity.getClass().getSimpleName().equals("MainActivity")); step++) {
            if (intent != null) {
                System.out.println("start " + intent.getComponent().getShortClassName());
                // Built with the started intent, so the screen gets the extras it was sent.
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            }
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog takes priority (the agreement); otherwise it tries the guide's
            // enter button, and failing that it swipes the pager.
            if (dialog != null && dialog.isShowing()) tap(dialog.getWindow().getDecorView(), "tv_next");
            else if (!tap(activity.getWindow().getDecorView(), "btn_next")) swipe(activity.getWindow().getDecorView());
            // Skips intents without a component, such as implicit ones, until an explicit one is
            // found or none remain.
            do intent = shadowOf(activity).getNextStartedActivity(); while (intent != null && intent.getComponent() == null);
        }
        // 30 rounds give the main screen about 3 s of looper time to ask for what comes next.
        for (int i = 0; i < 30; i++) idle();
        // An intent left over from the loop is printed first, then every other one queued.
        for (Intent next = intent != null ? intent : shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity())
            System.out.println("the main screen asks for " + (next.getComponent() != null ? next.getComponent().getShortClassName() : next));
        System.out.println("on screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // createBitmap throws if the decor view has not been laid out to a non-zero size.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless; the quality argument has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void idle() throws InterruptedException {
        // Advances the looper clock by 100 ms; the real sleep lets answers from background threads
        // arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** A person's swipe to the next page of the guide's pager. */
    private static void swipe(View v) {
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            ViewPager pager = (ViewPager) v;
            // Moves at most one page per step and never past the last page.
            if (pager.getCurrentItem() + 1 < pager.getAdapter().getCount()) pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) swipe(((ViewGroup) v).getChildAt(i));
    }

    /** A person's tap on the shown view of that id (agree to the agreement, enter from the guide's last page). */
    private static boolean tap(View root, String id) {
        View v = root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
        // Hidden views are not tapped, so a button behind a dialog stays untouched.
        if (v == null || !v.isShown()) return false;
        System.out.println("tap " + id);
        return v.performClick();
    }

    private static void print(View v) {
        // A hidden view's whole subtree is skipped.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
