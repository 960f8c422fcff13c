// Stands in for the Shanyan one-key login SDK's ShanYanUIConfig: the look of the carrier's login
// page. Plain stand-in: the page never shows here, so it holds nothing.
package com.chuanglan.shanyan_sdk.tool;

public class ShanYanUIConfig {

    public static class Builder {
        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
