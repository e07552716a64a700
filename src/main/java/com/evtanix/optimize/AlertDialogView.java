package com.evtanix.optimize;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The app's standard dialog (layout view_alert_dialog): a title, a message or a custom content
 * view, and the buttons cancel_btn and ok_btn. A button without text is hidden; both buttons
 * close the dialog until the caller sets its own listener.
 */
public class AlertDialogView extends Dialog {

    public AlertDialogView(Context context, CharSequence title, CharSequence message, View content,
            CharSequence cancelText, CharSequence okText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_alert_dialog);
        TextView titleView = (TextView) findViewById(R.id.dialog_title);
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        if (content != null) {
            FrameLayout frame = (FrameLayout) findViewById(R.id.content);
            frame.removeAllViews();
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            frame.addView(content);
        } else {
            ((TextView) findViewById(R.id.prompt_content)).setText(message);
        }
        setButton(R.id.cancel_btn, cancelText);
        setButton(R.id.ok_btn, okText);
    }

    private void setButton(int id, CharSequence text) {
        Button b = (Button) findViewById(id);
        b.setText(text);
        b.setVisibility(text == null ? View.GONE : View.VISIBLE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
