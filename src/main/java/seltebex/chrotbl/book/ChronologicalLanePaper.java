/*
 * Holds an ordered list of lanes with a name and a relative-display flag, and derives the paper's
 * overall date range from its lanes. convertRate passes that range to each lane along with the
 * lane before it, so lane order changes the result.
 */
package seltebex.chrotbl.book;

import java.util.ArrayList;
import java.util.List;

import seltebex.date.TinyDate;

/**
 * レーンを並べた年表シート。
 */
public class ChronologicalLanePaper {

	/** 名称 */
	private String _name;

	/** 相対表示か */
	private boolean _relative;

	/** レーンのリスト */
	private List _laneList = new ArrayList();

	public ChronologicalLanePaper(String name) {
		this(name, false);
	}

	public ChronologicalLanePaper(String name, boolean relative) {
		_name = name;
		_relative = relative;
	}

	public String getName() {
		return _name;
	}

	public boolean isRelative() {
		return _relative;
	}

	public void setRelative(boolean relative) {
		_relative = relative;
	}

	public void add(ChronologicalLane lane) {
		_laneList.add(lane);
	}

	public void add(int index, ChronologicalLane lane) {
		_laneList.add(index, lane);
	}

	public int getLaneSize() {
		return _laneList.size();
	}

	public ChronologicalLane getLane(int index) {
		return (ChronologicalLane) _laneList.get(index);
	}

	/**
	 * レーンの最小日付のうち最も早いもの。レーンが無ければ0年。
	 */
	public TinyDate getMinimumPoint() {
		TinyDate min = null;
		for (int i = 0; i < getLaneSize(); i++) {
			TinyDate date = getLane(i).getMinimumDate();
			// The first lane's date seeds min; later lanes replace it only when strictly earlier.
			if (min == null || date.compareTo(min) < 0)
				min = date;
		}
		// With no lanes, both bounds are year 0.
		return min == null ? new TinyDate(0) : min;
	}

	/**
	 * レーンの最大日付のうち最も遅いもの。レーンが無ければ0年。
	 */
	public TinyDate getMaximumPoint() {
		TinyDate max = null;
		for (int i = 0; i < getLaneSize(); i++) {
			TinyDate date = getLane(i).getMaximumDate();
			if (max == null || max.compareTo(date) < 0)
				max = date;
		}
		// As with the minimum, an empty paper yields year 0, so the range has zero length.
		return max == null ? new TinyDate(0) : max;
	}

	/**
	 * 各レーンのアイテムの位置を、このシートと前のレーンに対するrateに変換する。
	 */
	public void convertRate() {
		TinyDate max = getMaximumPoint();
		TinyDate min = getMinimumPoint();
		for (int i = 0; i < getLaneSize(); i++) {
			// The first lane gets null as its predecessor, and each later lane gets the lane just
			// before it in the list.
			getLane(i).convertRate(max, min, i == 0 ? null : getLane(i - 1));
		}
	}

	public String toString() {
		return _name;
	}
}
