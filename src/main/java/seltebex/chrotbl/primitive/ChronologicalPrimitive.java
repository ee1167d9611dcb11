/*
 * Common view of anything placed on a timeline: a name plus start and end dates, which a point
 * reports as the same date.
 */
package seltebex.chrotbl.primitive;

import seltebex.date.TinyDate;

/**
 * 年表に置くもの（点と期間）。
 */
public interface ChronologicalPrimitive {

	String getName();

	TinyDate getFromDate();

	TinyDate getToDate();
}
