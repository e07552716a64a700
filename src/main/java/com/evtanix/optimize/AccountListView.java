/*
 * Shows the switch dialog's accounts as a single-choice list, and passes a tapped row's account to
 * the owning dialog's selectAccount.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtanix.plat.android.ZheshangSecurity.R;

class AccountListView extends ListView implements AdapterView.OnItemClickListener {
    private AccountListAdapter adapter;
    final AccountSwitchDialog owner;

    public AccountListView(AccountSwitchDialog owner, Context context) {
        super(context);
        this.owner = owner;
        initList();
    }

    private void initList() {
        this.adapter = new AccountListAdapter(this);
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setOnItemClickListener(this);
        setAdapter(this.adapter);
    }

    /**
     * Runs only when the view is inflated from XML; AccountSwitchLayout builds this list in code
     * and sets its divider there.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setDivider(new ColorDrawable(ResourceUtils.getColor(getContext(), R.color.wd_divider)));
        setDividerHeight(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same accounts list that the adapter displays.
        this.owner.selectAccount(this.adapter.getAccount(position));
    }
}
