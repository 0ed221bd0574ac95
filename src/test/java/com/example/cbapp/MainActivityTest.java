/*
 * Builds MainActivity directly with Robolectric, without AppTest's server, and checks its tab bar:
 * which label is blue and which selection marker is visible, which fragment shows in R.id.content,
 * and the double back press exit. The parallel arrays TABS, LABELS, SELECTED and FRAGMENTS are
 * read by one index per tab, 0 to 3, so assertHighlighted and find stay correct only while the
 * four arrays list the tabs in the same order. Each test gets a fresh activity from the field
 * initializer, since JUnit creates a new instance per test method.
 */
package com.example.cbapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.fragment.Fragment_mine;
import com.example.fragment.Fragment_practice;
import com.example.fragment.Fragment_teacher;
import com.example.fragment.Fragment_tiku;
import com.example.util.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final int BLUE = Color.parseColor("#29b1e5");
    private static final int[] TABS = {R.id.tiku_linear, R.id.piactice_linear, R.id.teacher_linear, R.id.mine_linear};
    private static final int[] LABELS = {R.id.tv_tiku, R.id.tv_piactice, R.id.tv_teacher, R.id.tv_mine};
    private static final int[] SELECTED = {R.id.ts, R.id.ls, R.id.ms, R.id.ps};
    private static final Class<?>[] FRAGMENTS = {Fragment_tiku.class, Fragment_practice.class, Fragment_teacher.class, Fragment_mine.class};

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void startShowsTikuHighlighted() {
        assertHighlighted(0);
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.content);
        assertTrue(shown instanceof Fragment_tiku);
        assertTrue(shown.isVisible());
    }

    @Test
    public void eachTabHighlightsItselfAndShowsItsFragmentCreatedOnce() {
        // first keeps each tab's fragment from round 0, so round 1 can check by identity that
        // switching back shows the same object.
        Fragment[] first = new Fragment[4];
        for (int round = 0; round < 2; round++) {
            // Tabs are clicked from 3 down to 0, so the first click of round 0 moves away from tab
            // 0, which is shown at start.
            for (int tab = 3; tab >= 0; tab--) {
                activity.findViewById(TABS[tab]).performClick();
                // Idling runs the fragment transaction the click posts; without it the visibility
                // checks would see the previous tab.
                shadowOf(Looper.getMainLooper()).idle();
                assertHighlighted(tab);
                Fragment visible = null;
                for (Fragment f : new Fragment[]{find(0), find(1), find(2), find(3)}) {
                    if (f != null && f.isVisible()) {
                        // At most one of the four fragments may be visible at a time; a second
                        // visible one fails here.
                        assertTrue(visible == null);
                        visible = f;
                    }
                }
                assertTrue(FRAGMENTS[tab].isInstance(visible));
                if (round == 0) {
                    first[tab] = visible;
                } else {
                    assertSame(first[tab], visible);
                }
            }
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesEveryActivity() throws InterruptedException {
        // A second activity is built so the test can show that the final back press finishes other
        // open screens as well as MainActivity.
        OpinionActivity other = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After more than 2 s the next press only warns again.
        Thread.sleep(2100);
        // Resetting makes the next assertion depend on a toast from the second press rather than
        // the one left from the first.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // This press comes well within 2 s of the previous one, so it closes both activities.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
    }

    /**
     * The class must match exactly, so a subclass would not count; null means that tab's fragment
     * was never added.
     */
    private Fragment find(int tab) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f.getClass() == FRAGMENTS[tab]) {
                return f;
            }
        }
        return null;
    }

    private void assertHighlighted(int tab) {
        for (int i = 0; i < 4; i++) {
            // Only the selected tab's label is #29b1e5 with its marker VISIBLE; every other label
            // must be #999999 with its marker GONE.
            assertEquals(i == tab ? BLUE : Color.parseColor("#999999"),
                    ((TextView) activity.findViewById(LABELS[i])).getCurrentTextColor());
            assertEquals(i == tab ? View.VISIBLE : View.GONE, activity.findViewById(SELECTED[i]).getVisibility());
        }
    }
}
