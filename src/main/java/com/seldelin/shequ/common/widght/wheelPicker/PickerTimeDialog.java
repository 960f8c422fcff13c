/*
 * Lets the user pick a time slot from one or two wheels and returns both a label and a timestamp
 * in seconds. With businessType 1, only an hour wheel is shown. It holds slots from now or opening
 * time up to one hour past closing, possibly led by an immediate entry. Other types also show a
 * day wheel of day-of-month labels and a plain slot list between the rule's start and end. The
 * constructor must run initView before initData, since initData attaches adapters to wheels that
 * initView looks up. Times are parsed as "HH:mm" on the epoch day, so slot arithmetic works on
 * milliseconds.
 */
package com.seldelin.shequ.common.widght.wheelPicker;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.widght.wheelPicker.Model.PickerTimeRule;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerTimeDialog extends Dialog {

    /**
     * 一些时间单位
     */
    private final long A_MINUTE = 60 * 1000L;
    private final long A_QUARTER = 15 * A_MINUTE;
    private final long A_HOUR = 60 * A_MINUTE;
    private final long A_DAY = 24 * A_HOUR;

    private Context mContext;
    private PickerTimeRule mRule;
    private com.example.wheel.WheelView mDayWheelView;
    private com.example.wheel.WheelView mHourWheelView;
    private Button mBtnOk;
    private Button mBtnCancel;
    /**
     * 1 selects the single-wheel same-day mode; any other value adds the day wheel.
     */
    private int businessType;
    private com.example.wheel.adapter.WheelAdapter mAdapterDate;
    private com.example.wheel.adapter.WheelAdapter mAdapterHour;
    private OnOkListener listener;
    private String[] mDay;
    private String[] mHour;

    public PickerTimeDialog(Context context, int businessType, PickerTimeRule rule, OnOkListener listener) {
        this(context, businessType, rule, listener, 0);
    }

    public PickerTimeDialog(Context context, int businessType, PickerTimeRule rule, OnOkListener listener, int themeResId) {
        super(context, themeResId);
        mContext = context;
        this.businessType = businessType;
        mRule = rule;
        this.listener = listener;
        initView();
        initData();
    }

    private void initView() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.wheel_picker, null);
        setContentView(mView);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = this.getWindowWidth();
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.viewFromBottomInto);

        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        // For businessType 1, mDayWheelView stays null, so the day getters may only run for other
        // types.
        if (businessType != 1) {
            mDayWheelView = (com.example.wheel.WheelView) mView.findViewById(R.id.wheel_day);
            mDayWheelView.setVisibility(View.VISIBLE);
        }
        mHourWheelView = (com.example.wheel.WheelView) mView.findViewById(R.id.wheel_hour);
        setListener();
    }

    private void setListener() {
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerTimeDialog.this.dismiss();
                // Dismisses first, then reports. Type 1 sends the hour text and the
                // changeTimeFormat timestamp. Other types join the day label and hour text, e.g.
                // "31日" + "14:30" gives "31日14:30", and pass the day offset to mergeTime.
                if (businessType == 1) {
                    listener.onClick(getSelectedHour(),changeTimeFormat(getSelectedHour()));
                } else {
                    listener.onClick(getSelectDay() + getSelectedHour(),mergeTime(getSelectedDayIndex(),getSelectedHour()));
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerTimeDialog.this.dismiss();
            }
        });
    }

    private void initData() {
        initHour();
        if (businessType != 1) {
            initDay();
            mAdapterDate = new com.example.wheel.adapter.ArrayWheelAdapter(mDay);
            mDayWheelView.setAdapter(mAdapterDate);
        }
        mAdapterHour = new com.example.wheel.adapter.ArrayWheelAdapter(mHour);
        mHourWheelView.setAdapter(mAdapterHour);
    }

    private void initHour() {
        if (businessType == 1) {
            // The rule's interval is compared with Date milliseconds, so it must be given in
            // milliseconds.
            mHour = getFoodTime(mRule.getStartTime(), mRule.getEndTime(), mRule.getIntervalTime());
        } else {
            mHour = getNoTodayTime(mRule.getStartTime(), mRule.getEndTime(), mRule.getIntervalTime());
        }
    }

    /**
     * Rounds the start up to the next interval boundary and lists every slot up to and including
     * the end. Example with 30 minutes: 09:10 to 11:00 gives 09:30, 10:00, 10:30, 11:00. A start
     * after the end, or an unparsable time, gives an empty array. Boundaries come from epoch
     * milliseconds, so alignment follows the time zone offset.
     */
    private String[] getNoTodayTime(String startTime, String endTime, long interval) {
        List<String> data = new ArrayList<>();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date startDate;
        Date endDate;

        try {
            startDate = formatter.parse(startTime);
            endDate = formatter.parse(endTime);
            if (startDate.getTime() <= endDate.getTime()) {
                long time = startDate.getTime();
                if (time % interval != 0) {
                    time = time - time % interval + interval;
                }
                while (time <= endDate.getTime()) {
                    startDate.setTime(time);
                    time = time + interval;
                    data.add(formatter.format(startDate));
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String[] list = new String[data.size()];
        data.toArray(list);
        return list;
    }

    /**
     * Builds slots from the later of now and opening time. Example: open 10:00, close 22:00,
     * 30-minute interval, now 14:07. The immediate label comes first, then 14:07 rounds down to
     * 14:00 and one hour is added, giving 15:00, 15:30 and on to 23:00, one hour past closing.
     * Before opening, no immediate entry is added and slots start one hour after the rounded
     * opening time. At or after closing the array is empty.
     */
    private String[] getFoodTime(String openTime, String closeTime, long interval) {
        List<String> data = new ArrayList<>();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date nowDate;
        Date openDate;
        Date closeDate;

        Date now = new Date();
        try {
            nowDate = formatter.parse(formatter.format(now));
            openDate = formatter.parse(openTime);
            closeDate = formatter.parse(closeTime);
            // Closing at or before opening means the hours run past midnight, so closing moves to
            // the next day. A current time inside that overnight part moves too. Example: open
            // 18:00, close 02:00, now 01:00. Close becomes 26:00, and since 25:00 is below it, now
            // becomes 25:00, which counts as open.
            if (!closeDate.after(openDate)) {
                closeDate.setTime(closeDate.getTime() + A_DAY);
                if (nowDate.getTime() + A_DAY < closeDate.getTime()) {
                    nowDate.setTime(nowDate.getTime() + A_DAY);
                }
            }
            Date endDate = new Date(closeDate.getTime() + A_HOUR);
            Date date;
            if ((nowDate.after(openDate))) {
                date = nowDate;
            } else {
                date = openDate;
            }

            if (nowDate.before(closeDate)) {
                if (nowDate.after(openDate)) {
                    data.add(mContext.getResources().getString(R.string.immediately_delivery));
                }
                long temp = date.getTime();
                // No slots are offered when less than one interval remains before closing, though
                // the immediate entry may still be present.
                if (temp <= closeDate.getTime() - interval) {
                    temp = temp - temp % interval + A_HOUR;
                    while (temp <= endDate.getTime()) {
                        date.setTime(temp);
                        temp = temp + interval;
                        data.add(formatter.format(date));
                    }
                }
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        String[] list = new String[data.size()];
        data.toArray(list);
        return list;
    }

    /**
     * One label per day offset, starting at startDay, for dayRange days. Example: startDay 1 and
     * dayRange 3 on the 30th of a 31-day month give 31日, 1日, 2日. A dayRange of 0 or less gives an
     * empty wheel.
     */
    private void initDay() {
        List<String> day = new ArrayList<>();
        String temp;
        for (int i = mRule.getStartDay(); i < mRule.getStartDay() + mRule.getDayRange(); i++) {
            temp = getOffsetDays(i);
            day.add(temp);
        }
        String[] list = new String[day.size()];
        day.toArray(list);
        mDay = list;
    }

    /**
     * Only the day of month is kept, so the label does not show the month or year.
     */
    private String getOffsetDays(int shift) {
        String day;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, shift);    //往后推几天
        int days = calendar.get(Calendar.DAY_OF_MONTH);    //当天所在当月的天数
        day = days + "日";
        return day;
    }

    /**
     * Moves today by addDay days, clears hour and minute, then adds the chosen hours and minutes,
     * returning seconds. Dividing by A_HOUR and multiplying back drops the seconds and
     * milliseconds left by Calendar.getInstance. An empty selection returns 0. Example: addDay 2
     * with "14:30" gives midnight two days ahead plus 14 h 30 min, divided by 1000.
     */
    private long mergeTime(int addDay, String selectedHour) {
        DateFormat df = new SimpleDateFormat("HH:mm");
        Date hourTime = null;
        try {
            hourTime = df.parse(selectedHour);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long realTime = 0;
        if (selectedHour != null && !selectedHour.equals("")) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, addDay);

            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            long preciseTime = (calendar.getTimeInMillis()) / (A_HOUR) * (A_HOUR);
            realTime = preciseTime + (hourTime.getHours()) * A_HOUR + hourTime.getMinutes() * A_MINUTE;
        }
        return realTime / 1000;
    }

    /**
     * 修改时间表示
     */
    private long changeTimeFormat(String src) {
        long temp;
        // The immediate label maps to the current time in seconds.
        if (src.equals(mContext.getString(R.string.immediately_delivery))) {
            temp = Calendar.getInstance().getTimeInMillis() / 1000;
        } else {
            DateFormat df = new SimpleDateFormat("HH:mm");
            Date hourTime = null;
            try {
                hourTime = df.parse(src);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long realTime = 0;
            if (src != null && !src.equals("")) {
                Calendar calendar = Calendar.getInstance();
                int curYear = calendar.get(Calendar.YEAR);
                int curMonth = calendar.get(Calendar.MONTH);
                int curDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                // Uses the same midnight-plus-selection sum as mergeTime, but for today. A time
                // not after now moves to tomorrow, e.g. "01:00" chosen at 23:00 yields 01:00 the
                // next day.
                calendar.set(curYear, curMonth, curDayOfMonth, 0, 0);
                long preciseTime = (calendar.getTimeInMillis()) / (A_HOUR) * (A_HOUR);
                realTime = preciseTime + (hourTime.getHours()) * A_HOUR + hourTime.getMinutes() * A_MINUTE;
                if (realTime <= System.currentTimeMillis()) {
                    realTime += A_DAY;
                }
            }
            temp = realTime / 1000;
        }
        return temp;
    }

    /**
     * Empty string when there are no slots, which both timestamp methods turn into 0.
     */
    private String getSelectedHour() {
        String text = "";
        if (mHour != null && mHour.length > 0) {
            int index = mHourWheelView.getCurrentItemIndex();
            text = mAdapterHour.getItem(index);
        }
        return text;
    }

    /**
     * Adding startDay to the wheel index gives the day offset from today that mergeTime expects,
     * e.g. index 0 with startDay 1 means tomorrow.
     */
    private int getSelectedDayIndex() {
        return mDayWheelView.getCurrentItemIndex() + mRule.getStartDay();
    }

    /**
     * Empty string when there are no day labels.
     */
    private String getSelectDay() {
        String text = "";
        if (mDay != null && mDay.length > 0) {
            int index = mDayWheelView.getCurrentItemIndex();
            text = mAdapterDate.getItem(index);
        }
        return text;
    }

    private int getWindowWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * text is the visible label, and timeStamp is seconds since the epoch.
     */
    public interface OnOkListener {
        void onClick(String text, long timeStamp);
    }
}
