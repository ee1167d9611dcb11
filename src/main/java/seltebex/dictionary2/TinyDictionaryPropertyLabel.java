/*
 * Names a property; the lists match labels by identity, so two labels with one name differ.
 */
package seltebex.dictionary2;

/**
 * プロパティのラベル。
 */
public class TinyDictionaryPropertyLabel {

	private final String _name;

	public TinyDictionaryPropertyLabel(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}
}
