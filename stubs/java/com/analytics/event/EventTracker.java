// Stands in for an analytics SDK's event tracker (com.analytics.event). Plain stand-in: records
// nothing and sends nothing off the machine.
package com.analytics.event;

import android.content.Context;

public class EventTracker {
    public static void onEvent(Context context, String eventId) {
    }
}
