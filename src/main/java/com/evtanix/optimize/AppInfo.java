package com.evtanix.optimize;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evtanix.android.view.TitleBar;

/**
 * The activity host that RequestDispatcher hands UI actions to (sendPacket) and that pages ask for the current activity,
 * page, frame and title bar. WaitingDialog and ActivityHost are its other names (super-interfaces). The Hexin activity implements it; MiddlewareProxy.setHexin binds it.
 */
public interface AppInfo extends ActivityHost {

    UiFrame getCurrentFrame();

    TitleBar getTitleBar();

    View getTitleBarView();

    /** The navigation entry: opens the frame or page, goes back or shows the dialog the request names. */
    void sendPacket(RequestBase request);

    /** While set, a back press goes to this listener instead of closing the page. */
    void setOnBackActionOnTopListener(BackActionListener listener);

    void removeOnBackActionOnTopListener();

    void setTitleBarStruct(TitleStruct struct, String title);

    default void showWaitingDialog(android.content.DialogInterface.OnCancelListener listener, String title, String message) {
        show(listener, title, message);
    }

    default void executeAction(RequestBase request) {
        sendPacket(request);
    }

    default void handleRequest(RequestBase request) {
        sendPacket(request);
    }

    /** A page component that registers with the host takes the back key while it is on top. */
    default void attachView(View view) {
        if (view instanceof BackActionListener) {
            setOnBackActionOnTopListener((BackActionListener) view);
        }
    }

    /** Shows a message with an OK button (and a cancel button when withCancel) on the UI thread. */
    default void showDialog(final String message, final boolean cancelable, final boolean withCancel) {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity)
                        .setMessage(message).setCancelable(cancelable)
                        .setPositiveButton(com.evtanix.plat.android.ZheshangSecurity.R.string.button_ok, null);
                if (withCancel) {
                    builder.setNegativeButton(com.evtanix.plat.android.ZheshangSecurity.R.string.button_cancel, null);
                }
                builder.show();
            }
        });
    }

    /** Pages that take notifications (OnNotifyProcess) while they are shown. */
    default ListenerRegistry getListenerRegistry() {
        return ListenerRegistry.INSTANCE;
    }

    /** The pages registered for notifications; dispatch hands a notification to each until one handles it. */
    final class ListenerRegistry {
        static final ListenerRegistry INSTANCE = new ListenerRegistry();

        private final java.util.List<NotifyProcessor> processors = new java.util.concurrent.CopyOnWriteArrayList<NotifyProcessor>();

        public void register(NotifyProcessor processor) {
            if (processor != null && !processors.contains(processor)) {
                processors.add(processor);
            }
        }

        public void unregister(NotifyProcessor processor) {
            processors.remove(processor);
        }

        /** The first non-zero answer, or 0 when no page handles it. */
        public int dispatch(String content) {
            for (NotifyProcessor p : processors) {
                int result = p.OnNotifyProcess(content);
                if (result != 0) {
                    return result;
                }
            }
            return 0;
        }
    }

    default String getName() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getClass().getName();
    }

    default Context getHostContext() {
        return getActivity();
    }

    default Context getConfigData() {
        return getActivity();
    }

    default Context getContext() {
        return getActivity();
    }

    default Context getAppContext() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getApplicationContext();
    }

    default Context getConfigPath() {
        return getActivity();
    }

    default Context getConfigContent() {
        return getActivity();
    }

    /** The activity's content view, whose size is the page area. */
    default View getMainView() {
        Activity activity = getActivity();
        return activity == null ? null : activity.findViewById(android.R.id.content);
    }

    default View getContentView() {
        return getMainView();
    }

    /** The host activity when it is itself the host (Hexin), else null: an Activity that is also an AppInfo. */
    @SuppressWarnings("unchecked")
    default <T extends Activity & AppInfo> T getCurrentActivity() {
        Activity activity = getActivity();
        return activity instanceof AppInfo ? (T) activity : null;
    }

    default PageFrame getPageInfo() {
        return getCurrentPage();
    }

    default AppInfo getComponentContainer() {
        return this;
    }

    default AppInfo getBackActionHelper() {
        return this;
    }

    default AppInfo getBackActionController() {
        return this;
    }

    default AppInfo getPageManager() {
        return this;
    }

    default AppInfo getUiManager() {
        return this;
    }
}
