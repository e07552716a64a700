/*
 * HttpLoader runs one plain GET through HttpClientUtil.execute, with no headers or form body, and
 * maps the outcome onto the callback. A 2xx reply goes to onSuccess, another status to onError
 * with its code, and a socket timeout to onTimeout. The request's isAsync flag decides whether
 * this runs on the shared pool or on the caller's thread.
 */
package com.evtanix.optimize;

import java.io.IOException;
import java.net.SocketTimeoutException;

/** Runs an HttpRequest (on the thread pool unless it is not async) and reports to its HttpCallback. */
public class HttpLoader {

    public void load(final HttpRequest request, final HttpCallback callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse r = HttpClientUtil.execute(request.getUrl(), null, null);
                    if (r.statusCode / 100 == 2) {
                        callback.onSuccess(r.body, "UTF-8");
                    } else {
                        callback.onError(request, "HTTP " + r.statusCode);
                    }
                } catch (SocketTimeoutException e) {
                    callback.onTimeout(request, e.getMessage());
                } catch (IOException e) {
                    callback.onError(request, e.getMessage());
                }
            }
        };
        if (request.isAsync) {
            ThreadPool.getInstance().execute(task);
        } else {
            // The synchronous path blocks the caller for the whole call, and callbacks run on the
            // caller's thread.
            task.run();
        }
    }

    public void sendRequest(HttpRequest request, HttpCallback callback) {
        load(request, callback);
    }
}
