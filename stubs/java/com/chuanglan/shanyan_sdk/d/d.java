// Stands in for a callback of the Shanyan one-key login SDK (obfuscated name d.d): it is told a
// result code and a JSON text.
package com.chuanglan.shanyan_sdk.d;

public interface d {
    void a(int code, String result);
}
