/*
 * Tests the dictionary file loader and the step that files unsorted items under an extra category.
 * One test writes a small command file, runs the private loadDictionary and checks the effect of
 * each command. It also checks that a line naming an unknown category is printed and skipped while
 * later lines still load. The other loads the full data, builds the category tree nodes used by
 * the dialog and checks which items end up in the extra category.
 */
package seltebex.chrotbl.app.data;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import seltebex.chrotbl.app.ui.PantheonUIUtility;
import seltebex.chrotbl.dictionary.ChronologicalDictionary;
import seltebex.date.TinyDate;
import seltebex.dictionary2.TinyDictionaryCategoryTree;
import seltebex.dictionary2.TinyDictionaryItemMap;

public class DictionaryLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Uses toString of each item in the map's order.
	 */
	private static List names(TinyDictionaryItemMap map) {
		List list = new ArrayList();
		for (Object o : map.getAllItem())
			list.add(o.toString());
		return list;
	}

	@Test
	public void loadsEveryCommandAndSkipsAFailingLine() throws Exception {
		File file = folder.newFile("d.txt");
		// The third line names category C:無い, which was never added, so it fails; trailing commas
		// add no empty item.
		Files.write(file.toPath(), Arrays.asList(
			"AddCategory(C:T,根);",
			"AddSubCategorys:C:T,根(子A, 子B,);",
			"AddSubCategorys:C:無い,根(子C,);",
			"AddSubCategorys:C:T,子A(孫,);",
			"AddPeriod(期X,1600,1700/6/1,子A);",
			"INSERT INTO Category: 子B VALUES (甲, 乙,);",
			"AddText(期X,説明,本文);",
			"AddRelation(甲,主君,乙);"), StandardCharsets.UTF_8);
		ChronologicalDictionary d = new ChronologicalDictionary();
		Method m = FileLoaderForDictionary.class.getDeclaredMethod("loadDictionary", File.class);
		m.setAccessible(true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// Output is captured and restored in finally; unlike the book loader, invoke here returns
		// normally after the failing line.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			m.invoke(new FileLoaderForDictionary(d), file);
		} finally {
			System.setOut(old);
		}
		assertTrue(out.toString("UTF-8").contains("AddSubCategorys:C:無い,根(子C,);"));
		assertNull(d.getItem("子C"));
		TinyDictionaryCategoryTree t = d.getCategory("C:T");
		assertEquals("根", t.getRoot().getName());
		// Descendants come depth first: 子A, its child 孫, then 子B.
		assertEquals(Arrays.asList("子A", "孫", "子B"), names(t.getAllChildren(t.getRoot())));
		assertEquals(TinyDate.load("1600"), d.getFirstDatePropertyValue(d.getItem("期X"), ChronologicalDictionary.START_DATE));
		assertEquals(TinyDate.load("1700/6/1"), d.getFirstDatePropertyValue(d.getItem("期X"), ChronologicalDictionary.END_DATE));
		assertEquals(Arrays.asList("期X"), names(d.getAllMembers("子A")));
		assertEquals(Arrays.asList("期X"), names(d.getAllMembers(ChronologicalDictionary.PRIDOD)));
		assertEquals(Arrays.asList("甲", "乙"), names(d.getAllMembers("子B")));
		assertEquals("本文", d.getTextPropertyValue("期X", "説明"));
		assertEquals(Arrays.asList("乙"), names(d.getRelationTargets("甲", "主君")));
	}

	@Test
	public void uncategorisedTargetsGoToAnotherCategoryAndTheDialogNodes() {
		ChronologicalDictionary d = new ChronologicalDictionary();
		new FileLoaderForDictionary(d).loadAllData();
		new PantheonDictionaryUtility(d).createAnotherCategory();
		// The extra category is the first child of the node tree, and its first child is the root
		// whose children are listed.
		DefaultMutableTreeNode category = (DefaultMutableTreeNode) new PantheonUIUtility(d).createCategoryTreeNodes().getChildAt(0);
		assertSame(d.getCategory(PantheonDictionaryUtility.ANOTHER_CATEGORY_NAME), category.getUserObject());
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) category.getChildAt(0);
		List list = new ArrayList();
		for (int i = 0; i < root.getChildCount(); i++)
			list.add(((TinyDictionaryCategoryTree.CategoryItem) ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject()).getItem().getName());
		// 人物 (a category root), 武将 and 日本の時代 (in trees) are categorised; 期間 is the target of 69 relations
		assertEquals(Arrays.asList("世紀", "期間", "征夷大将軍"), list);
	}
}
