/*
 * Acts as a TextView page in the push message viewer, working on the shared list, count and
 * position kept in PushMessageContent. Of the PageComponent callbacks, only onForeground and
 * parseRuntimeParam have bodies. parseRuntimeParam loads the message list and the starting index.
 * onForeground then sets the navigation buttons from the total count that parseRuntimeParam
 * stored.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.push.PushMessageContent;

import java.util.ArrayList;

public class PushMessagePageView extends TextView implements PageComponent {
	final PushMessageContent content;

	public PushMessagePageView(PushMessageContent content, Context context) {
		super(context);
		this.content = content;
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void onForeground() {
		// With exactly one message both navigation buttons are made invisible;
		// otherwise they are shown.
		if(PushMessageContent.getTotalCountOf(this.content) == 1) {
			PushMessageContent.getNextButton(this.content).setVisibility(View.INVISIBLE);
			PushMessageContent.getPrevButton(this.content).setVisibility(View.INVISIBLE);
		}
		else {
			PushMessageContent.getNextButton(this.content).setVisibility(View.VISIBLE);
			PushMessageContent.getPrevButton(this.content).setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// Only value type 12 is handled, and its value must be a Bundle holding a serialized list
		// under "list", an int "index" and an optional "needRequest" flag.
		if(param != null && param.getValueType() == 12) {
			Bundle temp = (Bundle)param.getValue();
			PushMessageContent.setMessages(this.content, (ArrayList)temp.getSerializable("list"));
			// The total follows the list size, and onForeground compares it to 1.
			PushMessageContent.setTotalCount(this.content, PushMessageContent.getMessages(this.content).size());
			this.content.setMsgPostion(temp.getInt("index"));
			// The item is looked up at getPosition after setMsgPostion has been given the index.
			PushMessage temp_item = PushMessageContent.getMessageAt(this.content, PushMessageContent.getPosition(this.content));
			// With needRequest true, markReadOf receives the item even if it is null; otherwise a
			// non-null item is shown at once.
			if(temp.getBoolean("needRequest", false)) {
				PushMessageContent.markReadOf(this.content, temp_item);
			}
			else if(temp_item != null) {
				PushMessageContent.showMessageOf(this.content, temp_item);
			}
		}

	}

	@Override
	public void onActivity() {
	}
}
