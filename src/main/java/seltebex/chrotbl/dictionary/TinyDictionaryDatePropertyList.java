package seltebex.chrotbl.dictionary;

import seltebex.dictionary2.TinyDictionaryItem;
import seltebex.dictionary2.TinyDictionaryPropertyLabel;
import seltebex.dictionary2.TinyDictionaryPropertyList;

/**
 * 日付型のプロパティのリスト。
 */
public class TinyDictionaryDatePropertyList extends TinyDictionaryPropertyList {

    /**
     * Throws ClassCastException if the entry at that index is not a date property.
     */
    public TinyDictionaryDateProperty get(int index) {
        return (TinyDictionaryDateProperty) getProperty(index);
    }

    /**
     * 項目とラベルが一致する最初のプロパティ。無ければnull。
     */
    public TinyDictionaryDateProperty get(TinyDictionaryItem item, TinyDictionaryPropertyLabel label) {
        for (int i = 0; i < size(); i++) {
            // Matches by reference identity rather than equals, so the exact item and label
            // objects must be passed in.
            if (get(i).getItem() == item && get(i).getLabel() == label) {
                return get(i);
            }
        }
        return null;
    }
}
