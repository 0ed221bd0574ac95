/*
 * Drives the detail screen from the holder lists that AppTest.pager opens, with rows served by the
 * ApiServer that AppTest starts. A row is clicked with performItemClick, AppTest.next builds the
 * activity that click started, and the test waits for the detail's asynchronously loaded text or
 * for its collect button to settle before acting. The unCollect helper hands the detail's result
 * back to the collection holder by hand through receiveResult, which is what empties that holder's
 * list and makes it reload. The remaining tests cover paging before un-collecting, pull recovery
 * on the three collection pages, and the placeholder for an unknown id.
 */
package com.example.cbapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The detail screen, opened by its actions from the lists, and the collection lists it changes.
 */
public class DetailTest extends AppTest {

    @Test
    public void questionFromTikuListShowsTextAnswerAndCollects() {
        PagerActivity tiku = pager(PagerActivity.SET_TIKU, 0, 1);
        ListView list = (ListView) pageView(tiku, 0).findViewById(R.id.listview_read);
        // Waiting for 15 rows makes sure the first page's reply has arrived before a row is
        // clicked, so position 1 is a real row.
        rows(list, 15);
        list.performItemClick(null, 1, 0);
        Activity detail = next(tiku);
        assertTrue(detail instanceof DetailActivity);
        Button collect = (Button) detail.findViewById(R.id.btn_collect);
        // The detail fills its text from a reply on another thread, so the assertions below would
        // race without this wait.
        await(() -> ((TextView) detail.findViewById(R.id.content_detail)).getText().length() > 0);
        assertEquals("Passage 1 Q2: The author's main purpose in paragraph 3 is to", text(detail, R.id.content_detail));
        // The expected title is the one AppTest.pager passes as "title" + id, here with id 1.
        assertEquals("title1", text(detail, R.id.title_detail));
        assertEquals("C", text(detail, R.id.answer_detail));
        assertEquals("收藏", collect.getText().toString());

        // Collecting does not close the detail; the screen only sets its result, with collect=1
        // and RESULT_OK, and the button turns to 取消收藏.
        collect.performClick();
        await(() -> "取消收藏".equals(collect.getText().toString()));
        assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("collect", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void unCollectedQuestionLeavesTheReloadedCollection() {
        PagerActivity collection = pager(PagerActivity.SET_COLLECT, 0, 0);
        ListView list = (ListView) pageView(collection, 0).findViewById(R.id.col_tiku);
        assertEquals(Arrays.asList("Passage 1 Q1: The author's main purpose in paragraph 2 is to",
                "Math Q2: If 3x + 2 = 8, what is x?", "Math Q3: If 3x + 3 = 12, what is x?"), rows(list, 3));
        // getNextStartedActivity removes this start from the queue, so the peek inside unCollect
        // sees only the start made by its own click.
        list.performItemClick(null, 1, 0);
        assertEquals("com.example.tikudetail_meth", shadowOf(collection).getNextStartedActivity().getAction());

        // Un-collecting row 0 of three must leave the other two rows, in their previous order,
        // after the reload.
        List<String> left = unCollect(collection, list, 0, 2);
        assertEquals(Arrays.asList("Math Q2: If 3x + 2 = 8, what is x?", "Math Q3: If 3x + 3 = 12, what is x?"), left);
    }

    @Test
    public void unCollectedSentenceAndTranslationLeaveTheirLists() {
        PagerActivity collection = pager(PagerActivity.SET_COLLECT, 0, 0);
        ListView sentences = (ListView) pageView(collection, 1).findViewById(R.id.collection_sen);
        rows(sentences, 2);
        assertEquals(Arrays.asList("Not until the 1900s did the theory gain acceptance."), unCollect(collection, sentences, 0, 1));

        ListView translations = (ListView) pageView(collection, 2).findViewById(R.id.collection_tran);
        rows(translations, 2);
        // Position 1 is un-collected here, so the row left is the first one.
        assertEquals(Arrays.asList("科学家们花了数十年才证实这一假说。"), unCollect(collection, translations, 1, 1));
    }

    @Test
    public void unCollectAfterPagingReloadsFromPageOne() {
        PagerActivity collection = pager(PagerActivity.SET_COLLECT, 0, 0);
        // left[i] is the row count each collection page must have after one un-collect; rows(list,
        // left[i] + 1) waits for the whole first page before the pull.
        int[] left = {2, 1, 1};
        for (int i = 0; i < 3; i++) {
            ListView list = list(pageView(collection, i));
            rows(list, left[i] + 1);
            pullUp(list);
            // The 没有更多数据了 toast shows that the pull up was answered with no further rows; the
            // reset keeps the next round from passing on this round's toast.
            await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            // The reloaded list must hold exactly left[i] rows, so rows kept from the earlier pull
            // up would fail the count.
            assertEquals(left[i], unCollect(collection, list, 0, left[i]).size());
        }
    }

    @Test
    public void listsRecoverFromPulls() {
        PagerActivity collection = pager(PagerActivity.SET_COLLECT, 0, 0);
        for (int i = 0; i < 3; i++) {
            assertPullsRecover(list(pageView(collection, i)));
        }
    }

    @Test
    public void unknownItemShowsThePlaceholder() {
        // The detail is opened straight from its action with an id that the test names unknown;
        // once the reply is in, only the placeholder view may show.
        Activity detail = open(new Intent("com.example.sendetail").putExtra("id", 9999));
        await(() -> detail.findViewById(R.id.none_detail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.linear_detail).getVisibility());
    }

    /** Opens the row's detail, un-collects it, hands the result back and returns the reloaded rows. */
    private static List<String> unCollect(PagerActivity collection, ListView list, int position, int left) {
        list.performItemClick(null, position, 0);
        // The start is peeked rather than taken, so next(collection) can still take it; the peeked
        // intent is what receiveResult needs to match the original request.
        Intent started = shadowOf(collection).peekNextStartedActivityForResult().intent;
        Activity detail = next(collection);
        Button collect = (Button) detail.findViewById(R.id.btn_collect);
        // The button must first show 取消收藏, the collected state loaded from the server, or the
        // click would collect instead of un-collect.
        await(() -> "取消收藏".equals(collect.getText().toString()));
        collect.performClick();
        await(() -> "收藏".equals(collect.getText().toString()));
        // The detail stays open after the click, which is why its result code and intent are
        // delivered to the holder below rather than on finish.
        assertFalse(detail.isFinishing());
        shadowOf(collection).receiveResult(started, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The holder empties its list as soon as the result arrives, before the reload's reply;
        // the next wait then expects exactly left rows.
        assertEquals(0, list.getCount());
        await(() -> list.getAdapter().getCount() == left);
        return rows(list, left);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
