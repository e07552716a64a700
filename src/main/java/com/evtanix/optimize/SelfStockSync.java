package com.evtanix.optimize;

/**
 * Syncs the self stocks with the server once a connection is up: the app sends its list in the
 * form the reorder uses ("reqctrl=1403", codes and markets joined by "|"), the server keeps it as
 * the account's list (with the stocks it held besides, after them) and answers the whole list
 * (4 code, 34338 market, 55 name), which replaces the app's own (addSelfStockBatch).
 */
public class SelfStockSync implements DataReceiver {

	private static final SelfStockSync instance = new SelfStockSync();
	/** The codes the last sync sent. */
	private String[] sent;

	public static void start() {
		instance.request();
	}

	@Override
	public void request() {
		String[][] list = MiddlewareProxy.getSelfStockList();
		sent = list == null ? new String[0] : list[0];
		StringBuilder codes = new StringBuilder();
		StringBuilder markets = new StringBuilder();
		for (int i = 0; list != null && i < list[0].length; i++) {
			codes.append(list[0][i]).append("|");
			markets.append(list[1][i] == null ? "" : list[1][i]).append("|");
		}
		MiddlewareProxy.sendCommand(2201, -1, InstanceRegistry.getInstanceId(this),
				"reqctrl=1403\nstockcode=" + codes + "\nmarketcode=" + markets);
	}

	@Override
	public void receive(QuoteBase data) {
		if (data instanceof DataTable) {
			// on the main thread, where the manager replaces the list and the add and remove replies change it
			new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> apply((DataTable) data));
		}
	}

	private void apply(DataTable table) {
		String[] codes = table.getStringRow(4);
		String[][] own = MiddlewareProxy.getSelfStockList();
		if (!java.util.Arrays.equals(own == null ? new String[0] : own[0], sent)) {
			request(); // the list changed while the sync was under way: the server gets the new one
			return;
		}
		// the app's list is replaced only when the server's differs from it
		if (codes != null && !(own != null && java.util.Arrays.equals(own[0], codes)
				&& java.util.Arrays.equals(own[1], table.getStringRow(34338)))) {
			MiddlewareProxy.addSelfStockBatch(codes, table.getStringRow(34338), table.getStringRow(55));
		}
	}
}
