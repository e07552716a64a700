/*
 * Maps a function number to the request object that carries it out. Most numbers become an
 * ActionRequest that dispatches a RequestMessage. Some become a CtrlRequest, whose reply goes to a
 * result handler built with this factory, the dialog manager and sometimes the original number. A
 * few map directly to callback objects. The caller then runs execute on the result.
 */
package com.evtanix.optimize;

import android.os.Looper;

/**
 * 请求工厂。
 * 根据功能号创建对应的请求实例。
 *
 * 用法:
 *   RequestFactory factory = new RequestFactory();
 *   BaseRequest request = factory.createRequest(fun, dialogManager);
 *   request.execute();
 */
public class RequestFactory {

    /**
     * 根据功能号创建对应的 Request 实例。
     *
     * @param fun 功能号
     * @return 对应的 Request 子类实例
     */
    public BaseRequest createRequest(int fun, LoginDialogManager dialogManager) {
        
        // Numbers not listed fall to default, which dispatches the number itself with no
        // parameter.
        switch (fun) {
            case 2106:
                return new TradeStateCallback(this);

            case 2604:
            case 2605:
            case 2682:
            case 2683:
                // All four send 2607, and the original fun travels in ExtraParams under KEY_PAGE.
                ExtraParams stockParams = new ExtraParams();
                // Example: fun 2682 sends message 2607 with a type-21 parameter whose KEY_PAGE is
                // 2682.
                stockParams.set(ExtraParams.KEY_PAGE, fun);
                // Auto-login is set only when createRequest runs on the main looper's thread; the
                // same applies to every ActionRequest built here.
                return new ActionRequest()
                        .setRequest(new RequestMessage(0, 2607))
                        .setParam(new RequestParam2(21, stockParams))
                        .setAutoLogin(Looper.myLooper() == Looper.getMainLooper());

            case 2642:
                // 2642 dispatches itself, with its own number as a type-5 parameter.
                return new ActionRequest()
                        .setRequest(new RequestMessage(0, fun))
                        .setParam(new RequestParam2(5, Integer.valueOf(2642)))
                        .setAutoLogin(Looper.myLooper() == Looper.getMainLooper());

            case 2932:
                return new CodeCallback(this, dialogManager, fun);

            // 2647 and 3856 share one control request, type 1989 with control string reqctrl=2020;
            // the reply handler receives the original fun.
            case 2647:
            case 3856:
                return new CtrlRequest()
                        .setRequestType(1989)
                        .setCtrlParams("reqctrl=2020\n")
                        .setCallback(new CodedResultHandler(this, dialogManager, fun));

            // These three share request type 21525 and one control value, and differ only in the
            // fun passed to the handler.
            case 3416:
            case 3418:
            case 3436:
                return new CtrlRequest()
                        .setRequestType(21525)
                        .setCtrlParams("ctrlcount=1\r\nctrlid_0=36732\r\nctrlvalue_0=1")
                        .setCallback(new CodedSgtResultHandler(this, dialogManager, fun));

            // No control string is set, so null is sent as the parameters.
            case 3180:
                return new CtrlRequest()
                        .setRequestType(21625)
                        .setCallback(new ResultHandler(this, dialogManager));

            case 3200:
                return new CtrlRequest()
                        .setRequestType(2037)
                        .setCallback(new OpenFundResultHandler(this, dialogManager));

            // Same request type 21625 as 3180, but with one control pair and a different handler.
            case 3330:
                return new CtrlRequest()
                        .setRequestType(21625)
                        .setCtrlParams("ctrlcount=1\nctrlid_0=2167\nctrlvalue_0=sgt")
                        .setCallback(new SgtResultHandler(this, dialogManager));

            // 3401, the number that LoginGuard and ZsUtils dispatch for login, returns an
            // AfterLoginCallback instead of a plain request.
            case 3401:
                return new AfterLoginCallback(this, dialogManager);

            default:
                // 默认请求：直接分发对应功能号
                return new ActionRequest()
                        .setRequest(new RequestMessage(0, fun))
                        .setAutoLogin(Looper.myLooper() == Looper.getMainLooper());
        }
    }
}
