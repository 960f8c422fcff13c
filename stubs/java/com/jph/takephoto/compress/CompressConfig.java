/*
 * Stand-in for the TakePhoto library's com.jph.takephoto.compress.CompressConfig, written from its
 * callers: the size limits for a handed-back photo, built by Builder: setMaxSize (in bytes),
 * setMaxPixel, then create().
 */
package com.jph.takephoto.compress;

public class CompressConfig {
    private int maxSize = 100 * 1024, maxPixel = 1200;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
