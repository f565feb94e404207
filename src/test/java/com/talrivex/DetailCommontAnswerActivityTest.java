/*
 * Tests the brand Q&A list for brand 2 against the test backend, posting questions and answers
 * through TestSupport and reading the backend's pages through q(). open() waits until the first
 * page is in the adapter. question() scrolls to an adapter position and reads a text view from its
 * holder, because off-screen positions have no view. Pulling the refresh layout up loads the next
 * page, and pulling it down refreshes back to the first page.
 */
package com.talrivex;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.talrivex.NewsCommentDetailActivityTest.q;
import static com.talrivex.TestSupport.login;
import static com.talrivex.TestSupport.post;
import static com.talrivex.TestSupport.pull;
import static com.talrivex.TestSupport.run;
import static com.talrivex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The brand's Q&A list (DetailCommontAnswerActivity) of brand 2, as BrandDetailActivity's "more" starts it. */
@RunWith(AppTestRunner.class)
public class DetailCommontAnswerActivityTest {

    static DetailCommontAnswerActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailCommontAnswerActivity.class).putExtra("brandId", "2");
        DetailCommontAnswerActivity a = Robolectric.buildActivity(DetailCommontAnswerActivity.class, intent).setup().get();
        waitUntil(() -> list(a).getAdapter().getItemCount() > 0);
        return a;
    }

    static RecyclerView list(DetailCommontAnswerActivity a) {
        return a.findViewById(R.id.rv_comm);
    }

    static String question(DetailCommontAnswerActivity a, int position, int id) {
        list(a).scrollToPosition(position);
        run(100);
        // scrollToPosition does not lay out the holder by itself, so run(100) lets layout happen
        // before findViewHolderForAdapterPosition is called.
        return ((TextView) list(a).findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }


    static int total() {
        String page = q("api/comment/detail_comment_list?id=2&topicType=2&currentPage=1&sizePage=10");
        // A regex pulls the total field out of the JSON text, so {"total":37,...} gives 37; this
        // relies on the response being on one line, since the dot does not match newlines.
        return Integer.parseInt(page.replaceAll(".*\"total\":(\\d+).*", "$1"));
    }

    @Test
    public void showsTenPerPage_loadMoreAppendsThenRefreshStartsOver() throws Exception {
        String tag = "Q" + System.nanoTime();
        // Twelve questions, newest first, overflow a page of ten: page one runs from -12 down to
        // -3, and -2 and -1 land on page two.
        for (int i = 1; i <= 12; i++) {
            post("api/comment/save", "tok-user-1", "topicId", "2", "topicType", "2", "content", tag + "-" + i);
        }
        // With sizePage=1 the page holds only the newest question, and the lazy regex takes its
        // first id, which belongs to -12.
        String id = q("api/comment/detail_comment_list?id=2&topicType=2&currentPage=1&sizePage=1").replaceAll(".*?\"id\":(\\d+).*", "$1");
        // The answer goes to that newest question, so it shows as the comment on row 0.
        post("api/commentreply/save", "tok-founder-2", "commentId", id, "replyType", "1", "content", "需要，总部协助选址", "toUid", "1");
        DetailCommontAnswerActivity a = open();
        assertEquals(10, list(a).getAdapter().getItemCount());
        assertEquals(tag + "-12", question(a, 0, R.id.answerlist_question));
        assertEquals("需要，总部协助选址", question(a, 0, R.id.answerlist_comment));
        assertEquals(tag + "-3", question(a, 9, R.id.answerlist_question));

        int all = total();
        pull(a.findViewById(R.id.smart_comm), -600);
        // Loading more can reach 20 only if the backend holds that many; with 15 in total the wait
        // is for 15.
        waitUntil(() -> list(a).getAdapter().getItemCount() == Math.min(20, all));
        assertEquals(tag + "-2", question(a, 10, R.id.answerlist_question));
        assertEquals(tag + "-1", question(a, 11, R.id.answerlist_question));

        // The list is scrolled back to the top so that the downward pull triggers a refresh.
        list(a).scrollToPosition(0);
        run(100);
        pull(a.findViewById(R.id.smart_comm), 600);
        // A refresh replaces the list with the first page, back to ten rows.
        waitUntil(() -> list(a).getAdapter().getItemCount() == 10);
        assertEquals(tag + "-12", question(a, 0, R.id.answerlist_question));
    }

    @Test
    public void askOpensTheComposerAndTheQuestionShowsAfterRefresh() {
        login("tok-user-1", "1");
        DetailCommontAnswerActivity a = open();
        a.findViewById(R.id.top_right).performClick();
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailCommontReceiverActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("提问", ask.getStringExtra("title"));
        // The composer must cap the question at 60 characters and post it as type 2.
        assertEquals(60, ask.getIntExtra("length", 0));
        assertEquals("2", ask.getStringExtra("brandId"));
        assertEquals(2, ask.getIntExtra("type", 0));

        String text = "门店面积最少多大" + System.nanoTime();
        DetailCommontReceiverActivity composer = Robolectric.buildActivity(DetailCommontReceiverActivity.class, ask).setup().get();
        ((android.widget.EditText) composer.findViewById(R.id.input_content)).setText(text);
        composer.findViewById(R.id.top_right).performClick();
        // The single toast marks the composer's post as answered, and only then is the list
        // refreshed.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        pull(a.findViewById(R.id.smart_comm), 600);
        waitUntil(() -> question(a, 0, R.id.answerlist_question).equals(text));
    }
}
