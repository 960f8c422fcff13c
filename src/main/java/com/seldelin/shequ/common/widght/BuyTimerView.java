/*
 * Shows a countdown as six single-digit TextViews for hours, minutes and seconds and counts it
 * down once per second. setTime writes the digits, and start schedules a java.util.Timer whose
 * background thread posts a message to the handler. tick then runs on the thread that created the
 * view and decrements the on-screen digits, borrowing from the digit to the left. The TextViews
 * themselves hold the running count; the int digit fields are only written by setTime. When every
 * digit wraps, the timer is stopped and the TimeOutListener is told, and a detach from the window
 * pauses a running timer that a later attach resumes.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器控件
 */

public class BuyTimerView extends LinearLayout {


    private TextView hourDecadeView;
    private TextView hourUnitView;
    private TextView minDecadeView;
    private TextView minUnitView;
    private TextView secDecadeView;
    private TextView secUnitView;
    private int hourDecade;
    private int hourUnit;
    private int minDecade;
    private int minUnit;
    private int secDecade;
    private int secUnit;
    private Context context;
    /**
     * Non-null exactly while counting; start and stop use it as the running flag, so start never
     * schedules a second Timer.
     */
    private Timer timer;
    /**
     * Set when the view leaves its window with the timer running, which is then stopped so that
     * its thread does not hold the view; the timer goes on when the view is attached again.
     */
    private boolean resumeOnAttach;
    /**
     * Brings each timer tick from the Timer thread to the thread that created the view, where the
     * TextViews may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tick();
        }
    };
    /**
     * Left null unless setOnTimeOutListener is called; tick checks for null before calling it.
     */
    TimeOutListener timeOutListener;

    public BuyTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_timer, this);

        hourDecadeView = (TextView) view.findViewById(R.id.tv_hour_decade);
        hourUnitView = (TextView) view.findViewById(R.id.tv_hour_unit);
        minDecadeView = (TextView) view.findViewById(R.id.tv_min_decade);
        minUnitView = (TextView) view.findViewById(R.id.tv_min_unit);
        secDecadeView = (TextView) view.findViewById(R.id.tv_sec_decade);
        secUnitView = (TextView) view.findViewById(R.id.tv_sec_unit);
    }

    /**
     * Decrements a tens digit that runs from 0 to 5. Going below 0 shows 5 and returns true so the
     * caller borrows from the next digit, for example 0 becomes 5 with a borrow; text that is not
     * an integer throws NumberFormatException.
     */
    private boolean decreaseWrapAt5(TextView view) {
        int i = Integer.valueOf(view.getText().toString());
        i--;
        if (i < 0) {
            view.setText(5 + "");

            return true;
        } else {
            view.setText(i + "");
        }
        return false;
    }

    /**
     * Same as decreaseWrapAt5 for a units digit that runs from 0 to 9; for example 0 becomes 9
     * with a borrow.
     */
    private boolean decreaseWrapAt9(TextView view) {
        int i = Integer.valueOf(view.getText().toString());
        i--;
        if (i < 0) {
            view.setText(9 + "");

            return true;
        } else {
            view.setText(i + "");
        }
        return false;
    }

    /**
     * Borrows move leftward through the digits; the listener fires only when every digit wraps at
     * once, which happens on the tick after 00:00:00. The timer is stopped first, so a listener
     * that calls start() schedules a new one.
     */
    private void tick() {
        if (decreaseWrapAt9(secUnitView)) {
            if (decreaseWrapAt5(secDecadeView)) {
                if (decreaseWrapAt9(minUnitView)) {
                    if (decreaseWrapAt5(minDecadeView)) {
                        if (decreaseWrapAt9(hourUnitView)) {
                            if (decreaseWrapAt5(hourDecadeView)) {
                                stop();
                                if (timeOutListener != null) {
                                    timeOutListener.onTimeOut();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The task fires at once and then every 1000 ms, so the first decrement happens right after
     * start rather than a second later.
     */
    public void start() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    /**
     * Splits each value into tens and units: 1 h 5 min 42 s shows as 01:05:42. This only changes
     * the digits, so a running timer keeps counting from the new value.
     */
    public void setTime(int hour, int min, int sec) {
        if (min >= 60 || sec >= 60 || hour < 0 || min < 0 || sec < 0) {
            throw new RuntimeException("Time format is error,please check out your code");
        }

        hourDecade = hour / 10;
        hourUnit = hour - hourDecade * 10;

        minDecade = min / 10;
        minUnit = min - minDecade * 10;

        secDecade = sec / 10;
        secUnit = sec - secDecade * 10;


        hourDecadeView.setText(hourDecade + "");
        hourUnitView.setText(hourUnit + "");
        minDecadeView.setText(minDecade + "");
        minUnitView.setText(minUnit + "");
        secDecadeView.setText(secDecade + "");
        secUnitView.setText(secUnit + "");
    }

    /**
     * Cancels the timer and clears the field so that a later start creates a new Timer, since a
     * cancelled java.util.Timer cannot be scheduled again.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Has to be read before stop, because stop sets timer to null.
        resumeOnAttach = timer != null;
        stop();
    }

    public TimeOutListener getOnTimeOutListener() {
        return timeOutListener;
    }

    public void setOnTimeOutListener(TimeOutListener timeOutListener) {
        this.timeOutListener = timeOutListener;
    }

    interface TimeOutListener {
        void onTimeOut();
    }
}
