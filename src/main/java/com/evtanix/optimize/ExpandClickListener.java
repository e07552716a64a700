/*
 * Click handler for a comment view. When the current post has no more comments it sends message 5;
 * otherwise it requests 20 more after the post's last comment.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.lgt.CommentView;

public class ExpandClickListener implements View.OnClickListener {

	final CommentView commentView ;
	
	public ExpandClickListener(CommentView commentView) {
		this.commentView = commentView;
	}

	@Override
	public void onClick(View view) {
		PostItem postItem = CommentView.postAt(commentView, CommentView.positionOf(commentView));
		// When there is no post at that position, the click does nothing.
		if(postItem == null ){
			return;
		}
		if(!postItem.hasMoreComments()){
			CommentView.handlerOf(commentView).sendEmptyMessage(5);
		}else{
			commentView.requestMoreComments(postItem.getPostId(), postItem.getLastCommentId(), 20);
		}
	}

}
