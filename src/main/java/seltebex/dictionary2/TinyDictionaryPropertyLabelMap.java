/*
 * Indexes labels by name so that each name can map to one reused instance, which the identity
 * checks in the property lists depend on.
 */
package seltebex.dictionary2;

import java.util.HashMap;
import java.util.Map;

/**
 * 名前からラベルを引くマップ。
 */
public class TinyDictionaryPropertyLabelMap {

	private Map _map = new HashMap();

	public void add(TinyDictionaryPropertyLabel label) {
		// Replaces any label stored under the same name.
		_map.put(label.getName(), label);
	}

	/**
	 * 同名のラベルがあればそれを返す。
	 */
	public TinyDictionaryPropertyLabel add(String name) {
		TinyDictionaryPropertyLabel label = get(name);
		if (label == null) {
			label = new TinyDictionaryPropertyLabel(name);
			add(label);
		}
		return label;
	}

	public TinyDictionaryPropertyLabel get(String name) {
		return (TinyDictionaryPropertyLabel)_map.get(name);
	}
}
