/*
 * Wraps another scroll-changed listener for one popup window. It forwards each scroll event only
 * while a WeakReference, read by reflection from the given field of that window, still holds an
 * object. The caller supplies the field, which must hold a WeakReference, or the cast throws.
 */
package com.evtanix.optimize;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.evtanix.android.component.TitleBarLeftPopMoreView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class PopupScrollListener implements
        android.view.ViewTreeObserver.OnScrollChangedListener {

    final TitleBarLeftPopMoreView popView;
    final Field scrollField;
    final PopupWindow popupWindow;
    final android.view.ViewTreeObserver.OnScrollChangedListener listener;

    public PopupScrollListener(TitleBarLeftPopMoreView titlebarleftpopmoreview,
            Field field, PopupWindow popupwindow,
            android.view.ViewTreeObserver.OnScrollChangedListener delegate) {
        popView = titlebarleftpopmoreview;
        scrollField = field;
        popupWindow = popupwindow;
        listener = delegate;
    }

    @Override
    public void onScrollChanged() {
        // A null reference or a collected referent drops the event. An IllegalAccessException,
        // such as from a field not made accessible, is printed and the event is dropped too.
        try {
            // Forward only while the referenced object held by the popup is still alive
            WeakReference<?> weakReference = (WeakReference<?>) scrollField
                    .get(popupWindow);
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            listener.onScrollChanged();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
