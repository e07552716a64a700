/*
 * Splits a link body into its action, type and param values. Pairs without '=' and unknown keys
 * are skipped, and a missing key ends up as "" in SchemeData.
 */
package com.evtanix.optimize;

/** Reads the part after "amihexin:" ("//?action=gotoHQ&type=GGFS&param=600000") into SchemeData. */
public final class SchemeParser {

    private SchemeParser() {
    }

    public static SchemeData parse(String body) {
        String action = null;
        String type = null;
        String param = null;
        // Leading slashes and question marks are dropped, so "//?action=gotoHQ" and
        // "action=gotoHQ" read alike; a '?' left after that still marks where the query begins.
        String query = body.replaceFirst("^[/?]+", "");
        int q = query.indexOf('?');
        if (q >= 0) {
            query = query.substring(q + 1);
        }
        // A repeated key keeps its last value.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if ("action".equals(key)) {
                action = value;
            } else if ("type".equals(key)) {
                type = value;
            } else if ("param".equals(key)) {
                param = value;
            }
        }
        return new SchemeData(action, type, param);
    }
}
