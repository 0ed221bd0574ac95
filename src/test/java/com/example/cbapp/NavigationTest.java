/*
 * Reaches each holder screen from MainActivity the way a user does. choose clicks a tab, takes the
 * ListView of the fragment then visible, clicks one entry and opens the started PagerActivity
 * through AppTest.next. Each test checks the label strip's texts and the page 0 fragment type,
 * then calls assertShows, which taps a later label and checks that the ViewPager moved there, that
 * the page holds the expected fragment and that its label turned blue. The mine tab test also
 * opens the collection and feedback screens and checks that two back presses on MainActivity
 * finish the collection holder.
 */
package com.example.cbapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fragment.Collection_SAT_TiKuFragment;
import com.example.fragment.Collection_SAT_TranFragment;
import com.example.fragment.Pra_act_Sci_TranFragment;
import com.example.fragment.Pra_act_enFragment;
import com.example.fragment.Pra_act_en_WordFragment;
import com.example.fragment.Tea_Handoutfragment;
import com.example.fragment.Tea_Introducefragment;
import com.example.fragment.Tiku_act_composition_fragment;
import com.example.fragment.Tiku_act_en_fragment;
import com.example.fragment.Tiku_sat_meth_fragment;
import com.example.fragment.Tiku_sat_read_fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every screen reached from the tab bar by taps alone.
 */
public class NavigationTest extends AppTest {
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void tikuOpensThePaperQuestionBank() {
        PagerActivity sat = choose(R.id.tiku_linear, 0);
        assertEquals(Arrays.asList("阅读", "语法", "数学", "作文"), labels(sat));
        assertTrue(page(sat, 0) instanceof Tiku_sat_read_fragment);
        // The first page request of the reading page must reach the server with exactly these
        // query parameters: page 1, size 15, paper_id 1.
        await(() -> server.requests.contains("/api/v1/questionBank/allproblems/?question_type=0&type=0&paper_id=1&page=1&size=15"));
        assertShows(sat, 2, Tiku_sat_meth_fragment.class);

        // Entry 2 of the same tab list opens another paper whose holder has five labels instead of
        // four.
        PagerActivity act = choose(R.id.tiku_linear, 2);
        assertEquals(Arrays.asList("英语", "数学", "阅读", "科学", "作文"), labels(act));
        assertTrue(page(act, 0) instanceof Tiku_act_en_fragment);
        assertShows(act, 4, Tiku_act_composition_fragment.class);
    }

    @Test
    public void practiceOpensThePaperPractice() {
        PagerActivity act = choose(R.id.piactice_linear, 2);
        assertEquals(Arrays.asList("英语", "阅读-单词", "阅读-长难句", "阅读-译文", "科学-单词", "科学-译文"), labels(act));
        assertTrue(page(act, 0) instanceof Pra_act_enFragment);
        // The English page holds its own pager, pra_act_en_vp, whose page 0 is found by the
        // "android:switcher:<id>:<position>" tag under which the support library's
        // FragmentPagerAdapter adds its pages.
        await(() -> act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pra_act_en_vp + ":0") != null);
        assertTrue(act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pra_act_en_vp + ":0") instanceof Pra_act_en_WordFragment);
        assertShows(act, 5, Pra_act_Sci_TranFragment.class);

        // Entry 0 of the practice tab opens a holder with a single label.
        assertEquals(Arrays.asList("阅读-单词"), labels(choose(R.id.piactice_linear, 0)));
    }

    @Test
    public void teacherOpensTheTeacherPages() {
        PagerActivity teacher = choose(R.id.teacher_linear, 0);
        assertEquals(Arrays.asList("简介", "课程", "讲义"), labels(teacher));
        assertTrue(page(teacher, 0) instanceof Tea_Introducefragment);
        assertShows(teacher, 2, Tea_Handoutfragment.class);
    }

    @Test
    public void mineOpensCollectionAndFeedback() {
        // Idling after the tab click lets the mine fragment's views exist before collect_mine is
        // looked up.
        main.findViewById(R.id.mine_linear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.collect_mine).performClick();
        PagerActivity collect = (PagerActivity) next(main);
        assertEquals(Arrays.asList("题库", "句子", "译文"), labels(collect));
        assertTrue(page(collect, 0) instanceof Collection_SAT_TiKuFragment);
        assertShows(collect, 2, Collection_SAT_TranFragment.class);

        main.findViewById(R.id.opinion_mine).performClick();
        assertTrue(next(main) instanceof OpinionActivity);

        // Back twice on the tab bar closes the screens opened from it too.
        main.onBackPressed();
        main.onBackPressed();
        // The collection holder was opened from the tab bar, so the double press must finish it
        // along with MainActivity.
        assertTrue(collect.isFinishing());
    }

    /** Clicks the tab, then the entry at position of its list, and opens the screen it starts. */
    private PagerActivity choose(int tab, int position) {
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The loop keeps the last visible fragment and takes its root view as a ListView; if no
        // fragment is visible, list stays null and the click below throws.
        ListView list = null;
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (f.isVisible()) {
                list = (ListView) f.getView();
            }
        }
        list.performItemClick(null, position, 0);
        Activity opened = next(main);
        // Idling lets the new holder finish the work it posted on the main looper before the
        // caller reads its labels.
        shadowOf(Looper.getMainLooper()).idle();
        return (PagerActivity) opened;
    }

    private static List<String> labels(PagerActivity activity) {
        LinearLayout labels = (LinearLayout) activity.findViewById(R.id.labels);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < labels.getChildCount(); i++) {
            // Every child of the label strip is read as a TextView, in left-to-right order.
            texts.add(((TextView) labels.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Clicks the label at position and checks the pager shows a fragment of that type there. */
    private static void assertShows(PagerActivity activity, int position, Class<?> type) {
        // pageView taps the label first, so the ViewPager's current item and the label colour
        // checked below are the result of that tap.
        assertEquals(View.VISIBLE, pageView(activity, position).getVisibility());
        assertEquals(position, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(type.isInstance(page(activity, position)));
        // #29b1e5 is the same highlight colour MainActivityTest expects on the selected tab.
        assertEquals(Color.parseColor("#29b1e5"),
                ((TextView) ((LinearLayout) activity.findViewById(R.id.labels)).getChildAt(position)).getCurrentTextColor());
    }
}
