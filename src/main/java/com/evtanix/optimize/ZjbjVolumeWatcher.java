/*
 * TextWatcher for one row's volume field that acts only after each edit. It stores the parsed
 * number in the owner's apply item and shows the row's warning when the number exceeds that row's
 * limit. It posts code 2 or 3 so the owner's handler enables or disables OK.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;

/**
 * 股份数text change listener
 **/
class ZjbjVolumeWatcher implements TextWatcher {
	
	final ZjbjGridItemBinder binder;
	final int position;
	final ImageView warningIcon;
	final TextView warningText;
	
	ZjbjVolumeWatcher(ZjbjGridItemBinder binder, int position, ImageView icon, TextView text) {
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
		// For non-empty text, the parsed volume is stored, then compared with the row's limit from
		// column 2199. A missing limit reads as "0", so any positive volume warns. Text that is
		// not an int, such as "99999999999", stores 0 and is handled like an empty field.
		String value = s.toString();
		if (null != value && !("".equals(value))) {
		    int limitVolume = 0;
		    try {
		    	String riskVolume = binder.helper.getValueOrDefault(position, 2199, "0");
				// Volume is zeroed before parsing, so a failed parse leaves 0, which the catch
				// block below tests.
				StockApplyFqsbOrZjbj.getApplyItems(binder.owner)[position].volume = 0;
				StockApplyFqsbOrZjbj.getApplyItems(binder.owner)[position].volume = Integer.parseInt(value);
				//检测风险
				if (null != riskVolume) {
					// If the limit text itself fails to parse, the volume is already stored as
					// non-zero. The catch block then neither changes the warning nor posts a
					// message.
					limitVolume = Integer.parseInt(riskVolume);
					// The comparison is strict: with a limit of 1000, a volume of 1000 shows no
					// warning and 1001 shows it. A negative volume such as -5 stays below the
					// limit and posts code 2.
					if (StockApplyFqsbOrZjbj.getApplyItems(binder.owner)[position].volume > limitVolume) {
						setWarningVisible(true);
					} else {
						setWarningVisible(false);
					}
				}
				StockApplyFqsbOrZjbj.getHandler(binder.owner).sendEmptyMessage(
						StockApplyFqsbOrZjbj.getApplyItems(binder.owner)[position].volume == 0 ? 3 : 2);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				if (StockApplyFqsbOrZjbj.getApplyItems(binder.owner)[position].volume == 0) {
					setWarningVisible(false);
					StockApplyFqsbOrZjbj.getHandler(binder.owner).sendEmptyMessage(3);
				}
			}
		} else {
			setWarningVisible(false);
			StockApplyFqsbOrZjbj.getApplyItems(binder.owner)[position].volume = 0;
			StockApplyFqsbOrZjbj.getHandler(binder.owner).sendEmptyMessage(3);
		}
	}
	
	/**
	 * INVISIBLE keeps the warning's space in the layout, so the row keeps its height when the
	 * warning toggles.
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
