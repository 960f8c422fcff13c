// Stands in for the WeChat SDK's pay request (obfuscated name com.tencent.b.b.g.a_2): app id (c),
// partner id (d), prepay id (e), nonce (f), time stamp (g), package (h) and sign (i).
package com.tencent.b.b.g;

public class a_2 {
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
}
