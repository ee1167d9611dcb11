/*
 * Adds a timeline entry to a ChronologicalDictionary in one call. It adds the item, links it to a
 * parent category through an INSTANCE_OF relation, parses two date strings with TinyDate.load and
 * stores them under two labels. addPeople fixes the category to PEOPLE and uses the birth and
 * death labels.
 */
package seltebex.chrotbl.dictionary;

import seltebex.date.TinyDate;
import seltebex.dictionary2.TinyDictionaryPropertyLabel;

public class ChronologicalDictionaryUtility {
    private ChronologicalDictionary _dictionary;

    public ChronologicalDictionaryUtility(ChronologicalDictionary dictionary) {
        _dictionary = dictionary;
    }

    public void addPeriod(String itemName, String parentCategoryName, TinyDictionaryPropertyLabel label0,
            String date0, TinyDictionaryPropertyLabel label1, String date1) {
        _dictionary.addItem(itemName);
        _dictionary.addItemInCategory(itemName, parentCategoryName);
        // Both dates are parsed before they are stored. A parse failure in TinyDate.load leaves
        // the item and its category link already in place.
        _dictionary.addDateProperty(itemName, label0, TinyDate.load(date0));
        _dictionary.addDateProperty(itemName, label1, TinyDate.load(date1));

    }

    public void addPeople(String itemName, String date0, String date1) {
        addPeriod(itemName, ChronologicalDictionary.PEOPLE, ChronologicalDictionary.BIRTHDAY, date0,
                ChronologicalDictionary.DATETH_DATE, date1);
    }

    /**
     * Labels named by string are created in the dictionary if they do not exist yet.
     */
    public void addPeriod(String itemName, String parentCategoryName, String label0, String date0,
            String label1, String date1) {
        _dictionary.addItem(itemName);
        _dictionary.addItemInCategory(itemName, parentCategoryName);
        _dictionary.addDateProperty(itemName, label0, TinyDate.load(date0));
        _dictionary.addDateProperty(itemName, label1, TinyDate.load(date1));
    }
}
