/*
 * Exercises the question-bank screens that PagerActivity opens with SET_TIKU. The tests cover list
 * paging, recovery from pulls, recreation, empty first loads, and which composition sections show.
 * Each test builds a pager from two integers, taken here as the exam (0 sat, 1 act) and the paper,
 * and reads one page of it by index. Loads arrive asynchronously, so every check of loaded text or
 * visibility first waits with await.
 */
package com.example.cbapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 题库 lists and compositions, hosted in the holder screen, served by the API stand-in.
 */
public class QuestionBankTest extends AppTest {

    @Test
    public void listPagesOnPullUpAndReloadsOnPullDown() {
        // Page 0 of exam 0, paper 1 is the reading list; its first load fills 15 rows.
        View view = pageView(pager(PagerActivity.SET_TIKU, 0, 1), 0);
        ListView list = (ListView) view.findViewById(R.id.listview_read);
        assertEquals("Passage 1 Q1: The author's main purpose in paragraph 2 is to", rows(list, 15).get(0));
        assertEquals(15, list.getCount());

        // A pull-up appends the next page, and the count goes from 15 to 18. So the second page
        // held only 3 rows, ending at row index 17 (Q18).
        pullUp(list);
        assertEquals("Passage 1 Q18: The author's main purpose in paragraph 4 is to", rows(list, 16).get(17));
        assertEquals(18, list.getCount());

        // A further pull-up adds nothing: the count stays at 18 and the toast reports no more
        // data.
        pullUp(list);
        await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(18, list.getCount());

        // A pull-down reloads from the start. After the wait the list holds 15 rows again, not the
        // 18 it had before.
        pullDown(list);
        await(() -> list.getCount() > 0);
        assertEquals(15, rows(list, 15).size());
    }

    @Test
    public void everyListRecoversFromPulls() {
        // Exam 0 has list pages at indices 0 to 2.
        PagerActivity sat = pager(PagerActivity.SET_TIKU, 0, 1);
        for (int i = 0; i < 3; i++) {
            assertPullsRecover(list(pageView(sat, i)));
        }
        // Exam 1 has list pages at indices 0 to 3.
        PagerActivity act = pager(PagerActivity.SET_TIKU, 1, 3);
        for (int i = 0; i < 4; i++) {
            assertPullsRecover(list(pageView(act, i)));
        }
    }

    @Test
    public void recreatedHoldersKeepTheirPaper() {
        // A recreated holder must still show paper 1's first question, so the paper survives
        // recreation.
        PagerActivity sat = recreated(PagerActivity.SET_TIKU, 0, 1);
        ListView read = list(pageView(sat, 0));
        assertEquals("Passage 1 Q1: The author's main purpose in paragraph 2 is to", rows(read, 15).get(0));
        // Clicking row 0 starts another activity with the "title" extra taken from that row's
        // data.
        read.performItemClick(null, 0, 0);
        assertEquals("title1", shadowOf(sat).getNextStartedActivity().getStringExtra("title"));
        // Page 3 of exam 0 is the composition; its analysis text must still load after recreation.
        TextView analysis = (TextView) pageView(sat, 3).findViewById(R.id.fenxi);
        await(() -> analysis.getText().length() > 0);

        // For exam 1, page 3 is a list and page 4 is the composition, one index later than for
        // exam 0.
        PagerActivity act = recreated(PagerActivity.SET_TIKU, 1, 3);
        assertEquals("Science Q1: According to Figure 1, as temperature rises the rate", rows(list(pageView(act, 3)), 2).get(0));
        TextView comment = (TextView) pageView(act, 4).findViewById(R.id.tv_dianping_act);
        await(() -> comment.getText().length() > 0);
    }

    @Test
    public void emptyFirstLoadShowsThePlaceholder() {
        // Paper 2 of exam 0 has no reading rows. An empty first load shows the none1 placeholder
        // and hides the pull view entirely.
        View sat = pageView(pager(PagerActivity.SET_TIKU, 0, 2), 0);
        await(() -> sat.findViewById(R.id.none1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sat.findViewById(R.id.abPullToRefreshView).getVisibility());

        View act = pageView(pager(PagerActivity.SET_TIKU, 1, 4), 0);
        await(() -> act.findViewById(R.id.none8).getVisibility() == View.VISIBLE);
    }

    @Test
    public void satCompositionShowsItsNonEmptyParts() {
        // Paper 1 has analysis, model essay and comment, so all three sections stay visible.
        View all = pageView(pager(PagerActivity.SET_TIKU, 0, 1), 3);
        await(() -> ((TextView) all.findViewById(R.id.dinpiang)).getText().length() > 0);
        assertEquals("题目要求评价作者的论证方式。", ((TextView) all.findViewById(R.id.fenxi)).getText().toString());
        assertVisibility(all, View.VISIBLE, R.id.linear_fenxi, R.id.linear_fanwen2, R.id.linear_dianpian2);

        // Paper 2 has only a model essay. The analysis row and its divider are GONE, while the
        // comment row is INVISIBLE and so still takes up its space.
        View modelOnly = pageView(pager(PagerActivity.SET_TIKU, 0, 2), 3);
        await(() -> ((TextView) modelOnly.findViewById(R.id.fanwen)).getText().length() > 0);
        assertVisibility(modelOnly, View.GONE, R.id.linear_fenxi, R.id.view_fenxi);
        assertVisibility(modelOnly, View.INVISIBLE, R.id.linear_dianpian2);

        // When paper 9's composition load fails, the none4 placeholder replaces the whole
        // linear_show block.
        View notOk = pageView(pager(PagerActivity.SET_TIKU, 0, 9), 3);
        await(() -> notOk.findViewById(R.id.none4).getVisibility() == View.VISIBLE);
        assertVisibility(notOk, View.GONE, R.id.linear_show);
    }

    @Test
    public void actCompositionShowsItsNonEmptyParts() {
        // Paper 3 of exam 1 has no model essay, so only its row and divider are GONE.
        View noModel = pageView(pager(PagerActivity.SET_TIKU, 1, 3), 4);
        await(() -> ((TextView) noModel.findViewById(R.id.tv_dianping_act)).getText().length() > 0);
        assertEquals("三种观点分别讨论了科技对工作的影响。", ((TextView) noModel.findViewById(R.id.tv_fenxin_act)).getText().toString());
        assertVisibility(noModel, View.VISIBLE, R.id.linear_fenxin_act, R.id.linear_dianpin);
        assertVisibility(noModel, View.GONE, R.id.linear_fanwen, R.id.v_fanwen);

        // With every part empty, none9 shows and the whole linear_show2 block is GONE.
        View allEmpty = pageView(pager(PagerActivity.SET_TIKU, 1, 4), 4);
        await(() -> allEmpty.findViewById(R.id.none9).getVisibility() == View.VISIBLE);
        assertVisibility(allEmpty, View.GONE, R.id.linear_show2);
    }

    /**
     * Passes when no ids are given. An id absent from the view gives a NullPointerException rather
     * than an assertion failure.
     */
    private static void assertVisibility(View view, int visibility, int... ids) {
        for (int id : ids) {
            assertEquals(visibility, view.findViewById(id).getVisibility());
        }
    }
}
