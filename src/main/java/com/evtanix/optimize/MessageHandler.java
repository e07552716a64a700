/*
 * Turns a message with what 2 and a Bundle payload into a toast on the main thread. The toast uses
 * the activity that RequestDispatcher currently holds, and the bundle's flags choose its length
 * and position.
 */
package com.evtanix.optimize;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

/** The bottom bar's UI-thread handler: what 2 shows the toast that the bundle describes. */
public class MessageHandler extends Handler {

    public MessageHandler() {
        // Binding to the main looper means messages posted from any thread are handled on the UI
        // thread, where toasts have to be made.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what code, a payload that is not a Bundle, or no current activity drops the
        // message without a trace.
        if (msg.what == 2 && msg.obj instanceof Bundle && RequestDispatcher.getActivity() != null) {
            Bundle b = (Bundle) msg.obj;
            // A missing toastLengthShort key reads as false, so the toast is long unless the flag
            // is set.
            Toast toast = Toast.makeText(RequestDispatcher.getActivity(), b.getString("toastBody"),
                    b.getBoolean("toastLengthShort") ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            // A missing toastInCenter key also reads as false, which keeps the toast at its
            // default position.
            if (b.getBoolean("toastInCenter")) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        }
    }
}
