/*
 * Fills a dictionary with one category, a nested item path and a plain item. It prints and checks
 * nothing.
 */
package seltebex.chrotbl.app.ui;

import seltebex.chrotbl.dictionary.ChronologicalDictionary;

public class TinyDictionaryCategoryTreeTest {

	public static void main(String[] args) {
		ChronologicalDictionary d = new ChronologicalDictionary();
		d.addCategory("職業", "職業");
		d.addCategoryTree("職業", "画家", "浮世絵師");
		d.addItemIntoCategory("職業", "軍人");
	}
}
