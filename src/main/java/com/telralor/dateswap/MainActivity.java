/*
 * Converts a date typed into three fields between the Gregorian calendar and the Chinese lunar
 * calendar, and shows the result as HTML-styled text. A spinner picks one of three modes. Either
 * the button or the day field's editor action calls showlunar, which checks and adjusts the year
 * and asks one shared CLunar object to build the date. AD2LUN or LUN2AD then reads that same
 * object back and formats the result, adding sign, cyclic-year and reign text. When the age option
 * is on, they also add age or days-to-go text from ShowAge or DiffDate. The options menu toggles
 * that option, which is kept in shared preferences, and opens the hour and about dialogs.
 */
package com.telralor.dateswap;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AppCompatActivity {

    private     EditText  inyear, inmonth, inday ;
    private     Button    btn ;
    private     TextView   ShowText ;
    private     SharedPreferences preferences ;
    private     boolean bAge ;
    /**
     * Holds the last converted date; every formatter and ShowAge read it, so a Create call must
     * succeed before they run.
     */
    private     CLunar  olunar ;
    /**
     * Spinner position from 0 to 2, which showlunar uses to pick the year check and the conversion
     * call.
     */
    private     int     nSel ;
    public      Spinner spinyear ;
    /**
     * 西洋星座分類的起始日期
     */
    public final static int[] constellationEdgeDay = { 20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The completion callback is empty, so the ad request below is sent without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
             @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // Gets the ad view from the Activity layout.
        AdView mAdView = findViewById(R.id.adView);

        // Create an ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        mAdView.loadAd(adRequestBuilder.build());

        spinyear =  findViewById(R.id.spindate) ;
        inyear =  findViewById(R.id.editYear) ;
        inmonth = findViewById(R.id.editMonth);
        inday = findViewById(R.id.editDay ) ;
        btn =  findViewById(R.id.chkbtn) ;
        ShowText = findViewById(R.id.ShowText);

        // Reads the stored age option; on a first run, with nothing saved, this read gives false.
        preferences = getSharedPreferences("preFile", Context.MODE_PRIVATE);
        bAge = preferences.getBoolean("ShowAge", false) ;
        olunar =new CLunar() ;

        nSel = 0 ;
        final Calendar cal= Calendar.getInstance();
        // Fills the fields with today's date, showing the year as the Gregorian year minus 1911;
        // for example, 2024 appears as 113.
        inyear.setText(String.valueOf(cal.get(Calendar.YEAR)-1911));
        inmonth.setText(String.valueOf(cal.get(Calendar.MONTH)+1));
        inday.setText(String.valueOf( cal.get(Calendar.DAY_OF_MONTH) )) ;

        // Only records the mode and restyles the button; the output is not recomputed until the
        // next conversion is triggered.
        spinyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()  {
           @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id)
           {
                nSel=position ;
                switch (position) {
                    case 0 :
                        btn.setText("陽曆轉農曆");
                        btn.setBackgroundResource(R.drawable.btn_purple);
                        break ;
                    case 1 :
                        btn.setText("農曆轉陽曆");
                        btn.setBackgroundResource(R.drawable.btn_red);
                        break ;
                    case 2 :
                        btn.setText("民前轉農曆");
                        btn.setBackgroundResource(R.drawable.btn_green);
                        break ;
                }
           }

            @Override
            public void onNothingSelected(AdapterView<?> parent){}

        });

        // Caps each field, so a month above 12 or a day above 31 is reverted as it is typed;
        // whether the day exists in its month is left to CLunar.
        setRegion(inyear, 2100) ;
        setRegion(inmonth, 12) ;
        setRegion(inday, 31) ;


        // Returning false leaves the keyboard's default action in place after the conversion runs.
        inday.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                    inday.playSoundEffect(SoundEffectConstants.CLICK);
                showlunar();
                return false;
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showlunar() ;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
            MenuItem mi = menu.findItem(R.id.misage) ;
            preferences = getSharedPreferences("preFile", Context.MODE_PRIVATE);
            // Re-reads the option here with a default of true and shows the checked icon only when
            // it is set, so the icon matches the flag used later.
            bAge = preferences.getBoolean("ShowAge", true);
            if (bAge) {
                mi.setIcon(R.mipmap.btn_check_on);
            }
            return true;
        }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menu != null) {
            // Only a menu whose class is named MenuBuilder gets its non-public
            // setOptionalIconsVisible(true) called by reflection, so item icons can show; any
            // failure is just printed.
            if (menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")) {
                try {
                    Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    method.setAccessible(true);
                    method.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mabout:
                OpenAboutDlg();
                return true ;

            case R.id.itemexit:
                System.exit(0) ;
                break ;

            case R.id.mhcont:
                ShowHourDlg() ;
                return true ;

            // Picks the icon from the old value and then flips the flag, so the icon always shows
            // the new state; the result of committing it is returned.
            case R.id.misage:
                if (!bAge)
                    item.setIcon(R.mipmap.btn_check_on);
                else
                    item.setIcon(R.mipmap.btn_check_off);
                bAge = !bAge ;
                return  preferences.edit().putBoolean("ShowAge", bAge).commit();
        }
        return super.onOptionsItemSelected(item);
    }
    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads all three fields, adjusts the year for the chosen mode, runs the conversion and writes
     * either the formatted result or an error message into ShowText.
     */
    private void showlunar() {
        int ny, nm, nd ;
        int msg ;

        // A field holding only spaces counts as empty and gets the blank-field message.
        if ((!isEmpty(inyear)) && (!isEmpty(inmonth)) && (!isEmpty(inday)) ) {
            ny = Integer.parseInt(inyear.getText().toString()) ;
            nm = Integer.parseInt(inmonth.getText().toString()) ;
            nd = Integer.parseInt(inday.getText().toString()) ;
            // In the first two modes, a year of 189 or less is taken as a count from 1911, so 113
            // becomes 2024. A year from 1900 to 2100 is used as typed, and anything else (for
            // example 500) is rejected.
            if (nSel<2) {
                if (ny<=189)
                    ny = ny + 1911 ;
                else if (( ny<1900)||(ny>2100)) {
                    ShowText.setText(Html.fromHtml("<font color='#dc143c'>年份輸入錯誤，請重新輸入</font><br>西元 1900～2100 年<br>民國 1～188 年"));
                    return ;
                }
            }
            else {  // 民前曆法
                // In the third mode the year counts back from 1912 and only 1 to 12 is accepted.
                if (ny>12) {
                    ShowText.setText(Html.fromHtml("<font color='#dc143c'>年份輸入錯誤，請重新輸入</font><br>民國前 1～12 年"));
                    return ;
                }
            }
            // The result code decides the message: 0 means success, 2 means the day does not fit
            // the month, and anything else, including the default value 1, is shown as a range
            // error.
            switch (nSel)
            {
                default :
                    msg = 1 ;
                    break ;
                case 0 :
                    msg = olunar.CreateLunar(ny,nm,nd);
                    break ;
                case 1 :
                    msg = olunar.CreateAD(ny,nm,nd);
                    break ;
                case 2:   // 民國前曆法
                    // Turns years before 1912 into a Gregorian year, so an input of 1 becomes 1911
                    // and 12 becomes 1900.
                    msg = olunar.CreateLunar(1912-ny,nm,nd) ;
                    break ;
            }

            // Only the lunar-to-Gregorian mode uses LUN2AD; the other two modes both produce a
            // Gregorian-to-lunar result.
            if ( msg == 0) { // 沒問題
                if (nSel == 1) // 農曆生日轉國曆
                    LUN2AD() ;
                else
                    AD2LUN() ;
            }
            else if (msg == 2) // 月份的日期錯誤
                ShowText.setText(Html.fromHtml("<font color='#dc143c'>輸入日期出現錯誤，請重新輸入</font><BR>月份的日期輸入錯誤")) ;
            else  // 日期範圍錯誤
                ShowText.setText(Html.fromHtml("<font color='#dc143c'>輸入日期出現錯誤，請重新輸入</font><BR>日期範圍：<br>西元 1900/2/1 ~ 2100/12/31日"));
            // Focus returns to the day field after any conversion attempt, successful or not.
            inday.requestFocus();
        }
        else
            ShowText.setText(Html.fromHtml("<font color='#dc143c'>錯誤：輸入欄位為空白，請重新輸入</font>")) ; // 輸入資料為空值
    }

    /**
     * 檢查輸入欄位是否為空白
     */
    private boolean isEmpty(EditText etText)
    {
        if (etText.getText().toString().trim().length() == 0)
            return true;
        else
            return false;
    }

    /**
     * Attaches a watcher that keeps a numeric field between 1 and maxnum and clears the output
     * whenever the field changes.
     */
    private void setRegion(final EditText inEdit, final int maxnum)
    {
        inEdit.addTextChangedListener(new TextWatcher() {
            // Value before the current edit, which is restored when the new value exceeds the cap;
            // an empty field counts as 1.
            private int nbefore ; // 輸入欄位原值
            public void afterTextChanged(Editable s)
            {
               int  ans ;
                String temps ;
                if (s.toString().trim().length() == 0) // 空值
                    return;
                temps = s.toString() ;
                ans = Integer.parseInt(temps) ;
                if (ans > maxnum)
                {
                    // With a cap of 12 and a field holding 1, typing 3 makes 13, which is replaced
                    // by 1. The replace fires the watcher again, but the restored value passes the
                    // check.
                    s.replace(0, s.length(), String.valueOf(nbefore));
                }
                else if (ans==0) {
                    // A zero is turned into 1 instead of being reverted.
                    s.replace(0,s.length(),String.valueOf(1)) ;
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                if (s.toString().trim().length() == 0) // 空值，原值
                    nbefore = 1;
                else
                    nbefore = Integer.parseInt(s.toString());
            }
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Any edit clears the previous result, so the output never refers to stale input.
                ShowText.setText("") ;
            }
        });

    } // end of setRegion

    /**
     *   依據該國曆日期回傳星座名稱
     * @param month  日期 月份
     * @param day       日期 日
     */
    protected String GetADsign(int month, int day)
    {
        String ans ;
        int sign = 0;
        String temps[] = getResources().getStringArray(R.array.horoscope) ;
        // Starts from the sign indexed by month and steps back one when the day falls before that
        // month's edge day. For example, March 20 is below the edge of 21, so the result is
        // temps[1]. January 10 gives -1, which wraps to temps[11].
        sign  = month - 1 ;
        if (day < constellationEdgeDay[sign])
            sign -- ;

        if (sign >= 0)
            ans = temps[sign];
        else
            ans = temps[11] ;  // 摩羯座
        return ans ;
    } // end GetADsign


    /** 取得指定年之天干地支年的生肖年的文字表示字串，搭配色彩
     */
    protected String GetChineseEra(int year)
    {
        String result;
        // 取得中文天干地支指定的年
        String temp[] = getResources().getStringArray(R.array.Gan);
        String temp2[] = getResources().getStringArray(R.array.Zhi);
        String temp3[] = getResources().getStringArray(R.array.Animals);

        // Both cycles are counted from 1864. For 2024 the offset is 160, so the stem index is 160
        // % 10 = 0 and the branch and animal index is 160 % 12 = 4.
        result = temp[((year - 1864) % 10)];
        int p = (year - 1864) % 12;
        result = "<font color='#dc143c'>" + result + temp2[p] + "</font>" + "【<font color='#dc143c'>" + temp3[p] + "</font>】";
        return result;
    } // end GetChineseEra

    /**
     *  針對民國年取得該年所屬帝王年號
     *  針對一般國曆年則取得該帝王所屬時代
     */
    protected String GetReign(int year, String colorArg)
    {
        // Splits years into three bands that each use a different entry and count from a different
        // base. 2024 gives temps[1] with 113, 1910 gives temps[2] with 2, and 1900 gives temps[3]
        // with 26. The colour tag opened here is closed once at the end.
        String unit;
        String temps[] = getResources().getStringArray(R.array.Reign) ;
        // 清朝和民國重疊時代 1909～1911
        if (year > 1911)
            unit = temps[1] + " <font color='" + colorArg + "'>" + (year - 1911);
        else if (year > 1908)
            unit = temps[2] + " <font color='" + colorArg + "'>" + (year - 1908);
        else
            unit = temps[3] + " <font color='" + colorArg + "'>" + (year - 1874);

        unit = unit + "</font>";  // 最後面加上
        return unit;
    } // end GetReign

    /**
     * For a past or present date, builds the full age and the reckoned lunar age plus the days
     * until the next Gregorian birthday. A future date is handed to DiffDate instead.
     */
    private String ShowAge()
    {
        String unit="" ;

        Calendar olcal = Calendar.getInstance() ;
        Date daNow = olcal.getTime() ;
        // Compares the converted Gregorian date with the current moment to decide which text to
        // build.
        Date daday = olunar.GetADCal().getTime()  ;
        if (daNow.before(daday) )
            return  DiffDate() ;   // 未來日期改算相差天數

        Calendar orgcal= (Calendar) olcal.clone();
        // Both calendars are the same "now" with hour and minute cleared, so their leftover seconds
        // cancel. The millisecond difference then divides to whole days.
        orgcal.set(Calendar.HOUR_OF_DAY, 0);
        orgcal.set(Calendar.MINUTE, 0);

        olcal.set(Calendar.HOUR_OF_DAY, 0);
        olcal.set(Calendar.MINUTE, 0);

        // 開始計算年齡
        CLunar   olobj =new CLunar() ;
        // 計算目前農曆年
        olobj.CreateLunar(olcal.get(Calendar.YEAR), olcal.get(Calendar.MONTH) + 1, olcal.get(Calendar.DAY_OF_MONTH));
        // 虛歲
        int nShowAge = olobj.GetLY() - olunar.GetLY() + 1;
        // 實歲
        int nFullAge = olobj.GetAY() - olunar.GetAY();
        // The full age starts as the difference in Gregorian years and loses one unless today's
        // Gregorian month and day have reached the birth month and day.
        if (olobj.GetAM() > olunar.GetAM()) {
            ;
        }else if ((olobj.GetAM() == olunar.GetAM()) && (olobj.GetAD() >= olunar.GetAD())) {
            ;
        } else
            nFullAge--;

        // Moves the copy of today onto the birth month and day within the current year, so the
        // difference counts days to this year's birthday.
        orgcal.set(Calendar.MONTH, olunar.GetAM() - 1) ;
        orgcal.set(Calendar.DATE, olunar.GetAD());
        long k = (orgcal.getTimeInMillis() - olcal.getTimeInMillis()) / (24 * 3600 * 1000) ;
        if (k==0) {
            unit = "<br>足歲：" + nFullAge + " 歲 ( 虛歲：" + nShowAge + " 歲 )";
            if (nFullAge != 0)
                unit += "<br> (今天是國曆生日)";
        }
        else {
            // A negative gap means this year's birthday has passed, so the next year's date is
            // used. For example, today March 10 and a birthday on January 5 measure to January 5
            // of the following year.
            if (k<0) {
                orgcal.add(Calendar.YEAR,1)  ;
                k = (orgcal.getTimeInMillis() - olcal.getTimeInMillis()) / (24 * 3600 * 1000) ;
            }
            unit = "<br>足歲：" + nFullAge + " 歲 ( 虛歲：" + nShowAge + " 歲 )<br>距離下次國曆生日還有 " + k + " 天" ;
        }
        return unit ;
    } // end of ShowAge


    /** 計算輸入日期與目前相差天數
     */
    private  String DiffDate()
    {
        // 目前日期
        Calendar cal = Calendar.getInstance() ;
        // Both calendars start from now and have hour and minute cleared, so their difference is
        // close to whole days before the integer division.
        Calendar select =Calendar.getInstance()  ;
        long d1, d2 ;

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);

        select.set(Calendar.HOUR_OF_DAY, 0);
        select.set(Calendar.MINUTE, 0);

        // The target takes the converted Gregorian date, so the result is the number of days from
        // today to that future date.
        select.set(Calendar.YEAR, olunar.GetAY()) ;
        select.set(Calendar.MONTH, olunar.GetAM() - 1);
        select.set(Calendar.DATE, olunar.GetAD());

        d1 = cal.getTimeInMillis() ;
        d2 = select.getTimeInMillis() ;

        int d = (int)( (d2-d1) / (1000*60*60*24) ) ;
        String unit= "<br>未來日期<BR>距離今天還要 "+ d + " 天" ;
        return unit ;
    } // end of DiffDate

    /**
     * Formats a Gregorian-to-lunar result: the Gregorian date with its reign, weekday and sign,
     * then the lunar cyclic year, reign and month and day, marking a leap month.
     */
    private void AD2LUN()
    {
        String unit;

        int ny = olunar.GetAY();
        int nm = olunar.GetAM();
        int nd = olunar.GetAD();

        // Weekday names are indexed from GetAW() - 1, the same 1-based scheme that LUN2AD uses
        // with Calendar.DAY_OF_WEEK.
        String temps[] = getResources().getStringArray(R.array.Digital);
        unit = "西元 <font color='#0000cd'>" + ny + "</font> (" + GetReign(ny, "#0000cd") + ") 年 <br>";
        unit += "<font color='#0000cd'>" + nm + "</font> 月 <font color='#0000cd'>" + nd + "</font> 日 星期" + temps[olunar.GetAW() - 1] + " " + GetADsign(nm, nd) + "<br>";
        // The cyclic year and the reign for the lunar part use the lunar year, which can differ
        // from the Gregorian year near the new year.
        unit += GetChineseEra(olunar.GetLY()) + GetReign(olunar.GetLY(), "#dc143c") + " 年 ";
        if (olunar.GetLunIsLeap())
            unit += "閏";
        unit += "<font color='#dc143c'>" + olunar.GetLM() + "</font> 月 <font color='#dc143c'>" + olunar.GetLD() + "</font> 日";
        // Age text is appended only while the menu option is on.
        if (bAge)
            unit = unit + ShowAge() ;
        ShowText.setText(Html.fromHtml(unit));

    } // end AD2LUN


    /**
     * Formats a lunar-to-Gregorian result: the lunar date first, then the matching Gregorian date
     * with its reign, weekday and sign.
     */
    private void LUN2AD()
    {
        String unit;

        int ny = olunar.GetAY();
        int nm = olunar.GetAM();
        int nd = olunar.GetAD();

        String temps[] = getResources().getStringArray(R.array.Digital);

        unit = GetChineseEra(olunar.GetLY()) + GetReign(olunar.GetLY(), "#dc143c") + " 年 ";
            // 農曆日期
        unit +="<font color='#dc143c'>" + olunar.GetLM() + "</font> 月 <font color='#dc143c'>" + olunar.GetLD() + "</font> 日<br>";
        unit +="西元 <font color='#0000cd'>" + ny + "</font> (" + GetReign(ny, "#0000cd") + ") 年 <br>";
        unit +="<font color='#0000cd'>" + nm + "</font> 月 <font color='#0000cd'>" + nd + "</font> 日 星期" + temps[olunar.GetAW() - 1] + " " + GetADsign(nm, nd) + "<br>";
        // When the lunar month entered also has a leap month, adds a second Gregorian date for the
        // same day in that leap month, built from the calendar CLunar supplies.
        if (olunar.IsEncounterLM())
        { // 遇到閏月時另列閏月日期
            Calendar oLMCal = olunar.GetLMCal();
            nm = oLMCal.get(Calendar.MONTH) + 1;
            nd = oLMCal.get(Calendar.DAY_OF_MONTH);
            unit +="或 農曆 <font color='#dc143c'>閏" + olunar.GetLM() + "</font> 月 <font color='#dc143c'>" + olunar.DinLM() + "</font> 日</font><br>";
            unit +="<font color='#0000cd'>" + nm + "</font> 月 <font color='#0000cd'>" + nd + "</font> 日 星期" + temps[oLMCal.get(Calendar.DAY_OF_WEEK) - 1] + " " + GetADsign(nm, nd) + "<br>";
        }

        if (bAge)
            unit = unit + ShowAge() ;

        ShowText.setText(Html.fromHtml(unit));
    } // end of LUN2AD

    private void ShowHourDlg()
    {
        // The dialog layout follows the device's 24-hour clock setting.
        boolean  bCheck = DateFormat.is24HourFormat(this) ;
        final Dialog dlg ;

        dlg = new Dialog(this, R.style.ShowDlg);

        if (bCheck)
            dlg.setContentView(R.layout.hour24);
        else
            dlg.setContentView(R.layout.hour12);

        ImageView topic = dlg.findViewById(R.id.DlgClose);
        topic.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        dlg.show();   //顯示對話框
    }


    private void OpenAboutDlg()
    {
        final Dialog dlg ;

        dlg = new Dialog(this, R.style.ShowDlg);

        dlg.setContentView(R.layout.about_dig); //出現關於 dialog 的版面
        TextView toptxt = dlg.findViewById(R.id.about_title);
        TextView cttxt = dlg.findViewById(R.id.about_content);
        String ver ="" ;
        dlg.setTitle("Custom Dialog");

        try {
            // If the package lookup fails, the version stays empty and the title is shown without
            // it.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(),0);
            ver = "V"+ pi.versionName ;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        toptxt.setText(Html.fromHtml("<font color='#000000'>關於 日期轉換 <b>" + ver + "</b> 程式 </font>"));
        // Needed so the anchor tags in the HTML content respond to taps.
        cttxt.setMovementMethod(LinkMovementMethod.getInstance());
        String mText = "<br><font color='#000000'>　此軟體資料參考 <a href='http://ascc.sinica.edu.tw/iascc/'>中央研究院計算中心</a> " ;
        mText += "公布的 <a href='http://sinocal.sinica.edu.tw/'>兩千年中西曆轉換 </a>日期資料來創作，此軟體上所查詢到的資料，僅供自行參考時所使用，不具任何效力。<br>";
        mText += "　作者只能在有限能力內避免此軟體設計的錯誤，但無法保證此軟體不會造成使用者的機器系統或安全性上的損壞，也不承諾因此作賠償。<br>";
        mText += "　此軟體在未經告知作者的同意下，不能擅自反組譯或修改該軟體的程式碼，否則視同侵權。且請勿利用此軟體，從事任何不法詐騙的行為，後果使用者自行負責。</font><br>";
        mText += "<br> << <font color='#003366'><a href='https://privacy.example/policy'>隱私權政策</a></font> >> <br>";

        mText += "<br><font color='#000000'>作者 聯絡方式 <a href='mailto:author@mail.example'>author@mail.example</a> <br></font>";

        cttxt.setText(Html.fromHtml(mText));
        ImageView topic = dlg.findViewById(R.id.DlgClose);
        topic.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.show();
    }

} // end of MainActivity
