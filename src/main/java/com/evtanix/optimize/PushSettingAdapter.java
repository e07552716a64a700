/*
 * Adapter that shows PushItem rows in the view_push_setting layout for a PushSetting screen.
 * setItems replaces the list from an array and notifies observers. getView binds the name, hint
 * and check state into a recycled or newly inflated row.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.PushSetting;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class PushSettingAdapter extends BaseAdapter {

    final PushSetting setting;
    private ArrayList<PushItem> items;

    public PushSettingAdapter(PushSetting setting) {
        this.items = new ArrayList<>();
        this.setting = setting;
    }

    public void setItems(final PushItem[] array) {
        // A null array keeps the current items and sends no notification.
        if (array != null) {
            // A fresh list is built, so later writes to the passed array do not reach the adapter.
            final ArrayList<PushItem> items = new ArrayList<PushItem>();
            for (int i = 0; i < array.length; ++i) {
                items.add(array[i]);
            }
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(final int n) {
        // No range check is done, so a position outside 0 to getCount() - 1 throws
        // IndexOutOfBoundsException from the list.
        return this.items.get(n);
    }

    @Override
    public long getItemId(final int n) {
        // The position itself serves as the id, e.g. 2 for the third row.
        return n;
    }

    @Override
    public View getView(final int n, final View view, final ViewGroup viewGroup) {
        LinearLayout linearLayout;
        if (view == null) {
            linearLayout = (LinearLayout) LayoutInflater.from(this.setting.getContext()).inflate(R.layout.view_push_setting, (ViewGroup) null);
        } else {
            linearLayout = (LinearLayout)view;
        }
        final PushItem pushItem = (PushItem)this.getItem(n);
        // The tag is the row position as a String, e.g. "3" for the fourth row.
        linearLayout.setTag("" + n);
        final TextView textView = (TextView)linearLayout.findViewById(R.id.push_name);
        final TextView textView2 = (TextView)linearLayout.findViewById(R.id.push_hint);
        final CheckedTextView checkedTextView = (CheckedTextView)linearLayout.findViewById(R.id.push_check);
        checkedTextView.setCheckMarkDrawable(ResourceUtils.getDrawable(this.setting.getContext(), R.drawable.checkboxtheme));
        textView.setTextColor(ResourceUtils.getColor(this.setting.getContext(), R.color.text_dark_color));
        textView2.setTextColor(ResourceUtils.getColor(this.setting.getContext(), R.color.hangqing_xuangu_rukou_textcolor));
        if (textView != null) {
            textView.setText(pushItem.name);
        }
        if (textView2 != null) {
            textView2.setText(pushItem.hint);
        }
        if (checkedTextView != null) {
            // Every row shows the same checked state, taken from PushSetting.isEnabled rather than
            // from the item.
            checkedTextView.setChecked(PushSetting.isEnabled(this.setting));
        }
        return (View)linearLayout;
    }
}
