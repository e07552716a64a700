package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.component.TradeTabLogin;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.ProductEntry;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stub.http.HttpStub;

/** When the feedback page sends nothing: the read-only HK/US category, and a picked file that isn't a picture. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRulesTest {
    private HttpStub web;
    private Hexin hexin;

    @Before
    public void start() throws Exception {
        web = new HttpStub(18080);
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        web.close();
    }

    /** Opens the page with the category, picks the file and presses send; true when the server got a question. */
    private boolean sendWithPick(String category, String fileName) throws Exception {
        FrameManager.getInstance().gotoFrame(1722, new RuntimeParam(26, category));
        shadowOf(Looper.getMainLooper()).idle();
        View page = FrameManager.getInstance().getCurrentPage().getView();
        File file = new File(hexin.getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ProductEntry entry = new ProductEntry();
        entry.productCode = file.getPath();
        ArrayList<ProductEntry> picked = new ArrayList<ProductEntry>();
        picked.add(entry);
        page.findViewById(R.id.feedback_pic_add).performClick();
        shadowOf(hexin).receiveResult(shadowOf(hexin).getNextStartedActivityForResult().intent, 2,
                new Intent().putExtra("imgs", picked));
        page.findViewById(R.id.feedback_send_button).performClick();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return web.feedback.questions.containsKey("li");
    }

    @Test
    public void theHkUsCategoryIsReadOnly() throws Exception {
        TradeTabLogin.signIn("li");
        assertEquals(false, sendWithPick("12", "a.png"));
    }

    @Test
    public void aFileThatIsNoPictureIsNotSent() throws Exception {
        TradeTabLogin.signIn("li");
        assertEquals(false, sendWithPick("0", "notes.txt"));
        assertTrue(sendWithPick("0", "b.jpg")); // the same page takes a picture
    }

    /** A visitor (no user name in the record) opens feedback from the menu, searches its help and sends a picture: no throw. */
    @Test
    public void aVisitorOpensSearchesAndSends() throws Exception {
        shadowOf(hexin).clickMenuItem(6035);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1722, FrameManager.getInstance().getCurrentPage().getFrameId());
        ((EditText) FrameManager.getInstance().getCurrentPage().getView().findViewById(R.id.feedback_text_edit)).setText("登录不上");
        for (int i = 0; i < 40 && shadowOf(hexin.getApplication()).getLatestPopupWindow() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(shadowOf(hexin.getApplication()).getLatestPopupWindow().isShowing()); // the help articles found
        assertEquals(false, sendWithPick("0", "c.png")); // the server takes no question without a name
        assertEquals("用户名为空", ShadowToast.getTextOfLatestToast()); // the page tells its refusal, not 提交成功
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }
}
