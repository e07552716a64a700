/*
 * Feeds the switch dialog's account list from the dialog's accounts field, reached through the
 * owning list view. It marks the row of the account that is currently logged in. Positions index
 * straight into that list and also serve as item ids.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.plat.android.ZheshangSecurity.R;

class AccountListAdapter extends BaseAdapter {
    final AccountListView owner;
    private LayoutInflater inflater;

    public AccountListAdapter(AccountListView owner) {
        this.owner = owner;
        this.inflater = LayoutInflater.from(owner.getContext());
    }

    /**
     * There is no bounds or null check here, so callers rely on getCount, which reports 0 while
     * accounts is null.
     */
    public AccountInfo getAccount(int position) {
        return this.owner.owner.accounts.get(position);
    }

    @Override
    public int getCount() {
        return this.owner.owner.accounts == null ? 0 : this.owner.owner.accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return getAccount(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a freshly inflated row gets its background and text colours; recycled rows keep
        // them, so only the per-item content below is set on every call.
        if (view == null) {
            view = this.inflater.inflate(R.layout.weituo_yyb_switch_account_item, null);
            view.setBackgroundResource(ResourceUtils.getDrawableRes(this.owner.getContext(), R.drawable.weituo_switchaccount_bg));
            ((TextView) view.findViewById(R.id.item_yybname)).setTextColor(ResourceUtils.getColor(this.owner.getContext(), R.color.text_dark_color));
            ((TextView) view.findViewById(R.id.item_account)).setTextColor(ResourceUtils.getColor(this.owner.getContext(), R.color.weituo_firstpage_font_light_color));
        }

        // Row text is accountNumber and loginId joined by a colon, e.g. "A:B"; a null field
        // appears as the text null through string concatenation.
        AccountInfo item = getAccount(position);
        ((ImageView) view.findViewById(R.id.item_icon)).setImageResource(StringUtils.getIconRes(this.owner.getContext(), item.iconName));
        ((TextView) view.findViewById(R.id.item_yybname)).setText(item.brokerName);
        ((TextView) view.findViewById(R.id.item_account)).setText(item.accountNumber + ":" + item.loginId);
        // The login mark shows only when both login id and account type match the current account;
        // any null hides it. INVISIBLE keeps the row layout stable.
        if (this.owner.owner.currentAccount == null || this.owner.owner.currentAccount.loginId == null || item.loginId == null || !this.owner.owner.currentAccount.loginId.equals(item.loginId) || this.owner.owner.currentAccount.accountType != item.accountType) {
            ((ImageView) view.findViewById(R.id.item_login)).setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) view.findViewById(R.id.item_login)).setImageResource(R.drawable.switch_account_login_img);
            ((ImageView) view.findViewById(R.id.item_login)).setVisibility(View.VISIBLE);
        }

        return view;
    }
}
