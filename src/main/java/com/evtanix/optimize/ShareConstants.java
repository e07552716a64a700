package com.evtanix.optimize;

/** Share kinds handed to RequestDispatcher.showDialogMessage and ShareManager. */
public final class ShareConstants {
    /** A link shared as text (MessageType.CODE). */
    public static final int SHARE_TYPE = MessageType.CODE;
    /** A link shared to a chat app; here it goes through the same share chooser. */
    public static final int WX_SHARE_TYPE = 1;

    private ShareConstants() {
    }
}
