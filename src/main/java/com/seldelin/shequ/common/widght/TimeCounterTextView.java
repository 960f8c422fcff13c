/*
 * Counts down a number of seconds in the text as minutes and seconds, and calls a FilmPayActivity
 * when the count reaches zero. A single-thread scheduler runs the ticker once a second. The ticker
 * formats the remaining time and posts it to a handler on the thread that created the view, and
 * the handler sets the text, calls the activity at zero and decrements seconds. Call setTime, then
 * start; stop ends the ticking.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.film.FilmPayActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 电影倒计时
 */
public class TimeCounterTextView extends TextView {

    private DateFormat format = new SimpleDateFormat("mm:ss");
    private int seconds = 0;
    private boolean finished = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                setText(getResources().getString(R.string.tv_time_counter, msg.obj.toString()));
                if (seconds == 0 && activity != null) {//倒计时结束时通知页面
                    activity.onNoteClicked();
                }
                // seconds is decremented only here, on the handler's thread, while the ticker
                // reads it on the scheduler thread.
                --seconds;
            }
        }
    };
    private ScheduledExecutorService scheduler;
    private Runnable ticker;
    private FilmPayActivity activity;

    public TimeCounterTextView(Context context) {
        super(context);
        initTicker();
    }

    public TimeCounterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTicker();
    }

    public TimeCounterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTicker();
    }

    private void initTicker() {
        if (ticker == null) {
            ticker = new Runnable() {
                @Override
                public void run() {
                    // At zero or below, the count is pinned to 0 and the scheduler is shut down,
                    // but this tick still posts one last 00:00 update.
                    if (seconds <= 0) {
                        finished = true;
                        seconds = 0;
                        if (scheduler != null && !scheduler.isShutdown()) {
                            scheduler.shutdown();
                        }
                    }
                    long time = seconds * 1000L;

                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"),
                            Locale.CHINA);
                    calendar.setTimeInMillis(time);
                    // With the mm:ss pattern, 125 seconds shows as 02:05, and whole hours drop
                    // out, so 3,725 seconds also shows as 02:05.
                    String str = format.format(calendar.getTime());

                    Message message = handler.obtainMessage(1, str);
                    handler.sendMessage(message);
                }
            };
        }
    }

    public void start() {
        // A running scheduler is kept, so repeated start calls do not stack tickers; the first
        // tick fires at once.
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newScheduledThreadPool(1);
            scheduler.scheduleAtFixedRate(ticker, 0, 1, TimeUnit.SECONDS);
        }
    }

    public void stop() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    public long getTime() {
        return seconds;
    }

    public void setActivity(FilmPayActivity activity) {
        this.activity = activity;
    }

    public void setTime(int seconds) {
        this.seconds = seconds;
        // Zero or a negative value leaves finished as it was.
        if(seconds > 0) finished = false;
    }
}
