/*
 * Stores and reads simple values in one private preferences file. It keeps the time of the last
 * successful init, measured as uptime, which is valid for 30 minutes.
 */
package com.chuanglan.cllc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SP存取
 */
public class PrefsUtil {

    public static long getLong2(Context c, String key, long defValue) {
        // Reads the same file that putValue() writes.
        return c.getSharedPreferences("", Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void saveInitTime(Context c) {
        // Uses SystemClock.uptimeMillis(), the clock that isInitValid() compares against.
        putValue(c, "init_time", SystemClock.uptimeMillis());
    }

    public static void putValue(Context c, String key, Object value) {
        try {
            SharedPreferences.Editor editor = c.getSharedPreferences("", Context.MODE_PRIVATE).edit();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                // Any other type is stored as its toString() text.
                String strValue = value.toString();
                editor.putString(key, strValue);
            }

            EditorApplier.applyEditor(editor);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isInitValid(Context c) {
        // -1 means never saved. For example, a save at uptime 1,000,000 checked at 2,500,000 gives
        // a difference of 1,500,000, which is within 1,800,000, so it is valid.
        long initTime = getLong2(c, "init_time", -1);
        //验证间隔不超过30分钟
        return initTime != -1 && (SystemClock.uptimeMillis() - initTime <= 1000 * 60 * 30);
    }

    /**
     * 如果SharedPreferences.Editor中有apply方法，则使用apply，否则使用commit
     */
    private static class EditorApplier {
        /**
         * Looked up once, when the nested class first loads.
         */
        private static final Method applyMethod = lookupApplyMethod();

        private static Method lookupApplyMethod() {
            Method m = null;
            try {
                m = SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return m;
        }

        static void applyEditor(SharedPreferences.Editor editor) {
            try {
                // Uses apply() when it exists; if it is missing or the invocation throws, falls
                // back to commit() below.
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
                ignored.printStackTrace();
            } catch (IllegalAccessException ignored) {
                ignored.printStackTrace();
            } catch (InvocationTargetException ignored) {
                ignored.printStackTrace();
            }
            editor.commit();
        }
    }

}
