package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.lgt.LgtActivity;
import com.evtanix.android.lgt.PostView;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.List;

public class PostAdapter extends BaseAdapter implements CommentLoadFinishedListener {
    final LgtActivity activity;

    private PostAdapter(LgtActivity activity) {
        this.activity = activity;
    }

    public PostAdapter(LgtActivity activity,
                       LgtMessageCallback messageCallback) {
        this(activity);
    }

    /**
     * Returns null without any request when the handler, cache key or URL is null or empty.
     * Otherwise it returns BitmapCacheManager.loadBitmap's result for the key, passing a request
     * that carries the handler, what code, URL and cache flag.
     */
    private Bitmap loadImage(Handler handler, int type, String mknumber, String url,
                             boolean isCache) {
        if (handler == null || mknumber == null
                || "".equals(mknumber) || url == null || "".equals(url)) {
            return null;
        }
        ImageRequest request = buildImageRequest(handler, type, url, isCache);
        Context context = activity.getBaseContext();
        Bitmap bm = BitmapCacheManager.getInstance().loadBitmap(
                context, 2, mknumber, request);
        return bm;
    }

    private ImageRequest buildImageRequest(Handler handler, int when,
                                           String url, boolean isCache) {
        ImageRequest request = new ImageRequest();
        request.handler = handler;
        request.what = when;
        request.url = url;
        request.isCache = isCache;
        return request;
    }

    @Override
    public void onCommentLoadFinished(int postid) {
        // Skips scrolling for -1 and for the last index (count - 1), but the data set is refreshed
        // in every case.
        if (postid != -1 && postid != this.getCount() - 1) {
            // smoothScrollToPosition exists only from API level 8.
            if (Build.VERSION.SDK_INT >= 8) {
                activity.getListView().smoothScrollToPosition(postid);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A missing data model shows as an empty list.
        return LgtActivity.dataModelOf(activity) == null ? 0 : LgtActivity.dataModelOf(activity).getPostCount();
    }

    @Override
    public Object getItem(int pos) {
        return LgtActivity.dataModelOf(activity) == null ? null : LgtActivity.dataModelOf(activity).getPost(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * No row is enabled, so the list itself never treats rows as clickable or selectable.
     */
    @Override
    public boolean isEnabled(int pos) {
        return false;
    }

    @Override
    public View getView(int pos, View contentView, ViewGroup container) {
        PostView postView = null;
        // The comment listener is attached only when a row is inflated; recycled rows already
        // carry it.
        if (contentView == null) {
            postView = (PostView) LayoutInflater.from(
                    activity.getBaseContext()).inflate(
                    R.layout.view_lgt_list_item, null);
            postView.getCommentView().setCommentLoadFinishedListener(this);
        } else {
            postView = (PostView) contentView;
        }

        // Without a data model, the view is returned unbound.
        if (LgtActivity.dataModelOf(activity) != null) {

            PostItem postItem = LgtActivity.dataModelOf(activity).getPost(pos);
            if (postItem != null) {

                postView.setPost(postItem);
                // 显示昵称
                postView.getUsername().setText(LgtActivity.dataModelOf(activity).getUserName(postItem.getUserId()));
                // 显示正文
                postView.getContentView().setText(postItem.getContent());
                // 显示时间和来源
                postView.getTimeandfrom().setText(postItem.getTimeAndFrom());
                // 是否长文，处理长文的收起和展开操作
                if (postItem.isLongText()) {
                    // The label follows the expanded flag. Short posts hide the control but keep
                    // its space, because INVISIBLE is used rather than GONE.
                    postView.getExpandorcloseView().setVisibility(View.VISIBLE);
                    if (postItem.isExpanded()) {
                        postView.getExpandorcloseView().setText("收起");
                    } else {
                        postView.getExpandorcloseView().setText("全文");
                    }
                } else {
                    postView.getExpandorcloseView().setVisibility(View.INVISIBLE);
                }
                // 显示图片
                int visibility = View.GONE;
                String imgurl = postItem.getImageUrl();
                String mknumber = postItem.getImageId();
                // The image view is shown whenever the post has an image URL, even when loadImage
                // returned null. The cache key is ImageConfig.keyPrefix plus the image id.
                if (imgurl != null && !"".equals(imgurl)) {
                    String key = ImageConfig.keyPrefix + mknumber;
                    Bitmap bm = loadImage(LgtActivity.uiHandlerOf(activity), 2, key,
                            imgurl, true);
                    if (bm != null) {
                        postView.getPostImg().setImageBitmap(bm);
                    }
                    visibility = View.VISIBLE;
                }
                postView.getPostImg().setVisibility(visibility);
                // 显示头像
                int userid = postItem.getUserId();
                UserInfo user = LgtActivity.dataModelOf(activity).getUserInfo(userid);
                // The avatar uses its URL as the cache key, asks for no caching, and falls back to
                // default_user_head when no bitmap comes back. With no user info, the head view is
                // left as it was.
                if (user != null) {
                    Bitmap bm = loadImage(LgtActivity.uiHandlerOf(activity), 1, user.getHeadImageUrl(),
                            user.getHeadImageUrl(), false);
                    if (bm != null) {
                        postView.getHeadImg().setImageBitmap(bm);
                    } else {
                        postView.getHeadImg().setImageResource(
                                R.drawable.default_user_head);
                    }
                }

                // 装载评论
                postView.getCommentView().setDataModel(LgtActivity.dataModelOf(activity));
                postView.getCommentView().setPosition(pos);
                List<SpannableString> comments = postItem.getComments();
                int commentState = postItem.getCommentState();
                // hasMore is false only when the post has no loaded comments and a comment count
                // of zero or less.
                boolean hasMore = true;
                if (comments.size() <= 0) {
                    if (postItem.getCommentCount() <= 0) {
                        hasMore = false;
                    } else if (LgtActivity.workHandlerOf(activity) != null) {
                        // State 5 is set to 4 before the message is sent, so later getView calls
                        // for this post send no further what-8 message unless the state returns to
                        // 5. With no work handler, nothing is sent and the state is unchanged.
                        if (commentState == 5) {
                            postItem.setCommentState(4);
                            Message msg = Message.obtain();
                            msg.what = 8;
                            msg.arg1 = postItem.getPostId();
                            LgtActivity.workHandlerOf(activity).sendMessage(msg);
                        }
                    }
                }
                postView.getCommentView().showComments(comments, commentState,
                        hasMore);
            }
        }

        return postView;
    }

}
