package com.evtanix.optimize;

/**
 * Opens the stock SwitchStock stepped to on the page in view, as the title bar's and the landscape chart's arrows do
 * (2205 a stock, 2210 an index, board or future, 2215 a Hong Kong share, as the list opened it): the market comes from
 * the list the page was opened from (RequestDispatcher.getPageState).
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
        RequestPacket request = new RequestPacket(1, FrameManager.getInstance().getCurrentPage().getFrameId(), (byte) 1, market);
        RequestParam2 param = new RequestParam2(1, new StockInfo(stockName, stockCode, market));
        param.setFlag();
        request.setParam(param);
        RequestDispatcher.registerListener(request);
        return true;
    }
}
