// Stands in for an analytics SDK's settings class (obfuscated name com.b.a.a). Plain stand-in:
// records nothing and sends nothing off the machine.
package com.b.a;

public class a {
    /** Called by SplashActivity with false; the setting has no effect here. */
    public static void a(boolean enabled) {
    }
}
