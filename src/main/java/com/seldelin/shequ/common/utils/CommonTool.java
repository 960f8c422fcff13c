package com.seldelin.shequ.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The helpers under the names the screens and controllers call. Most of them are done by
 * CommonUtils; timestamps are epoch seconds as 10-digit strings, other strings are shown as they
 * are.
 */
public class CommonTool {

    private static BitmapUtils bitmapUtils;

    /** One image loader for the whole app, so its memory cache is shared. */
    public static BitmapUtils getBitmapUtils(Context context) {
        if (bitmapUtils == null) {
            // The application context is used because this static field outlives any activity that
            // asks for it.
            bitmapUtils = new BitmapUtils(context.getApplicationContext());
        }
        return bitmapUtils;
    }

    public static DbUtils getDbUtils(Context context) {
        return CommonUtils.getDbUtils(context);
    }

    public static int dpToPx(Context context, float dp) {
        return CommonUtils.dipToPx(context, dp);
    }

    /** Two decimals, e.g. 12.5 gives "12.50" and 0 gives "0.00". */
    public static String reservationsTwo(double value) {
        // Narrowed to float first, which keeps about 7 significant digits. 12.5 still gives
        // "12.50", but 12345678.91 shows as "12345679.00".
        return CommonUtils.formatDecimal((float) value);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDateAll(String timestamp) {
        return CommonUtils.formatDateTime(timestamp);
    }

    /** yyyy-MM-dd */
    public static String formatDateLine(String timestamp) {
        return CommonUtils.formatTimestampDate(timestamp);
    }

    /** MM-dd HH:mm */
    public static String formatDateSix(String timestamp) {
        return CommonUtils.formatMonthDayTime(timestamp);
    }

    /** yyyy年MM月dd日 HH点mm分 */
    public static String formatDate(String timestamp) {
        return CommonUtils.formatDateChinese(timestamp);
    }

    /** yyyy年MM月dd日 */
    public static String formatDateNotHour(String timestamp) {
        // Only a 10-digit string is read as seconds. Null gives "", and any other text is returned
        // unchanged.
        if (timestamp == null || timestamp.length() != 10) {
            return timestamp == null ? "" : timestamp;
        }
        // Seconds times 1000 in long arithmetic for Date's milliseconds, formatted in the device's
        // default time zone.
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(Long.parseLong(timestamp) * 1000));
    }

    /** Month of the year, 1 to 12, of a timestamp or of a yyyy-MM-dd date. */
    public static int StringToMonth(String timestamp) {
        Date date = reservationsData2(timestamp);
        // Pattern "M" yields 1 to 12 without a leading zero, so parseInt always succeeds.
        // Unreadable input gives the current month.
        return Integer.parseInt(new SimpleDateFormat("M").format(date));
    }

    /**
     * Date of a 10-digit timestamp or of a text that starts with yyyy-MM-dd; anything else gives
     * the current date.
     */
    public static Date reservationsData2(String timestamp) {
        // Exactly ten digits only; a 13-digit millisecond value is not taken as a timestamp.
        if (timestamp != null && timestamp.matches("\\d{10}")) {
            return new Date(Long.parseLong(timestamp) * 1000);
        }
        try {
            // parse reads the leading yyyy-MM-dd and ignores the rest of the text, so any time
            // after it is dropped.
            return new SimpleDateFormat("yyyy-MM-dd").parse(timestamp);
        } catch (ParseException | NullPointerException e) {
            return new Date();
        }
    }

    /** Metres between two points, see CommonUtils.getDistance. */
    public static double getDistance(double longitudeFirst, double latitudeFirst, double longitudeTwo,
                                     double latitudeTwo) {
        return CommonUtils.getDistance(longitudeFirst, latitudeFirst, longitudeTwo, latitudeTwo);
    }

    /** Delivery fee for a distance in metres. */
    public static int getPrice(double distance) {
        return CommonUtils.getBonusByDistance(distance);
    }

    /** "<100m", "350m", "1.2km" or ">100km". */
    public static String distaceTool(double distance) {
        // The cast truncates to whole metres first, e.g. 99.9 becomes 99.
        return CommonUtils.formatDistance((int) distance);
    }

    public static CharSequence changeToStrikethroughString(CharSequence text) {
        return CommonUtils.applyStrikethrough(text);
    }

    public static Drawable getRoundCornerBackground(int color, float radius) {
        return CommonUtils.createRoundedDrawable(color, radius);
    }

    /** JPEG bytes of the bitmap scaled to fit width x height and kept under 200 KB. */
    public static ByteArrayInputStream comp(Bitmap bitmap, int width, int height) {
        return new ByteArrayInputStream(CommonUtils.compressBitmapForUpload(bitmap, width, height).toByteArray());
    }
}
