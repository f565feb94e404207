/*
 * Drives the question-compose screen with the same extras a brand page's ask action passes, then
 * checks the result on screen (counter, finishing, toast) and on the backend through the question
 * list. open builds and sets up the activity, and ask types a text and taps the top-right send
 * button, so the tests differ only in login state and text. Each text gets a nanoTime suffix, so a
 * post can be picked out of a shared backend list whatever earlier runs stored.
 */
package com.talrivex;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.talrivex.NewsCommentDetailActivityTest.q;
import static com.talrivex.TestSupport.login;
import static com.talrivex.TestSupport.run;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The compose screen (DetailCommontReceiverActivity) with the extras BrandDetailActivity's "ask" builds. */
@RunWith(AppTestRunner.class)
public class DetailCommontReceiverActivityTest {
    /**
     * First page of up to 50 comments of topic type 2 for brand 1, read through q to see whether a
     * question reached the backend.
     */
    static final String QUESTIONS = "api/comment/detail_comment_list?topicType=2&currentPage=1&sizePage=50&id=1";

    static DetailCommontReceiverActivity open() {
        // The length extra of 60 sets both the input cap and the counter's denominator;
        // theInputIsCappedAtTheGivenLength relies on it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailCommontReceiverActivity.class)
                .putExtra("title", "提问").putExtra("length", 60).putExtra("hint", "请输入您要提问的问题(60字以内)")
                .putExtra("brandId", "1").putExtra("type", DetailCommontReceiverActivity.QUES_TYPE);
        return Robolectric.buildActivity(DetailCommontReceiverActivity.class, intent).setup().get();
    }

    static DetailCommontReceiverActivity ask(String text) {
        DetailCommontReceiverActivity a = open();
        ((EditText) a.findViewById(R.id.input_content)).setText(text);
        a.findViewById(R.id.top_right).performClick();
        return a;
    }

    @Test
    public void postsTheQuestionClosesAndToastsThatItAwaitsReview() {
        login("tok-user-1", "1");
        String text = "加盟后总部会派人培训吗" + System.nanoTime();
        DetailCommontReceiverActivity a = ask(text);
        // The counter is read after the send click but still shows the typed length, the fixed
        // prefix plus the nanoTime digits.
        assertEquals(text.length() + "/60", ((TextView) a.findViewById(R.id.length_control)).getText().toString());
        assertTrue(a.isFinishing());
        waitUntil(() -> "提问成功\n待创始人审核后展示".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(q(QUESTIONS).contains("\"content\":\"" + text + "\",\"fromUid\":1,"));
    }

    @Test
    public void theInputIsCappedAtTheGivenLength() {
        DetailCommontReceiverActivity a = open();
        TextView counter = a.findViewById(R.id.length_control);
        assertEquals("0/60", counter.getText().toString());
        EditText input = a.findViewById(R.id.input_content);
        // Types 72 characters; the cap of 60 cuts the text to 60, and the counter reads 60/60.
        input.setText(new String(new char[72]).replace('\0', '问'));
        assertEquals(60, input.length());
        assertEquals("60/60", counter.getText().toString());
    }

    @Test
    public void anEmptyQuestionIsRefusedWithAPrompt() {
        login("tok-user-1", "1");
        String before = q(QUESTIONS);
        DetailCommontReceiverActivity a = ask("");
        assertFalse(a.isFinishing());
        assertEquals("请输入您要提问的问题", ShadowToast.getTextOfLatestToast());
        // Gives any stray request time to land before the list is compared, so an unchanged list
        // means nothing was posted.
        run(500);
        assertEquals(before, q(QUESTIONS));
    }

    @Test
    public void aGuestGetsTheServersMessageAndNothingIsStored() {
        // An empty token and uid act as a guest; the expected toast text comes from the server's
        // reply.
        login("", "");
        String text = "未登录的提问" + System.nanoTime();
        ask(text);
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(q(QUESTIONS).contains(text));
    }
}
