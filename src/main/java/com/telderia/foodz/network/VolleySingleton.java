/*
 * Builds the app's single RequestQueue lazily, on the first getInstance call. The queue uses a
 * disk cache and a HurlStack whose rewriter can redirect every URL to another server.
 */
package com.telderia.foodz.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.telderia.foodz.MyApplication;

import java.io.File;

/**
 * One RequestQueue for the whole app. When the system property foodz.server is set (for example
 * "http://127.0.0.1:8080"), every request goes to that address with its path and query kept.
 */
public class VolleySingleton {

    private static VolleySingleton sInstance = null;
    private RequestQueue mRequestQueue;

    private VolleySingleton() {
        HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                // The property is read on every request, so setting or clearing it takes effect on
                // the next one.
                String server = System.getProperty("foodz.server");
                if (server == null || server.isEmpty()) {
                    return originalUrl;
                }
                // Keep everything after scheme://host[:port]
                int host = originalUrl.indexOf("://");
                int path = host < 0 ? -1 : originalUrl.indexOf('/', host + 3);
                return server + (path < 0 ? "/" : originalUrl.substring(path));
            }
        });
        File cacheDir = new File(MyApplication.getAppContext().getCacheDir(), "volley");
        mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(stack));
        // Starts the cache and network dispatcher threads that run queued requests.
        mRequestQueue.start();
    }

    /**
     * synchronized, so concurrent first calls still create only one queue.
     */
    public static synchronized VolleySingleton getInstance() {
        if (sInstance == null) {
            sInstance = new VolleySingleton();
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
