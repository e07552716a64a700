/*
 * Callback for when comments for a given int finish loading; PostAdapter implements it to scroll
 * and refresh the list.
 */
package com.evtanix.optimize;

/**
 * 评论加载完成监听器，通知外界去刷新view
 *
 */
public interface CommentLoadFinishedListener {
	
	void onCommentLoadFinished(int postId);
}
