/*
 * Builds a named tree of dictionary items on Swing DefaultMutableTreeNode objects, mapping each
 * item to a single node so an item sits at most once in the tree. add links nodes and creates any
 * that are missing. getChildren and getAllChildren read back a node's immediate children or all
 * its descendants as items. CategoryItem pairs a tree with one item.
 */
package seltebex.dictionary2;

import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * カテゴリー用ツリー
 * 
 */
public class TinyDictionaryCategoryTree {
	
	private String _name;
	private TinyDictionaryItem _root;
	/**
	 * Holds one node per item, keyed by the item's equals and hashCode; the root is entered at
	 * construction so addIntoRoot always finds it.
	 */
	private Map _items = new HashMap(); // DefaultMutableTreeNodes
	
	
	TinyDictionaryCategoryTree(String name, TinyDictionaryItem root) {
		if (name == null) {
			throw new NullPointerException("name is null.");
		}
		if (root == null) {
			throw new NullPointerException("root is null.");
		}
		_name = name;
		_root = root;
		_items.put(_root, new DefaultMutableTreeNode(_root));
	}
	
	
	/**
	 * @return この木の名前
	 */
	public String getName() {
		return _name;
	}
	
	/**
	 * 根となる要素を取得する
	 * @return 要素
	 */
	public TinyDictionaryItem getRoot() {
		return _root;
	}
	
	
	/**
	 * 根となる要素に子を追加
	 * @param item
	 */
	public void addIntoRoot(TinyDictionaryItem item) {
		if (item == null) {
			throw new NullPointerException("item is null.");
		}
		add(_root, item);
	}
	
	/**
	 * 新しく要素を追加
	 * @param parent 親要素（この木に無ければ新しく登録される）
	 * @param child　子要素
	 */
	public void add(TinyDictionaryItem parent, TinyDictionaryItem child) {
		if (parent == null) {
			throw new NullPointerException("parent is null.");
		}
		if (child == null) {
			throw new NullPointerException("child is null.");
		}
		// A parent not yet known gets a new node that is not attached under the root, so it starts
		// a separate subtree.
		if (!_items.containsKey(parent)) {
			_items.put(parent, new DefaultMutableTreeNode(parent));
		}
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)_items.get(parent);
		if (!_items.containsKey(child)) {
			_items.put(child, new DefaultMutableTreeNode(child));
		}
		DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)_items.get(child);
		// DefaultMutableTreeNode.add detaches the child from any previous parent, so adding an
		// existing child moves it. Adding an ancestor as a child throws IllegalArgumentException.
		parentNode.add(childNode);
	}
	
	
	/**
	 * 子要素をArrayにして返す
	 * @param parent
	 * @return
	 */
	public TinyDictionaryItem[] getChildren(TinyDictionaryItem parent) {
		if (parent == null) {
			throw new NullPointerException("parent is null.");
		}
		// An unregistered parent throws NullPointerException instead of producing an empty array.
		if (!_items.containsKey(parent)) {
			throw new NullPointerException("unknown item. parent name = " + parent.getName());
		}
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)_items.get(parent);
		// Children come back in the order they were added to this parent.
		TinyDictionaryItem[] children = new TinyDictionaryItem[parentNode.getChildCount()];
		for (int i=0; i<parentNode.getChildCount(); i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
			children[i] = (TinyDictionaryItem)childNode.getUserObject();
		}
		return children;
	}
	
	
	/**
	 * 子孫要素をアイテムマップにして返す
	 * @param parent
	 * @return
	 */
	public TinyDictionaryItemMap getAllChildren(TinyDictionaryItem parent) {
		if (parent == null) {
			throw new NullPointerException("parent is null.");
		}
		if (!_items.containsKey(parent)) {
			throw new NullPointerException("unknown item. parent name = " + parent.getName());
		}
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)_items.get(parent);
		TinyDictionaryItemMap map = new TinyDictionaryItemMap();
		addChild(map, parentNode);
		return map;
	}
	
	/**
	 * Walks depth-first in preorder, so for root→A, A→B and root→C the items are added as A, B, C;
	 * the starting node itself is not added.
	 */
	private void addChild(TinyDictionaryItemMap map, DefaultMutableTreeNode parentNode) {
		for (int i=0; i<parentNode.getChildCount(); i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
			map.add((TinyDictionaryItem)childNode.getUserObject());
			addChild(map, childNode);
		}
	}
	
	
	public String toString() {
	    return "[Category=" + _name + "]";
	}
	
	
	/**
	 * Does not check that the item belongs to the tree, and toString needs a non-null item.
	 */
	public static class CategoryItem {
		private final TinyDictionaryCategoryTree _categroy;
		private final TinyDictionaryItem _item;
		
		public CategoryItem(TinyDictionaryCategoryTree categroy, TinyDictionaryItem item) {
			_categroy = categroy;
			_item = item;
		}
		public TinyDictionaryCategoryTree getCategory() {
			return _categroy;
		}
		public TinyDictionaryItem getItem() {
			return _item;
		}
		
		public String toString () {
		    return "C:" + _item.toString();
		}		
	}
	
}
