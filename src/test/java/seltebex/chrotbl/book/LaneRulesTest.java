/*
 * Checks sub-lane packing and position rates for hand-built lanes and papers. One test adds
 * overlapping periods and lets assignedSubLane repack them. The other sets the static convert
 * rate, calls convertRate on a three-lane paper and checks each rate against worked fractions.
 */
package seltebex.chrotbl.book;

import static org.junit.Assert.*;

import java.util.Iterator;

import org.junit.Test;

import seltebex.chrotbl.primitive.PrimitivePeriod;
import seltebex.chrotbl.primitive.PrimitivePoint;
import seltebex.date.TinyDate;

public class LaneRulesTest {

	/**
	 * Both end points carry the period's own name.
	 */
	private static PrimitivePeriod period(String name, String from, String to) {
		return new PrimitivePeriod(name, new PrimitivePoint(name, TinyDate.load(from)), new PrimitivePoint(name, TinyDate.load(to)));
	}

	private static ChronologicalLaneItem item(ChronologicalLane lane, String name) {
		for (Iterator i = lane.getKeyIterator(); i.hasNext();) {
			ChronologicalLaneItem item = lane.getLaneItem(i.next());
			if (item.getPrimitive().getName().equals(name))
				return item;
		}
		throw new AssertionError(name);
	}

	@Test
	public void subLanesSeparateOverlapsAndReuseFreeOnes() {
		// E is put in sub-lane 5, giving six sub-lanes until assignedSubLane repacks them; E
		// (1700-1800) overlaps nothing and drops to 0, leaving two.
		ChronologicalLane lane = new ChronologicalLane("L");
		lane.addPeriod(period("C", "1960", "2000"));
		lane.addPeriod(period("A", "1900", "1950"));
		lane.addPeriod(period("B", "1920", "1980"));
		lane.addPeriod(period("D", "1900/1/1", "1910"));
		lane.addPeriod(period("E", "1700", "1800"), 5);
		assertEquals(6, lane.getSubLaneCount());
		lane.assignedSubLane();
		// key order D, A, B, C: D shares A's start, B and C overlap
		int[] expected = {0, 1, 0, 1};
		for (int i = 0; i < 4; i++)
			assertEquals("DABC".substring(i, i + 1), expected[i], item(lane, "DABC".substring(i, i + 1)).getSubLaneIndex());
		assertEquals(0, item(lane, "E").getSubLaneIndex());
		assertEquals(2, lane.getSubLaneCount());
		assertEquals(TinyDate.load("1700"), lane.getMinimumDate());
		assertEquals(TinyDate.load("2000"), lane.getMaximumDate());
	}

	@Test
	public void ratesInPaperLaneAndBeforeLane() {
		// Rates depend on the static convert rate, so it is fixed first. add(0, before) puts
		// before at the front, so the paper spans 1900-2000.
		ChronologicalLaneItem.setConvertRate(10);
		ChronologicalLane before = new ChronologicalLane("before"), lane = new ChronologicalLane("lane"), one = new ChronologicalLane("one");
		before.addPeriod(period("P", "1900", "2000"));
		lane.addPeriod(period("Q", "1950", "1980"));
		lane.addPoint(new PrimitivePoint(1960, "R"));
		one.addPoint(new PrimitivePoint(1990, "S"));
		ChronologicalLanePaper paper = new ChronologicalLanePaper("p");
		paper.add(lane);
		paper.add(0, before);
		paper.add(one);
		paper.convertRate();
		ChronologicalLaneItem q = item(lane, "Q"), r = item(lane, "R"), s = item(one, "S");
		// Q 1950-1980 sits at 0.5-0.8 of the paper but fills its own lane 0..1; R at 1960 is
		// (1960-1950)/30 = 1/3 in the lane and 0.6 in the paper.
		assertEquals(0.5, q.getFromRateInPaper(), 1e-9);
		assertEquals(0.8, q.getToRateInPaper(), 1e-9);
		assertEquals(0.0, q.getFromRateInLane(), 1e-9);
		assertEquals(1.0, q.getToRateInLane(), 1e-9);
		assertEquals(1 / 3.0, r.getFromRateInLane(), 1e-9);
		assertEquals(0.6, r.getToRateInPaper(), 1e-9);
		assertEquals(0.9, s.getFromRateInPaper(), 1e-9);
		assertEquals(0.0, s.getToRateInLane(), 1e-9);
		assertEquals(0.5, lane._w_fromRateInBeforeLane, 1e-9);
		assertEquals(0.8, lane._w_toRateInBeforeLane, 1e-9);
		// Rates against the lane before may pass 1: one starts at 1990, (1990-1950)/30 = 4/3 of
		// lane's span; the first lane has no lane before it and keeps 0.
		assertEquals(4 / 3.0, one._w_fromRateInBeforeLane, 1e-9);
		assertEquals(0.0, before._w_fromRateInBeforeLane + before._w_toRateInBeforeLane, 0);
	}
}
