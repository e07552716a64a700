/*
 * Applies StockApplyJksx UI updates posted as message codes. Codes 0 and 1 come from
 * JksxCheckChangeListener and show or hide a row's volume input. Codes 2 and 3 come from
 * JksxVolumeWatcher and turn the OK button on or off. Codes 4 and 5 swap the content and no-data
 * layouts, and any other code is ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class JksxApplyHandler extends Handler {

	final StockApplyJksx owner;

	public JksxApplyHandler(StockApplyJksx owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// For codes 0 and 1, obj must be the row's ViewHolder2. Code 1 clears the text so the
		// row's volume watcher resets that row's volume to 0.
		case 0:
		case 1:
			if (msg.obj != null) {
				ViewHolder2 vh = (ViewHolder2) msg.obj;
				LinearLayout ll = (LinearLayout) vh.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_ly);
				ll.setVisibility(msg.what == 0 ? View.VISIBLE : View.GONE);
				EditText et = (EditText) vh.getView(R.id.weituo_stock_apply_fqsb_or_zjbj_volumn_et);
				if (msg.what == 1) {
					et.setText("");
				} else {
					et.requestFocus();
				}
			}
			break;
		case 2: //输入值改变
			if (!(StockApplyJksx.getOkButton(owner).isEnabled())) {
				StockApplyJksx.setOkButtonEnableFor(owner, true);
			}
			break;
		case 3: //输入值清空
			int vol = StockApplyJksx.getSumVolumnFor(owner);
			// The button is disabled only when the sum over all rows is 0, so clearing one row
			// keeps it enabled while another row still has a volume.
			if (vol == 0) {
				StockApplyJksx.setOkButtonEnableFor(owner, false);
			}
			break;
		case 4:
			StockApplyJksx.getContentLayout(owner).setVisibility(View.GONE);
			StockApplyJksx.getNoDataLayout(owner).setVisibility(View.VISIBLE);
			break;
		case 5:
			StockApplyJksx.getContentLayout(owner).setVisibility(View.VISIBLE);
			StockApplyJksx.getNoDataLayout(owner).setVisibility(View.GONE);
			break;
		}

	}

}
