/*
 * Period bounded by two points, whose start and end dates are read from those points on every
 * call. It also keeps an ordered list of dictionary items used as flags.
 */
package seltebex.chrotbl.primitive;

import java.util.ArrayList;
import java.util.List;

import seltebex.date.TinyDate;
import seltebex.dictionary2.TinyDictionaryItem;

/**
 * 二つの点で挟まれた期間。辞書の項目をフラグとして持てる。
 */
public class PrimitivePeriod implements ChronologicalPrimitive {

	private final String _name;
	private final PrimitivePoint _from;
	private final PrimitivePoint _to;
	/**
	 * Keeps flags in insertion order, duplicates included.
	 */
	private List _flags = new ArrayList();

	public PrimitivePeriod(String name, PrimitivePoint from, PrimitivePoint to) {
		_name = name;
		_from = from;
		_to = to;
	}

	public String getName() {
		return _name;
	}

	public TinyDate getFromDate() {
		return _from.getDate();
	}

	public TinyDate getToDate() {
		return _to.getDate();
	}

	public void addPrimitiveFlag(TinyDictionaryItem item) {
		_flags.add(item);
	}

	public int getPrimitiveFlagSize() {
		return _flags.size();
	}

	public TinyDictionaryItem getPrimitiveFlag(int index) {
		return (TinyDictionaryItem)_flags.get(index);
	}

	/**
	 * 日付がこの期間に含まれるか（両端を含む）。
	 */
	public boolean contaion(TinyDate date) {
		// Both ends are inclusive: for a period from 618 to 907, the dates 618 and 907 both return
		// true.
		return getFromDate().compareTo(date) <= 0 && date.compareTo(getToDate()) <= 0;
	}
}
