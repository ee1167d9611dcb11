/*
 * Holds relations and answers queries by scanning every entry, matching items and labels with ==.
 * Item queries return a new map in list order with repeated items kept once; getRelations returns
 * a new list of the matching relations.
 */
package seltebex.dictionary2;

public class TinyDictionaryRelationPropertyList extends TinyDictionaryPropertyList {

	public void add(TinyDictionaryRelationProperty property) {
		addProperty(property);
	}

	public TinyDictionaryRelationProperty get(int index) {
		// Throws ClassCastException for a non-relation property added through addProperty.
		return (TinyDictionaryRelationProperty)getProperty(index);
	}

	/**
	 * item から label で関連する先。
	 */
	public TinyDictionaryItemMap getRelationTargets(TinyDictionaryItem item, TinyDictionaryPropertyLabel label) {
		TinyDictionaryItemMap map = new TinyDictionaryItemMap();
		for (int i = 0; i < size(); i++) {
			// Labels must be the stored instances, such as those from
			// TinyDictionaryPropertyLabelMap, because == ignores equal names.
			if (get(i).getItem() == item && get(i).getLabel() == label) {
				map.add(get(i).getTarget());
			}
		}
		return map;
	}

	public TinyDictionaryRelationPropertyList getRelations(TinyDictionaryPropertyLabel label) {
		TinyDictionaryRelationPropertyList list = new TinyDictionaryRelationPropertyList();
		for (int i = 0; i < size(); i++) {
			if (get(i).getLabel() == label) {
				list.add(get(i));
			}
		}
		return list;
	}

	/**
	 * label で target に関連する元。
	 */
	public TinyDictionaryItemMap getRelationItems(TinyDictionaryPropertyLabel label, TinyDictionaryItem target) {
		TinyDictionaryItemMap map = new TinyDictionaryItemMap();
		for (int i = 0; i < size(); i++) {
			if (get(i).getLabel() == label && get(i).getTarget() == target) {
				map.add(get(i).getItem());
			}
		}
		return map;
	}
}
