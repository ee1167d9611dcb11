/*
 * Shows every item of every lane in a paper as one read-only table row, in the order the items'
 * own compareTo gives. setPaper clears the table, gathers item-to-lane pairs from each lane into a
 * TreeMap, then adds one row per key with name, from date, to date and lane name.
 */
package seltebex.chrotbl.shape;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import seltebex.chrotbl.book.ChronologicalLane;
import seltebex.chrotbl.book.ChronologicalLaneItem;
import seltebex.chrotbl.book.ChronologicalLanePaper;
import seltebex.chrotbl.primitive.ChronologicalPrimitive;

/**
 * ペーパのレーンアイテムを日付順に一覧表示するパネル。
 */
public class PrimitivePointListPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * The row arrays built in setPaper follow this column order.
	 */
	private static final String[] COLUMNS = { "名称", "開始", "終了", "レーン" };

	/**
	 * Refusing every edit makes the table display-only; it starts with zero rows.
	 */
	private DefaultTableModel _model = new DefaultTableModel(COLUMNS, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	private JTable _table = new JTable(_model);

	public PrimitivePointListPanel() {
		setLayout(new BorderLayout());
		add(new JScrollPane(_table), BorderLayout.CENTER);
	}

	/**
	 * ペーパの全レーンのアイテムを開始日順に表示する。
	 */
	public void setPaper(ChronologicalLanePaper paper) {
		// Clearing first means a null paper leaves an empty table.
		_model.setRowCount(0);
		if (paper == null)
			return;

		// アイテムは開始日順のComparable、アイテム→レーン
		Map items = new TreeMap();
		for (int i = 0; i < paper.getLaneSize(); i++) {
			ChronologicalLane lane = paper.getLane(i);
			Iterator itr = lane.getKeyIterator();
			while (itr.hasNext()) {
				// An item comparing equal to one already stored keeps that key but replaces its
				// lane, so only one row appears for both.
				items.put(lane.getLaneItem(itr.next()), lane);
			}
		}

		Iterator itr = items.keySet().iterator();
		while (itr.hasNext()) {
			ChronologicalLaneItem item = (ChronologicalLaneItem) itr.next();
			ChronologicalPrimitive primitive = item.getPrimitive();
			ChronologicalLane lane = (ChronologicalLane) items.get(item);
			_model.addRow(new Object[] { primitive.getName(), String.valueOf(primitive.getFromDate()),
					String.valueOf(primitive.getToDate()), lane.getName() });
		}
	}
}
