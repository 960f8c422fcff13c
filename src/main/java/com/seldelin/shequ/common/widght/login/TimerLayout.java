package com.seldelin.shequ.common.widght.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "Get code" button with a countdown: two texts, the first a title and the second the seconds
 * left. While counting (60 s) the title reads the one set by setOneTextTitle (e.g. "get again")
 * and the seconds show; when the count ends only the title shows and the layout can be tapped
 * again.
 */
public class TimerLayout extends LinearLayout {

    private static final int SECONDS = 60;

    private final TextView one, two;
    private String oneTextTitle;
    private CharSequence idleText;
    private CountDownTimer timer;
    private boolean counting;

    public TimerLayout(Context context) {
        this(context, null);
    }

    public TimerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        one = new TextView(context);
        two = new TextView(context);
        addView(one);
        addView(two);
        two.setVisibility(GONE);
    }

    public TextView getOne() {
        return one;
    }

    public TextView getTwo() {
        return two;
    }

    public TextView getOneTextView() {
        return one;
    }

    public TextView getTwoTextView() {
        return two;
    }

    /**
     * The title shown while counting and, after the first count, also when it is over.
     */
    public void setOneTextTitle(String title) {
        oneTextTitle = title;
    }

    public boolean isCounting() {
        return counting;
    }

    public void startCounting() {
        // Cancels any running timer first, so a restart never leaves two counting.
        stopCounting();
        counting = true;
        // The text shown before the first count is kept once, for stopCounting to restore when no
        // title is set.
        if (idleText == null) {
            idleText = one.getText();
        }
        if (oneTextTitle != null) {
            one.setText(oneTextTitle);
        }
        two.setVisibility(VISIBLE);
        two.setText("(" + SECONDS + "s)");
        // 60,000 ms, ticking every second.
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are rounded up, so 58,400 ms left shows as 59s and the display does not
                // read 0 before finishing.
                two.setText("(" + (millisUntilFinished + 999) / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // Ends like a manual stop: the seconds are hidden and the title or first text
                // returns.
                stopCounting();
            }
        };
        timer.start();
    }

    public void stopCounting() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        counting = false;
        two.setVisibility(GONE);
        // A title from setOneTextTitle wins over the text shown before the first count.
        if (oneTextTitle != null) {
            one.setText(oneTextTitle);
        } else if (idleText != null) {
            one.setText(idleText);
        }
    }

    public void startTimer() {
        startCounting();
    }

    public void resetTimer() {
        stopCounting();
    }
}
