/*
 * Checks three rules without starting Hexin. The message page's previous and next buttons follow
 * the shown position within the total count. The annex link parser splits a URL's query into a map
 * that also holds its base. JumpFromOtherAppReceiver keeps or hands on a jump depending on the
 * intent's extras and action. The jump test reads and resets static fields of JumpCache and
 * JumpFromOtherAppReceiver, so the order of its steps matters.
 */
package com.evtanix.android.component.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;

import com.evtanix.optimize.JumpCache;
import com.evtanix.optimize.PushMessage;
import com.evtanix.optimize.RequestDispatcher;
import com.evtanix.plat.android.JumpFromOtherAppReceiver;
import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

/** Rules the push and jump jobs rest on: the message page's ends and annex link, and how a jump is kept. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void messagePageDisablesPreviousAtTheFirstAndNextAtTheLast() {
        // Inflated without a parent, the page is driven only through PushMessageContent's static
        // accessors, which set its list and count and expose its two buttons.
        PushMessageContent page = (PushMessageContent) LayoutInflater.from(app)
                .inflate(R.layout.page_push_message_content, null);
        ArrayList<PushMessage> list = new ArrayList<PushMessage>();
        list.add(new PushMessage());
        list.add(new PushMessage());
        PushMessageContent.setMessages(page, list);
        // With two messages and a count of 2, position 0 is the first and position 1 the last, so
        // each end disables one button.
        PushMessageContent.setTotalCount(page, 2);
        page.setMsgPostion(0);
        assertFalse(PushMessageContent.getPrevButton(page).isEnabled());
        assertTrue(PushMessageContent.getNextButton(page).isEnabled());
        page.setMsgPostion(1);
        assertTrue(PushMessageContent.getPrevButton(page).isEnabled());
        assertFalse(PushMessageContent.getNextButton(page).isEnabled());
    }

    @Test
    public void annexLinkGivesItsBaseAndParametersOnlyWithAQuery() {
        // The query holds two key=value pairs and a bare "x". The part before '?' becomes baseUrl.
        Map<String, String> p = PushMessageContent.parseURLParam("http://h/a.pdf?fileType=PDF&pdfSize=2048&x");
        assertEquals("http://h/a.pdf", p.get("baseUrl"));
        assertEquals("PDF", p.get("fileType"));
        assertEquals("2048", p.get("pdfSize"));
        // A parameter without '=' is not kept.
        assertFalse(p.containsKey("x"));
        assertNull(PushMessageContent.parseURLParam("http://h/a.pdf"));
    }

    @Test
    public void jumpWithAStockWaitsInTheCacheAndAnIncompleteOneIsDropped() {
        RequestDispatcher.setActivityHost(null); // the app is not running: the jump waits
        JumpFromOtherAppReceiver receiver = new JumpFromOtherAppReceiver();
        Intent jump = new Intent(JumpFromOtherAppReceiver.ACTION).putExtra("pageid", 2205).putExtra("stockcode", "600519");
        receiver.onReceive(app, jump);
        assertEquals("600519", JumpCache.pendingJump.getStockCode());
        // Handling the jump takes it out of the cache.
        RequestDispatcher.handleJumpFromOtherApp();
        assertNull(JumpCache.pendingJump);

        // The same page and stock, with marketid and source also given, leave the cache empty and
        // set the receiver's jumpInfo instead.
        receiver.onReceive(app, new Intent(JumpFromOtherAppReceiver.ACTION).putExtra("pageid", 2205)
                .putExtra("stockcode", "600519").putExtra("marketid", "17").putExtra("source", "stock_assistant"));
        assertNull(JumpCache.pendingJump);
        assertEquals(2205, JumpFromOtherAppReceiver.jumpInfo.getTargetPage());

        // jumpInfo is static and still holds the previous jump, so it is cleared here; the next
        // check can then show that an intent with another action sets nothing.
        JumpFromOtherAppReceiver.jumpInfo = null;
        receiver.onReceive(app, new Intent("other.action").putExtra("pageid", 2205));
        assertNull(JumpFromOtherAppReceiver.jumpInfo);
        assertSame(null, JumpCache.pendingJump);
    }
}
