/*
 * Checks DateUtil.formatBritTime's wording for a birth time in the future, one under a day old,
 * and ones months or years back. ago() builds each birth time by stepping a Calendar back from
 * now.
 */
package com.syvero.baby.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilTest {

	private static long ago(int years, int months, int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -years);
		c.add(Calendar.MONTH, -months);
		c.add(Calendar.DAY_OF_MONTH, -days);
		return c.getTimeInMillis();
	}

	@Test
	public void formatsAgeByBirthTime() {
		// A birth time one day ahead reads as not yet born.
		assertEquals("宝贝还没出生", DateUtil.formatBritTime(System.currentTimeMillis() + 86400000L));
		assertEquals("宝贝的第一天哦", DateUtil.formatBritTime(System.currentTimeMillis() - 1000));
		assertEquals("2个月5天", DateUtil.formatBritTime(ago(0, 2, 5)));
		// From the first birthday on, days are left out.
		assertEquals("1岁2个月", DateUtil.formatBritTime(ago(1, 2, 5)));
	}
}
