/*
 * Stand-in for the TakePhoto library's com.jph.takephoto.compress.CompressConfig, written from its
 * callers: the size limits for a handed-back photo, built by Builder (also under its shrunk names
 * a and a_2): a(maxSize in bytes), b(maxPixel), then a() or create().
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

        public Builder a(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder b(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }

        public CompressConfig a() {
            return config;
        }
    }

    public static class a extends Builder {
    }

    public static class a_2 extends Builder {
    }
}
