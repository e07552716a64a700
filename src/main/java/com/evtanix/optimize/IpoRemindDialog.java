/*
 * Popup task that shows a reminder dialog with HTML content, but only while screen FUNCTION_ID is
 * current; otherwise it queues itself in PopupManager and returns. Once the dialog is shown, its
 * buttons act on the shared dialog field, and dismissing it lets PopupManager show the next popup.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.plat.android.ZheshangSecurity.R;

public class IpoRemindDialog implements PopupTask {
	Dialog dialog;
	private String content;
    private Context context;
    public IpoRemindDialog(String content, Context context){
    	this.content = content;
    	this.context = context;
    }
    
	@Override
	public int getPriority() {
		return 0;
	}

    /**
     * get function id
     * 
     * @return function id
     */
    public int getFunctionId() {
        return FUNCTION_ID;
    }
	@Override
	public void show() {
		boolean flag = true;
		if (RequestDispatcher.getCurrentScreenId() != getFunctionId()) {
			flag = false;
		}
		if (!flag) {
			PopupManager.getInstance().enqueue(this);
			return ;
		}
        // Null or empty content creates no dialog, so no dismiss follows and showNext is not
        // triggered from here.
        if(!TextUtils.isEmpty(content)){
        	TextView view = new TextView(context);
        	view.setTextColor(context.getResources().getColor(R.color.weituo_firstpage_font_dark_color));
        	view.setLineSpacing(5f, 1.5f);
        	// At most five lines are visible; the scrolling movement method lets longer text
        	// scroll inside the view.
        	view.setMaxLines(5);
        	view.setMovementMethod(ScrollingMovementMethod.getInstance());
        	view.setText(Html.fromHtml(content));
	        dialog = DialogUtils.createDialog(context, "\u65b0\u80a1\u7533\u8d2d\u63d0\u9192", view, 
	                "\u53d6\u6d88", "\u4e00\u952e\u6253\u65b0");
	        
	        Button ok = (Button)dialog.findViewById(R.id.ok_btn);
	        ok.setOnClickListener(new IpoRemindOkListener(this));

	        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new IpoRemindCancelListener(this));

	        dialog.setOnDismissListener(new IpoRemindDismissListener(this));
	        dialog.show();
        }
	}
    private static final int FUNCTION_ID = 2790;
}
