/*
 * Keeps a small in-memory dictionary of items and property labels registered by name, text and
 * relation properties that give an item a label plus a value or target item, and named category
 * trees rooted at items. Items and labels are looked up by name, and properties are looked up by
 * item and label. Both getAllProperty methods merge every registered property list in registration
 * order. Properties should use items obtained from this dictionary, because the per-item query
 * compares item references.
 */
package seltebex.dictionary2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TinyDictionary2 {

	/**
	 * Name-sorted registry holding one instance per name, which is what lets the reference
	 * comparison in getAllProperty(item) find an item's properties.
	 */
	private TinyDictionaryItemMapForDictionary _itemMap = new TinyDictionaryItemMapForDictionary();
	private TinyDictionaryPropertyLabelMap _propertyLabelMap = new TinyDictionaryPropertyLabelMap();
	private TinyDictionaryTextPropertyList _textPropertyList;
    private TinyDictionaryRelationPropertyList _relationPropertyList;
	private TinyDictionaryCategoryTreeMap _categorys =  new TinyDictionaryCategoryTreeMap();
	/**
	 * Property lists in registration order; the no-argument constructor adds the text list first
	 * and the relation list second.
	 */
	private List _propertyLists = new ArrayList();
	
	public TinyDictionary2() {
	    _textPropertyList = new TinyDictionaryTextPropertyList();
	    _relationPropertyList = new TinyDictionaryRelationPropertyList();

	    addPropertyList(_textPropertyList);
	    addPropertyList(_relationPropertyList);
	}

	/**
	 * Each label is added to the label map after the default lists exist; a null array throws
	 * NullPointerException when its length is read.
	 */
	public TinyDictionary2(
	        TinyDictionaryPropertyLabel[] labels) {
	    this();
	    
	    for (int i=0; i<labels.length; i++) {
	        _propertyLabelMap.add(labels[i]);
	    }
	}
    
    /**
     * Subclasses can register more lists here, and both getAllProperty methods then include them.
     */
    protected void addPropertyList(TinyDictionaryPropertyList list) {
        _propertyLists.add(list);
    }
    /**
     * Copies into a fresh list, so two text properties and one relation yield three entries with
     * the text ones first.
     */
    public TinyDictionaryPropertyList getAllProperty() {
        TinyDictionaryPropertyList list = new TinyDictionaryPropertyList();
        Iterator itr = _propertyLists.iterator();
        while (itr.hasNext()) {
            TinyDictionaryPropertyList pList = (TinyDictionaryPropertyList)itr.next();
            for (int i=0; i<pList.size(); i++) {
                list.addProperty(pList.getProperty(i));
            }
        }
        return list;
    }
    
    public TinyDictionaryPropertyList getAllProperty(TinyDictionaryItem item) {
        TinyDictionaryPropertyList list = new TinyDictionaryPropertyList();
        Iterator itr = _propertyLists.iterator();
        while (itr.hasNext()) {
            TinyDictionaryPropertyList pList = (TinyDictionaryPropertyList)itr.next();
            for (int i=0; i<pList.size(); i++) {
                // Compares by identity, so an item with the same name that is not the instance
                // returned by addItem is not matched.
                if (pList.getProperty(i).getItem() == item) {
                    list.addProperty(pList.getProperty(i));
                }
            }
        }
        return list;
    }
	
	/*
	 * item
	 */
	public final TinyDictionaryItem addItem(String name) {
		return _itemMap.add(name);
	}
	/**
	 * Unlike addItem, this also rejects an empty name, with IllegalStateException rather than
	 * IllegalArgumentException.
	 */
	public final TinyDictionaryItem getItem(String name) {
		if (name == null) {
			throw new NullPointerException("name is null");
		}
		if (name.length() == 0) {
			throw new IllegalStateException("name is empty");
		}
		return _itemMap.get(name);
	}
	/**
	 * Returns a live, name-sorted view of the registry keys wrapped for synchronization, so later
	 * additions show up in it.
	 */
	public final Set getAllItemNames() {
		return _itemMap.getAllNames();
	}
	
	/*
	 * property label
	 */
	public final TinyDictionaryPropertyLabel addPropertyLabel(String name) {
        return _propertyLabelMap.add(name);
    }
    public final TinyDictionaryPropertyLabel getPropertyLabel(String name) {
        return _propertyLabelMap.get(name);
    }
	
	/*
	 * text
	 */
	public final void addTextProperty(TinyDictionaryItem item, TinyDictionaryPropertyLabel label, String value) {
		_textPropertyList.add(new TinyDictionaryTextProperty(item, label, value));
	}
	public final String getTextPropertyValue(TinyDictionaryItem item, TinyDictionaryPropertyLabel label) {
		TinyDictionaryTextProperty textProperty = _textPropertyList.getFirst(item, label);
		return textProperty == null ? null : textProperty.getText();
	}
	
	/*
	 * relation
	 */
	public final int getRelationSize() {
	    return _relationPropertyList.size();
	}
	public final TinyDictionaryRelationProperty getRelation(int index) {
	    return _relationPropertyList.get(index);
	}
	public final void addRelationProperty(TinyDictionaryItem item, TinyDictionaryPropertyLabel label, TinyDictionaryItem target) {
		_relationPropertyList.add(new TinyDictionaryRelationProperty(item, label, target));
	}
	private TinyDictionaryItemMap getRelationTargets(TinyDictionaryItem item, TinyDictionaryPropertyLabel label) {
		return _relationPropertyList.getRelationTargets(item, label);
	}
	/**
	 * A null or empty itemName throws from getItem instead of returning null; an unknown item name
	 * or a null label lookup returns null.
	 */
	public final TinyDictionaryItemMap getRelationTargets(String itemName, String labelName) {
		TinyDictionaryItem item = getItem(itemName);
		if (item == null) { return null; }
		TinyDictionaryPropertyLabel label = getPropertyLabel(labelName);
		if (label == null) { return null; }
		return getRelationTargets(item, label);
	}
	public final TinyDictionaryRelationPropertyList getAllRelations(TinyDictionaryPropertyLabel label) {
	    return _relationPropertyList.getRelations(label);
	}
	public TinyDictionaryItemMap getRelationItems(TinyDictionaryPropertyLabel label, TinyDictionaryItem target) {
	    return _relationPropertyList.getRelationItems(label, target);
	}
	
	/*
	 * category
	 */
	public Set getCategoryNames() {
		return _categorys.getCategoryNamesKeys();
	}
	public TinyDictionaryCategoryTree getCategory(String name) {
		return _categorys.get(name);
	}
	/**
	 * A name that is already registered throws IllegalArgumentException, and the root must not be
	 * null.
	 */
	public void addCategory(String name, TinyDictionaryItem root) {
		_categorys.addCategory(name, root);
	}
	
	
	
	
	
	
	
	/**
	 * Private registry that hands out exactly one item instance per name.
	 */
	private class TinyDictionaryItemMapForDictionary {
		private Map _map = new TreeMap();
		public TinyDictionaryItemMapForDictionary() {
		}
		public boolean exists(String name) {
			return _map.containsKey(name);
		}
		public TinyDictionaryItem get(String name) {
			return (TinyDictionaryItem)_map.get(name);
		}
		public Set getAllNames() {
			return Collections.synchronizedSet(_map.keySet());
		}
		/**
		 * Returns the existing instance for a repeated name, so calling addItem("a") twice yields
		 * the same object.
		 */
		public TinyDictionaryItem add(String name) {
			if (name == null) { 
				throw new NullPointerException("name is null.");
			}
			TinyDictionaryItem item = get(name);
			if (item != null) { return item; }
			item = new TinyDictionaryItem(name);
			_map.put(name, item);
			return item;
		}
	}
}
