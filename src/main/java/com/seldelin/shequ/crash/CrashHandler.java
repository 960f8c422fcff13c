package com.seldelin.shequ.crash;

import android.content.Context;
import android.util.Log;

import com.seldelin.shequ.VolleyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

/**
 * Keeps the stack trace of an uncaught exception in the app's files (crash.log, newest last), so
 * AppDao can send it later, then hands the exception on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String LOG_FILE = "crash.log";

    /**
     * This is read when the handler is created, so create it before installing it as the default.
     * Created afterwards, it would capture whatever handler is the default at that moment.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Context context = VolleyApplication.getAppContext();
        // Without an app context nothing is written, but the exception is still handed on below.
        if (context != null) {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            String entry = new Date() + " [" + thread.getName() + "]\n" + trace + "\n";
            // Opened in append mode, so entries build up, newest last, until something removes the
            // file.
            try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), LOG_FILE), true)) {
                out.write(entry.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.e("CrashHandler", "crash log not kept", e);
            }
        }
        if (previous != null) {
            // Passing the exception on lets the earlier handler finish the crash as it would have
            // without this one.
            previous.uncaughtException(thread, throwable);
        }
    }

    /** The kept crash log, or "" when there is none. */
    public static String readCrashLog(Context context) {
        File file = new File(context.getFilesDir(), LOG_FILE);
        try {
            // A missing file and a read error both give "", the same as no crash.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            return "";
        }
    }
}
