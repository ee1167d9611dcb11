/*
 * Dictionary property that carries a date; getValue returns the same TinyDate as getDate, so
 * generic display code shows the date's string form.
 */
package seltebex.chrotbl.dictionary;

import seltebex.date.TinyDate;
import seltebex.dictionary2.TinyDictionaryItem;
import seltebex.dictionary2.TinyDictionaryProperty;
import seltebex.dictionary2.TinyDictionaryPropertyLabel;

/**
 * 日付型のプロパティ。
 */
public class TinyDictionaryDateProperty extends TinyDictionaryProperty {

    private final TinyDate _date;

    public TinyDictionaryDateProperty(TinyDictionaryItem item, TinyDictionaryPropertyLabel label, TinyDate date) {
        super(item, label);
        _date = date;
    }

    public TinyDate getDate() {
        return _date;
    }

    public Object getValue() {
        return _date;
    }
}
