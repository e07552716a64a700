/*
 * Finds its message view once inflated and exposes it, together with the stored address, through
 * static accessors that take the instance.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.RegisterMailFinishUpdater;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** The end of the mail registration: tells where the registration mail went. */
public class RegisterMailFinish extends LinearLayout {

    private TextView messageView;
    private String mailAddress;

    public RegisterMailFinish(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageView = (TextView) findViewById(R.id.register_mail_finish_message);
    }

    /**
     * Returns null until onFinishInflate has looked the view up by id.
     */
    public static TextView getMessageView(RegisterMailFinish finish) {
        return finish.messageView;
    }

    /**
     * Gives the mailAddress field as it stands, with no default.
     */
    public static String getMailAddress(RegisterMailFinish finish) {
        return finish.mailAddress;
    }
}
