/*
 * Runs one comment request on a worker thread. It schedules a delayed timeout message, makes the
 * request, and then posts the reply as a what-3 message to the comment view's handler.
 */
package com.evtanix.optimize;

import android.os.Message;

import com.evtanix.android.lgt.CommentView;

public class CommentLoadTask implements Runnable {

	final CommentView commentView;
	
	final  int requestId ;
	
	final String content ;
	
	public CommentLoadTask( CommentView commentView , int requestId, String content  ) {
		super();
		this.commentView = commentView;
		this.requestId = requestId;
		this.content = content;
	}

	@Override
	public void run() {
		// timeout message, sent in case the request does not answer within 10 seconds
		Message delayMsg = Message.obtain();
		// The what code is the digits 114 followed by requestId, so requestId 7 gives 1147 and
		// each request's timeout message gets its own code.
		delayMsg.what = Integer.parseInt(""+ 114 +requestId );
		delayMsg.arg1 = requestId;
		delayMsg.arg2 = 114 ;
		CommentView.handlerOf(commentView).sendMessageDelayed(delayMsg, 10000L);
		String result = StringUtils.requestUrl(content);
		Message	msg = Message.obtain();
		msg.what = 3;
		msg.obj = result;
		msg.arg1 = requestId;  
		msg.arg2 = 114 ;
		CommentView.handlerOf(commentView).sendMessage(msg);
	}
}
