// Stands in for an analytics SDK's agent (obfuscated name com.b.a.b): page pause/resume, start-up
// and named events. Plain stand-in: records nothing and sends nothing off the machine.
package com.b.a;

import android.content.Context;

public class b {
    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }

    public static void a(Context context, String eventId) {
    }
}
