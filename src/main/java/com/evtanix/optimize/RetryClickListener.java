/*
 * On click, sends empty message 4 to the comment view's handler, which does the rest.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.lgt.CommentView;

public class RetryClickListener implements View.OnClickListener {

	final CommentView commentView ;
	
	public RetryClickListener(CommentView commentView) {
		this.commentView = commentView;
	}

	@Override
	public void onClick(View view) {
		CommentView.handlerOf(commentView).sendEmptyMessage(4);
	}

}
