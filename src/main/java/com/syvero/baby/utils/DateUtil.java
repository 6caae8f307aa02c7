/*
 * Formats a birth timestamp in milliseconds as an age label against the current clock, split into
 * years, months and days by DateInterval.
 */
package com.syvero.baby.utils;

import java.util.Date;

public class DateUtil {
	
	public static String formatBritTime(long brthtime){
		Date dbrthTime = new Date(brthtime);
		Date currTime = new Date();
		String resStr;
		if(dbrthTime.after(currTime)){
			resStr =  "宝贝还没出生";
		}else {
			DateInterval dateInterval = new DateInterval(dbrthTime, currTime);
			dateInterval.calcInterval();
			int showyear = dateInterval.year;
			int showmonth = dateInterval.month;
			int showday = dateInterval.day;
			StringBuffer sb = new StringBuffer();
			if(showyear>0){
				sb.append(showyear+"岁");
			}
			if(showmonth>0){
				sb.append(showmonth+"个月");
			}
			// Days appear only under one year: 1 year 2 months 5 days prints only the year and
			// month parts.
			if(showday>0 && showyear<1){
				sb.append(showday+"天");
			}
			if(sb.length()==0){
				sb.append("宝贝的第一天哦");
			}
			resStr = sb.toString();
		}
		return resStr;
	}
}
