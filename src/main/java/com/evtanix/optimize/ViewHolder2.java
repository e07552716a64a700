/*
 * Holds a row view and a cache of its child views by id, so adapters find each child once per row.
 * A new holder inflates the layout and stores itself as the root's tag; obtain returns that tag
 * for a reused convertView. The setters look the child up through the cache, cast it, and return
 * the holder so calls can chain.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder2 {

    private SparseArray<View> views = new SparseArray<View>();

    private View root;

    private ViewHolder2(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot false lets the parent supply layout params while the list itself adds the
        // view.
        this.root = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.root.setTag(this);
    }

    public static ViewHolder2 obtain(Context context, View convertView, ViewGroup parent, int layoutId) {
        // For a reused view layoutId is ignored; the tag must be a ViewHolder2 built for the same
        // layout.
        return convertView == null ? new ViewHolder2(context, parent, layoutId) : (ViewHolder2) convertView.getTag();
    }

    public View getRootView() {
        return this.root;
    }

    public <T extends View> T getView(int viewId) {
        return findViewById(viewId);
    }

    public ViewHolder2 setTextColor(int viewId, int textColor) {
        TextView view = (TextView) findViewById(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder2 setImageBitmap(int viewId, Bitmap bitmap) {

        ImageView view = (ImageView) findViewById(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder2 setText(int viewId, CharSequence text) {
        TextView view = (TextView) findViewById(viewId);
        view.setText(text);
        return this;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int viewId) {
        View view = views.get(viewId);
        // A child that is not found is stored as null and looked up again on the next call.
        if (view == null) {
            view = root.findViewById(viewId);
            this.views.put(viewId, view);
        }
        return (T) view;
    }
}
