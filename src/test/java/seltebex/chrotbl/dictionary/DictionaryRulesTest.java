/*
 * Checks ChronologicalDictionary lookups: category tree descendants, and text, relation and date
 * properties. The tests cover the rule that the first value wins, null for absent items or labels,
 * and how labels are matched.
 */
package seltebex.chrotbl.dictionary;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import seltebex.date.TinyDate;
import seltebex.dictionary2.TinyDictionaryCategoryTree;
import seltebex.dictionary2.TinyDictionaryItem;
import seltebex.dictionary2.TinyDictionaryItemMap;
import seltebex.dictionary2.TinyDictionaryPropertyLabel;

public class DictionaryRulesTest {

	private ChronologicalDictionary d = new ChronologicalDictionary();

	/**
	 * Turns names into the dictionary's item objects in the given order, so lists compare by item.
	 */
	private List items(String... names) {
		TinyDictionaryItem[] a = new TinyDictionaryItem[names.length];
		for (int i = 0; i < names.length; i++)
			a[i] = d.getItem(names[i]);
		return Arrays.asList(a);
	}

	private static List list(TinyDictionaryItemMap m) {
		return new ArrayList(m.getAllItem());
	}

	@Test
	public void categoryTreeDescendants() {
		// Descendants come depth first, A, A1, A2, then B; a leaf gives an empty map.
		d.addCategory("C:R", "R");
		d.addCategoryTree("C:R", "R", "A");
		d.addCategoryTree("C:R", "R", "B");
		d.addCategoryTree("C:R", "A", "A1");
		d.addCategoryTree("C:R", "A1", "A2");
		TinyDictionaryCategoryTree t = d.getCategory("C:R");
		assertEquals(items("A", "A1", "A2", "B"), list(t.getAllChildren(t.getRoot())));
		assertEquals(items("A1", "A2"), list(t.getAllChildren(d.getItem("A"))));
		assertTrue(t.getAllChildren(d.getItem("A2")).getAllItem().isEmpty());
	}

	@Test
	public void lookupsByItemAndLabel() {
		// Of two values under one label the first added wins; an absent label or item gives null.
		d.addTextProperty("x", "説明", "one");
		d.addTextProperty("x", "説明", "two");
		d.addTextProperty("x", "別名", "other");
		d.addTextProperty("y", "説明", "why");
		assertEquals("one", d.getTextPropertyValue("x", "説明"));
		assertEquals("other", d.getTextPropertyValue("x", "別名"));
		assertNull(d.getTextPropertyValue("y", "別名"));
		assertNull(d.getTextPropertyValue("z", "説明"));

		// Targets keep insertion order, getRelationItems looks up in reverse, and 主君 holds three
		// pairs (x to y, x to z, w to y); an unknown label gives null, not an empty map.
		d.addRelationProperty("x", "主君", "y");
		d.addRelationProperty("x", "主君", "z");
		d.addRelationProperty("w", "主君", "y");
		d.addRelationProperty("x", "次", "w");
		assertEquals(items("y", "z"), list(d.getRelationTargets("x", "主君")));
		assertEquals(items("x", "w"), list(d.getRelationItems(d.getPropertyLabel("主君"), d.getItem("y"))));
		assertEquals(3, d.getAllRelations(d.getPropertyLabel("主君")).size());
		assertNull(d.getRelationTargets("x", "無い"));

		TinyDictionaryItem x = d.getItem("x");
		// Of two start dates the first added is returned.
		d.addDateProperty(x, ChronologicalDictionary.START_DATE, TinyDate.load("1600"));
		d.addDateProperty(x, ChronologicalDictionary.START_DATE, TinyDate.load("1700"));
		assertEquals(TinyDate.load("1600"), d.getFirstDatePropertyValue(x, ChronologicalDictionary.START_DATE));
		assertNull(d.getFirstDatePropertyValue(x, ChronologicalDictionary.END_DATE));
		assertNull(d.getFirstDatePropertyValue(d.getItem("y"), ChronologicalDictionary.START_DATE));
		// labels match by identity, except in getAllDateProperty (by name)
		assertNull(d.getFirstDatePropertyValue(x, new TinyDictionaryPropertyLabel("始まり")));
		assertEquals(2, d.getAllDateProperty("始まり").size());
	}
}
