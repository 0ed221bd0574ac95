package com.example.cbapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.server.ApiServer;
import com.example.util.HttpNetRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs each test with the API stand-in of stubs/ on loopback, HttpNetRequest pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer("stubs");
        HttpNetRequest.server = "http://127.0.0.1:" + server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds, as replies come in on their threads. */
    protected static void await(BooleanSupplier done) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.nanoTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity the intent resolves to through the manifest. */
    protected static Activity open(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        try {
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, new Intent(intent)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity the last one started, opened through the manifest. */
    protected static Activity next(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** The holder screen for one set, as a tab's tap starts it. */
    protected static PagerActivity pager(String set, int type, int id) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PagerActivity.start(from, set, type, id, "title" + id);
        return (PagerActivity) next(from);
    }

    /**
     * The holder screen for one set after every page has been shown and has its reply, recreated
     * as the system does after a rotation.
     */
    protected static PagerActivity recreated(String set, int type, int id) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PagerActivity.start(from, set, type, id, "title" + id);
        ActivityController<PagerActivity> controller = Robolectric.buildActivity(PagerActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        for (int i = 0; i < ((LinearLayout) controller.get().findViewById(R.id.labels)).getChildCount(); i++) {
            pageView(controller.get(), i);
        }
        await(AppTest::repliesIn);
        return controller.recreate().get();
    }

    /** True when every progress dialog shown so far is closed: each request has had its reply. */
    protected static boolean repliesIn() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    protected static Fragment page(PagerActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /** Selects the holder's page at position through its label and returns the page's view. */
    protected static View pageView(PagerActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        await(() -> pager.getAdapter() != null);
        ((LinearLayout) activity.findViewById(R.id.labels)).getChildAt(position).performClick();
        await(() -> page(activity, position) != null && page(activity, position).getView() != null);
        return page(activity, position).getView();
    }

    /** The list inside a page's pull-to-refresh view. */
    protected static ListView list(View page) {
        return (ListView) ((ViewGroup) page.findViewById(R.id.abPullToRefreshView)).getChildAt(0);
    }

    /**
     * Once the list has rows: a pull down empties it, and the list view knows at once; a pull up
     * that gets no reply ends, so that the next pull up is sent.
     */
    protected void assertPullsRecover(ListView list) {
        await(() -> list.getCount() > 0 && repliesIn());
        pullDown(list);
        assertEquals(0, list.getCount());
        await(AppTest::repliesIn);
        String served = HttpNetRequest.server;
        HttpNetRequest.server = "http://127.0.0.1:1";
        pullUp(list);
        await(AppTest::repliesIn);
        HttpNetRequest.server = served;
        int requests = server.requests.size();
        pullUp(list);
        await(() -> server.requests.size() > requests);
    }

    /** The texts of a list's rows, waiting until it has at least min of them. */
    protected static List<String> rows(ListView list, int min) {
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= min);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return texts;
    }

    /** Scrolls the list to its end and drags it up, inside its pull-to-refresh view. */
    protected static void pullUp(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag((View) list.getParent(), 300, 100);
    }

    /** Scrolls the list to its top and drags it down, inside its pull-to-refresh view. */
    protected static void pullDown(ListView list) {
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag((View) list.getParent(), 100, 300);
    }

    /** A finger drag on the view from y to y, as the touch screen would send it. */
    protected static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
    }
}
