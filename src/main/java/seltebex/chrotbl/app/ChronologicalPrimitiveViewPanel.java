/*
 * Shows a read-only text summary of one primitive. A point gets its name and date, and any other
 * primitive gets its name with start and end. A period then lists each flag item together with
 * every property the dictionary holds for that item. setPrimitive rebuilds the whole text on each
 * call, so nothing from the previous primitive remains.
 */
package seltebex.chrotbl.app;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import seltebex.chrotbl.dictionary.ChronologicalDictionary;
import seltebex.chrotbl.primitive.ChronologicalPrimitive;
import seltebex.chrotbl.primitive.PrimitivePeriod;
import seltebex.chrotbl.primitive.PrimitivePoint;
import seltebex.dictionary2.TinyDictionaryItem;
import seltebex.dictionary2.TinyDictionaryProperty;
import seltebex.dictionary2.TinyDictionaryPropertyList;

/**
 * 選択されたプリミティブの名称、日付、フラグ項目の辞書プロパティを表示するパネル。
 */
public class ChronologicalPrimitiveViewPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private ChronologicalDictionary _dictionary;

	private JTextArea _text = new JTextArea();

	public ChronologicalPrimitiveViewPanel(ChronologicalDictionary dictionary) {
		_dictionary = dictionary;
		setLayout(new BorderLayout());
		_text.setEditable(false);
		add(_text, BorderLayout.CENTER);
	}

	/**
	 * 表示するプリミティブを設定する。nullなら空にする。
	 */
	public void setPrimitive(ChronologicalPrimitive primitive) {
		StringBuilder sb = new StringBuilder();
		// Points are tested first, so only non-point primitives get separate start and end lines;
		// null matches neither branch.
		if (primitive instanceof PrimitivePoint) {
			sb.append("名称: ").append(primitive.getName()).append('\n');
			sb.append("日付: ").append(((PrimitivePoint) primitive).getDate()).append('\n');
		} else if (primitive != null) {
			sb.append("名称: ").append(primitive.getName()).append('\n');
			sb.append("開始: ").append(primitive.getFromDate()).append('\n');
			sb.append("終了: ").append(primitive.getToDate()).append('\n');
		}

		// instanceof is false for null, so a null primitive leaves the text area empty.
		if (primitive instanceof PrimitivePeriod) {
			PrimitivePeriod period = (PrimitivePeriod) primitive;
			for (int i = 0; i < period.getPrimitiveFlagSize(); i++) {
				TinyDictionaryItem item = period.getPrimitiveFlag(i);
				sb.append('\n').append("[").append(item.getName()).append("]\n");
				// Labels and values come from the constructor's dictionary, so that dictionary
				// must be non-null once a period with flags is shown.
				TinyDictionaryPropertyList list = _dictionary.getAllProperty(item);
				for (int j = 0; j < list.size(); j++) {
					TinyDictionaryProperty property = list.getProperty(j);
					sb.append("  ").append(property.getLabel().getName())
							.append(": ").append(property.getValue()).append('\n');
				}
			}
		}
		_text.setText(sb.toString());
		// Moves the caret to the start so the view shows the top of the new text.
		_text.setCaretPosition(0);
		revalidate();
		repaint();
	}
}
