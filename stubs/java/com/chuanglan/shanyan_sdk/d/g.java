// Stands in for a callback of the Shanyan one-key login SDK (obfuscated name d.g): it is told a
// result code and a JSON text.
package com.chuanglan.shanyan_sdk.d;

public interface g {
    void a(int code, String result);
}
