/*
 * Fills a ChronologicalDictionary from command files, reading every file under the category
 * directory before any under the item directory. Each recognized line adds a period, a category,
 * category-tree entries, category members, a text property or a relation. A line that throws is
 * printed and skipped, so one bad line does not stop the load. Periods are also placed in the
 * period category, which DefaultBookCreater later reads to build book points and periods.
 */
package seltebex.chrotbl.app.data;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;

import seltebex.Strings;
import seltebex.TinyStrings;
import seltebex.TinyToolKit;
import seltebex.chrotbl.dictionary.ChronologicalDictionary;
import seltebex.chrotbl.dictionary.ChronologicalDictionaryUtility;

public class FileLoaderForDictionary {

	
	/**
	 * INSERT_INTO_CATEGORY is matched at the start of a line like the other words, so a line must
	 * begin exactly with that text, including its spaces and colon.
	 */
	public static String
		ADD_PERIOD = "AddPeriod",
		INSERT_INTO_CATEGORY = "INSERT INTO Category:",
		ADD_TEXT = "AddText",
		ADD_RELATION = "AddRelation",
		ADD_CATEGORY = "AddCategory",
		ADD_SUB_CATEGORYS = "AddSubCategorys";
	
	private ChronologicalDictionary
		_dictionary;
	ChronologicalDictionaryUtility _util;
	
	public FileLoaderForDictionary(ChronologicalDictionary dictionary) {
		_dictionary = dictionary;	
		_util= new ChronologicalDictionaryUtility(_dictionary);
	}

	
	/**
	 * Only the directory listings can throw here; a failed listing skips everything after it,
	 * including the whole item directory when the category listing fails.
	 */
	public void loadAllData() {
		try {
			List list = TinyToolKit.seekAllFile("./data/dictionary/category", false);
			for (int i = 0; i < list.size(); i++) {
				loadDictionary((File)list.get(i));
			}
			List list2 = TinyToolKit.seekAllFile("./data/dictionary/item", false);
			for (int i = 0; i < list2.size(); i++) {
				loadDictionary((File)list2.get(i));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	private void loadDictionary(File file) {
		Strings strings;
		try {
			strings = TinyStrings.loadFile(file);
		} catch (IOException e) {
			// An unreadable file is printed and skipped; the other files are still read.
			e.printStackTrace();
			return;
		}
		for(int i = 0; i < strings.size(); i++) {
			String line = strings.getString(i);
			try {
				if (line.indexOf(ADD_PERIOD) == 0) {
					loadPeriod(line);
				} else if (line.indexOf(ADD_CATEGORY) == 0) {
					load_AddCategory(line);
				} else if (line.indexOf(ADD_SUB_CATEGORYS) == 0) {
					load_AddSubCategorys(line);
				} else if (line.indexOf(INSERT_INTO_CATEGORY) == 0) {
					loadCategory(line);
				} else if (line.indexOf(ADD_TEXT) == 0) {
					loadText(line);
				} else if (line.indexOf(ADD_RELATION) == 0) {
					loadRelation(line);
				}
			} catch(RuntimeException e) {
				// Unlike the book loader, the exception is not rethrown, so loading continues with
				// the next line.
				System.out.println(line);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Arguments are name, start date, end date and main category; the dates go to the utility as
	 * text under START_DATE and END_DATE, and the item is then also placed in the period category.
	 */
	private void loadPeriod(String line) {
		line = line.substring(ADD_PERIOD.length() + 1);
		line = line.substring(0, line.length() - 2);
		StringTokenizer st = new StringTokenizer(line, ",");
		String name = st.nextToken().trim();
		String fromDate = st.nextToken().trim();	
		String toDate = st.nextToken().trim();
		String mainCategoryName = st.nextToken().trim();
		_util.addPeriod(name, mainCategoryName, ChronologicalDictionary.START_DATE, fromDate,
			ChronologicalDictionary.END_DATE, toDate);
		_dictionary.addItemInCategory(name, ChronologicalDictionary.PRIDOD);
	}
	
	/**
	 * For INSERT INTO Category:C VALUES (a, b, ); the category name is the trimmed text between
	 * the prefix and "VALUES (", here C, and the items are a and b; the check below drops the
	 * blank token that a trailing comma and space leave.
	 */
	private void loadCategory(String line) {	
		int categoryNameStart = line.indexOf(INSERT_INTO_CATEGORY);
		int categoryNameEnd = line.indexOf("VALUES (");
		String categoryName = line.substring(categoryNameStart + INSERT_INTO_CATEGORY.length(), categoryNameEnd);
		categoryName = categoryName.trim();

		line = line.substring(categoryNameEnd + "VALUES (".length());
		line = line.substring(0, line.length() - 2);
		StringTokenizer st = new StringTokenizer(line, ",");
		while(st.hasMoreTokens()) {
			String name = st.nextToken().trim();
			if(name.length() == 0) {continue;}
			_dictionary.addItemInCategory(name, categoryName);
		}
	}
	
	/**
	 * Only the first comma-separated token after the label becomes the text.
	 */
	private void loadText(String line) {
		line = line.substring(ADD_TEXT.length() + 1);
		line = line.substring(0, line.length() - 2);
		StringTokenizer st = new StringTokenizer(line, ",");
		String name = st.nextToken().trim();	
		String label = st.nextToken().trim();
		String text = st.nextToken().trim();
		_dictionary.addTextProperty(name, label, text);
	}
	
	private void loadRelation(String line) {
		line = line.substring(ADD_RELATION.length() + 1);
		line = line.substring(0, line.length() - 2);
		StringTokenizer st = new StringTokenizer(line, ",");
		String name = st.nextToken().trim();	
		String label = st.nextToken().trim();
		String target = st.nextToken().trim();
		_dictionary.addRelationProperty(name, label, target);
	}
	
	/**
	 * Arguments are the category name and the name of its root.
	 */
	private void load_AddCategory(String line) {
		line = line.substring(ADD_CATEGORY.length() + 1);
		line = line.substring(0, line.length() - 2);
		StringTokenizer st = new StringTokenizer(line, ",");
		String categoryName = st.nextToken().trim();	
		String categoryRoot = st.nextToken().trim();
		_dictionary.addCategory(categoryName, categoryRoot);
	}
	
	/**
	 * For AddSubCategorys C, P(x, y); the text before the first "(" gives category C and parent P,
	 * and each name inside the parentheses, here x and y, is passed with C and P to
	 * addCategoryTree, with blank names skipped.
	 */
	private void load_AddSubCategorys(String line) {	
		int headEndIndex = line.indexOf("(");
		String head = line.substring(ADD_SUB_CATEGORYS.length() + 1, headEndIndex);
		StringTokenizer st = new StringTokenizer(head, ",");
		String categoryName = st.nextToken().trim();
		String parentName = st.nextToken().trim();

		String childern = line.substring(headEndIndex + 1);
		childern = childern.substring(0, childern.length() - 2);
		StringTokenizer childSt = new StringTokenizer(childern, ",");
		while(childSt.hasMoreTokens()) {
			String childName = childSt.nextToken().trim();
			if(childName.length() == 0) {continue;}
			_dictionary.addCategoryTree(categoryName, parentName, childName);
		}	
	}
}
