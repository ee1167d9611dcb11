/*
 * Package-private ordered list of area table papers backed by a raw ArrayList, offering append,
 * indexed get and size.
 */
package seltebex.chrotbl.book;

import java.util.ArrayList;
import java.util.List;

import seltebex.chrotbl.book.areaTable.EreaTablePaper;

/**
 * 年代マップのシートのリスト。
 */
class ChronologicalPaperList {

	private List _list = new ArrayList();

	public void add(EreaTablePaper paper) {
		_list.add(paper);
	}

	public EreaTablePaper get(int index) {
		return (EreaTablePaper) _list.get(index);
	}

	public int size() {
		return _list.size();
	}
}
