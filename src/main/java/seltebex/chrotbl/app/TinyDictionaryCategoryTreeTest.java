/*
 * Fills a ChronologicalDictionary with a category, a category tree entry and an item, then exits
 * without any output.
 */
package seltebex.chrotbl.app;

import seltebex.chrotbl.dictionary.ChronologicalDictionary;

public class TinyDictionaryCategoryTreeTest {

	public static void main(String[] args) {

		ChronologicalDictionary d=new ChronologicalDictionary();
		d.addCategory("職業", "職業");
		d.addCategoryTree("職業","画家","浮世絵師");
		d.addItemIntoCategory("職業", "軍人");
	}

}
