/*
 * Robolectric tests drive MainActivity the way a user would: pick a mode in the spinner, type
 * year, month and day, press the convert button, then read the result text. Mode 0 converts solar
 * to lunar, 1 lunar to solar, and 2 takes a year counted before Minguo 1. Menu items are fired
 * through the toolbar's menu, and the dialog they open is taken as the latest one shown. Text
 * checks use substrings so each test pins only the lines it cares about.
 */
package com.telralor.dateswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setupActivity runs the activity through its start-up lifecycle, so views, menu and saved
     * options are ready before any test step.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private void select(int mode) {
        ((Spinner) activity.findViewById(R.id.spindate)).setSelection(mode);
        // Idling the main looper lets the spinner's selection listener run, so the mode is applied
        // before the fields are typed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The mode is chosen first because the conversion follows whichever mode is current when the
     * button is clicked; the result is read straight after the click.
     */
    private String convert(int mode, String year, String month, String day) {
        select(mode);
        type(R.id.editYear, year);
        type(R.id.editMonth, month);
        type(R.id.editDay, day);
        activity.findViewById(R.id.chkbtn).performClick();
        return text(R.id.ShowText);
    }

    /**
     * Calendar months count from 0, so one is added before typing.
     */
    private String convert(int mode, Calendar date) {
        return convert(mode, String.valueOf(date.get(Calendar.YEAR)),
                String.valueOf(date.get(Calendar.MONTH) + 1), String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
    }

    /** The action bar, which holds the options menu that the app inflates. */
    private Toolbar actionBar() {
        // AppCompat's action bar is a Toolbar under this id, and it holds the options menu.
        return activity.findViewById(androidx.appcompat.R.id.action_bar);
    }

    private Dialog choose(int itemId) {
        // performIdentifierAction runs the item as if tapped; the returned dialog is whatever was
        // shown most recently.
        actionBar().getMenu().performIdentifierAction(itemId, 0);
        return ShadowDialog.getLatestDialog();
    }

    /** The double-hour table, the text beside the dialog's close image. */
    private static String tableText(Dialog table) {
        // The table is the close image's parent's second child, so this depends on that layout
        // order.
        return ((TextView) ((ViewGroup) table.findViewById(R.id.DlgClose).getParent()).getChildAt(1)).getText().toString();
    }

    private int ageIcon() {
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        return shadowOf(actionBar().getMenu().findItem(R.id.misage).getIcon()).getCreatedFromResId();
    }

    private void assertContains(String expected, String actual) {
        assertTrue("expected '" + expected + "' in:\n" + actual, actual.contains(expected));
    }

    @Test
    public void startShowsTodayInMinguoYears() {
        Calendar today = Calendar.getInstance();
        // Minguo years are Gregorian years less 1911, so 2024 is shown as 113.
        assertEquals(String.valueOf(today.get(Calendar.YEAR) - 1911), text(R.id.editYear));
        assertEquals(String.valueOf(today.get(Calendar.MONTH) + 1), text(R.id.editMonth));
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), text(R.id.editDay));
        assertEquals("陽曆轉農曆", text(R.id.chkbtn));
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spindate)).getCount());
        assertEquals("", text(R.id.ShowText));
    }

    @Test
    public void solarToLunarTakesGregorianAndMinguoYears() {
        // 113 + 1911 = 2024, so both entries must produce the same text; 2024-2-10 is lunar new
        // year.
        for (String year : new String[] {"2024", "113"}) {
            String shown = convert(0, year, "2", "10");
            assertContains("西元 2024 (民國 113) 年", shown);
            assertContains("2 月 10 日 星期六 水瓶座", shown);
            assertContains("甲辰【龍】民國 113 年 1 月 1 日", shown);
        }
    }

    @Test
    public void lunarToSolarListsTheLeapMonthWithItsOwnWeekday() {
        String shown = convert(1, "2023", "2", "1");
        assertContains("癸卯【兔】民國 112 年 2 月 1 日", shown);
        assertContains("2 月 20 日 星期一 雙魚座", shown);
        // A date in a month that has a leap twin adds an "或" line with the leap month's own
        // Gregorian date and weekday.
        assertContains("或 農曆 閏2 月 1 日\n3 月 22 日 星期三 牡羊座", shown);
    }

    @Test
    public void beforeMinguoCountsBackFromMinguoOne() {
        // Year 1 before Minguo is 1912 − 1 = 1911, shown under the 宣統 era as its year 3.
        String shown = convert(2, "1", "10", "10");
        assertContains("西元 1911 (宣統 3) 年", shown);
        assertContains("10 月 10 日 星期二 天秤座", shown);
        assertContains("辛亥【豬】宣統 3 年 8 月 19 日", shown);
    }

    @Test
    public void wrongInputShowsItsMessage() {
        assertContains("輸入欄位為空白", convert(0, "", "2", "10"));
        assertContains("西元 1900～2100 年", convert(0, "1899", "2", "10"));
        assertContains("西元 1900～2100 年", convert(1, "2101", "2", "10"));
        assertContains("民國前 1～12 年", convert(2, "13", "2", "10"));
        assertContains("月份的日期輸入錯誤", convert(0, "2023", "2", "29"));
        // Lunar month 3 of 2023 has no day 30, the same case CLunar marks with code 2.
        assertContains("月份的日期輸入錯誤", convert(1, "2023", "3", "30"));
        // 1900-1-30 is one day before the first convertible date, so it fails on range and not on
        // its fields.
        assertContains("日期範圍", convert(0, "1900", "1", "30"));
    }

    @Test
    public void fieldsKeepTheirBoundsAndEditsClearTheResult() {
        convert(0, "2024", "2", "10");
        // An out-of-range month is refused and the field keeps 2, while any edit clears the shown
        // result.
        type(R.id.editMonth, "13");
        assertEquals("2", text(R.id.editMonth));
        assertEquals("", text(R.id.ShowText));
        // A day below the range is raised to 1 and not refused.
        type(R.id.editDay, "0");
        assertEquals("1", text(R.id.editDay));
        type(R.id.editYear, "2101");
        assertEquals("2024", text(R.id.editYear));
    }

    @Test
    public void dayFieldKeyboardActionConverts() {
        select(0);
        type(R.id.editYear, "2024");
        type(R.id.editMonth, "2");
        type(R.id.editDay, "10");
        ((EditText) activity.findViewById(R.id.editDay)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertContains("甲辰【龍】", text(R.id.ShowText));
    }

    @Test
    public void modeSetsTheButtonTextAndColour() {
        String[] names = {"陽曆轉農曆", "農曆轉陽曆", "民前轉農曆"};
        int[] colours = {R.drawable.btn_purple, R.drawable.btn_red, R.drawable.btn_green};
        // The order makes each selection differ from the one before; the activity starts in mode
        // 0, and the spinner does not report a reselection of the current item.
        for (int mode : new int[] {1, 2, 0}) {
            select(mode);
            assertEquals(names[mode], text(R.id.chkbtn));
            assertEquals(colours[mode],
                    shadowOf(activity.findViewById(R.id.chkbtn).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void ageOptionTogglesSavesAndAddsTheAge() {
        SharedPreferences saved = activity.getSharedPreferences("preFile", Context.MODE_PRIVATE);
        // With nothing saved, the menu reads the age option as on.
        assertEquals(R.mipmap.btn_check_on, ageIcon());
        choose(R.id.misage);
        assertEquals(R.mipmap.btn_check_off, ageIcon());
        // A default of true makes a false result prove that false was stored under ShowAge.
        assertFalse(saved.getBoolean("ShowAge", true));
        assertFalse(convert(0, "2024", "2", "10").contains("足歲"));

        choose(R.id.misage);
        assertEquals(R.mipmap.btn_check_on, ageIcon());
        // Here the default is false, so true proves the stored value flipped back.
        assertTrue(saved.getBoolean("ShowAge", false));
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -20);
        // A birth date exactly 20 years back means today is the birthday, so the age is 20.
        String shown = convert(0, born);
        assertContains("足歲：20 歲", shown);
        assertContains("今天是國曆生日", shown);
        // One day later the birthday is still a day away: age 19 and 1 day to go.
        born.add(Calendar.DATE, 1);
        shown = convert(0, born);
        assertContains("足歲：19 歲", shown);
        assertContains("距離下次國曆生日還有 1 天", shown);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // A date after today gets a future-date notice and no age.
        assertContains("未來日期\n距離今天還要 1 天", convert(0, tomorrow));
    }

    @Test
    public void aboutShowsTheVersionAndCloses() {
        Dialog about = choose(R.id.mabout);
        assertContains("關於 日期轉換 V6.3 程式", ((TextView) about.findViewById(R.id.about_title)).getText().toString());
        assertContains("兩千年中西曆轉換", ((TextView) about.findViewById(R.id.about_content)).getText().toString());
        about.findViewById(R.id.DlgClose).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void doubleHourTableFollowsTheClockAndCloses() {
        // The device's 24-hour setting picks the time format; 子時 runs across midnight, 23:00 to
        // 01:00.
        ShadowSettings.set24HourTimeFormat(true);
        Dialog table = choose(R.id.mhcont);
        String shown = tableText(table);
        assertContains("子時 23:00-01:00", shown);
        assertContains("亥時 21:00-23:00", shown);
        table.findViewById(R.id.DlgClose).performClick();
        assertFalse(table.isShowing());

        ShadowSettings.set24HourTimeFormat(false);
        table = choose(R.id.mhcont);
        shown = tableText(table);
        // With a 12-hour clock, the same span is written with 上午 and 下午.
        assertContains("子時 下午11:00-上午01:00", shown);
    }

    @Test
    public void overflowMenuShowsItsIcons() {
        Menu menu = actionBar().getMenu();
        assertEquals("離開", menu.findItem(R.id.itemexit).getTitle());
        // Item icons stay hidden while the menu sits in the bar, and show once the overflow popup
        // opens after the looper idles.
        assertFalse(((MenuItemImpl) menu.findItem(R.id.misage)).shouldShowIcon());
        actionBar().showOverflowMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((MenuItemImpl) menu.findItem(R.id.misage)).shouldShowIcon());
    }
}
