/*
 * Holds an item's name, which toString shows; only this package can create items, and equality
 * stays object identity.
 */
package seltebex.dictionary2;

/**
 * 辞書の項目。辞書の中では名前ごとに一つのインスタンス。
 */
public class TinyDictionaryItem {

	private final String _name;

	TinyDictionaryItem(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public String toString() {
		return _name;
	}
}
