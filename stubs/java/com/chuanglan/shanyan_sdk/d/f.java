// Stands in for a callback of the Shanyan one-key login SDK (obfuscated name d.f): it is told a
// result code and a JSON text.
package com.chuanglan.shanyan_sdk.d;

public interface f {
    void a(int code, String result);
}
