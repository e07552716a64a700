// Stand-in for the broker's outside upgrade server (not the app's code). /upgrade/check?version=V compares the app's
// version V with the newest version this stand-in publishes (none until publish() is called, as a test does):
// {"update":0} when V is as new, else {"update":2 (forced) or 1 (optional),"updateid","message","url"} where url is
// /upgrade/<name>.apk, the package that it serves and counts: upgrade.apk beside this class, which the build makes
// (a copy of the app's own package, as aapt writes it). Installed on the HttpStub by its constructor.
package stub.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class Upgrade {

    private volatile String version;
    private volatile int updateId;
    private volatile boolean force;
    private volatile String message;
    /** How many times a package was downloaded. */
    public final AtomicInteger downloads = new AtomicInteger();

    static Upgrade install(final HttpStub stub) {
        final Upgrade upgrade = new Upgrade();
        stub.handle("/upgrade/check", (q, body) -> upgrade.check(stub.base(), q == null ? null : HttpStub.formField(q, "version")));
        stub.handle("/upgrade/", (path, q, body) -> upgrade.apk(path.substring("/upgrade/".length())));
        return upgrade;
    }

    /** Publishes a newer version: forced or optional, with its id and the message the prompt shows. */
    public void publish(String version, int updateId, boolean force, String message) {
        this.updateId = updateId;
        this.force = force;
        this.message = message;
        this.version = version;
    }

    String check(String base, String clientVersion) throws Exception {
        String newest = version;
        if (newest == null || clientVersion == null || compare(clientVersion, newest) >= 0) {
            return new JSONObject().put("update", 0).toString();
        }
        return new JSONObject().put("update", force ? 2 : 1).put("updateid", updateId).put("message", message)
                .put("url", base + "/upgrade/app-" + newest + ".apk").toString();
    }

    Object apk(String name) throws IOException {
        if (version == null || !name.equals("app-" + version + ".apk")) {
            return null;
        }
        InputStream in = Upgrade.class.getResourceAsStream("upgrade.apk");
        if (in == null) {
            return null;
        }
        downloads.incrementAndGet();
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    /** Dotted versions, part by part: numbers by value, other parts as text. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && q.matches("\\d+") ? Long.compare(Long.parseLong(p), Long.parseLong(q))
                    : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
