/*
 * Runs the single subscription form from the app's start: startApp launches the app against a
 * StubServer and open shows the form inside its container. The test picks a share from the
 * drop-down, then submits a volume twice, first one the server refuses as not a whole lot, then a
 * whole lot that reaches confirmation and submission. stop releases the app's service before
 * closing the server.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import static com.evtanix.android.weituo.component.xgsgnew.NewShareJobsTest.await;
import static com.evtanix.android.weituo.component.xgsgnew.NewShareJobsTest.open;
import static com.evtanix.android.weituo.component.xgsgnew.NewShareJobsTest.startApp;
import static com.evtanix.android.weituo.component.xgsgnew.NewShareJobsTest.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** The single new-share subscription form (frame 3848) from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionFormJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = startApp();
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        server.close();
    }

    @Test
    public void singleFormChecksTheVolumeWithTheServerThenConfirms() throws Exception {
        final View page = open(3848);
        // The frame shows a container whose first child is the form.
        assertTrue(page instanceof WeituoStockApplyContainer && ((android.view.ViewGroup) page).getChildAt(0) instanceof WeituoStockApply);
        final TextView stock = (TextView) page.findViewById(R.id.applystockcontent);
        // The share text and a clickable drop-down mean the list of today's shares has arrived.
        await(() -> stock.getText().toString().length() > 0 && page.findViewById(R.id.layout).isClickable());
        page.findViewById(R.id.layout).performClick(); // the drop-down of today's shares
        // The drop-down is a popup window whose content view is the list of shares.
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        // Choosing the first share fills its price, 12.5, from the server.
        await(() -> ((TextView) page.findViewById(R.id.applyPrice)).getText().toString().contains("12.5"));

        EditText volume = (EditText) page.findViewById(R.id.applyNum);
        volume.setText("500"); // within the placement rights (1000), not a whole lot
        page.findViewById(R.id.applyBt).performClick();
        await(() -> text(ShadowDialog.getLatestDialog()).contains("申购数量须为1000股的整数倍"));
        // Dismissing the refusal makes the next latest dialog a new one.
        ShadowDialog.getLatestDialog().dismiss();

        volume.setText("1000");
        page.findViewById(R.id.applyBt).performClick();
        // 1000 is a whole lot, so the answer is the confirmation asking to subscribe 1000股.
        await(() -> text(ShadowDialog.getLatestDialog()).contains("数量1000股，确认申购吗"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        await(() -> text(ShadowDialog.getLatestDialog()).contains("申购委托已提交"));
    }

}
