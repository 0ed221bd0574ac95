/*
 * Tests the feedback screen against the ApiServer that AppTest starts. Blank or whitespace-only
 * text must be refused with 意见不能为空 before any request is made. Accepted text must end in
 * server.feedback and close the screen, a uid saved in preferences that the server rejects must
 * give 失败 and keep the screen open, and a stopped server must leave no toast at all. Toast checks
 * read the latest toast, so tests reset it between presses.
 */
package com.example.cbapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class OpinionActivityTest extends AppTest {

    @Test
    public void blankFeedbackIsRefusedAndNotSent() {
        OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        activity.findViewById(R.id.btn_op).performClick();
        assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_op)).setText("   ");
        ShadowToast.reset();
        activity.findViewById(R.id.btn_op).performClick();
        assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
        // An empty request list proves the refusal happens before anything is sent.
        assertEquals(Collections.emptyList(), server.requests);
    }

    @Test
    public void goodFeedbackIsKeptAndClosesTheScreen() {
        OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_op)).setText("希望增加更多ACT真题");
        activity.findViewById(R.id.btn_op).performClick();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // The server records each feedback entry as the id, a colon and the text; this test saves
        // no uid, and the entry carries 1.
        assertEquals(Arrays.asList("1: 希望增加更多ACT真题"), server.feedback);
    }

    @Test
    public void unknownUserGetsFailureAndStays() {
        // The uid goes into the same "userinfo" preferences under "uid" that
        // SharedPreferencesUtil.readUserInfo reads; commit writes it before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                .edit().putInt("uid", 7).commit();
        OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_op)).setText("题目很好");
        activity.findViewById(R.id.btn_op).performClick();
        await(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(Collections.emptyList(), server.feedback);
    }

    @Test
    public void noReplyKeepsTheScreenWithoutMessage() throws InterruptedException {
        // Stopping the server before the click means the request cannot connect.
        server.stop();
        OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_op)).setText("题目很好");
        activity.findViewById(R.id.btn_op).performClick();
        // The real sleep gives the request thread time to fail, and the idle then delivers any
        // callback it posted; no toast may follow.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backIconClosesTheScreen() {
        OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        activity.findViewById(R.id.back_op).performClick();
        assertTrue(activity.isFinishing());
    }
}
