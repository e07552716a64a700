/*
 * Builds and sends the apply request from the screen's input model and volume field. Any NamedItem
 * reply is posted back to the screen as an ApplyTipTask.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class ApplyVolumeRequest extends DefaultStockRequest {
    final WeituoStockApply screen;

    public ApplyVolumeRequest(WeituoStockApply weituoStockApply) {
        this.screen = weituoStockApply;
    }

    @Override
    public void receive(BaseResponse baseResponse) {
        // Only NamedItem replies are handled. The priority becomes the tip id and the subtitle
        // becomes the tip text, and posting moves the dialog work onto the screen's thread.
        if (baseResponse instanceof NamedItem) {
            NamedItem namedItem = (NamedItem) baseResponse;
            String subtitle = namedItem.getSubtitle();
            int priority = namedItem.getPriority();
            screen.post(new ApplyTipTask(this, priority, subtitle));
        }
    }

    @Override
    public void request() {
        String applyVolume = WeituoStockApply.getApplyView(screen).getApplyVolumnEdit().getText().toString();
        // Nothing is sent unless the input model reports valid parameters and also accepts the
        // typed volume.
        if (!WeituoStockApply.getInputModel(screen).isParamValid() || !WeituoStockApply.getInputModel(screen).isAmountValid(applyVolume)) {
            return;
        }
        String cashAccount = WeituoStockApply.getInputModel(screen).getStockCode();
        String price = String.valueOf(WeituoStockApply.getInputModel(screen).getPrice());
        // 组装申购请求字符串
        StringBuilder query = new StringBuilder();
        // Three control pairs follow as line-separated key=value text: the stock code from the
        // input model, the price and the typed volume.
        query.append("ctrlcount=3").append("\n");
        query.append("ctrlid_0=2102").append("\n");
        query.append("ctrlvalue_0=").append(cashAccount).append("\n");
        query.append("ctrlid_1=2127").append("\n");
        query.append("ctrlvalue_1=").append(price).append("\n");
        query.append("ctrlid_2=").append(36615).append("\n");
        query.append("ctrlvalue_2=").append(applyVolume).append("\n");
        query.append("reqctrl=").append(4507);
        // The page id is set to 20433 and replaced with 20453 in xy mode. The request then reads
        // it back from the screen.
        WeituoStockApply.setMarketValue(screen, 20433);
        if (WeituoStockApply.isXyMode(screen)) {
            WeituoStockApply.setMarketValue(screen, 20453);
        }
        MiddlewareProxy.request(WeituoStockApply.FRAME_ID, WeituoStockApply.getMarketValue(screen), this.sendRequest(), query.toString());
    }
}
