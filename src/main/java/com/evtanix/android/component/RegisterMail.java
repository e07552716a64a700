/*
 * Holds the views of the mail registration form, which are looked up by id in onFinishInflate.
 * Helpers reach it from outside through static accessors that take the instance. Those helpers are
 * the focus listener, the suffix adapter, the handler and the account receiver. Every view
 * accessor returns null until inflation has finished. The handler and the receiver are created
 * during construction, before the views exist.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.MailSuffixAdapter;
import com.evtanix.optimize.RegisterMailAccountReceiver;
import com.evtanix.optimize.RegisterMailFocusListener;
import com.evtanix.optimize.RegisterMailHandler;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * Registration by mail address: the address field suggests the mail suffixes, and leaving it asks the server
 * (2017/1003) whether the address already has an account; RegisterMailHandler shows the answer.
 */
public class RegisterMail extends LinearLayout {

    /**
     * The suffix list is shared by every instance. getMailSuffixes returns this same array.
     */
    private static final String[] MAIL_SUFFIXES = { "qq.com", "163.com", "126.com", "sina.com", "sohu.com" };

    private AutoCompleteTextView mailEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private TextView hintView;
    private TextView messageView;
    private Button registerButton;
    /**
     * Field initialisers run inside the constructor, so the handler and the receiver receive a
     * view whose view fields are still null.
     */
    private final RegisterMailHandler handler = new RegisterMailHandler(this);
    private final RegisterMailAccountReceiver accountReceiver = new RegisterMailAccountReceiver(this);

    public RegisterMail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mailEdit = (AutoCompleteTextView) findViewById(R.id.register_mail_address);
        passwordEdit = (EditText) findViewById(R.id.register_mail_password);
        confirmEdit = (EditText) findViewById(R.id.register_mail_confirm);
        hintView = (TextView) findViewById(R.id.register_mail_hint);
        messageView = (TextView) findViewById(R.id.register_mail_message);
        registerButton = (Button) findViewById(R.id.register_mail_button);
        // One listener instance serves both the field's focus changes and the suffix adapter, so
        // they work with the same object.
        RegisterMailFocusListener focusListener = new RegisterMailFocusListener(this);
        mailEdit.setOnFocusChangeListener(focusListener);
        mailEdit.setAdapter(new MailSuffixAdapter(this, focusListener));
    }

    /**
     * This and the other view accessors simply read the fields, so they give null if called before
     * onFinishInflate.
     */
    public static TextView getHintView(RegisterMail mail) {
        return mail.hintView;
    }

    public static Button getRegisterButton(RegisterMail mail) {
        return mail.registerButton;
    }

    public static TextView getMessageView(RegisterMail mail) {
        return mail.messageView;
    }

    public static AutoCompleteTextView getMailEditText(RegisterMail mail) {
        return mail.mailEdit;
    }

    public static EditText getPasswordEdit(RegisterMail mail) {
        return mail.passwordEdit;
    }

    public static EditText getConfirmEdit(RegisterMail mail) {
        return mail.confirmEdit;
    }

    /**
     * The argument is ignored; the static array is returned whatever instance is passed.
     */
    public static String[] getMailSuffixes(RegisterMail mail) {
        return MAIL_SUFFIXES;
    }

    /** The address typed, or null when the field is empty. */
    public static String getMailText(RegisterMail mail) {
        String text = mail.mailEdit.getText().toString().trim();
        return text.length() == 0 ? null : text;
    }

    /** The address as the server takes it: lower case, without spaces. */
    public static String formatMail(RegisterMail mail, String address) {
        return address.replace(" ", "").toLowerCase();
    }

    public static RegisterMailAccountReceiver getAccountReceiver(RegisterMail mail) {
        return mail.accountReceiver;
    }

    public static RegisterMailHandler getHandler(RegisterMail mail) {
        return mail.handler;
    }
}
