/*
 * Each test drives one CLunar through CreateLunar, which takes a Gregorian date and fills the
 * lunar getters, or CreateAD, which takes a lunar date and fills the Gregorian calendars. The
 * getters report whatever the latest Create call left, so each assertion reads the state of the
 * call just before it. The two helpers flatten that state into short strings for comparison.
 */
package com.telralor.dateswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

// CLunar logs through android.util.Log, so it runs under Robolectric too.
@RunWith(RobolectricTestRunner.class)
public class CLunarTest {

    /**
     * JUnit builds a new test object for every test method, so no test sees state left by another.
     */
    private final CLunar lunar = new CLunar();

    /**
     * Calendar.MONTH counts from 0, hence the +1: 10 February 2024 reads "2024-2-10".
     */
    private static String day(Calendar cal) {
        return cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
    }

    private String lunarDay() {
        // A leap month gets the 閏 prefix, so the first day of 2023's leap second month reads
        // "2023/閏2/1".
        return lunar.GetLY() + "/" + (lunar.GetLunIsLeap() ? "閏" : "") + lunar.GetLM() + "/" + lunar.GetLD();
    }

    @Test
    public void resultCodesMarkTheTableEdgesAndInvalidDays() {
        // 0 means converted, 1 a date outside the table and 2 a day its month lacks; 1900-1-31 is
        // the first convertible day and is lunar 1900/1/1.
        assertEquals(1, lunar.CreateLunar(1900, 1, 30));
        assertEquals(0, lunar.CreateLunar(1900, 1, 31));
        assertEquals("1900/1/1", lunarDay());
        assertEquals(1, lunar.CreateLunar(2101, 1, 1));
        assertEquals(0, lunar.CreateLunar(2024, 2, 29));
        // 2100 is not a Gregorian leap year, so its 29 February gets 2 while 2024's converts.
        assertEquals(2, lunar.CreateLunar(2100, 2, 29));
        assertEquals(1, lunar.CreateAD(1899, 1, 1));
        assertEquals(2, lunar.CreateAD(2023, 3, 30));
    }

    @Test
    public void lunarNewYearSplitsTheGregorianYear() {
        lunar.CreateLunar(2024, 2, 9);
        assertEquals("2023/12/30", lunarDay());
        lunar.CreateLunar(2024, 2, 10);
        assertEquals("2024/1/1", lunarDay());
        lunar.CreateAD(2024, 1, 1);
        assertEquals("2024-2-10", day(lunar.GetADCal()));
        assertFalse(lunar.IsEncounterLM());
    }

    @Test
    public void leapMonthFollowsItsRegularMonth() {
        lunar.CreateLunar(2023, 3, 21);
        assertEquals("2023/2/30", lunarDay());
        lunar.CreateLunar(2023, 3, 22);
        assertEquals("2023/閏2/1", lunarDay());
        lunar.CreateLunar(2023, 4, 20);
        assertEquals("2023/3/1", lunarDay());

        // Lunar 2023/2/1 occurs twice, so the regular month's date goes to GetADCal and the leap
        // month's to GetLMCal, with IsEncounterLM set.
        assertEquals(0, lunar.CreateAD(2023, 2, 1));
        assertTrue(lunar.IsEncounterLM());
        assertEquals("2023-2-20", day(lunar.GetADCal()));
        assertEquals("2023-3-22", day(lunar.GetLMCal()));

        // The regular 2nd month of 2023 has 30 days, its leap month 29: the last days pair up.
        lunar.CreateAD(2023, 2, 30);
        assertEquals(29, lunar.DinLM());
        // Day 30 of the regular month falls back to the leap month's last day, 29, which is
        // 2023-4-19, the day before lunar 3/1 on 2023-4-20.
        assertEquals("2023-4-19", day(lunar.GetLMCal()));
    }
}
