/*
 * Collects items in insertion order without repeats; since items keep identity equality, a repeat
 * means the same instance.
 */
package seltebex.dictionary2;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 項目の集まり。追加順に保持する。
 */
public class TinyDictionaryItemMap {

	private Set _items = new LinkedHashSet();

	public void add(TinyDictionaryItem item) {
		_items.add(item);
	}

	public void addAll(TinyDictionaryItemMap map) {
		_items.addAll(map._items);
	}

	public boolean contains(TinyDictionaryItem item) {
		return _items.contains(item);
	}

	/**
	 * Returns the live set, so changes made through it alter this map.
	 */
	public Collection getAllItem() {
		return _items;
	}
}
