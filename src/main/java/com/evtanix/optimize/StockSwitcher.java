package com.evtanix.optimize;

/**
 * Opens the stock SwitchStock stepped to, as the stock search does, on the stock page (2205), or on the index page
 * (2210) where the list is of indexes, boards or futures, which open there: the market comes from the list the page
 * was opened from (RequestDispatcher.getPageState).
 */
public class StockSwitcher implements OnStockChangeListener {

    @Override
    public boolean onStockChange(String stockName, String stockCode) {
        if (stockCode == null || stockCode.length() == 0) {
            return false;
        }
        String market = null;
        StockList list = RequestDispatcher.getPageState();
        if (list != null && list.getStockCodes() != null && list.getMarkets() != null) {
            int i = list.getStockCodes().indexOf(stockCode);
            if (i >= 0 && i < list.getMarkets().size()) {
                market = list.getMarkets().get(i);
            }
        }
        RequestPacket request = new RequestPacket(1, FrameManager.getInstance().getCurrentPage().getFrameId() == 2210 ? 2210 : 2205, (byte) 1, market);
        RequestParam2 param = new RequestParam2(1, new StockInfo(stockName, stockCode, market));
        param.setFlag();
        request.setParam(param);
        RequestDispatcher.registerListener(request);
        return true;
    }
}
