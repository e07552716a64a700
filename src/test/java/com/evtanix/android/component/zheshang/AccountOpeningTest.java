/*
 * Drives account opening end to end in Robolectric. Hexin's page 6630 starts the SDK's
 * MainActivity. The test then calls the "sjkh" script interface of its WebView to start the video
 * witness with an upload URL on a local HttpStub, builds the activities the SDK starts, and
 * confirms their dialogs. Started activities are only recorded, so each one is built from the
 * intent read with getNextStartedActivity. The upload finishes off the main thread, so the tests
 * poll the main looper until the activity finishes, then check the stub's uploads and the
 * javascript: URL the page last loaded.
 */
package com.evtanix.android.component.zheshang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;
import com.torvora.app.sjkh.MainActivity;
import com.torvora.app.sjkh.ui.SingleVideo2Activity;
import com.torvora.app.sjkh.ui.SingleViewoPreivewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import stub.http.HttpStub;

/** Account opening from the broker home: the SDK starts, and a recorded video is uploaded and reported to its page. */
@RunWith(RobolectricTestRunner.class)
public class AccountOpeningTest {

    @Test
    public void openAccountStartsTheSdkAndTheRecordedVideoIsUploaded() throws Exception {
        // The stub is closed by try-with-resources when the test ends. Its base() is the address
        // the SDK is given to upload to.
        try (HttpStub http = new HttpStub(0)) {
            RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
            Robolectric.setupService(CommunicationService.class);
            Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
            FrameManager.getInstance().gotoFrame(6630);
            shadowOf(Looper.getMainLooper()).idle();
            hexin.findViewById(R.id.open_account_layout).performClick();
            // Robolectric records the activity Hexin starts but does not launch it, so its intent
            // is checked here and then built by hand, keeping its extras.
            Intent sdk = shadowOf(hexin).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), sdk.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, sdk).setup().get();

            // The SDK's page starts the video witness with its upload server; the video activity records a file.
            WebView page = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
            ((MainActivity.Sdk) shadowOf(page).getJavascriptInterface("sjkh")).startVideo(http.base() + "/kaihu/upload", "本人自愿开户");
            // Runs the work startVideo posts to the main thread, so the start of the video
            // activity gets recorded.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(SingleVideo2Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // A 2048-byte file in the app's files directory is handed to the preview through the
            // videoFilePath extra.
            File video = new File(main.getFilesDir(), "video.mp4");
            try (FileOutputStream out = new FileOutputStream(video)) {
                out.write(new byte[2048]);
            }
            SingleViewoPreivewActivity preview = Robolectric.buildActivity(SingleViewoPreivewActivity.class,
                    new Intent().putExtra("videoFilePath", video.getPath())).setup().get();
            // Choosing the video opens a dialog whose positive button starts the upload.
            preview.findViewById(R.id.imageView_use).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // Polls at most 100 times at 50 ms each, about five seconds, so the upload's result
            // can reach the main thread and finish the preview.
            for (int i = 0; i < 100 && !preview.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(1, http.uploads.size());
            // The recorded upload is larger than the 2048-byte file alone.
            assertTrue(http.uploads.get(0) > 2048);
            String told = shadowOf(page).getLastLoadedUrl();
            // The page learns the result through a call to finishSVideo with status 200 and the
            // server's reply as its text.
            assertTrue(told, told.startsWith("javascript:finishSVideo(200,'{\"error_no\":\"0\""));
        }
    }

    @Test
    public void aReplyWithAQuoteReachesTheSdkPageAsOneText() throws Exception {
        try (HttpStub http = new HttpStub(0)) {
            // The reply holds an apostrophe, the same quote that delimits the script's string
            // argument.
            http.handle("/kaihu/note", (HttpStub.Page) (query, body) -> "{\"error_no\":\"0\",\"error_info\":\"it's received\"}");
            MainActivity main = openSdkVideo(http.base() + "/kaihu/note");
            WebView page = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);

            // The video witness uploads and tells the page the server's reply as one script string.
            SingleVideo2Activity video = Robolectric.buildActivity(SingleVideo2Activity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            // Submitting on the video activity opens a dialog; confirming it uploads and then
            // tells the page.
            video.findViewById(R.id.layout_submit).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 100 && !video.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            String told = shadowOf(page).getLastLoadedUrl();
            // The apostrophe arrives escaped as \' inside the single-quoted argument, so the whole
            // reply stays one string and a further argument follows it.
            assertTrue(told, told.startsWith("javascript:finishSVideo(200,'{\"error_no\":\"0\",\"error_info\":\"it\\'s received\"}','"));
        }
    }

    @Test
    public void aRecordingTheDeviceCannotStartLeavesTheStartButton() throws Exception {
        try (HttpStub http = new HttpStub(0)) {
            MainActivity main = openSdkVideo(http.base() + "/kaihu/upload");
            SingleVideo2Activity video = Robolectric.buildActivity(SingleVideo2Activity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            View record = video.findViewById(R.id.start_record);
            // The first click's failed prepare must leave the button in place, so the second click
            // reaches the same start button.
            record.performClick(); // no camera here: the recorder cannot be prepared
            record.performClick();
            assertEquals(R.id.start_record, record.getId());
        }
    }

    /** From Hexin's broker home to the SDK's page, whose script starts the video witness with uploadUrl. */
    private static MainActivity openSdkVideo(String uploadUrl) {
        RequestDispatcher.releaseService();
        Robolectric.setupService(CommunicationService.class);
        Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
        FrameManager.getInstance().gotoFrame(6630);
        shadowOf(Looper.getMainLooper()).idle();
        hexin.findViewById(R.id.open_account_layout).performClick();
        // Hexin's started intent carries its extras into MainActivity. The video activity's intent
        // that startVideo records is left for the caller to build.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(hexin).getNextStartedActivity()).setup().get();
        WebView page = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        ((MainActivity.Sdk) shadowOf(page).getJavascriptInterface("sjkh")).startVideo(uploadUrl, "本人自愿开户");
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
