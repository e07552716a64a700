package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.android.component.hangqing.HangQingSelfcodeTableLandscape;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.PayloadRecord;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** From the app's start, requests go out through the transport, the stand-in server answers, and replies reach receive by instance id. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

	/** A page-like receiver that keeps what it receives. */
	static class Receiver implements DataReceiver {
		final LinkedBlockingQueue<QuoteBase> replies = new LinkedBlockingQueue<>();
		final AtomicInteger requests = new AtomicInteger();

		@Override
		public void receive(QuoteBase data) {
			replies.add(data);
		}

		@Override
		public void request() {
			requests.incrementAndGet();
		}
	}

	private StubServer server;
	private CommunicationService service;

	@Before
	public void start() throws Exception {
		server = new StubServer(0, 100);
		RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
				.putString("mast_server_list_key", server.getAddress()).commit();
		RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
		service = Robolectric.setupService(CommunicationService.class);
		Robolectric.buildActivity(Hexin.class).setup();
	}

	@After
	public void stop() throws Exception {
		service.release();
		server.close();
	}

	@Test
	public void quoteReachesReceiveAndPushesStopOnTheThreeIntSend() throws Exception {
		Receiver page = new Receiver();
		int id = InstanceRegistry.register(page);
		MiddlewareProxy.request(2205, 1211, id, "stockcode=600000\nmarketcode=17");

		QuoteBase reply = page.replies.poll(5, TimeUnit.SECONDS);
		assertTrue(reply instanceof DataTable);
		assertEquals(id, reply.getUnit());
		assertEquals("浦发银行", ((DataTable) reply).getData(55)[0]);
		assertTrue(page.replies.poll(5, TimeUnit.SECONDS) instanceof DataTable); // a pushed update

		MiddlewareProxy.sendCommand(2205, 1211, id);
		Thread.sleep(500);
		page.replies.clear();
		assertNull(page.replies.poll(600, TimeUnit.MILLISECONDS));
	}

	/** Runs the main looper until the condition holds (replies arrive on the transport's threads). */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void selfStockAddAndRemoveFollowTheServersTexts() throws Exception {
		assertFalse(MiddlewareProxy.hasSelfStock("600519", "17"));
		assertTrue(MiddlewareProxy.addSelfStock(2205, 1211, "600519", "贵州茅台", "17"));
		// the add connects, and the self-stock sync that starts then is done too (the account's own 600000 taken)
		waitFor(() -> MiddlewareProxy.hasSelfStock("600519", "17") && MiddlewareProxy.hasSelfStock("600000", "17"));
		assertTrue(MiddlewareProxy.removeSelfStock(2205, 1211, "600519", "17"));
		waitFor(() -> !MiddlewareProxy.hasSelfStock("600519", "17"));
	}

	/** This broker's build (qsid 339) hands the session-expired text (after a login ended) back to the page, which requests again. */
	@Test
	public void sessionExpiredTextAsksThePageToRequestAgain() throws Exception {
		MiddlewareProxy.request(2602, 1803, InstanceRegistry.register(new Receiver()), "account=100200300\npassword=123456");
		MiddlewareProxy.request(2602, 20307, 0, ""); // the logout
		Receiver page = new Receiver();
		MiddlewareProxy.request(2605, 1808, InstanceRegistry.register(page), "");
		waitFor(() -> page.requests.get() == 1);
		assertTrue(page.replies.isEmpty());
	}

	@Test
	public void serverDialogConfirmSendsTheOrderAgain() throws Exception {
		Receiver page = new Receiver();
		int id = InstanceRegistry.register(page);
		MiddlewareProxy.request(2602, 1803, id, "account=100200300\npassword=123456");
		assertEquals(1, ((PayloadRecord) page.replies.poll(5, TimeUnit.SECONDS)).getCode());

		MiddlewareProxy.request(2682, 1803, id,
				"ctrlcount=3\nctrlid_0=2102\nctrlvalue_0=600077\nctrlid_1=2127\nctrlvalue_1=1.90\nctrlid_2=36615\nctrlvalue_2=100");
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(dialog.findViewById(R.id.ok_btn).isEnabled()); // not before the risk notice is ticked as read
		dialog.findViewById(R.id.check_box).performClick();
		dialog.findViewById(R.id.ok_btn).performClick();

		QuoteBase reply = page.replies.poll(5, TimeUnit.SECONDS);
		assertTrue(reply instanceof NamedItem);
		assertEquals(3004, ((NamedItem) reply).getId());
	}

	/** Curve requests wait for their batch: they go out when setConnectionState names it, and each reply carries the batch's request id. */
	@Test
	public void curveRequestsGoOutWithTheirBatchAndRepliesCarryIt() throws Exception {
		Receiver chart = new Receiver();
		int id = InstanceRegistry.register(chart);
		int sent = service.getSentCount();
		MiddlewareProxy.sendDelayed(2205, 1230, id, "\r\nstockcode=600519");
		assertEquals(sent, service.getSentCount());
		assertNull(chart.replies.poll(300, TimeUnit.MILLISECONDS));

		MiddlewareProxy.setConnectionState(false, 42, false);
		QuoteBase reply = chart.replies.poll(5, TimeUnit.SECONDS);
		assertTrue(reply instanceof StuffCurveStruct);
		assertEquals(42, reply.getInstanceId());
		assertTrue(((StuffCurveStruct) reply).getDataCount() > 0);
	}

	/** The server away a while (closed, then a new one at its address): once it is back the self stocks' page asks again and follows it. */
	@Test
	public void pageFollowsTheServerAgainWhenItIsBackAfterAWhile() throws Exception {
		FrameManager.getInstance().gotoFrame(2201);
		HangQingSelfcodeTableLandscape table = (HangQingSelfcodeTableLandscape) FrameManager.getInstance().getCurrentPage()
				.getView().findViewById(R.id.selfStockTab);
		waitFor(() -> table.getModel() != null && table.getModel().getRowCount() == 2);
		int port = server.getPort();
		server.close();
		Thread.sleep(1500); // the server away: the app's attempts to connect again find none
		shadowOf(Looper.getMainLooper()).idle();
		String volume = table.getModel().getCell(0, 13);
		server = new StubServer(port, 100);
		waitFor(() -> !volume.equals(table.getModel().getCell(0, 13)));
	}
}
