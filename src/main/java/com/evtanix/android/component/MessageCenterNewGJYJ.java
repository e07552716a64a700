/*
 * A LinearLayout page component that shows the details of one message. onPageFinishInflate looks
 * up the title, time and content text views. When parseRuntimeParam gets a runtime param of type
 * 35, it passes that param's payload as a MessageInfo to showMessage, which fills those views. The
 * views have to be looked up before a type-35 param arrives, because showMessage writes to them
 * directly. The title field is only stored and returned through its getter and setter, and the
 * other lifecycle and click callbacks do nothing.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.Logger;
import com.evtanix.optimize.MessageInfo;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class MessageCenterNewGJYJ extends LinearLayout implements View.OnClickListener,
		PageComponent {
	private static String TAG = "MessageCenterNewGJYJ";
	private TextView titleView;
	private TextView timeView;
	private TextView contentView;
	private String title;

	public MessageCenterNewGJYJ(Context context) {
		super(context);
	}

	public MessageCenterNewGJYJ(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPageFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) this.findViewById(R.id.bar_title);
		timeView = (TextView) this.findViewById(R.id.bar_time);
		contentView = (TextView) this.findViewById(R.id.content_text);

	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	public int OnNotifyProcess(String name) {
		return 0;
	}

	@Override
	public void parseRuntimeParam(RuntimeParam data) {
		if (data != null) {
			// 类型35：显示消息详情
			if (data.getType() == 35) {
				// The payload is cast to MessageInfo without a type check, so a type-35 param must
				// carry a MessageInfo.
				showMessage((MessageInfo) data.getData());
			}
		}
	}

	/**
	 * 显示消息内容
	 * 
	 * @param message
	 *            消息实体
	 */
	private void showMessage(MessageInfo message) {
		titleView.setText("消息详情");
		// The time line is a fixed source label, then the message time, then a trailing newline.
		timeView.setText("程序来源：示例终端 发布时间：" + message.getTime() + "\n");
		contentView.setText(message.getContent());
		Logger.i(TAG, "model##" + message.getId());
		Logger.i(TAG, "model##" + message.getContent());

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onClick(View v) {

	}

}
