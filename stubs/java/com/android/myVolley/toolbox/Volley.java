// Stands in for com.android.myVolley.toolbox.Volley of the app's modified Volley library.
package com.android.myVolley.toolbox;

import android.content.Context;

import com.android.myVolley.RequestQueue;

public class Volley {

    /** A queue that is already started, as Volley gives it. */
    public static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = new RequestQueue();
        queue.start();
        return queue;
    }
}
