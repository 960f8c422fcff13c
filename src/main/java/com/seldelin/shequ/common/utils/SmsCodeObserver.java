package com.seldelin.shequ.common.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store (registered on content://sms by the verify screens) and passes the code
 * of the newest inbox message, 4 to 6 digits, to the listener on the given handler's thread.
 */
public class SmsCodeObserver extends ContentObserver {

    public interface OnCodeListener {
        void onCodeReceived(String code);
    }

    /**
     * Four to six digits that touch no other digit. In "code 123456, ref 9988776655" the match is
     * 123456; the 10-digit run never matches.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final Context context;
    private final Handler handler;
    private final OnCodeListener listener;

    public SmsCodeObserver(Context context, Handler handler, OnCodeListener listener) {
        // Change notices arrive on the handler's thread. The listener is called there too, through
        // handler.post.
        super(handler);
        this.context = context;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        Cursor cursor = null;
        try {
            // Only the newest inbox message is read, whatever message caused the change. The
            // sender is not checked.
            cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                // A null body throws inside the matcher and ends in the catch below.
                Matcher matcher = CODE.matcher(cursor.getString(0));
                // onChange may fire several times for one message, so the listener may hear the
                // same code more than once.
                if (matcher.find()) {
                    final String code = matcher.group(1);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCodeReceived(code);
                        }
                    });
                }
            }
        } catch (RuntimeException e) {
            // No readable SMS store (permission refused): the code is typed by hand.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
