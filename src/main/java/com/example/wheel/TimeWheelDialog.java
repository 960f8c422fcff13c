/*
 * Builds all wheel contents once, in the constructor: buildTimes fills timeMinutes and timeTexts
 * in step, and when timeMode is above zero buildDays fills dayOffsets and dayTexts. The wheels
 * show only the texts; on OK the selected indices are mapped back through these parallel arrays,
 * and toMillis turns a day offset plus minutes into epoch milliseconds.
 */
package com.example.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.example.wheel.adapter.ArrayWheelAdapter;
import com.example.wheel.config.TimeWheelConfig;
import com.seldelin.shequ.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 配送时间选择对话框<br/>
 * 时间模式 0：只有时间滚轮，列出今天从现在起到营业结束的时间，营业中时第一项为“立即配送”；
 * 时间模式 n(n>0)：另有日期滚轮，从今天往后第 n-1 天起共 dayCount 天，时间从营业开始到结束。
 * 确定后回调显示的文本和所选时间的毫秒数
 */
public class TimeWheelDialog extends Dialog {
	private static final int DAY_MINUTES = 24 * 60;

	private TimeWheelConfig config;
	private OnTimeSelectedListener listener;
	private WheelView dayWheel, timeWheel;
	/** 日期滚轮的条目对应的天数偏移；时间滚轮的条目对应的当天分钟数，-1 表示立即 */
	private int[] dayOffsets, timeMinutes;
	private String[] dayTexts, timeTexts;

	public TimeWheelDialog(Context context, int businessType, TimeWheelConfig config,
			OnTimeSelectedListener listener, int themeResId) {
		super(context, themeResId);
		this.config = config;
		this.listener = listener;
		setContentView(R.layout.wheel_picker);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Window width is set to the screen's pixel width so the picker spans the screen.
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.viewFromBottomInto);

		timeWheel = (WheelView) findViewById(R.id.wheel_hour);
		// Must run before the adapter is created, as the adapter takes the timeTexts array.
		buildTimes();
		timeWheel.setAdapter(new ArrayWheelAdapter(timeTexts));
		// In mode 0 dayWheel stays null, and the OK handler tests that null to tell the modes
		// apart.
		if (config.getTimeMode() > 0) {
			dayWheel = (WheelView) findViewById(R.id.wheel_day);
			dayWheel.setVisibility(View.VISIBLE);
			buildDays();
			dayWheel.setAdapter(new ArrayWheelAdapter(dayTexts));
		}
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		((Button) findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Nothing is reported when there is no time to choose, e.g. after closing.
				if (timeTexts.length > 0) {
					int time = timeWheel.getCurrentItemIndex();
					int day = dayWheel == null ? 0 : dayWheel.getCurrentItemIndex();
					String text = dayWheel == null ? timeTexts[time] : dayTexts[day] + timeTexts[time];
					// In mode 0 the day offset is 0, and the immediate entry (-1) yields the
					// current time.
					listener.onTimeSelected(text, toMillis(dayWheel == null ? 0 : dayOffsets[day], timeMinutes[time]));
				}
			}
		});
	}

	/**
	 * HH:mm 转为当天的分钟数
	 */
	private static int parseMinutes(String time) {
		String[] parts = time.split(":");
		// Spaces around either part are trimmed; text without a colon throws on parts[1], and
		// non-digits throw from parseInt.
		return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
	}

	private void buildTimes() {
		// Milliseconds to whole minutes, at least 1 so the slot loop always advances, e.g. 1800000
		// ms gives 30 and 20000 ms gives 1.
		int interval = (int) Math.max(1, config.getIntervalMillis() / 60000);
		int open = parseMinutes(config.getStartTime());
		int close = parseMinutes(config.getEndTime());
		// A closing time at or before opening falls on the next day, e.g. 22:00 to 02:00.
		if (close <= open) {
			close += DAY_MINUTES;
		}
		List<Integer> minutes = new ArrayList<>();
		int first = open;
		if (config.getTimeMode() == 0) {
			Calendar now = Calendar.getInstance();
			int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
			// Before an overnight closing, today's hours began yesterday.
			if (current < close - DAY_MINUTES) {
				open -= DAY_MINUTES;
				close -= DAY_MINUTES;
			}
			// After closing, MAX_VALUE marks that no slot is listed and stops both the rounding
			// and the loop.
			if (current >= close) {
				first = Integer.MAX_VALUE;
			} else if (current >= open) {
				minutes.add(-1);
				first = current + 1;
			}
		}
		// Slots fall on whole multiples of the interval, e.g. 09:10 with 30 minutes starts at 09:30.
		if (first != Integer.MAX_VALUE && first % interval != 0) {
			first = first - first % interval + interval;
		}
		// The closing time itself is included when it falls on the interval.
		for (int t = first; t <= close && first != Integer.MAX_VALUE; t += interval) {
			minutes.add(t);
		}
		timeMinutes = new int[minutes.size()];
		timeTexts = new String[minutes.size()];
		for (int i = 0; i < timeMinutes.length; i++) {
			int t = minutes.get(i);
			timeMinutes[i] = t;
			// t % DAY_MINUTES wraps slots past midnight, e.g. 1500 shows as 01:00, while toMillis
			// still gets 1500 and lands on the next day.
			timeTexts[i] = t < 0 ? getContext().getString(R.string.food_pay_dlg_immediately_delivery)
					: String.format("%02d:%02d", t % DAY_MINUTES / 60, t % 60);
		}
	}

	private void buildDays() {
		dayOffsets = new int[config.getDayCount()];
		dayTexts = new String[config.getDayCount()];
		for (int i = 0; i < dayOffsets.length; i++) {
			// Offsets start at timeMode - 1, e.g. timeMode 2 with dayCount 3 gives 1, 2, 3,
			// starting tomorrow.
			dayOffsets[i] = config.getTimeMode() - 1 + i;
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, dayOffsets[i]);
			// Calendar months count from 0, hence + 1; the trailing space separates the date from
			// the time text joined on OK.
			dayTexts[i] = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 ";
		}
	}

	/**
	 * 今天起第 dayOffset 天的 minutes 分钟对应的毫秒数；minutes 为 -1（立即）时为现在
	 */
	private static long toMillis(int dayOffset, int minutes) {
		Calendar calendar = Calendar.getInstance();
		if (minutes < 0) {
			// Immediate delivery is the moment OK is pressed.
			return calendar.getTimeInMillis();
		}
		// Reset to midnight first so dayOffset and minutes count from the start of today.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
		// Calendar.add carries over, so 1440 minutes or more roll into the following day.
		calendar.add(Calendar.MINUTE, minutes);
		return calendar.getTimeInMillis();
	}

	public interface OnTimeSelectedListener {
		void onTimeSelected(String timeText, long millis);
	}
}
