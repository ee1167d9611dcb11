/*
 * Abstract base for a value attached to an item under a label; the text and relation subclasses
 * return a string or a target item from getValue.
 */
package seltebex.dictionary2;

/**
 * 項目とラベルと値の組。
 */
public abstract class TinyDictionaryProperty {

	private final TinyDictionaryItem _item;
	private final TinyDictionaryPropertyLabel _label;

	protected TinyDictionaryProperty(TinyDictionaryItem item, TinyDictionaryPropertyLabel label) {
		_item = item;
		_label = label;
	}

	public TinyDictionaryItem getItem() {
		return _item;
	}

	public TinyDictionaryPropertyLabel getLabel() {
		return _label;
	}

	public abstract Object getValue();
}
