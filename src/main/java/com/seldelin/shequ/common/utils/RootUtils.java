package com.seldelin.shequ.common.utils;

import java.io.File;

/**
 * Tells whether the device is rooted, by looking for an su binary in the usual places.
 */
public class RootUtils {

    /**
     * One existing path is enough for true. Nothing is read or run; only existence is checked.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su"};

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
