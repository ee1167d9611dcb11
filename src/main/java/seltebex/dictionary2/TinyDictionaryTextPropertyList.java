/*
 * Holds text properties and finds the earliest one matching an item and a label by identity.
 */
package seltebex.dictionary2;

public class TinyDictionaryTextPropertyList extends TinyDictionaryPropertyList {

	public void add(TinyDictionaryTextProperty property) {
		addProperty(property);
	}

	/**
	 * 項目とラベルが一致する最初のプロパティ。無ければnull。
	 */
	public TinyDictionaryTextProperty getFirst(TinyDictionaryItem item, TinyDictionaryPropertyLabel label) {
		for (int i = 0; i < size(); i++) {
			TinyDictionaryProperty property = getProperty(i);
			if (property.getItem() == item && property.getLabel() == label) {
				// The cast fails if a non-text property was added through addProperty.
				return (TinyDictionaryTextProperty)property;
			}
		}
		return null;
	}
}
