/*
 * Exercises the teacher screens that PagerActivity opens with SET_TEACHER: page 0 is the
 * introduction, page 1 the course list and page 2 the handout list. Tests check the loaded text,
 * list sizes, a failed connection, recovery from pulls and recreation.
 */
package com.example.cbapp;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.example.util.HttpNetRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 名师 pages, hosted in the holder screen, served by the API stand-in.
 */
public class TeacherTest extends AppTest {

    @Test
    public void showsIntroductionCoursesAndHandouts() {
        PagerActivity teacher = pager(PagerActivity.SET_TEACHER, 0, 1);
        TextView intro = (TextView) pageView(teacher, 0).findViewById(R.id.jianjie);
        await(() -> intro.getText().length() > 0);
        assertEquals("十年SAT教学经验，擅长阅读与写作。", intro.getText().toString());
        assertEquals("SAT 阅读", ((TextView) pageView(teacher, 0).findViewById(R.id.kemu)).getText().toString());
        assertEquals("逻辑清晰，重视原文定位", ((TextView) pageView(teacher, 0).findViewById(R.id.fenge)).getText().toString());
        // The introduction reply carries a QR-code URL built from the teacher id, and the screen
        // fetches that image from the server.
        await(() -> server.requests.contains("/qrcode/1.png"));

        ListView courses = (ListView) pageView(teacher, 1).findViewById(R.id.listview_cou);
        assertEquals("SAT阅读精讲 第1课", rows(courses, 15).get(0));
        // Teacher 1 has at least one full page of 15 courses but only 3 handouts.
        assertEquals(15, courses.getCount());
        ListView handouts = (ListView) pageView(teacher, 2).findViewById(R.id.listview_han);
        assertEquals("SAT阅读讲义 3", rows(handouts, 3).get(2));
    }

    @Test
    public void introductionWithNoReplyStaysEmpty() {
        // Points requests at loopback port 1, where the connection should fail. The introduction
        // must then stay empty instead of showing stale or default text.
        HttpNetRequest.server = "http://127.0.0.1:1";
        TextView intro = (TextView) pageView(pager(PagerActivity.SET_TEACHER, 0, 1), 0).findViewById(R.id.jianjie);
        await(AppTest::repliesIn);
        assertEquals("", intro.getText().toString());
    }

    @Test
    public void listsRecoverFromPulls() {
        PagerActivity teacher = pager(PagerActivity.SET_TEACHER, 0, 1);
        assertPullsRecover(list(pageView(teacher, 1)));
        assertPullsRecover(list(pageView(teacher, 2)));
    }

    @Test
    public void recreatedHolderKeepsItsTeacher() {
        // After recreation, all three pages must still load teacher 1's data.
        PagerActivity teacher = recreated(PagerActivity.SET_TEACHER, 0, 1);
        TextView intro = (TextView) pageView(teacher, 0).findViewById(R.id.jianjie);
        await(() -> intro.getText().length() > 0);
        assertEquals("SAT阅读精讲 第1课", rows(list(pageView(teacher, 1)), 15).get(0));
        assertEquals("SAT阅读讲义 1", rows(list(pageView(teacher, 2)), 3).get(0));
    }

    @Test
    public void emptyCoursesToastEvenOnFirstLoad() {
        // Teacher 2 has no courses. Unlike the question-bank lists, which show a placeholder on an
        // empty first load, this list shows the no-more-data toast.
        pageView(pager(PagerActivity.SET_TEACHER, 0, 2), 1);
        await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
    }
}
