/*
 * Plain JUnit checks of DateUtil. They cover stepping days across month, year and leap-day
 * boundaries, parsing and formatting in the date and date-time patterns, and formatting
 * milliseconds with a given pattern.
 */
package com.telromex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void daysStepAcrossMonthsYearsAndLeapDays() throws Exception {
        // 2016 is a leap year, so the day before March 1 is February 29. 2015 is not, which gives
        // February 28.
        assertEquals("2016-02-29", DateUtil.preDay("2016-03-01"));
        assertEquals("2015-02-28", DateUtil.preDay("2015-03-01"));
        assertEquals("2016-01-01", DateUtil.nextDay("2015-12-31"));
        assertEquals("2011-09-17", DateUtil.addDay("2011-09-18", -1));
    }

    @Test
    public void datesParseOnlyInTheirPattern() {
        assertEquals("2016-07-03", DateUtil.formatDate(DateUtil.getDate("2016-07-03")));
        // A string in the wrong pattern, with slashes or without a time part, gives null rather
        // than throwing.
        assertNull(DateUtil.getDate("2016/07/03"));
        assertEquals("2016-07-03 08:09:10", DateUtil.formatDateTime(DateUtil.getDateTime("2016-07-03 08:09:10")));
        assertNull(DateUtil.getDateTime("2016-07-03"));
        assertEquals("07-03", DateUtil.getDate(DateUtil.getDate("2016-07-03").getTime(), "MM-dd"));
    }
}
