/*
 * Represents a year, or a full day, as a BigDecimal count of years so that dates of mixed
 * precision sort and subtract together. A day adds the elapsed fraction of its year to the year;
 * load parses the text form and toString writes it back in the same form.
 */
package seltebex.date;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * 年を単位とする日付。負の年は紀元前を表す。
 */
public class TinyDate implements Comparable {

	private final int _year;
	/** 0のときは年のみ */
	private final int _month;
	private final int _day;
	/** 年単位の値 */
	private final BigDecimal _value;

	public TinyDate(int year) {
		this(year, 0, 0);
	}

	TinyDate(int year, int month, int day) {
		_year = year;
		_month = month;
		_day = day;
		if (month == 0) {
			// the same scale as a dated value, so BigDecimal.equals also means the same date
			_value = new BigDecimal(year).setScale(10);
		} else {
			// 年の中での経過日数を端数にする
			LocalDate date = LocalDate.of(year, month, day);
			// Example: 2024/3/1 is day 61 of 366, so the value is 2024 + 60/366 = 2024.1639344262;
			// January 1 adds zero, which makes it equal to the year 2024.
			_value = new BigDecimal(year).add(
				new BigDecimal(date.getDayOfYear() - 1).divide(new BigDecimal(date.lengthOfYear()), 10, BigDecimal.ROUND_HALF_UP));
		}
	}

	/**
	 * "1603"、"1603/3/24"、"-660" の形式を読む。
	 */
	public static TinyDate load(String s) {
		String[] fields = s.trim().split("/");
		int year = Integer.parseInt(fields[0].trim());
		if (fields.length == 1) {
			return new TinyDate(year);
		}
		// Two fields, or more than three, are rejected; non-numeric fields throw
		// NumberFormatException and impossible days fail in LocalDate.of.
		if (fields.length != 3) {
			throw new IllegalArgumentException("unknown date format: " + s);
		}
		return new TinyDate(year, Integer.parseInt(fields[1].trim()), Integer.parseInt(fields[2].trim()));
	}

	public int getYear() {
		return _year;
	}

	public BigDecimal getValue() {
		return _value;
	}

	/**
	 * この日付から another を引いた長さ（年）。
	 */
	public BigDecimal width(TinyDate another) {
		return _value.subtract(another._value);
	}

	public int compareTo(Object o) {
		return _value.compareTo(((TinyDate)o)._value);
	}

	public boolean equals(Object o) {
		return o instanceof TinyDate && compareTo(o) == 0;
	}

	public int hashCode() {
		// Stripping zeros keeps the hash consistent with equals, which compares values regardless
		// of scale.
		return _value.stripTrailingZeros().hashCode();
	}

	public String toString() {
		if (_month == 0) {
			return String.valueOf(_year);
		}
		return _year + "/" + _month + "/" + _day;
	}
}
