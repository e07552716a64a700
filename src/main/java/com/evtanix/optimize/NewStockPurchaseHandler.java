/*
 * Applies results to the NewStockPurchase screen on the handler's looper. Background requesters
 * post to it: NewStockPurchaseReceiver posts what 0 or 2, and NewStockPurchasePriceRequest posts
 * what 4. The message code selects which views change, and obj carries the payload. For codes 0, 1
 * and 3, a null obj leaves the views untouched.
 */
package com.evtanix.optimize;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.evtanix.android.component.zheshang.NewStockPurchase;

import java.util.List;
import java.util.Map;

public class NewStockPurchaseHandler extends Handler{
    
    final NewStockPurchase purchase;
    
    public NewStockPurchaseHandler(NewStockPurchase purchase) {
        this.purchase = purchase;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: 
                // 更新申购对象信息
                if (msg.obj != null) {
                    // The adapter is filled before it is set on the list, so the list draws the
                    // new rows at once. One-key purchase is enabled only once rows exist.
                    NewStockPurchase.getPurchaseAdapter(purchase).setData((List<Map<String,String>>) msg.obj);
                    NewStockPurchase.getPurchaseListView(purchase).setAdapter(NewStockPurchase.getPurchaseAdapter(purchase));
                    NewStockPurchase.getOneKeyPurchaseButton(purchase).setEnabled(true);
                }
                break;
            case 1: 
                // 更新可用资金文本
                if (msg.obj != null) {
                    // The text is first reset to the currency sign, and the amount is then
                    // appended. Repeated messages therefore replace the text rather than piling it
                    // up.
                    NewStockPurchase.getFundCanUseView(purchase).setText("￥");
                    String canUseStr = (String) msg.obj;
                    SpannableString spanitem = new SpannableString(canUseStr);
                    // The span reuses the view's current text size, so the amount keeps the same
                    // size as the prefix.
                    spanitem.setSpan(new AbsoluteSizeSpan((int)NewStockPurchase.getFundCanUseView(purchase).getTextSize()), 0, canUseStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    NewStockPurchase.getFundCanUseView(purchase).append(spanitem);
                }
                break;
            case 2: 
                // 切换到当前列表中没有申购对象的界面
            	NewStockPurchase.getPurchaseListView(purchase).setVisibility(View.GONE);
                // setFlags replaces all paint flags with the underline flag alone.
                NewStockPurchase.getQueryNewStockView(purchase).getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );
                NewStockPurchase.getQueryNewStockView(purchase).setVisibility(View.VISIBLE);
                NewStockPurchase.getZqNeedUseView(purchase).setVisibility(View.VISIBLE);
                // This branch is the opposite of case 0: the list is hidden and one-key purchase
                // is disabled.
                NewStockPurchase.getOneKeyPurchaseButton(purchase).setEnabled(false);
                NewStockPurchase.getNoNewStockArea(purchase).setVisibility(View.VISIBLE);
                purchase.queryTopView.setVisibility(View.GONE);
                break;
            case 3: 
                // 更新即时申购额度
                if (msg.obj != null) {
                    // obj is split on '#': part 0 fills the Sh quota and part 1 the Sz quota. For
                    // example, "1000#500" gives "1000股" and "500股". "#500" updates only Sz, and
                    // extra parts are ignored.
                    String[] quota = msg.obj.toString().split("#");
                    for (int i = 0; i < quota.length; i++) {
                        if (i==0 && !TextUtils.isEmpty(quota[i])) {
                            NewStockPurchase.getIpoShQuotaView(purchase).setText(quota[i] + "股");
                        } else if (i==1 && !TextUtils.isEmpty(quota[i])) {
                            NewStockPurchase.getIpoSzQuotaView(purchase).setText(quota[i] + "股");
                        }
                    }
                }
                break;
            case 4:
                // 最新申购要用资金额
                if (msg.obj != null) {
                	// With a non-null obj, the amount comes from the fund total that
                	// NewStockPurchasePriceRequest summed just before posting. Null means the
                	// price query found no rows.
                	NewStockPurchase.getZqNeedUseTextView(purchase).setText("￥" + NewStockPurchase.getFundAmount(purchase));
                	NewStockPurchase.getZqInfoView(purchase).setText("恭喜您：本次中签股票为：" + msg.obj);
                } else {
                	NewStockPurchase.getZqInfoView(purchase).setText("您尚未中签...");
                }
                break;
            }
        
    }

}
