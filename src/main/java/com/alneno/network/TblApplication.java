package com.alneno.network;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application class named in the manifest. It holds the app's single Volley request queue,
 * so every screen sends its requests through the same queue and a request can still complete
 * after the screen or list row that sent it is gone.
 */
public class TblApplication extends Application {

    private static TblApplication mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized TblApplication getInstance() {
        return mInstance;
    }

    /**
     * The queue is created on first use, with the application context, so it does not hold on
     * to any activity.
     */
    private RequestQueue getReqQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToReqQueue(Request<T> request) {
        getReqQueue().add(request);
    }
}
