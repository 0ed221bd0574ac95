/*
 * Opens practice holders through AppTest.pager with SET_PRACTICE, a type and an id, and reads list
 * rows served by the ApiServer that AppTest starts. The English page nests its own ViewPager, so
 * enWords first selects holder page 0 and then finds page 0 of pra_act_en_vp by its
 * "android:switcher:" tag; other pages are reached with list(activity, position, id). The tests
 * cover first rows, paging on pull up, pull recovery on every list, recreation after a rotation,
 * and an empty set's placeholder.
 */
package com.example.cbapp;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

/**
 * 练习 lists, hosted in the holder screen, served by the API stand-in.
 */
public class PracticeTest extends AppTest {

    @Test
    public void actEnglishShowsItsWordsInItsOwnPager() {
        ListView words = enWords(pager(PagerActivity.SET_PRACTICE, 1, 3));
        // A first page holds 15 rows, so the pull up must add at least one more, read at index 15.
        assertEquals("adverb 副词", rows(words, 15).get(0));
        pullUp(words);
        assertEquals("agreement 一致", rows(words, 16).get(15));
    }

    @Test
    public void everyListRecoversFromPulls() {
        PagerActivity act = pager(PagerActivity.SET_PRACTICE, 1, 3);
        assertPullsRecover(enWords(act));
        // Pages 1 to 5 here plus the nested word list for page 0 cover all six labels of this
        // holder.
        for (int i = 1; i < 6; i++) {
            assertPullsRecover(list(pageView(act, i)));
        }
        assertPullsRecover(list(pageView(pager(PagerActivity.SET_PRACTICE, 0, 1), 0)));
    }

    @Test
    public void recreatedHoldersKeepTheirPaper() {
        // recreated shows every page and waits for the replies before recreating, so these rows
        // must come back for paper id 3 without a new tap.
        PagerActivity act = recreated(PagerActivity.SET_PRACTICE, 1, 3);
        assertEquals("实验表明温度越高反应越快。", rows(list(act, 5, R.id.listview_tran), 2).get(0));
        assertEquals("adverb 副词", rows(enWords(act), 15).get(0));
        assertEquals("abate 减弱", rows(list(recreated(PagerActivity.SET_PRACTICE, 0, 1), 0, R.id.listview_word), 15).get(0));
    }

    @Test
    public void actReadingShowsWordsSentencesAndTranslations() {
        PagerActivity act = pager(PagerActivity.SET_PRACTICE, 1, 3);
        assertEquals("narrator 叙述者", rows(list(act, 1, R.id.listview_word), 4).get(0));
        assertEquals("Had she known the truth, she would have left earlier.", rows(list(act, 2, R.id.listview_sen), 3).get(0));
        assertEquals("她小时候常在外婆的院子里读书。", rows(list(act, 3, R.id.listview_tran), 3).get(0));
    }

    @Test
    public void actScienceShowsWordsAndTranslations() {
        PagerActivity act = pager(PagerActivity.SET_PRACTICE, 1, 3);
        assertEquals("hypothesis 假设", rows(list(act, 4, R.id.listview_word), 3).get(0));
        assertEquals("实验表明温度越高反应越快。", rows(list(act, 5, R.id.listview_tran), 2).get(0));
    }

    @Test
    public void satReadingShowsWordsOrThePlaceholder() {
        ListView words = list(pager(PagerActivity.SET_PRACTICE, 0, 1), 0, R.id.listview_word);
        assertEquals("abate 减弱", rows(words, 15).get(0));
        // Exactly 15 rows shows that only the first page is loaded before any pull.
        assertEquals(15, words.getCount());

        // Id 2 is expected to have no words, so the page's none10 placeholder turns visible once
        // the reply is in.
        View empty = pageView(pager(PagerActivity.SET_PRACTICE, 0, 2), 0);
        await(() -> empty.findViewById(R.id.none10).getVisibility() == View.VISIBLE);
    }

    /** The word list of the English page, in that page's own pager. */
    private static ListView enWords(PagerActivity act) {
        // Selecting page 0 first makes the holder create the English page, and with it the nested
        // pager whose fragment is looked up below.
        pageView(act, 0);
        FragmentManager fm = act.getSupportFragmentManager();
        String tag = "android:switcher:" + R.id.pra_act_en_vp + ":0";
        await(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        return (ListView) fm.findFragmentByTag(tag).getView().findViewById(R.id.listview_word);
    }

    private static ListView list(PagerActivity activity, int position, int id) {
        return (ListView) pageView(activity, position).findViewById(id);
    }
}
