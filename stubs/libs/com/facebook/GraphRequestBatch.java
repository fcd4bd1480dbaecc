// Stand-in for the Facebook SDK's GraphRequestBatch: sends its requests one after another, then calls the batch callbacks.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphRequestBatch {

    public interface Callback {
        void onBatchCompleted(GraphRequestBatch batch);
    }

    private final List<GraphRequest> requests;
    private final List<Callback> callbacks = new ArrayList<>();

    public GraphRequestBatch(GraphRequest... requests) {
        this.requests = Arrays.asList(requests);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /** Sends on a background thread; each request's callback, then the batch callbacks, run on the main thread. */
    public void executeAsync() {
        new Thread(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            for (GraphRequest request : requests) {
                // Each request is a separate HTTP call here, while the SDK sends the whole batch
                // as one Graph call.
                GraphResponse response = request.send();
                main.post(() -> request.deliver(response));
            }
            main.post(() -> {
                for (Callback callback : callbacks) {
                    callback.onBatchCompleted(this);
                }
            });
        }).start();
    }
}
