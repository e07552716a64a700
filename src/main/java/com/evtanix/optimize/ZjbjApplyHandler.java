/*
 * Applies StockApplyFqsbOrZjbj UI updates posted as message codes. Codes 0 and 1 show or hide a
 * row's volume input. Codes 2 and 3 turn the OK button on or off from the volume watcher's
 * results. Codes 4 and 5 swap the content and no-data layouts, and other codes are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ZjbjApplyHandler extends Handler {

	final StockApplyFqsbOrZjbj activity;

	public ZjbjApplyHandler(StockApplyFqsbOrZjbj activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// For codes 0 and 1, obj must be the row's ViewHolder2. Code 1 empties the field so the
		// row's watcher resets that row's volume to 0.
		case 0:
		case 1:
			if (msg.obj != null) {
				ViewHolder2 vh = (ViewHolder2) msg.obj;
				LinearLayout ll = (LinearLayout) vh
						.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_ly);
				ll.setVisibility(msg.what == 0 ? View.VISIBLE
						: View.GONE);
				EditText et = (EditText) vh
						.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_volumn_et);
				if (msg.what == 1) {
					et.setText("");
				} else {
					et.requestFocus();
				}
			}
			break;
		case 2: //输入值改变
			if (!(StockApplyFqsbOrZjbj.getOkButton(activity).isEnabled())) {
				StockApplyFqsbOrZjbj.setOkButtonEnableFor(activity, true);
			}
			break;
		case 3: //输入值清空
			// OK is disabled only when the summed volume of all rows is 0; one non-zero row keeps
			// it enabled.
			int vol = StockApplyFqsbOrZjbj.getSumVolumnFor(activity);
			if (vol == 0) {
				StockApplyFqsbOrZjbj.setOkButtonEnableFor(activity, false);
			}
			break;
		case 4:
			StockApplyFqsbOrZjbj.getContentLayout(activity).setVisibility(View.GONE);
			StockApplyFqsbOrZjbj.getNoDataLayout(activity).setVisibility(View.VISIBLE);
			// The extra view is hidden only in Zjbj mode, and code 5 does not change its
			// visibility.
			if (StockApplyFqsbOrZjbj.isZjbj(activity)) {
				StockApplyFqsbOrZjbj.getExtraView(activity).setVisibility(View.GONE);
			}
			break;
		case 5:
			StockApplyFqsbOrZjbj.getContentLayout(activity).setVisibility(View.VISIBLE);
			StockApplyFqsbOrZjbj.getNoDataLayout(activity).setVisibility(View.GONE);
			break;
		}

	}

}
