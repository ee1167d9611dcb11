/*
 * Models an area table as a named list of regions in insertion order, each region holding its
 * periods in insertion order. The minimum and maximum scans walk every period in every region, and
 * EreaTablePanel uses them to scale its vertical axis.
 */
package seltebex.chrotbl.book.areaTable;

import java.util.ArrayList;
import java.util.List;

import seltebex.chrotbl.primitive.PrimitivePeriod;
import seltebex.date.TinyDate;

/**
 * 年代マップ。地域ごとに期間を並べた表です。
 */
public class EreaTablePaper {

	/** 名称 */
	private String _name;

	/** 地域のリスト（追加順） */
	private List _areas = new ArrayList();

	public EreaTablePaper(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public String toString() {
		return _name;
	}

	/**
	 * 地域を追加します。
	 * 
	 * @param name
	 *            地域の名称
	 * @return 追加した地域
	 */
	public Area addArea(String name) {
		// A new region is always created, so adding the same name twice gives two separate
		// regions.
		Area area = new Area(name);
		_areas.add(area);
		return area;
	}

	public int getAreaSize() {
		return _areas.size();
	}

	public Area getArea(int index) {
		return (Area) _areas.get(index);
	}

	/**
	 * 全期間の中で最も早い開始日。期間がなければnull。
	 */
	public TinyDate getMinimumDate() {
		TinyDate min = null;
		for (int i = 0; i < getAreaSize(); i++) {
			Area area = getArea(i);
			for (int j = 0; j < area.size(); j++) {
				TinyDate date = area.get(j).getFromDate();
				// Only start dates take part, so the minimum can come from any region.
				if (min == null || date.compareTo(min) < 0)
					min = date;
			}
		}
		return min;
	}

	/**
	 * 全期間の中で最も遅い終了日。期間がなければnull。
	 */
	public TinyDate getMaximumDate() {
		TinyDate max = null;
		for (int i = 0; i < getAreaSize(); i++) {
			Area area = getArea(i);
			for (int j = 0; j < area.size(); j++) {
				// Only end dates take part; a table with no regions, or only empty ones, returns
				// null.
				TinyDate date = area.get(j).getToDate();
				if (max == null || date.compareTo(max) > 0)
					max = date;
			}
		}
		return max;
	}

	/**
	 * 地域。名称と期間（追加順）を持ちます。
	 */
	public static class Area {
		private String _name;

		/**
		 * Holds the periods in insertion order; duplicates are kept.
		 */
		private List _periods = new ArrayList();

		public Area(String name) {
			_name = name;
		}

		public String getName() {
			return _name;
		}

		public String toString() {
			return _name;
		}

		public void add(PrimitivePeriod period) {
			_periods.add(period);
		}

		public int size() {
			return _periods.size();
		}

		public PrimitivePeriod get(int index) {
			return (PrimitivePeriod) _periods.get(index);
		}
	}
}
