package com.evtanix.optimize;

/**
 * Loads the 沪港通 trade status for the title (frame 2324, page 1345, no stock: the market's own status): row 34406
 * holds the status text, row 1 the update time (ms). Both go to the listener; a reply without them tells nothing.
 */
public class HgtDataHelper implements DataReceiver {

	private HgtTitleListener listener;

	public void setListener(HgtTitleListener listener) {
		this.listener = listener;
	}

	@Override
	public void receive(QuoteBase value) {
		if (!(value instanceof DataTable) || listener == null) {
			return;
		}
		DataTable table = (DataTable) value;
		String[] status = table.getStringRow(34406);
		if (status != null && status.length > 0) {
			listener.onReceiveZT(status[0]);
		}
		String[] time = table.getStringRow(1);
		if (time != null && time.length > 0) {
			try {
				listener.onReceiveZTUpdateTime(Long.parseLong(time[0]));
			} catch (NumberFormatException e) {
				// no usable time: the title keeps the one it shows
			}
		}
	}

	@Override
	public void request() {
		try {
			MiddlewareProxy.request(2324, 1345, InstanceRegistry.getInstanceId(this), "");
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}
}
