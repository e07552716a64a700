/*
 * List adapter for a mail-address drop-down in which row 0 always shows a fixed hint string and
 * later rows show the filtered entries. MailSuffixFilter is created lazily by getFilter. It
 * rebuilds suggestions and replaces filtered, which getCount, getItem and getView read. The public
 * two-argument constructor delegates to the private one.
 */
package com.evtanix.optimize;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evtanix.android.component.RegisterMail;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.List;

public class MailSuffixAdapter extends BaseAdapter implements Filterable {

    /**
     * Working list of candidate addresses, rebuilt or narrowed by MailSuffixFilter and not read by
     * getView.
     */
    ArrayList<String> suggestions;
    private MailSuffixFilter filter;
    /**
     * Rows shown after the hint row. MailSuffixFilter.publishResults replaces this list as a
     * whole.
     */
    List<String> filtered;
    final RegisterMail mail;

    private MailSuffixAdapter(final RegisterMail mail) {
        this.suggestions = new ArrayList<String>();
        this.filtered = new ArrayList<String>();
        this.mail = mail;
    }

    public MailSuffixAdapter(final RegisterMail registerMail, final RegisterMailFocusListener registerMailFocusListener) {
        this(registerMail);
    }

    // Position 0 is the hint row, so the list is one longer than the filtered entries.
    @Override
    public int getCount() {
        return this.filtered.size() + 1;
    }

    @Override
    public Filter getFilter() {
        if (this.filter == null) {
            this.filter = new MailSuffixFilter(this);
        }
        return this.filter;
    }

    @Override
    public Object getItem(final int n) {
        Object value = null;
        // Returns null for the hint row at 0 and for positions past the end. For example, with two
        // filtered entries position 2 maps to filtered.get(1) and position 3 gives null.
        if (n > 0 && n <= this.filtered.size()) {
            value = this.filtered.get(n - 1);
        }
        return value;
    }

    @Override
    public long getItemId(final int n) {
        // Every row, including the hint row, reports id 0.
        return 0L;
    }

    @Override
    public View getView(final int n, View inflate, final ViewGroup viewGroup) {
        if (inflate == null) {
            // A new platform single-line row is inflated only when no recycled view is passed in.
            inflate = AutoCompleteTextView.inflate(this.mail.getContext(), android.R.layout.simple_list_item_1, null);
        }
        final TextView textView = (TextView)inflate.findViewById(android.R.id.text1);
        textView.setTextColor(Color.BLACK);
        if (n == 0) {
            textView.setText(this.mail.getContext().getResources().getString(R.string.mail_suffix_tip));
        } else {
            // Position n reads entry n - 1 because row 0 is taken by the hint.
            textView.setText(this.filtered.get(n - 1).toString());
        }
        return inflate;
    }
}
