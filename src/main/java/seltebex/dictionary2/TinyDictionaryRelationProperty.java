/*
 * Links a source item under a label to a target item; getTarget and getValue return the same
 * object.
 */
package seltebex.dictionary2;

/**
 * 項目から別の項目への関連。
 */
public class TinyDictionaryRelationProperty extends TinyDictionaryProperty {

	private final TinyDictionaryItem _target;

	public TinyDictionaryRelationProperty(TinyDictionaryItem item, TinyDictionaryPropertyLabel label, TinyDictionaryItem target) {
		super(item, label);
		_target = target;
	}

	public TinyDictionaryItem getTarget() {
		return _target;
	}

	public Object getValue() {
		return _target;
	}
}
