package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.view.TabWidget;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.SchemeData;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Hexin as a user starts it: tabs and home frame, tab switch and back, the amihexin: link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HexinStartTest {

    private static Hexin start(Intent intent) {
        Robolectric.setupService(CommunicationService.class);
        Hexin hexin = Robolectric.buildActivity(Hexin.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return hexin;
    }

    private static int currentFrame() {
        return FrameManager.getInstance().getCurrentPage().getFrameId();
    }

    /** Also the README start command: writes the window to target/hexin.png. */
    @Test
    public void startShowsTabsAndHomeFrame() throws Exception {
        Hexin hexin = start(new Intent(Intent.ACTION_MAIN));
        TabWidget tabs = (TabWidget) hexin.findViewById(R.id.tab_widget);
        assertEquals(5, tabs.getChildCount());
        assertEquals(6629, currentFrame());
        assertEquals(1, hexin.pageContent.getChildCount());

        View root = hexin.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/hexin.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void tabClickSwitchesFramesAndBackReturns() {
        SchemeData.fromOtherApp = false; // a start of its own: no other app's link waits for the back key
        Hexin hexin = start(new Intent(Intent.ACTION_MAIN));
        TabWidget tabs = (TabWidget) hexin.findViewById(R.id.tab_widget);
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2203, currentFrame());

        MiddlewareProxy.executeAction(new RequestMessage(1, 2201));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2201, currentFrame());
        assertEquals(1, ((ViewGroup) hexin.getTitleBar().getChildAt(0)).getChildCount()); // the back button

        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2203, currentFrame());
    }

    @Test
    public void amihexinLinkOpensItsPage() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("amihexin://?action=gotoZX")));
        assertEquals(2201, currentFrame());
    }
}
