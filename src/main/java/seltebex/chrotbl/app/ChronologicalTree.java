/*
 * Shows a book as a tree. The root holds the book, its children are the lane papers followed by
 * the area tables, and each paper node holds its lanes. Each node wraps the model object together
 * with its name. Drag-and-drop on the tree is wired to the main frame at construction.
 */
package seltebex.chrotbl.app;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

import seltebex.chrotbl.book.ChronologicalBook;
import seltebex.chrotbl.book.ChronologicalLane;
import seltebex.chrotbl.book.ChronologicalLanePaper;
import seltebex.chrotbl.book.areaTable.EreaTablePaper;
import seltebex.swing.TinyTreeDnD;
import seltebex.swing.TinyTreeNode;

/**
 * 本の木構造。本 → 年表シート → レーン、本 → 年代マップ。
 */
public class ChronologicalTree extends JTree {
	private static final long serialVersionUID = 1L;

	public ChronologicalTree(ChrotblMainFrame frame) {
		// Starts with an empty model, so nothing appears until setBook is called.
		super(new DefaultTreeModel(null));
		// ドラッグ＆ドロップはフレームに知らせる
		new TinyTreeDnD(this, frame);
	}

	/**
	 * 本からノードを作り直して表示します。
	 * レーンはシートの直下に置きます（コントローラが親からシートを読むため）。
	 */
	public void setBook(ChronologicalBook book) {
		TinyTreeNode root = new TinyTreeNode(book, book.getName());
		for (int i = 0; i < book.getPaperSize(); i++) {
			ChronologicalLanePaper paper = book.getPaper(i);
			TinyTreeNode paperNode = new TinyTreeNode(paper, paper.getName());
			for (int j = 0; j < paper.getLaneSize(); j++) {
				ChronologicalLane lane = paper.getLane(j);
				paperNode.add(new TinyTreeNode(lane, lane.getName()));
			}
			root.add(paperNode);
		}
		for (int i = 0; i < book.getEriaTableSize(); i++) {
			EreaTablePaper table = book.getEriaTable(i);
			root.add(new TinyTreeNode(table, table.getName()));
		}
		// Replacing the model drops the old tree's expansion state, which is why every row is
		// expanded again below.
		setModel(new DefaultTreeModel(root));
		// 行数は展開で増えるので毎回数え直す
		for (int i = 0; i < getRowCount(); i++) {
			expandRow(i);
		}
	}
}
