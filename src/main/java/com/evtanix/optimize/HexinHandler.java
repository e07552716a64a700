package com.evtanix.optimize;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Hexin's UI handler. 23 (onStart, onNewIntent): on the first start the tab list from the frame registry goes to
 * Hexin.showAdImages, which builds the tabs and opens the first frame. 10: a queued tip dialog (Bundle tipDialogTitle,
 * tipDialogBody). 26: the push message with this id opens its detail page, which fetches it. 33: the user stayed away 30 minutes, so the
 * pages go back to their roots.
 */
public class HexinHandler extends Handler {

    private final Hexin hexin;

    public HexinHandler(Hexin hexin) {
        super(Looper.getMainLooper());
        this.hexin = hexin;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 23:
                if (!hexin.hasStateFlag(1)) {
                    PageDataProvider registry = RequestDispatcher.getPageManager();
                    Hexin.showAdImages(hexin, registry != null ? registry.getTabs() : new PageDataProvider(hexin).getTabs());
                }
                // A jump another app asked for (JumpFromOtherAppReceiver) is carried out once the frames stand.
                RequestDispatcher.handleJumpFromOtherApp();
                break;
            case 10:
                Bundle b = (Bundle) msg.obj;
                Dialog dialog = new AlertDialog.Builder(hexin).setTitle(b.getString("tipDialogTitle"))
                        .setMessage(b.getString("tipDialogBody")).setPositiveButton(R.string.label_ok_key, null).create();
                Hexin.setPopupDialog(hexin, dialog);
                dialog.show();
                break;
            case 26:
                // The detail page fetches the message by its id (needRequest) and marks it read.
                PushMessage pushed = new PushMessage();
                pushed.setMsgId(String.valueOf(msg.obj));
                java.util.ArrayList<PushMessage> list = new java.util.ArrayList<PushMessage>();
                list.add(pushed);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", list);
                bundle.putInt("index", 0);
                bundle.putBoolean("needRequest", true);
                RequestMessage open = new RequestMessage(1, PUSH_FRAME_ID);
                open.setParam(new RuntimeParam(12, bundle));
                RequestDispatcher.registerListener(open);
                break;
            case 33:
                UiController.getInstance().clearStack();
                break;
            default:
                break;
        }
    }

    /** The push message detail frame. */
    private static final int PUSH_FRAME_ID = 2103;
}
