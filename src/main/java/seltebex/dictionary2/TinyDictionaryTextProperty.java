/*
 * Attaches a string to an item under a label; getText and getValue return the same string.
 */
package seltebex.dictionary2;

/**
 * 文字列のプロパティ。
 */
public class TinyDictionaryTextProperty extends TinyDictionaryProperty {

	private final String _text;

	public TinyDictionaryTextProperty(TinyDictionaryItem item, TinyDictionaryPropertyLabel label, String text) {
		super(item, label);
		_text = text;
	}

	public String getText() {
		return _text;
	}

	public Object getValue() {
		return _text;
	}
}
