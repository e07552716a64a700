/*
 * Drives LoginDialogManager directly on a bare Robolectric activity, feeding it hand-built
 * NetErrorResponse replies and checking which dialog each reply brings up. reply builds the input
 * and shown() idles the main looper before fetching the latest dialog. Each test makes its own
 * manager, so no dialog or manager state carries from one test to the next.
 */
package com.evtanix.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.evtanix.plat.android.ZheshangSecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The trade permission replies that LoginDialogManager turns into dialogs (the home page's trade entries use it). */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogManagerTest {

    /** A text reply as the transport builds it: its id (priority) and its text. */
    private static NetErrorResponse reply(int priority, String text) {
        // The tests vary only priority and subtitle; every other field of the reply keeps what
        // this constructor gives it.
        NetErrorResponse reply = new NetErrorResponse(0);
        reply.priority = priority;
        reply.setSubtitle(text);
        return reply;
    }

    private static Dialog shown() {
        // Idling first runs any work queued on the main looper, so a dialog shown from a posted
        // task is already up when the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that was already closed, so isShowing is checked as
        // well as null.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void aReloginReplyAsksForThePasswordAndAPermissionReplyOffersToOpenIt() {
        LoginDialogManager manager = new LoginDialogManager(Robolectric.buildActivity(Activity.class).setup().get());
        manager.handleTradeResult(reply(3051, "请输入信用交易密码"), 2647);
        Dialog relogin = shown();
        assertEquals("请输入信用交易密码", ((TextView) relogin.findViewById(R.id.rzrq_relogin_tv)).getText().toString());
        // The relogin dialog is closed through its cancel button before the second reply, so the
        // next shown() picks up the dialog that reply brings up.
        relogin.findViewById(R.id.cancel_btn).performClick();

        manager.handleTradeResult(reply(3126, "未开通融资融券"), 2647);
        assertEquals("开通权限", ((TextView) shown().findViewById(R.id.ok_btn)).getText().toString());
    }

    @Test
    public void aMicroloanReplyThatCannotBeReadShowsTheFailure() {
        LoginDialogManager manager = new LoginDialogManager(Robolectric.buildActivity(Activity.class).setup().get());
        // Priority 1 with text the manager cannot read: the test expects its generic failure
        // prompt.
        manager.handleMicroloanResult(reply(1, "unreadable"), 3436);
        assertEquals("权限查询失败.", ((TextView) shown().findViewById(R.id.prompt_content)).getText().toString());
    }
}
