/*
 * Registers category trees under unique names in a TreeMap, so getCategoryNamesKeys returns a
 * live, name-sorted view of the keys.
 */
package seltebex.dictionary2;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * カテゴリを集めておくマップ
 * 
 */
class TinyDictionaryCategoryTreeMap {

	private Map _categoryMap = new TreeMap();

	public void addCategory(String name, TinyDictionaryItem root) {
		if (name == null) {
			throw new NullPointerException("name is null.");
		}
		// The duplicate check runs before the tree is built, so a repeated name throws
		// IllegalArgumentException even when the root is null.
		if (_categoryMap.containsKey(name)) {
			throw new IllegalArgumentException("既に同名のカテゴリーが登録されています。name=" + name);			
		}
		_categoryMap.put(name, new TinyDictionaryCategoryTree(name, root));
	}
	
	public TinyDictionaryCategoryTree get(String name) {
		return (TinyDictionaryCategoryTree)_categoryMap.get(name);
	}

	public Set getCategoryNamesKeys() {
		return _categoryMap.keySet();
	}


}
