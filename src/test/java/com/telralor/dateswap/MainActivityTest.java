package com.telralor.dateswap;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTodayInMinguoYears() {
        Calendar today = Calendar.getInstance();
        assertEquals(String.valueOf(today.get(Calendar.YEAR) - 1911), text(R.id.editYear));
        assertEquals(String.valueOf(today.get(Calendar.MONTH) + 1), text(R.id.editMonth));
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), text(R.id.editDay));
        assertEquals("陽曆轉農曆", text(R.id.chkbtn));
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spindate)).getCount());
        assertEquals("", text(R.id.ShowText));
    }
}
