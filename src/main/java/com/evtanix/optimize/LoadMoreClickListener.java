/*
 * On click, requests the next 20 comments after the last comment id of the post at the comment
 * view's current position. Unlike ExpandClickListener, it skips the has-more check.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.lgt.CommentView;

public class LoadMoreClickListener implements View.OnClickListener {

	final CommentView commentView ;
	
	public LoadMoreClickListener(CommentView commentView) {
		this.commentView = commentView;
	}

	@Override
	public void onClick(View view) {
		PostItem post = CommentView.postAt(commentView, CommentView.positionOf(commentView));
		if(post != null )
		commentView.requestMoreComments(post.getPostId(), post.getLastCommentId(), 20);
	}

}
