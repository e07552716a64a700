/*
 * Reads the account list from LoginManager again on every call, so the count, the items and the
 * rows follow whatever that list holds at that moment. Each row is built new: a name label that
 * puts the account into the login's account field and closes the popup, and a delete label that
 * hands the account to the login's delete prompt.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * The trade accounts kept on the device, under the login page's account field: a tap fills the field, the "删除"
 * label asks whether to delete the account.
 */
public class LoginAccountListAdapter extends BaseAdapter {
    private final WeituoLogin login;

    public LoginAccountListAdapter(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public int getCount() {
        // getCount and getItem read the list separately; if it shrinks between the two calls, get
        // throws for a position past its end.
        return LoginManager.getInstance(login.getContext()).getAccountList().size();
    }

    @Override
    public LoginAccount getItem(int position) {
        return LoginManager.getInstance(login.getContext()).getAccountList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; every call creates a new row and two labels.
        final LoginAccount account = getItem(position);
        LinearLayout row = new LinearLayout(parent.getContext());
        TextView name = new TextView(parent.getContext());
        // Shows the raw account when no display form is kept, while a tap always writes the raw
        // account into the field.
        name.setText(account.displayAccount != null ? account.displayAccount : account.account);
        name.setPadding(20, 20, 20, 20);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login.accountEdit.setText(account.account);
                login.removePopAccoutList();
            }
        });
        TextView delete = new TextView(parent.getContext());
        delete.setText("删除");
        delete.setPadding(20, 20, 20, 20);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login.showDeleteTipDialog(account);
            }
        });
        // Width 0 with weight 1 lets the name take all the width left over, which keeps 删除 at the
        // right end.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(delete);
        return row;
    }
}
