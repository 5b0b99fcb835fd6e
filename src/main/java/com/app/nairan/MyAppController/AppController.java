/*
 * Keeps one process-wide instance of the Android application object and three Volley request
 * queues, chosen by the names "auth", "send" and "get". The static reference is set in onCreate,
 * so getInstance returns null until the platform has created the application. Each queue is built
 * on first use and then reused. Requests are tagged so they can be cancelled per queue, either by
 * their own tag or by the class-wide TAG. A name matching none of the three is ignored without
 * error.
 */
package com.app.nairan.MyAppController;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    /**
     * Separate queues let cancelPendingRequests clear one group of requests while the other two
     * keep running.
     */
    private RequestQueue authDataRequestQueue, getDataRequestQueue, sendDataRequestQueue;

    /**
     * Written once in onCreate and returned by getInstance afterwards.
     */
    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * The server address that the code names, unless the system property "nairan.server.url"
     * points the app elsewhere (the tests and the start point it at the local stub).
     */
    public static String serverUrl(String codeUrl) {
        // With the property unset, codeUrl comes back unchanged.
        return System.getProperty("nairan.server.url", codeUrl);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Built lazily from the application context rather than an activity; later calls return the
     * same started queue.
     */
    public RequestQueue getAuthDataRequestQueue() {
        if (authDataRequestQueue == null) {
            authDataRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return authDataRequestQueue;
    }

    public RequestQueue getSendDataRequestQueue() {
        if (sendDataRequestQueue == null) {
            sendDataRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return sendDataRequestQueue;
    }

    public RequestQueue getGetDataRequestQueue() {
        if (getDataRequestQueue == null) {
            getDataRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return getDataRequestQueue;
    }

    /**
     * Matching is exact and case-sensitive. An empty or null tag falls back to TAG, so the
     * single-argument cancelPendingRequests can still reach it. A null queueName throws
     * NullPointerException.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag, String queueName) {
        if (queueName.equals("auth")) {
            req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
            getAuthDataRequestQueue().add(req);
        } else if (queueName.equals("send")) {
            req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
            getSendDataRequestQueue().add(req);
        } else if (queueName.equals("get")) {
            req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
            getGetDataRequestQueue().add(req);
        }

    }


    public <T> void addToRequestQueue(Request<T> req, String queueName) {
        // The tag is set even when queueName matches no queue; in that case the request is never
        // added and never sent.
        req.setTag(TAG);
        if (queueName.equals("auth")) {
            getAuthDataRequestQueue().add(req);
        } else if (queueName.equals("send")) {
            getSendDataRequestQueue().add(req);
        } else if (queueName.equals("get")) {
            getGetDataRequestQueue().add(req);
        }
    }

    /**
     * A queue that was never created has nothing pending, so it is skipped rather than being
     * created only to cancel.
     */
    public void cancelPendingRequests(Object tag, String queueName) {
        if (queueName.equals("auth")) {
            if (authDataRequestQueue != null) {
                authDataRequestQueue.cancelAll(tag);
            }
        }
        if (queueName.equals("send")) {
            if (sendDataRequestQueue != null) {
                sendDataRequestQueue.cancelAll(tag);
            }
        }
        if (queueName.equals("get")) {
            if (getDataRequestQueue != null) {
                getDataRequestQueue.cancelAll(tag);
            }
        }
    }

    /**
     * Reaches only requests tagged with TAG, meaning those added without a tag or with an empty
     * one.
     */
    public void cancelPendingRequests(String queueName) {
        if (queueName.equals("auth")) {
            if (authDataRequestQueue != null) {
                authDataRequestQueue.cancelAll(TAG);
            }
        }
        if (queueName.equals("send")) {
            if (sendDataRequestQueue != null) {
                sendDataRequestQueue.cancelAll(TAG);
            }
        }
        if (queueName.equals("get")) {
            if (getDataRequestQueue != null) {
                getDataRequestQueue.cancelAll(TAG);
            }
        }
    }
}
