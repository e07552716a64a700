/*
 * TextWatcher for one row's volume field that acts only after each edit. It stores the parsed
 * number in the owner's apply item, toggles the row's warning icon and text, and posts code 2 or 3
 * so the owner's handler enables or disables OK.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;

/**
 * 股份数text change listener
 **/
class JksxVolumeWatcher implements TextWatcher {
	
	final JksxGridItemBinder binder;
	final int position;
	final ImageView warningIcon;
	final TextView warningText;
	
	JksxVolumeWatcher(JksxGridItemBinder binder, int position, ImageView icon, TextView text) {
		this.binder = binder;
		this.position = position;
		this.warningIcon = icon;
		this.warningText = text;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String value = s.toString();
		// Here the warning marks a volume of 0, for example typed "0" or "00", rather than an
		// upper limit. A volume of 0, or text that does not parse, stores 0 and sends message 3.
		if (null != value && !("".equals(value))) {
		    try {
				// parseInt accepts a sign, so "-5" stores -5, hides the warning and posts code 2.
				// Text beyond int range, such as "99999999999", throws.
				StockApplyJksx.getApplyItems(binder.owner)[position].volume = Integer.parseInt(value);
				if (StockApplyJksx.getApplyItems(binder.owner)[position].volume == 0) {
					setWarningVisible(true);
				} else {
					setWarningVisible(false);
				}
				StockApplyJksx.getHandler(binder.owner).sendEmptyMessage(
						StockApplyJksx.getApplyItems(binder.owner)[position].volume == 0 ? 3 : 2);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				// On a parse failure the warning keeps whatever visibility it already had.
				StockApplyJksx.getApplyItems(binder.owner)[position].volume = 0;
				StockApplyJksx.getHandler(binder.owner).sendEmptyMessage(3);
			}
		} else {
			setWarningVisible(false);
			StockApplyJksx.getApplyItems(binder.owner)[position].volume = 0;
			Log.e("change", String.valueOf(position));
			StockApplyJksx.getHandler(binder.owner).sendEmptyMessage(3);
		}
	}
	
	/**
	 * INVISIBLE keeps the views' space in the layout, so the row does not shift when the warning
	 * toggles.
	 */
	private void setWarningVisible(boolean visible) {
		if (visible) {
			warningIcon.setVisibility(View.VISIBLE);
			warningText.setVisibility(View.VISIBLE);
		} else {
			warningIcon.setVisibility(View.INVISIBLE);
			warningText.setVisibility(View.INVISIBLE);
		}
	}
	
}
