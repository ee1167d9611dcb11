/*
 * Builds today's date as a full-day TinyDate from the system clock in the default time zone.
 */
package seltebex.date;

import java.time.LocalDate;

public class TinyNow {

	/**
	 * 今日の日付。
	 */
	public static TinyDate get() {
		LocalDate today = LocalDate.now();
		return new TinyDate(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
	}
}
