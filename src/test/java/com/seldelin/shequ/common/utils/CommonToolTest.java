package com.seldelin.shequ.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.TimeZone;

/**
 * The date and price rules the list screens rest on: timestamps are epoch seconds in 10-digit
 * strings, anything else is shown as it is; prices keep two decimals.
 */
public class CommonToolTest {

    /**
     * This runs before any test in the class, so the zone is fixed before CommonTool is first
     * used.
     */
    @BeforeClass
    public static void fixZone() {
        // The shared formats take the default zone when CommonUtils is first loaded.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @Test
    public void formatsTimestamps() {
        // 1700000000 s = 2023-11-15 06:13:20 in UTC+8
        assertEquals("2023-11-15 06:13", CommonTool.formatDateAll("1700000000"));
        assertEquals("2023-11-15", CommonTool.formatDateLine("1700000000"));
        assertEquals("11-15 06:13", CommonTool.formatDateSix("1700000000"));
        assertEquals("2023年11月15日", CommonTool.formatDateNotHour("1700000000"));
        // The month is 1-based, so November gives 11.
        assertEquals(11, CommonTool.StringToMonth("1700000000"));
    }

    @Test
    public void noDateGivesEmptyText() {
        // A null timestamp gives empty text, with no exception thrown.
        assertEquals("", CommonTool.formatDateAll(null));
    }

    @Test
    public void formatsPricesAndDistances() {
        assertEquals("12.50", CommonTool.reservationsTwo(12.5));
        // Zero still keeps both decimals.
        assertEquals("0.00", CommonTool.reservationsTwo(0));
        assertEquals("<100m", CommonTool.distaceTool(50));
        // 1999 m gives 1.9km, not 2.0km, so the tenths are cut off rather than rounded.
        assertEquals("1.9km", CommonTool.distaceTool(1999));
        assertEquals(10, CommonTool.getPrice(3000));
    }
}
