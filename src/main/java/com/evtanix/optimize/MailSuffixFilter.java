/*
 * Filter that builds address suggestions for MailSuffixAdapter from the typed text.
 * performFiltering either rebuilds the adapter's suggestions from the known suffixes or narrows
 * the existing ones. publishResults then swaps the adapter's filtered list and notifies it.
 */
package com.evtanix.optimize;

import android.widget.Filter;

import com.evtanix.android.component.RegisterMail;

import java.util.ArrayList;
import java.util.List;

class MailSuffixFilter extends Filter {

    final MailSuffixAdapter adapter;

    MailSuffixFilter(final MailSuffixAdapter mailSuffixAdapter) {
        super();
        this.adapter = mailSuffixAdapter;
    }

    @Override
    protected FilterResults performFiltering(final CharSequence charSequence) {
        final FilterResults filterResults = new FilterResults();
        if (charSequence != null && charSequence.length() != 0) {
            final String s = charSequence.toString().toLowerCase();
            // Once the text contains '@', the existing suggestions are narrowed rather than
            // rebuilt. An entry is kept when its lowercase form, or any space-separated word of
            // it, starts with the typed text. For example, entries built from "ab" are "ab" and
            // "ab@" plus each suffix, and typing "ab@" keeps every entry except the bare "ab".
            if (s.contains("@")) {
                // Narrowing reads only what a previous rebuild left in suggestions. For example,
                // text that starts with '@' right after an empty input matches nothing.
                final ArrayList<String> list = this.adapter.suggestions;
                final int size = list.size();
                final ArrayList<String> values = new ArrayList<String>(size);
                for (int i = 0; i < size; ++i) {
                    final String s2 = list.get(i);
                    final String lowerCase = s2.toString().toLowerCase();
                    if (lowerCase.startsWith(s)) {
                        values.add(s2);
                    } else {
                        for (final String s3 : lowerCase.split(" ")) {
                            if (s3.startsWith(s)) {
                                values.add(s2);
                                break;
                            }
                        }
                    }
                }
                filterResults.values = values;
                filterResults.count = values.size();
            } else {
                // Without '@', the list is cleared and rebuilt from scratch.
                this.adapter.suggestions.clear();
                // j = -1 adds the typed text itself, and each later j adds text + "@" + the j-th
                // suffix, so n suffixes give n + 1 entries.
                for (int j = -1; j < RegisterMail.getMailSuffixes(this.adapter.mail).length; ++j) {
                    if (j == -1) {
                        this.adapter.suggestions.add(s);
                    } else {
                        this.adapter.suggestions.add(s + "@" + RegisterMail.getMailSuffixes(this.adapter.mail)[j]);
                    }
                }
                // A copy of the suggestions list is returned, so the filtered list never shares it
                // with the next rebuild.
                filterResults.values = new ArrayList<String>(this.adapter.suggestions);
                filterResults.count = this.adapter.suggestions.size();
            }
        } else {
            // Empty or null input also clears the suggestions, so a later search containing '@'
            // starts from nothing.
            this.adapter.suggestions.clear();
            filterResults.values = new ArrayList<String>();
            filterResults.count = 0;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(final CharSequence charSequence, final FilterResults filterResults) {
        // The cast relies on performFiltering storing a List<String>, which all three of its
        // branches do. A zero count leads to notifyDataSetInvalidated instead of
        // notifyDataSetChanged.
        this.adapter.filtered = (List<String>) filterResults.values;
        if (filterResults.count > 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetInvalidated();
        }
    }
}
