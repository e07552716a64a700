package com.evtanix.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import stub.http.HttpStub;

/** The usage statistics from the app's start: the home page's show is recorded and uploaded, or kept for later. */
@RunWith(RobolectricTestRunner.class)
public class BuriedPointJobTest {

    /** Starts the app (the home page's show is recorded), then leaves it: the session has the records uploaded. */
    private static Hexin startAndLeave() {
        BuriedPointManager.instance = null;
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        ActivityController<Hexin> app = Robolectric.buildActivity(Hexin.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        app.pause();
        return app.get();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    @Test
    public void theHomePageShowIsRecordedAndUploaded() throws Exception {
        try (HttpStub web = new HttpStub(18080)) {
            Hexin hexin = startAndLeave();
            await(() -> !web.records.isEmpty());
            JSONObject first = web.records.get(0);
            assertEquals(MenuConfig.TAB_IDS[0], first.getString("code"));
            assertEquals(MenuConfig.TAB_LABELS[0], first.getString("resource_name"));
            await(() -> BuriedPointManager.getInstance(hexin).cachedRecords.isEmpty());
        }
    }

    /** Records kept by a run without the server are sent by the next run once, and not again by the one after. */
    @Test
    public void sentRecordsAreNotSentAgainByTheNextStart() throws Exception {
        final Hexin hexin = startAndLeave();
        await(() -> new File(hexin.getFilesDir(), "buried_point").exists());
        try (HttpStub web = new HttpStub(18080)) {
            startAndLeave();
            await(() -> web.records.size() >= 2);
            await(() -> !new File(hexin.getFilesDir(), "buried_point").exists());
            assertTrue(new BuriedPointManager(hexin).cachedRecords.isEmpty());
        }
    }

    /** A record made while an upload waits for its answer is not in that upload, so its success keeps it. */
    @Test
    public void aRecordMadeWhileAnUploadIsAnsweredIsKept() throws Exception {
        try (HttpStub web = new HttpStub(18080)) {
            CountDownLatch busy = new CountDownLatch(1), answer = new CountDownLatch(1);
            web.handle("/busy", (query, body) -> { busy.countDown(); answer.await(); return ""; }); // the server answers late
            new Thread(() -> { try { new URL(web.base() + "/busy").openStream().close(); } catch (Exception e) { } }).start();
            busy.await();
            Hexin hexin = startAndLeave();
            BuriedPointManager.getInstance(hexin).recordEvent("900000", "later");
            answer.countDown();
            await(() -> BuriedPointManager.getInstance(hexin).cachedRecords.size() == 1);
            assertEquals("900000", BuriedPointManager.getInstance(hexin).cachedRecords.get(0).get("code"));
        }
    }

    @Test
    public void recordsThatCannotBeSentAreKeptForTheNextRun() throws Exception {
        final Hexin hexin = startAndLeave();
        await(() -> new File(hexin.getFilesDir(), "buried_point").exists());
        BuriedPointManager next = new BuriedPointManager(hexin);
        assertEquals(MenuConfig.TAB_IDS[0], next.cachedRecords.get(0).get("code"));
    }
}
