/*
 * Checks TinyDate parsing, ordering, width in years and equality.
 */
package seltebex.date;

import static org.junit.Assert.*;

import java.math.BigDecimal;

import org.junit.Test;

public class TinyDateTest {

	@Test
	public void parsesWidthAndOrder() {
		TinyDate y = TinyDate.load("1603"), d = TinyDate.load("1603/3/24"), bc = TinyDate.load("-221");
		assertEquals(0, y.getValue().compareTo(new BigDecimal(1603)));
		// 1603 is not a leap year, and 3/24 is 31 + 28 + 23 = 82 days after January 1, so the
		// width is 82/365 of a year.
		assertEquals(82 / 365.0, d.width(y).doubleValue(), 1e-9);
		assertEquals(0, bc.getValue().compareTo(new BigDecimal(-221)));
		assertEquals("1603/3/24", d.toString());
		assertEquals(0, TinyDate.load("1950").width(TinyDate.load("1900")).compareTo(new BigDecimal(50)));
		// 1603 - (-221) = 1824, so the width counts straight across zero.
		assertEquals(0, y.width(bc).compareTo(new BigDecimal(1824)));
		assertTrue(bc.compareTo(y) < 0 && y.compareTo(d) < 0 && d.compareTo(TinyDate.load("1604")) < 0);
		// one day, two forms
		TinyDate jan1 = TinyDate.load("1700/1/1");
		// A bare year equals January 1 of that year and hashes the same; a year and month with no
		// day is rejected.
		assertEquals(TinyDate.load("1700"), jan1);
		assertEquals(TinyDate.load("1700").hashCode(), jan1.hashCode());
		try {
			TinyDate.load("1603/3");
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
