/*
 * Holds a set of weekdays as a bit mask, with bit 0 for Monday through bit 6 for Sunday. It
 * converts between bit indexes and Calendar day constants and formats the set as localized text
 * through DateFormatSymbols and string resources.
 */
package com.telsarel.smarthomewater;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.HashSet;

public final class WeekDays {
	/**
	 * Only bits 0 to 6 are read as days; setDays(int) stores any value unchanged.
	 */
	private int days;
	
	public WeekDays(int days) {
        this.days = days;
    }

    private String format(Context context, boolean showNever, boolean displayDetails) {

        StringBuilder result = new StringBuilder();

        // An empty set gives the never text only when showNever is true, otherwise an empty
        // string.
        if (days == 0) {
            return showNever ? context.getText(R.string.never).toString() : "";
        }

        // All seven day bits set gives the every-day text, whatever the higher bits hold.
        if ((days & 0x7f) == 127) {
            return context.getText(R.string.every_day).toString();
        }

        int count = 0;
        int bitSet = days & 0x7f;
        // Counts the set day bits, leaving out the repeat bit 0x80, e.g. 0b0000101 (Monday, Wednesday) gives 2.
        while (bitSet > 0) {
            if ((bitSet & 1) == 1) count++;
            bitSet >>= 1;
        }

        DateFormatSymbols dfs = new DateFormatSymbols();
        // Short names are used for two or more days, e.g. bits 1 and 5 give short Tuesday and
        // Saturday names joined by day_concat; both name arrays are indexed by Calendar constants.
        String[] dayList = (!displayDetails && count > 1) ? dfs.getShortWeekdays() :
                dfs.getWeekdays();

        for (int i = 0; i < 7; i++) {
            // A mask with only higher bits set gets here with a count of 0 and returns an empty
            // string.
            if ((days & (1 << i)) != 0) {
                result.append(dayList[toCalendarDay(i)]);
                count -= 1;
                if (count > 0) result.append(context.getText(R.string.day_concat));
            }
        }
        return result.toString();
    }

    private void setBit(int bit, boolean value) {
        if (value) {
            days |= (1 << bit);
        } else {
            days &= ~(1 << bit);
        }
    }

    private boolean isSet(int bit) {
        return ((days & (1 << bit)) > 0);
    }

    public int getDays() {
        return days;
    }

    public String format(Context context, boolean showNever) {
        // Details are never requested here.
        return format(context, showNever, false);
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDays(boolean on, int... daysOfWeek) {
        for (int day : daysOfWeek) {
            setBit(toIndex(day), on);
        }
    }

    public HashSet getDaySet() {
        HashSet daySet = new HashSet();
        for (int i = 0; i < 7; i++) {
            if (isSet(i)) {
                daySet.add(toCalendarDay(i));
            }
        }
        return daySet;
    }

    // Bit index (0 = Monday) to Calendar day constant.
    private static int toCalendarDay(int i) {
        // E.g. bit 0 gives 2 (Calendar.MONDAY) and bit 6 gives (7 % 7) + 1 = 1 (Calendar.SUNDAY).
        return ((i + 1)%7) + 1;
    }

    // Calendar day constant to bit index (0 = Monday).
    private static int toIndex(int i) {
        // E.g. Calendar.MONDAY, which is 2, gives 0 and Calendar.SUNDAY, which is 1, gives 6.
        return  ((i + 7 - 2)%7);
    }

    @Override
    public  String toString() {
        return "DaysOfWeek{" +
                "mBitSet=" + days +
                '}';
    }
}
