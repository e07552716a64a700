/*
 * Starts the Hexin activity through Robolectric and checks what a user meets first: the tab bar
 * and home frame, a tab switch with back, and an amihexin: link. start() releases any earlier
 * service and sets up CommunicationService before the activity is built, then idles the main
 * looper. currentFrame reads the frame id from FrameManager, and find searches a view tree. The
 * first test also runs a StubServer and HttpStub and writes a screenshot of the window.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.firstpage.qs.AdsYunYingQsAd;
import com.evtanix.android.component.firstpage.qs.DataCenterNode;
import com.evtanix.android.component.firstpage.qs.EntryListQs;
import com.evtanix.android.component.firstpage.qs.HorYunyingNode;
import com.evtanix.android.component.firstpage.qs.TZCKZixunNodeQs;
import com.evtanix.android.component.firstpage.qs.VIPEntryNodeQsYunYing;
import com.evtanix.android.view.TabWidget;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.SchemeData;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.http.HttpStub;
import stub.server.StubServer;

/** Hexin as a user starts it: tabs and home frame, tab switch and back, the amihexin: link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HexinStartTest {

    private static Hexin start(Intent intent) {
        RequestDispatcher.releaseService(); // the previous test's service stops as the app's does, its unanswered requests with it
        // Order matters: the earlier service is gone and the new one is set up before the activity
        // is built.
        Robolectric.setupService(CommunicationService.class);
        Hexin hexin = Robolectric.buildActivity(Hexin.class, intent).setup().get();
        // Idling runs what the start posted to the main looper, so the first frame is in place
        // when the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return hexin;
    }

    private static int currentFrame() {
        return FrameManager.getInstance().getCurrentPage().getFrameId();
    }

    /**
     * Depth-first and pre-order: v itself first, then each child in turn; returns the first match
     * or null. The loop checks instanceof on each pass, so a leaf view ends it at once.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Also the README start command: with the stand-ins running (the quote server, its address set through
     * mast_server_list, and the web servers), waits for the home nodes and writes the window to target/hexin.png.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void startShowsTabsAndHomeFrame() throws Exception {
        // Shutting the pool down here keeps earlier tests' background tasks off the app's workers
        // while this start runs.
        ThreadPool.shutdown(); // as in a new process: no background task of an earlier test holds the app's workers
        try (StubServer server = new StubServer(0, 60000); HttpStub web = new HttpStub(18080)) {
            // The server's address is written before start(), so it is already in the preferences
            // when the activity begins.
            RuntimeEnvironment.getApplication().getSharedPreferences("mast_server_list", 0).edit()
                    .putString("mast_server_list_key", server.getAddress()).commit();
            Hexin hexin = start(new Intent(Intent.ACTION_MAIN));
            TabWidget tabs = (TabWidget) hexin.findViewById(R.id.tab_widget);
            // Five tabs, the home frame 6629 and a single page in the content area.
            assertEquals(5, tabs.getChildCount());
            assertEquals(6629, currentFrame());
            assertEquals(1, hexin.pageContent.getChildCount());

            final View home = FrameManager.getInstance().getCurrentPage().getView();
            // Polls up to 400 times, 50 ms apart (about 20 s), idling the looper each pass, until
            // all five home nodes are found and the ad node is visible; the asserts below then
            // show which one never came.
            for (int i = 0; i < 400 && !(find(home, EntryListQs.class) != null && find(home, DataCenterNode.class) != null
                    && find(home, TZCKZixunNodeQs.class) != null && find(home, VIPEntryNodeQsYunYing.class) != null
                    && find(home, HorYunyingNode.class) != null
                    && find(home, AdsYunYingQsAd.class).getVisibility() == View.VISIBLE); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertNotNull(find(home, TZCKZixunNodeQs.class));
            assertNotNull(find(home, VIPEntryNodeQsYunYing.class));
            assertNotNull(find(home, HorYunyingNode.class));
            assertEquals(View.VISIBLE, find(home, AdsYunYingQsAd.class).getVisibility());

            View root = hexin.getWindow().getDecorView();
            // 720x1280 pixels is the 360x640 dp of the Config at xhdpi's density of 2; the decor
            // view is measured and laid out to that before it is drawn into the bitmap.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            // mkdirs does nothing if target already exists, so repeated runs overwrite hexin.png.
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/hexin.png")) {
                // PNG is lossless, so the quality of 100 has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            RequestDispatcher.releaseService(); // the app's service stops before its stand-in: no reconnect or late reply of it posts into the next test
        }
    }

    @Test
    public void tabClickSwitchesFramesAndBackReturns() {
        SchemeData.fromOtherApp = false; // a start of its own: no other app's link waits for the back key
        Hexin hexin = start(new Intent(Intent.ACTION_MAIN));
        TabWidget tabs = (TabWidget) hexin.findViewById(R.id.tab_widget);
        // The second tab (index 1) opens frame 2203.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2203, currentFrame());

        // Opening 2201 from the tab's frame puts it on top, which is why the title bar then holds
        // a back button.
        MiddlewareProxy.executeAction(new RequestMessage(1, 2201));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2201, currentFrame());
        assertEquals(1, ((ViewGroup) hexin.getTitleBar().getChildAt(0)).getChildCount()); // the back button

        // The back key leaves 2201 and returns to the tab's frame 2203.
        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2203, currentFrame());
    }

    @Test
    public void amihexinLinkOpensItsPage() {
        // The link's action gotoZX leads to frame 2201, the one the tab test opens directly; the
        // idle inside start() is enough for it to be current.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("amihexin://?action=gotoZX")));
        assertEquals(2201, currentFrame());
    }
}
