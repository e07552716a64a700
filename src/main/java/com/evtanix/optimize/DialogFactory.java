/*
 * Builds AlertDialogView instances without showing them, through three core builders: text with
 * one button, text with two buttons, and a custom view with two buttons. Every other method
 * forwards to one of these under another name, and the last three also set cancelability. The core
 * builders fix the argument order AlertDialogView takes: message, content view, cancel text, ok
 * text, with null for the parts not used.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.View;

/**
 * Builds the app's standard dialog (AlertDialogView). With one button text the dialog has only
 * ok_btn; with two, cancel_btn carries the first text and ok_btn the second. Callers set the
 * button listeners and show the dialog.
 */
public class DialogFactory {

    // ---- one button: (context, title, message, okText) ----
    public static AlertDialogView createDialog(Context context, String title, String message, String okText) {
        // Null content and null cancel text give the one-button dialog. A five-argument call with
        // a null cancelText reaches this same argument list.
        return new AlertDialogView(context, title, message, null, null, okText);
    }

    /**
     * This method and the eight forwards below all call createDialog unchanged, so all nine build
     * identical dialogs and a change to createDialog reaches each of them.
     */
    public static AlertDialogView createAlertDialog(Context context, String title, String message, String okText) {
        return createDialog(context, title, message, okText);
    }

    public static AlertDialogView createOkDialog(Context context, String title, String message, String okText) {
        return createDialog(context, title, message, okText);
    }

    public static AlertDialogView createOneButtonDialog(Context context, String title, String message, String okText) {
        return createDialog(context, title, message, okText);
    }

    public static AlertDialogView createSingleButtonDialog(Context context, String title, String message, String okText) {
        return createDialog(context, title, message, okText);
    }

    public static AlertDialogView createMessageDialog(Context context, String title, String message, String okText) {
        return createDialog(context, title, message, okText);
    }

    public static AlertDialogView createNoticeDialog(Context context, String title, String message, String okText) {
        return createDialog(context, title, message, okText);
    }

    public static AlertDialogView createTipDialog(Context context, String title, String message, String okText) {
        return createDialog(context, title, message, okText);
    }

    /**
     * Despite its name, this four-argument form has only ok_btn; the five-argument
     * createConfirmDialog below is the one with cancel.
     */
    public static AlertDialogView createConfirmDialog(Context context, String title, String message, String okText) {
        return createDialog(context, title, message, okText);
    }

    public static AlertDialogView create(Context context, String title, String message, String okText) {
        return createDialog(context, title, message, okText);
    }

    // ---- two buttons: (context, title, message, cancelText, okText) ----
    public static AlertDialogView createDialog(Context context, String title, String message, String cancelText, String okText) {
        return new AlertDialogView(context, title, message, null, cancelText, okText);
    }

    /**
     * The three five-argument names here forward unchanged and differ from createDialog above only
     * in name.
     */
    public static AlertDialogView createConfirmDialog(Context context, String title, String message, String cancelText, String okText) {
        return createDialog(context, title, message, cancelText, okText);
    }

    public static AlertDialogView createTwoButtonDialog(Context context, String title, String message, String cancelText, String okText) {
        return createDialog(context, title, message, cancelText, okText);
    }

    public static AlertDialogView createDialogWithCancel(Context context, String title, String message, String cancelText, String okText) {
        return createDialog(context, title, message, cancelText, okText);
    }

    // ---- custom content view ----
    public static AlertDialogView createCustomDialog(Context context, String title, View content, String cancelText, String okText) {
        return new AlertDialogView(context, title, null, content, cancelText, okText);
    }

    public static AlertDialogView createViewDialog(Context context, String title, View content, String cancelText, String okText) {
        return createCustomDialog(context, title, content, cancelText, okText);
    }

    /**
     * A bare null as the third argument matches both this and the String overload, so such a call
     * does not compile without a cast such as (View) null.
     */
    public static AlertDialogView createDialog(Context context, String title, View content, String cancelText, String okText) {
        return createCustomDialog(context, title, content, cancelText, okText);
    }

    /** A dialog showing an HTML text in a web view (id view_browser, a BaseWebView). */
    public static AlertDialogView createWebViewDialog(Context context, String title, String html, String cancelText, String okText) {
        com.evtanix.android.weituo.component.BaseWebView web = new com.evtanix.android.weituo.component.BaseWebView(context);
        // The fixed id lets code holding the dialog find this web view with
        // findViewById(R.id.view_browser).
        web.setId(com.evtanix.plat.android.ZheshangSecurity.R.id.view_browser);
        // A null base URL loads the page as about:blank, so relative links and images in html have
        // nothing to resolve against.
        web.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        return createCustomDialog(context, title, web, cancelText, okText);
    }

    public static AlertDialogView createWebDialog(Context context, String title, String html, String cancelText, String okText) {
        return createWebViewDialog(context, title, html, cancelText, okText);
    }

    /** middleText: the caller's third button, which this dialog does not have; pass null. */
    public static AlertDialogView createDialog(Context context, String title, View content, String cancelText,
            String middleText, String okText) {
        // middleText is dropped: (context, t, v, "No", "Later", "Yes") gives a cancel button No
        // and an ok button Yes, with no Later button.
        return createCustomDialog(context, title, content, cancelText, okText);
    }

    // ---- the same with a last flag: whether back or a touch outside closes the dialog ----
    public static AlertDialogView createMessageDialog(Context context, String title, String message, String okText,
            boolean cancelable) {
        // Applies the flag after building; the returned dialog is still not shown.
        return cancelable(createDialog(context, title, message, okText), cancelable);
    }

    public static AlertDialogView createTwoButtonDialog(Context context, String title, String message, String cancelText,
            String okText, boolean cancelable) {
        return cancelable(createDialog(context, title, message, cancelText, okText), cancelable);
    }

    public static AlertDialogView createViewDialog(Context context, String title, View content, String cancelText,
            String okText, boolean cancelable) {
        return cancelable(createCustomDialog(context, title, content, cancelText, okText), cancelable);
    }

    /**
     * Both setters take one flag, so false blocks closing by back and by an outside touch alike,
     * leaving the buttons as the only way out. Android's setCanceledOnTouchOutside(true) also
     * makes the dialog cancelable.
     */
    private static AlertDialogView cancelable(AlertDialogView dialog, boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
