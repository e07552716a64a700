package com.evtanix.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.UpgradeChecker;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.http.HttpStub;
import stub.server.StubServer;

/**
 * The app update from the start: Hexin's upgrade check (1 s after it resumes) asks the upgrade stand-in, the forced or
 * optional prompt shows, and its confirm has the upgrade service download the package with its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {
    private static final String NEWER = "G037.08.55.1.32.2.0";
    private StubServer server;
    private HttpStub web;
    private Hexin hexin;

    @Before
    public void start() throws Exception {
        server = new StubServer(0, 60000);
        web = new HttpStub(18080);
        RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                .putString("mast_server_list_key", server.getAddress()).commit();
        // Today's new-share reminder was shown already (its dialog would race with the prompt).
        SharedPrefHelper.putValue(RuntimeEnvironment.getApplication(), "_sp_status_qs",
                "sp_key_firstpage_newstock_tips", StringUtils.getCurrentDate());
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        Robolectric.setupService(CommunicationService.class);
        UpgradeChecker.release();
    }

    @After
    public void stop() throws Exception {
        RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        web.close();
        server.close();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** Runs the upgrade service the app started last (Robolectric records a start; the system would run it). */
    private static Intent runUpgradeService() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && (intent.getComponent() == null
                || !AppUpgradeService.class.getName().equals(intent.getComponent().getClassName())));
        if (intent != null) {
            Robolectric.buildService(AppUpgradeService.class, intent).create().startCommand(0, 1);
        }
        return intent;
    }

    /** Starts the app and lets its upgrade check run: the prompt that shows, or null. */
    private Dialog startAndCheck() throws Exception {
        hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(runUpgradeService() != null);
        for (int i = 0; i < 20 && ShadowDialog.getLatestDialog() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        return d == before ? null : d;
    }

    private static String text(Dialog d) {
        return ((TextView) d.findViewById(R.id.content)).getText().toString();
    }

    private File apk() {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "upgrade/app-" + NEWER + ".apk");
    }

    @Test
    public void forcedUpdateConfirmDownloadsThePackageWithItsNotification() throws Exception {
        web.upgrade.publish(NEWER, 7, true, "请升级到新版本");
        final Dialog prompt = startAndCheck();
        assertEquals("请升级到新版本", text(prompt));
        prompt.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertTrue(runUpgradeService() != null);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(100, n.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        await(() -> web.upgrade.downloads.get() == 1 && apk().length() > 0
                && shadowOf(nm).getAllNotifications().isEmpty());
        // the downloaded package is offered for install
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(android.net.Uri.fromFile(apk()), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void friendlyUpdateOkDownloadsAndLaterOnlyCloses() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        web.upgrade.publish(NEWER, 8, false, "新版本可用");
        Dialog prompt = startAndCheck();
        assertEquals("新版本可用", text(prompt));
        prompt.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertNull(runUpgradeService());

        UpgradeChecker.release();
        hexin.finish();
        prompt = startAndCheck();
        prompt.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertTrue(runUpgradeService() != null);
        await(() -> web.upgrade.downloads.get() == 1 && apk().length() > 0);
    }

    /** The same version: the check shows nothing. */
    @Test
    public void noNewerVersionShowsNoPrompt() throws Exception {
        web.upgrade.publish(RequestDispatcher.getAppVersionName(), 9, true, "x");
        assertNull(startAndCheck());
    }

    /** A forced update seen before shows the forced page, whose cancel quits the app. */
    @Test
    public void forcedUpdateSeenBeforeOnlyOffersUpdateOrQuit() throws Exception {
        web.upgrade.publish(NEWER, 10, true, "必须升级");
        startAndCheck().findViewById(R.id.btn_cancel).performClick(); // first time: closes
        UpgradeChecker.release();
        Dialog forced = startAndCheck();
        assertEquals("必须升级", text(forced));
        forced.findViewById(R.id.btn_cancel).performClick();
        assertTrue(hexin.isFinishing());
    }

    /** Without external storage the optional update shows a notice and downloads nothing. */
    @Test
    public void friendlyUpdateWithoutStorageShowsANotice() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        web.upgrade.publish(NEWER, 11, false, "新版本可用");
        Dialog prompt = startAndCheck();
        prompt.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() != prompt);
        assertNull(runUpgradeService());
        assertEquals(0, web.upgrade.downloads.get());
    }

    /** A package the server no longer has: the download fails with a notice and leaves no file. */
    @Test
    public void aPackageTheServerLacksFailsWithANotice() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        web.upgrade.publish(NEWER, 12, false, "新版本可用");
        Dialog prompt = startAndCheck();
        web.upgrade.publish("G037.08.55.1.32.3.0", 13, false, "新版本可用");
        prompt.findViewById(R.id.btn_ok).performClick();
        assertTrue(runUpgradeService() != null);
        await(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apk().exists());
    }
}
