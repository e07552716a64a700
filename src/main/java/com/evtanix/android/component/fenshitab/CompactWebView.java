package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evtanix.android.component.WebViewEx;
import com.evtanix.android.webviewjsinterface.JavaScriptInterfaceFactory;
import com.evtanix.optimize.TouchProcess;

/**
 * 
 *  把触摸和越界滚动事件交给touchHandler处理，解决WebView与外层滚动视图的冲突
 *
 */
public abstract class CompactWebView extends WebViewEx{
    
    static{
        //注册js接口
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("hexinShare", "com.evtanix.android.component.webjs.HXShareJSInterface");
        // These puts run in a static initializer, once when the class is loaded and before the
        // first CompactWebView exists. Each key is the name page script uses. Each value is a
        // fully qualified class name held as a string, so renaming or moving one of those classes
        // is not caught by the compiler and must be mirrored here by hand.
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("moniJumpWeiTuoPage", "com.evtanix.android.component.webjs.HXMoniJSInterface");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("startApplication", "com.evtanix.android.component.webjs.HXJumpApplicationJSInterface");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("notificationList", "com.evtanix.android.component.webjs.HXNotificationListJSInterface");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("showDatePicker", "com.evtanix.android.component.webjs.HXShowDatePickerJSInterface");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("goback", "com.evtanix.android.component.webjs.HXGobackBrowser");
        
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("addNotification", "com.evtanix.android.component.webjs.HXAddNotificationJSInterface");
        
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("hxDialog", "com.evtanix.android.component.webjs.HXBrowserDialog");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("IsAppInstalled", "com.evtanix.android.component.webjs.CheckAppsIsInstalled");
        
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("getAppInfo", "com.evtanix.android.component.webjs.UploadAppInfo");
        
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("jumpAfterLogin", "com.evtanix.android.component.webjs.JumpAfterLogin");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("quickTrade", "com.evtanix.android.component.webjs.HXQuickTrade");
        
        // Register a new bridge by adding a put here. An entry placed anywhere else would not be
        // in place before the first instance is built.
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("readFile", "com.evtanix.android.component.webjs.ReadFile");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("saveFile", "com.evtanix.android.component.webjs.SaveFile");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("httpGetFunc", "com.evtanix.android.component.webjs.HttpGetFunc");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("httpPostFunc", "com.evtanix.android.component.webjs.HttpPostFunc");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("socketCCDataDownload", "com.evtanix.android.component.webjs.SocketCCDataDownload");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("socketCCDataUpload", "com.evtanix.android.component.webjs.SocketCCDataUpload");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("encodeStringFunc", "com.evtanix.android.component.webjs.EncodeStringFunc");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("decodeStringFunc", "com.evtanix.android.component.webjs.DecodeStringFunc");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("getWTInfo", "com.evtanix.android.component.webjs.GetWTInfo");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("getHQInfo", "com.evtanix.android.component.webjs.GetHangQingInfo");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("notifyQuitAccount", "com.evtanix.android.component.webjs.QuitAccount");
        
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("getIFundUserInfo", "com.evtanix.android.component.webjs.GetIFundUserInfo");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("initShare", "com.evtanix.android.component.webjs.InitShare");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("closeShareBanner", "com.evtanix.android.component.webjs.CloseShareBanner");
        
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("getUserInfo", "com.evtanix.android.component.webjs.GetUserInfoByRsa");
        
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("chargeFunShortCut", "com.evtanix.android.component.webjs.ChargeFunShortCutInterface");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("notifyLoginAccount", "com.evtanix.android.component.webjs.NotifyLoginAccount");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("raskEvaluateSubmit", "com.evtanix.android.component.webjs.RaskEvaluateSubmitInterface");
        
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("commonUrlTransfer", "com.evtanix.android.component.webjs.CommonUrlTransfer");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("startPlugin", "com.evtanix.android.component.webjs.StartPluginJSBridge");
        
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("getFXWTinfo", "com.evtanix.android.component.webjs.GetFXWTInfo");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("clientAction", "com.evtanix.android.component.webjs.ClientAction");
        //保存统计数据
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("saveExtraStatInfo", "com.evtanix.android.component.webjs.SaveExtraStatInfo");
        //获取当前位置
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("getLocation", "com.evtanix.android.component.webjs.GetLocation");
        //下载文件
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("HXDownloadFile", "com.evtanix.android.component.webjs.HXDownloadFile");
        
        //通知web页面自身高度变化
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("webHeightChanged", "com.evtanix.android.component.webjs.NotifyWebHeightChanged");
        //自选股
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("selfCodeAction", "com.evtanix.android.component.webjs.SelfCodeJsInterface");
        //图片显示
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("displayImageThumbnail", "com.evtanix.android.component.webjs.DisplayImageThumbnail");
        
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("webViewFontController", "com.evtanix.android.component.webjs.WebViewFontController");
        
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("onEventUms", "com.evtanix.android.component.webjs.OnEventUms");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("onResumeUms", "com.evtanix.android.component.webjs.OnResumeUms");
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("onPauseUms", "com.evtanix.android.component.webjs.OnPauseUms");
        
        JavaScriptInterfaceFactory.mJavaScriptInterfaces.put("getUserWeituoInfo", "com.evtanix.android.component.webjs.GetUserWeituoInfo");
    }
	
	
	// webview在最上层的时候才支持滑动到头
	public boolean isWebviewOnTop = true;
	
	
    /**
     * Stays null unless a subclass assigns it. While it is null, the three overrides below behave
     * exactly like WebViewEx.
     */
    protected TouchProcess touchHandler;
    
    public CompactWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CompactWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompactWebView(Context context) {
        super(context);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs for every event reaching onInterceptTouchEvent, not only ACTION_DOWN.
        if (touchHandler!=null) {
            touchHandler.handleTouchDown(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
            boolean clampedY) {
    	super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // While isWebviewOnTop is false, the handler is not told about hitting the edge at all, so
        // edge-driven hand-off only happens when the web view is on top.
        if (isWebviewOnTop && touchHandler!=null) {
            touchHandler.setDisallowIntercept(clampedY);
        }
    }
    
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHandler!=null) {
            // Returning true here means WebViewEx, and therefore the page, never receives this
            // event.
            if (touchHandler.onTouchEvent(event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
    

}
