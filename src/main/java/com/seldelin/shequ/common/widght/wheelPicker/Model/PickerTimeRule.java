package com.seldelin.shequ.common.widght.wheelPicker.Model;

/**
 * Rule for PickerTimeDialog: opening and closing time as HH:mm, the step between times in
 * milliseconds, and the days offered as dayRange days starting startDay days after today.
 */
public class PickerTimeRule {
    /**
     * For example "08:00", and endTime likewise "20:00".
     */
    private String startTime;
    private String endTime;
    /**
     * For example, a 30-minute step is 1800000.
     */
    private long intervalTime;
    /**
     * 0 is today. With startDay 1 and dayRange 3, tomorrow and the two days after it are offered.
     */
    private int startDay;
    private int dayRange;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getDayRange() {
        return dayRange;
    }

    public void setDayRange(int dayRange) {
        this.dayRange = dayRange;
    }
}
