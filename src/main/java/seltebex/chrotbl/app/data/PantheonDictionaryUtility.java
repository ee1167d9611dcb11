/*
 * Puts every item that is the target of an instance-of relation but appears in no category tree
 * into an extra category named by the constants. createCategorizeItems gathers the root and all
 * children of every category into one map. createAnotherCategory then checks each relation target
 * against that map.
 */
package seltebex.chrotbl.app.data;

import java.util.Iterator;

import seltebex.chrotbl.dictionary.ChronologicalDictionary;
import seltebex.dictionary2.TinyDictionaryCategoryTree;
import seltebex.dictionary2.TinyDictionaryItem;
import seltebex.dictionary2.TinyDictionaryItemMap;
import seltebex.dictionary2.TinyDictionaryRelationProperty;
import seltebex.dictionary2.TinyDictionaryRelationPropertyList;

public class PantheonDictionaryUtility {

	private ChronologicalDictionary
		_dictionary;

	public static final String
		ANOTHER_CATEGORY_NAME = "C:その他未分類",
		ANOTHER_CATEGORY_ROOT_NAME = "その他未分類";
	
	public PantheonDictionaryUtility(ChronologicalDictionary dictionary) {
		_dictionary = dictionary;
	}

	/**
	 * The new category exists before the map is built; adding each placed item to the map keeps an
	 * item that several relations target from being placed twice.
	 */
	public void createAnotherCategory() {
		TinyDictionaryRelationPropertyList list =
			_dictionary.getAllRelations(ChronologicalDictionary.INSTANCE_OF);
		_dictionary.addCategory(ANOTHER_CATEGORY_NAME, ANOTHER_CATEGORY_ROOT_NAME);
		TinyDictionaryCategoryTree category =
			_dictionary.getCategory(ANOTHER_CATEGORY_NAME);
		TinyDictionaryItemMap map = createCategorizeItems();
		// items referenced by an instance-of relation but not yet in any category
		for (int i = 0; i < list.size(); i++) {
			TinyDictionaryRelationProperty property = list.get(i);
			TinyDictionaryItem item = property.getTarget();
			if (!map.contains(item)) {
				category.addIntoRoot(item);
				map.add(item);
			}
		}
	}
	
	/**
	 * Collects the root and all children of each category; the root is added separately, with a
	 * contains check so a root already collected is not added again.
	 */
	public TinyDictionaryItemMap createCategorizeItems() {
		TinyDictionaryItemMap map = new TinyDictionaryItemMap();
		Iterator itr = _dictionary.getCategoryNames().iterator();
		while(itr.hasNext()) {
			TinyDictionaryCategoryTree category =
				_dictionary.getCategory((String)itr.next());
			map.addAll(category.getAllChildren(category.getRoot()));
			if (!map.contains(category.getRoot())) {
				map.add(category.getRoot());
			}
		}
		return map;
	}
}
