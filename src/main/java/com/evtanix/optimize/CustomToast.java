/*
 * Shows a short message in a window placed over other content, with an optional icon, and hides it
 * after a delay. makeText cancels the previous toast through the static current field, builds the
 * window parameters in the constructor, inflates the layout, picks the icon by type and sets the
 * duration. show posts the inherited hide runnable on the inherited handler, and cancel removes
 * that callback before hiding.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class CustomToast extends BaseToast {
    /**
     * Last toast constructed; makeText and cancelCurrent cancel it, and each constructor call
     * replaces it.
     */
    private static CustomToast current = null;
    /**
     * Icon of the most recently inflated default layout; in type 5 it still points into that
     * discarded layout.
     */
    private static ImageView icon;// 提示图片
    /**
     * Hide delay in milliseconds read by show; it stays 0 until setDuration runs, which makeText
     * always does.
     */
    private int duration;

    /**
     * @param offset  布局显示位置偏移
     */
    public CustomToast(Context context, int gravity, int offset) {
        super(context);
        // Because the constructor registers itself here, even toasts built without makeText become
        // the one cancelCurrent targets.
        current = this;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();

        // WindowManager settings
        windowManager.getDefaultDisplay().getMetrics(metrics);
        params.gravity = gravity;
        // The offset is in dp: with density 2.0, an offset of 50 becomes y = 100 pixels from the
        // gravity edge.
        params.y = (int) (offset * metrics.density);
        // The window takes neither focus nor touches, so input keeps going to the content beneath
        // it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSPARENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.type = 2005;
        params.windowAnimations = R.style.hxToast;

        this.setLayoutParams(params);
    }

    public static CustomToast makeText(Context context, CharSequence text,
                                       int duration, int type) {
        return makeText(context, text, duration, type, Gravity.BOTTOM, 50);
    }

    /**
     * @param offset  布局显示位置偏移
     */
    public static CustomToast makeText(Context context, CharSequence text,
                                       int duration, int type, int offset) {
        return makeText(context, text, duration, type, Gravity.BOTTOM, offset);
    }

    /**
     * @param offset  布局显示位置偏移
     */
    public static CustomToast makeText(Context context, CharSequence text,
                                       int duration, int type, int gravity, int offset) {
        // Cancelling first removes the old toast's pending hide and hides it, so a new message
        // replaces the old one instead of stacking on it.
        if (current != null) {
            current.cancel();
        }
        current = new CustomToast(context, gravity, offset);

        View v;// 将创建的布局对象
        v = ((LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.view_toast, null);
        icon = (ImageView) v.findViewById(R.id.icon);
        // Types 1 to 4 show the icon with a different drawable; 0 and any unknown type hide it.
        switch (type) {
            case 1:
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.dialog_default_icon);
                break;
            case 2:
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.tips);
                break;
            case 3:
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.dialog_alert_icon);
                break;
            case 4:
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.dialog_err_icon);
                break;
            // Type 5 swaps in another layout, which must also contain a message view, since the
            // text is set on whichever layout v ends up as.
            case 5:
                // VIP 样式使用单独的布局
                v = ((LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                        .inflate(R.layout.vip_view_toast, null);
                break;
            case 0:
            default:
                icon.setVisibility(View.GONE);
                break;
        }
        ((TextView) v.findViewById(R.id.message)).setText(text);

        current.setView(v);
        current.setDuration(duration);

        return current;
    }

    public static void cancelCurrent() {
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public void show() {
        int orientation;
        CommunicationService communicationService = CommunicationService.getInstance();
        if (communicationService == null) {
            // Without the communication service the orientation is taken as 1, so the toast is
            // shown.
            orientation = 1;
        } else {
            orientation = communicationService.getOrientation();
        }
        switch (orientation) {
            // Orientation codes 3 and 4 suppress the toast entirely: it is neither shown nor
            // scheduled to hide.
            case 3:
            case 4:
                return;
            default:
                super.show();
                handler.postDelayed(hideRunnable, duration);
        }
    }

    public void setDuration(int duration) {
        // Zero or negative durations become 2000 ms; for example, setDuration(0) followed by show
        // hides the toast after 2000 ms.
        this.duration = duration > 0 ? duration : 2000;
    }

    public void cancel() {
        // The scheduled hide is removed first so that it cannot run after this explicit hide.
        handler.removeCallbacks(hideRunnable);
        hide();
    }
}
