/*
 * Turns a ChronologicalDictionary into a Swing node tree for choosing categories. Under a labelled
 * root, each category name from getCategoryNames gets one node that wraps its category tree.
 * Beneath that node, createCategoryNode adds the category's root item and then every descendant,
 * depth-first. Each item node wraps a CategoryItem that pairs the item with its category tree.
 */
package seltebex.chrotbl.app.ui;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

import seltebex.chrotbl.dictionary.ChronologicalDictionary;
import seltebex.dictionary2.TinyDictionaryCategoryTree;
import seltebex.dictionary2.TinyDictionaryItem;

public class PantheonUIUtility {

	public PantheonUIUtility(ChronologicalDictionary dictionary) {
		_dictionary = dictionary;
	}

	/** パンテオンモデル */
	private ChronologicalDictionary _dictionary;

	/**
	 * カテゴリのツリーモデルを作成します。
	 * 
	 * @return ルートノード
	 */
	public DefaultMutableTreeNode createCategoryTreeNodes() {

		DefaultMutableTreeNode root = new DefaultMutableTreeNode("カテゴリ");
		// Names come from a raw iterator and are cast to String. Categories appear in the order
		// the returned collection iterates.
		Iterator itr = _dictionary.getCategoryNames().iterator();
		while (itr.hasNext()) {
			String categoryName = (String) itr.next();
			TinyDictionaryCategoryTree categoryTree = _dictionary
					.getCategory(categoryName);
			DefaultMutableTreeNode categoryNode = new DefaultMutableTreeNode(
					categoryTree);
			createCategoryNode(categoryTree, categoryTree.getRoot(),
					categoryNode);
			root.add(categoryNode);
		}
		return root;
	}

	/**
	 * ツリーモデルを作成します。
	 * 
	 * @param categoryTree
	 *            カテゴリのツリーモデル
	 * @param current
	 *            現在のアイテム
	 * @param parentNode
	 *            親ノード
	 */
	private void createCategoryNode(TinyDictionaryCategoryTree categoryTree,
			TinyDictionaryItem current, DefaultMutableTreeNode parentNode) {
		// The category's own root item also becomes a selectable CategoryItem node, placed between
		// the category node and its children.
		DefaultMutableTreeNode currentNode = new DefaultMutableTreeNode(
				new TinyDictionaryCategoryTree.CategoryItem(categoryTree, current));
		parentNode.add(currentNode);
		// The recursion stops at items whose child array is empty. Sibling order follows the
		// array.
		TinyDictionaryItem[] children = categoryTree.getChildren(current);
		for (int i = 0; i < children.length; i++) {
			TinyDictionaryItem child = children[i];
			createCategoryNode(categoryTree, child, currentNode);
		}
	}
}
