package com.telralor.dateswap;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class CLunar
{

	// Per lunar year from 1900:
	// bits 28-31: AD month of the lunar new year, bits 20-27: its AD day,
	// bit 16: leap month has 30 days, bits 15-4: months 1-12 with 30 days,
	// bits 0-3: leap month (0 = none).
	private static int[] lunarInfo = new int[] 		{		300960728, 556813024, 545301872, 298865877, 553701984,
															541120848, 294741332, 550524576, 539007696, 291526098,//1900--1909
															547375840, 299935158, 555787472, 543216208, 295817877,
															551597376, 540071584, 292597154, 548443568, 538003831,//1910--1919
															557861296, 545301680, 297841845, 553675344, 542141760,
															293710676, 550513504, 539006320, 292573938, 547375472,//1920--1929
															299918694, 554751136, 543222352, 295791253, 551574224,
															541076320, 293701347, 548442848, 301058263, 556845392,//1930---1939
															545313952, 296868006, 552645968, 542135968, 294757812,
															550512080, 539005648, 291558066, 547400016, 298890583,//1940---1949
															554724512, 543208784, 296833877, 551570848, 540059056,
															293684595, 549474992, 300984744, 555805008, 545286816,//1950---1959
															297840294, 552643408, 542133088, 294693604, 550544752,
															538989152, 290517603, 546363728, 299916119, 554718880,//1960---1969
															543200976, 296766933, 552618704, 540058832, 292607188,
															548459088, 300995928, 555791680, 544257696, 297899430,//1970---1979
															553686448, 542132656, 294693236, 550544560, 539013754,
															557869648, 546336064, 298889030, 554740576, 543200624,//1980---1989
															296766197, 552618352, 541090992, 292582563, 547416656,
															300968792, 556817088, 544254816, 297834197, 553685728,//1990---1999
															542165344, 293656916, 549508256, 537975376, 291534162,
															546330272, 298888119, 555754960, 544248528, 295750325,//2000---2009
															551594320, 540062880, 292600484, 547401040, 300963289,
															556813216, 545301936, 297881974, 553669296, 542157104,//2010---2019
															294680916, 549481120, 537963856, 291527506, 547375968,
															298886886, 554738912, 543216224, 295758437, 550556976,//2020---2029
															540039840, 292583075, 548443856, 300960507, 556813008,
															545301712, 297914550, 552653392, 541119776, 293657925,//2030---2039
															549500320, 537941712, 291526066, 547375536, 299935095,
															554738864, 543205968, 295809621, 551578912, 539012512,//2040---2049
															292637539, 548442992, 537938424, 556812656, 545285296,
															297887910, 552659536, 541092640, 293709508, 549497568,//2050==2059
															539005664, 290509539, 546359648, 298898775, 554751136,
															542169680, 295722325, 551573152, 540059344, 292574676,//2060==2069
															548426448, 300984760, 556837200, 544257184, 296793766,
															552643920, 542135712, 293645220, 549496240, 538989232,//2070==2079
															291549811, 546335024, 298873655, 554724000, 543206736,
															295783253, 551570272, 540058992, 293623012, 547410528,//2080==2089
															299952488, 555799840, 544266912, 296839846, 552621776,
															542132960, 294693332, 549496016, 537973072, 290517586,//2090==2099
															546362656 };   

	private Calendar oADCal; // used to calculate AD
	private Calendar oLlmCal; // used to calculate AD date of the leap month
	private int nLYear, nLMonth, nLDay, nLEDay;
	private boolean bIsLeap;
	private boolean bEncounterLM;

	// return lunar leap month of year index y (year - 1900).
	private int leapMonth(int y) {
		return lunarInfo[y] & 0xf;
	}

	// return the day count of the leap month of year index y.
	private int leapDays(int y) {
		if (leapMonth(y) != 0) {
			return ((lunarInfo[y] & 0x10000) != 0) ? 30 : 29;
		} else {
			return 0;
		}
	}

	// return the day count of month m in year index y.
	private int monthDays(int y, int m) {
		// Bit 15 is month index 0 (lunar month 1) and bit 4 is index 11 (lunar month 12); m runs
		// 0-11, so 0x8000 >> 11 = 0x10.
		return ((lunarInfo[y] & (0x8000 >> m)) == 0) ? 29 : 30;
	}

	// return day count of year index y.
	private int lYearDays(int y) {
		// Twelve 29-day months give 348 days; each set bit in 0x8000..0x10 adds one, and the loop
		// stops before bit 3 so the leap-month nibble is not counted.
		int i, sum = 348;
		for (i = 0x8000; i > 0x8; i >>= 1) {
			sum += ((lunarInfo[y] & i) != 0) ? 1 : 0;
		}
		return sum + leapDays(y);
	}

	//return start day value of year y.
	private int GetLuInitOffset(int y)
	{
		Calendar oTemp = Calendar.getInstance();
		// Bits 28-31 hold a 1-based AD month, so one is subtracted for Calendar's 0-based months;
		// the result is the 0-based day-of-year of lunar new year.
		oTemp.set(y, (lunarInfo[y-1900] >> 28) - 1, (lunarInfo[y-1900] >> 20) & 0xff, 0, 0);
		return oTemp.get(Calendar.DAY_OF_YEAR) - 1;
	}

	private void InitParameters()
	{
		oADCal  = Calendar.getInstance();
		oLlmCal = Calendar.getInstance();
		
		nLDay      = 0;
		nLMonth    = 0;
		nLYear     = 0;
		bIsLeap    = false;
	}
	
	
	/*
		Return:
		0:   ok
		1:   date out of range
		2:   not valid day
	*/
	public int CreateLunar(int nYear, int nMonth, int nDay)
	{
		// check params
		InitParameters();
		
		if ((nYear < 1900) || (nYear > 2100))  
			return 1;
		
		if (nMonth == 2)
		{
			if (   ((nYear % 4 == 0) && !(nYear % 100 == 0)) 
					|| (nYear % 400 == 0))
			{
				if (nDay > 29)
					return 2;
			}
			else if (nDay > 28)
					return 2;
		}
		
		// convert to A-D
		Calendar oTemp = Calendar.getInstance();
		oTemp.set(nYear, nMonth - 1, nDay);

		int nTargetDay = 0;
		int nTemp = 0;
		
		nTargetDay = oTemp.get(Calendar.DAY_OF_YEAR);
		
		Date oTargetDate = oTemp.getTime();
		// Calendar month 12 is past December and rolls over into the following January.
		oTemp.set(2100, 12, 31);
		Date oMaxDate = oTemp.getTime();
		
		// Dates before the first lunar new year in the table cannot be converted and are rejected.
		oTemp.set(1900, 0, 31, 0, 0);
		if(oTemp.getTime().after(oTargetDate))
			return 1;

		if(oMaxDate.before(oTargetDate))
			return 1;
		
		oADCal.set(nYear, nMonth-1, nDay, 0, 0);
		
		// get A-D down
		if (nTargetDay <= GetLuInitOffset(nYear))
		{
			nLYear = nYear - 1;
			// A date on or before lunar new year belongs to the previous lunar year, counted back
			// from that year's length; nYear 1900 would read index -1.
			nLDay  = lYearDays(nYear - 1 - 1900) - ( GetLuInitOffset(nYear)- nTargetDay);
		}
		else
		{
			nLYear = nYear;
			nLDay  = nTargetDay - GetLuInitOffset(nYear);
		}
		
		// get lunar month and day.
		nTemp  = 0;
		nLMonth = 0;
		int h = leapMonth(nLYear - 1900);
		bIsLeap = false;
		
		// nTemp holds the length of the month just finished, starting at 0 so the first pass
		// subtracts nothing; nLMonth ends 1-based.
		while (nLDay > nTemp)
		{
			nLDay -= nTemp;
			// After lunar month h comes its leap month; if the remaining days fit inside it, the
			// date is in the leap month and nLMonth stays h.
			if ((nLMonth == h) && (h != 0))
			{
				nTemp = leapDays(nLYear - 1900);
				if (nLDay <= nTemp)
				{
					bIsLeap = true;
					break;
				}
				else
				{
					nLDay -= nTemp;
				}
			}
			nTemp = monthDays(nLYear - 1900, nLMonth);
			nLMonth ++;
		}
		
		return 0;
	}

	/*
		Return:
		0:   ok
		1:   year out of range
		2:   invalid lunar date
	*/
	public int CreateAD(int nYear, int nMonth, int nDay)
	{
		InitParameters();

		nLYear  = nYear;
		nLMonth = nMonth;
		nLEDay  = nDay;
		nLDay   = nDay;
		
		bEncounterLM = false;
		
		// check params
		if ((nYear < 1900) || (nYear > 2100))  
		{
			Log.e("TAG", "CreateAD->"+nLYear);
			return 1;
		}
		Log.e("TAG", "CreateAD2->"+nLYear);
		int x = nLYear  - 1900;
		int h = leapMonth(x);
		
	// check day	
		if ((monthDays(x, (nLMonth -1)) < nLDay) && (!(h==nLMonth)))
		{
			return 2;
		}

		// In the leap month, a day is only valid past the regular month's length when the leap
		// month is longer.
		if ((h==nLMonth) && (monthDays(x, (nLMonth -1)) < nLDay) && (monthDays(x, (nLMonth -1)) == leapDays(x)) )
		{
			return 2;
		}

		int i;
		int k;
		int nTemp  = 0 ;
		
		// calculate day count passed by days from start day of that year.
		for (i=1; i < nLMonth; i++)
		{
			nTemp += monthDays(x, i-1);
			
			if (h == i)
				nTemp += leapDays(x);
		}
		// Day 1 of month 1 is an offset of 0 from new year, so one is taken off the count here and
		// nLDay is added later.
		nTemp = nTemp - 1;

		oADCal = Calendar.getInstance();

		i = (lunarInfo[nLYear-1900] >> 28) - 1 ;
		k = (lunarInfo[nLYear-1900] >> 20) & 0xff;
		//	Get A-D date after set parameters of year, month and day.
		oADCal.set(nLYear, i, k);
		
		// A day at or beyond the regular month's length is read as its last day: nLDay is capped at
		// the regular month's length and nLEDay holds the leap month's length.
		if ((h == nLMonth) &&  (monthDays(x, (nLMonth -1)) <= nLDay))
		{
			nLDay = monthDays(x, (nLMonth -1)) ;
			nLEDay = leapDays(x);
		}
		oADCal.add(Calendar.DAY_OF_YEAR, nLDay + nTemp);
		
		// When the month has a leap month, oLlmCal is set to the matching day inside it, placed
		// after the whole regular month.
		if (nLMonth == h)
		{
			bEncounterLM = true;
			nTemp = nTemp + monthDays(x, (nLMonth -1));

			// If nLDay reaches the regular month's length, the leap-month day becomes its full
			// length nLEDay; otherwise the same day number is used.
			if (monthDays(x, (nLMonth -1)) <= nLDay)
			{
				nTemp += nLEDay;
			}
			else
			{
				nTemp += nLDay ;
			}
			
			oLlmCal.set(nLYear, i, k);
			
			oLlmCal.add(Calendar.DAY_OF_YEAR, nTemp );
		}
		
		return 0;
	}

	/**
	 * The getters return the values from the last CreateLunar or CreateAD call; GetLMCal only has
	 * meaning when IsEncounterLM is true.
	 */
	public int GetLY()
	{
		return nLYear;
	}
	
	public int GetLM()
	{
		return nLMonth;
	}
	
	public int GetLD()
	{
		return nLDay;
	}
	
	public boolean GetLunIsLeap(){
		return bIsLeap;
	}
	
	public Calendar GetADCal()
	{
		return oADCal;
	}
	
	public int GetAY()
	{
		return oADCal.get(Calendar.YEAR);
	}
	
	public int GetAM()
	{
		return oADCal.get(Calendar.MONTH)+1;
	}
	
	public int GetAD()
	{
		return oADCal.get(Calendar.DAY_OF_MONTH);
	}
	
	public int GetAW()
	{
		return oADCal.get(Calendar.DAY_OF_WEEK);
	}
	
	public boolean  IsEncounterLM()
	{
		return bEncounterLM;
	}
	
	public int DinLM()
	{
		return nLEDay;
	}
	
	public Calendar GetLMCal()
	{
		return oLlmCal;
	}
	
}
