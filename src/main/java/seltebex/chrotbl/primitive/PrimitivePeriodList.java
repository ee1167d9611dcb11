/*
 * Ordered list of periods backed by a raw ArrayList, offering append, size and indexed get.
 */
package seltebex.chrotbl.primitive;

import java.util.ArrayList;
import java.util.List;

/**
 * 期間のリスト。
 */
public class PrimitivePeriodList {

	private List _list = new ArrayList();

	public void add(PrimitivePeriod period) {
		_list.add(period);
	}

	public int size() {
		return _list.size();
	}

	public PrimitivePeriod get(int index) {
		return (PrimitivePeriod)_list.get(index);
	}
}
