/*
 * Single dated point with a caption; its name is the caption, and its start and end dates are the
 * same date.
 */
package seltebex.chrotbl.primitive;

import seltebex.date.TinyDate;

/**
 * 年表上の点。
 */
public class PrimitivePoint implements ChronologicalPrimitive {

	private final String _caption;
	private final TinyDate _date;

	public PrimitivePoint(String caption, TinyDate date) {
		_caption = caption;
		_date = date;
	}

	/**
	 * Takes the year first and the caption second, the reverse of the other constructor.
	 */
	public PrimitivePoint(int year, String caption) {
		this(caption, new TinyDate(year));
	}

	public String getCaption() {
		return _caption;
	}

	public TinyDate getDate() {
		return _date;
	}

	public String getName() {
		return _caption;
	}

	public TinyDate getFromDate() {
		return _date;
	}

	public TinyDate getToDate() {
		return _date;
	}
}
