package com.evtanix.optimize;

import android.support.v4.app.ShareCompat;
import android.view.MenuItem;

/**
 * Escapes text as HTML and attaches a chooser intent to share menu items.
 */
public class HtmlEscaper implements ShareMenuCallback {

    /**
     * Escapes text in [index, end). Characters outside 0x20..0x7E become numeric references, e.g.
     * 'é' becomes "&#233;". In a run of spaces all but the last become &nbsp;, so "a   b" gives
     * "a&nbsp;&nbsp; b".
     */
    private static void appendEscaped(StringBuilder out,
            CharSequence text, int index, int end) {
        for (int i = index; i < end; i++) {
            char c = text.charAt(i);
            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c > 0x7E || c < ' ') {
                out.append("&#").append((int) c).append(";");
            } else if (c == ' ') {
                while (i + 1 < end && text.charAt(i + 1) == ' ') {
                    out.append("&nbsp;");
                    i++;
                }
                out.append(' ');
            } else {
                out.append(c);
            }
        }
    }

    @Override
    public String buildShareText(CharSequence raw) {
        StringBuilder escaped = new StringBuilder();
        appendEscaped(escaped, raw, 0, raw.length());
        return escaped.toString();
    }

    @Override
    public void applyShareIntent(MenuItem item, ShareCompat.IntentBuilder builder) {
        // Replaces any intent already on the item with the chooser.
        item.setIntent(builder.createChooserIntent());
    }
}
