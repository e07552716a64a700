/*
 * Routes messages for a data-loading page: what 1 asks the page to request again, what 1000 shows
 * the error view, and what 1001 schedules another request. Any other message is ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.weituo.component.ykfx.YKLoadDataPage;

// 数据加载页面的消息处理器
public class YKLoadDataHandler extends Handler {
	
	final YKLoadDataPage page;

	public YKLoadDataHandler(YKLoadDataPage loadDataPage, Looper looper) {
		
        super(looper);
        
        this.page = loadDataPage;
    }
    
    @Override
    public void handleMessage(Message message) {
    	
        switch (message.what) {
        
        case 1:
        	page.request();
        	break;
        
        // 数据加载失败
        case 1000:
        	page.showErrorView();
            
            // 设置失败原因
            if (!TextUtils.isEmpty((String)message.obj))
            	YKLoadDataPage.setErrorMessage(page, (String)message.obj);
            break;
            
        // 数据加载成功，延时重新请求
        case 1001:
        	// Goes through the page's own handler so the retry arrives 2000 ms later as what 1 and
        	// calls request again.
        	YKLoadDataPage.getHandler(page).sendEmptyMessageDelayed(1, 2000L);
            break;
        }
    }
}
