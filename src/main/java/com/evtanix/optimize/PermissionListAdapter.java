/*
 * Binds each PermissionItem of the page's list to a row view that shows its name, account and
 * status, with a checkbox for the pick. The list is fetched from the page on each call, not
 * copied. A check change writes that item's flag and then rescans all items, so the apply button
 * is enabled while at least one item is picked.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evtanix.android.weituo.component.microloan.MicroLoanPermissionOpenC;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.List;

/**
 * The micro-loan permissions: name, account and status of each; a permission not yet open may be picked, and the
 * apply button works while one is picked.
 */
public class PermissionListAdapter extends BaseAdapter {

	final MicroLoanPermissionOpenC page;

	/** The second argument is not used. */
	public PermissionListAdapter(MicroLoanPermissionOpenC page, Object unused) {
		this.page = page;
	}

	@SuppressWarnings("unchecked")
	private List<PermissionItem> items() {
		return MicroLoanPermissionOpenC.getItems(page);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return items() == null ? 0 : items().size();
	}

	@Override
	public Object getItem(int position) {
		return items().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(page.getContext()).inflate(R.layout.view_microloan_permission_item, parent, false);
		final PermissionItem item = items().get(position);
		((TextView) view.findViewById(R.id.permission_name)).setText(item.getField1000());
		((TextView) view.findViewById(R.id.permission_account)).setText(item.getAccount());
		((TextView) view.findViewById(R.id.permission_status)).setText(item.getStatus());
		CheckBox check = (CheckBox) view.findViewById(R.id.check_box);
		// The old listener is removed before setChecked so that binding a recycled row does not
		// fire that listener and change the previous item's flag.
		check.setOnCheckedChangeListener(null);
		check.setChecked(item.isSelected());
		// A permission that is already open keeps its box disabled, so it cannot be picked.
		check.setEnabled(!page.isPermissionOpen(position));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				item.setSelected(checked);
				// The flag is recomputed over the whole list rather than counted: unchecking one
				// of two picked rows keeps apply enabled, and unchecking the last one disables it.
				boolean any = false;
				for (PermissionItem i : items()) {
					any |= i.isSelected();
				}
				MicroLoanPermissionOpenC.setApplyEnabledOf(page, any);
			}
		});
		return view;
	}
}
