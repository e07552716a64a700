/*
 * Drives the feedback page (frame 1722), opened from menu item 6035, against an HTTP server on a
 * fixed port that records each user's questions in web.feedback.questions, each as an array
 * holding the text at index 1. Every test starts a new server and Hexin activity and signs in one
 * user, under whose name the questions are kept. The tests type a question to get the help-search
 * popup, attach a picture through the result of ImageGridActivity, send, and wait for the reply
 * row and the reset form. Others open the page through the window's options panel, and check that
 * a tick in the picture grid follows its picture when a cell is reused.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.component.imagepickers.ImageGridActivity;
import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.ProductEntry;
import com.evtanix.optimize.ProductRecord;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.http.HttpStub;

/** Feedback and help from the app's menu against the HTTP stand-in: search as you type, submit with a picture, replies. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {
    private HttpStub web;
    private Hexin hexin;

    @Before
    public void start() throws Exception {
        // Created in start and closed in stop so that the next test can open the same port again.
        web = new HttpStub(18080);
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The server keys the questions it records by this name.
        TradeTabLogin.signIn("张三");
    }

    @After
    public void stop() {
        web.close();
    }

    /**
     * Polls at most 300 times with 50 ms sleeps, running main-looper tasks each round; the last
     * assert fails the test if the condition never held.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * Read again on every call because the current frame changes as the test moves between pages.
     */
    private static View page() {
        return FrameManager.getInstance().getCurrentPage().getView();
    }

    @Test
    public void searchesHelpAsYouTypeAndSubmitsAPictureThenShowsTheReply() throws Exception {
        shadowOf(hexin).clickMenuItem(6035); // 意见反馈 in the home page's menu
        // Opening the page is posted, so the test waits until frame 1722 is current.
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 1722);

        ((EditText) page().findViewById(R.id.feedback_text_edit)).setText("登录不上");
        // Typing starts the help search; the wait also requires the latest popup to hold the
        // result list, so an unrelated popup does not end it early.
        await(() -> shadowOf(hexin.getApplication()).getLatestPopupWindow() != null && shadowOf(hexin.getApplication()).getLatestPopupWindow().isShowing()
                && shadowOf(hexin.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_feedback_search_popupwindow) != null);
        PopupWindow popup = shadowOf(hexin.getApplication()).getLatestPopupWindow();
        ListView articles = (ListView) popup.getContentView().findViewById(R.id.lv_feedback_search_popupwindow);
        // One matching article is listed, and its row shows the article's title.
        assertEquals(1, articles.getAdapter().getCount());
        assertEquals("无法登录交易怎么办",
                ((TextView) articles.getAdapter().getView(0, null, articles)).getText().toString());
        popup.getContentView().findViewById(R.id.tv_popupwindow_close).performClick();
        assertFalse(popup.isShowing());

        // Adding a picture starts ImageGridActivity for a result; the result handed back with
        // request code 2 carries the picked entries under imgs, which makes the preview visible.
        page().findViewById(R.id.feedback_pic_add).performClick();
        Intent pick = shadowOf(hexin).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(hexin).receiveResult(pick, 2, new Intent().putExtra("imgs", picture()));
        assertEquals(View.VISIBLE, page().findViewById(R.id.feedback_pic_perview).getVisibility());

        page().findViewById(R.id.feedback_send_button).performClick();
        // The question is recorded under the signed-in user's name with its text at index 1.
        await(() -> web.feedback.questions.containsKey("张三"));
        assertEquals("登录不上", web.feedback.questions.get("张三").get(0)[1]);
        final LinearLayout replies = (LinearLayout) page().findViewById(R.id.feedback_replay_content);
        // The reply arrives later as one row in the reply list.
        await(() -> replies.getChildCount() == 1);
        assertEquals("您好，已收到您的问题和图片，我们会尽快处理。",
                ((TextView) replies.getChildAt(0).findViewById(R.id.item_ths_feedbackcontent)).getText().toString());
        // The form starts over for the next question.
        assertEquals("", ((EditText) page().findViewById(R.id.feedback_text_edit)).getText().toString());
        // After sending, the text field is empty and the send button can no longer be clicked.
        assertFalse(page().findViewById(R.id.feedback_send_button).isClickable());
    }

    /** After a question is sent, 添加图片 shows again: the next question takes its own picture and goes too. */
    @Test
    public void aSecondQuestionTakesAPictureAgain() throws Exception {
        shadowOf(hexin).clickMenuItem(6035);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 1722);
        // Two questions in a row, each with its own picture; each round waits until its text is
        // the last recorded entry.
        for (String question : new String[] {"行情不刷新", "委托没有回报"}) {
            ((EditText) page().findViewById(R.id.feedback_text_edit)).setText(question);
            page().findViewById(R.id.feedback_pic_add).performClick();
            Intent pick = shadowOf(hexin).getNextStartedActivityForResult().intent;
            shadowOf(hexin).receiveResult(pick, 2, new Intent().putExtra("imgs", picture()));
            page().findViewById(R.id.feedback_send_button).performClick();
            await(() -> web.feedback.questions.containsKey("张三")
                    && question.equals(web.feedback.questions.get("张三").get(web.feedback.questions.get("张三").size() - 1)[1]));
            // The next round starts only once 添加图片 shows again.
            await(() -> page().findViewById(R.id.feedback_pic_add).getVisibility() == View.VISIBLE); // the app's answer to the send
        }
    }

    @Test
    public void menuKeyMenuHoldsFeedbackAndItsTapOpensIt() throws Exception {
        // The window builds the options menu, prepares it and taps its item, as on the menu key.
        assertTrue(hexin.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, 6035, 0));
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 1722);
    }

    /** A tick stays with its picture: the grid's cell shown again for another picture is not ticked, and is for it. */
    @Test
    public void aTickStaysWithItsPictureWhenTheGridReusesTheCell() throws Exception {
        shadowOf(hexin).clickMenuItem(6035);
        await(() -> FrameManager.getInstance().getCurrentPage().getFrameId() == 1722);
        page().findViewById(R.id.feedback_pic_add).performClick();
        // Builds the picker activity from the very intent the feedback page started.
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class,
                shadowOf(hexin).getNextStartedActivityForResult().intent).setup().get();
        // A folder of two pictures whose paths differ only by the ".copy.png" suffix on the
        // second.
        ProductRecord folder = new ProductRecord();
        folder.items = picture();
        folder.items.add(new ProductEntry());
        folder.items.get(1).productCode = folder.items.get(0).productCode + ".copy.png";
        picker.onListLoaded(java.util.Collections.singletonList(folder));
        GridView grid = picker.findViewById(R.id.gridview);
        // Position 0's cell is ticked, then passed back in as the reused view: for position 1 it
        // must show unticked, and for position 0 ticked again.
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.cb_check).performClick();
        assertFalse(((CheckBox) grid.getAdapter().getView(1, cell, grid).findViewById(R.id.cb_check)).isChecked());
        assertTrue(((CheckBox) grid.getAdapter().getView(0, cell, grid).findViewById(R.id.cb_check)).isChecked());
    }

    /**
     * Writes a 40 by 40 PNG of one colour into the app's files folder and returns a one-entry list
     * whose productCode is its path; each call overwrites the same file.
     */
    private ArrayList<ProductEntry> picture() throws Exception {
        File file = new File(hexin.getFilesDir(), "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ProductEntry entry = new ProductEntry();
        entry.productCode = file.getPath();
        ArrayList<ProductEntry> list = new ArrayList<ProductEntry>();
        list.add(entry);
        return list;
    }
}
