/*
 * Handler for the batch new-stock subscription page: other code posts message codes defined on
 * XgsgPLNewRule and this class applies the matching UI change, such as showing the list or the
 * no-stock text, updating the Sged text, resetting the page, showing result or error dialogs and
 * setting the subscribe button. AmountTextWatcher2 and ItemCheckedChangeListener send
 * BUTTON_IS_ENABLE here. Codes not listed fall to default and are ignored.
 */
package com.evtanix.optimize;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;
import com.evtanix.plat.android.ZheshangSecurity.R;

@SuppressLint("HandlerLeak")
public class StockApplyHandler extends Handler {
    final XgsgPLNewRule page;

    public StockApplyHandler(XgsgPLNewRule page) {
        super();
        this.page = page;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case XgsgPLNewRule.HANDLER_LOGIN_FIRST:
                CustomToast.makeText(page.getContext(), page.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
                break;
            // With no list, the content is hidden and the
            // empty text is shown.
            case XgsgPLNewRule.TODAY_NO_NEW_STOCK:
                XgsgPLNewRule.getContentLayout(page).setVisibility(View.GONE);
                XgsgPLNewRule.getNoNewStockText(page).setVisibility(View.VISIBLE);
                break;
            // Items are set from the page's current stock list before notifyDataSetChanged so the
            // redraw uses the new data; the one-key text may be absent and is null-checked.
            case XgsgPLNewRule.UPDATE_NEW_STOCK_LIST:
                XgsgPLNewRule.getAdapter(page).setItems(XgsgPLNewRule.getStockList(page));
                XgsgPLNewRule.getAdapter(page).notifyDataSetChanged();
                XgsgPLNewRule.getListView(page).setVisibility(View.VISIBLE);
                if (XgsgPLNewRule.getOneKeyText(page) != null)
                    XgsgPLNewRule.getOneKeyText(page).setVisibility(View.VISIBLE);
                XgsgPLNewRule.getContentLayout(page).setVisibility(View.VISIBLE);
                break;
            case XgsgPLNewRule.UPDATE_NEW_STOCK_ED:
                // message.obj must be non-null here, since its toString becomes the text.
                XgsgPLNewRule.getSgedText(page).setText(message.obj.toString());
                XgsgPLNewRule.getAdapter(page).notifyDataSetChanged();
                break;
            case XgsgPLNewRule.RESET_LIST_ITEM:
                page.resetPage();
                break;
            case XgsgPLNewRule.SHOW_RESULT_DIALOG:
                // Both dialog cases expect a NetErrorResponse in message.obj; any other object
                // type fails the cast.
                page.handleResultDialog((NetErrorResponse) message.obj);
                break;
            case XgsgPLNewRule.SHOW_TIP_MSG_DIALOG:
                page.handleErrorDialog((NetErrorResponse) message.obj);
                break;
            case XgsgPLNewRule.BUTTON_IS_ENABLE:
                // The button takes whatever isButtonClickble returns at handling time; the message
                // itself carries no state.
                XgsgPLNewRule.getSubscribeButton(page).setEnabled(page.isButtonClickble());
                break;
            default:
                break;
        }
    }
}
