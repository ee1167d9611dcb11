/*
 * Turns mouse press, drag and release on a JTree into drag reports for a receiver, leaving the
 * tree unchanged. A press records the TinyTreeNode under the pointer, drags over another node call
 * dragOver, and a release clears the record and calls dragAndDrop if it lands on a different node.
 */
package seltebex.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * ツリー上のノードのドラッグ＆ドロップを受け手に知らせます。
 * ノードの移動などは行いません（知らせるだけ）。
 */
public class TinyTreeDnD {

	/**
	 * ドラッグ＆ドロップの受け手
	 */
	public interface TreeDndDReceiver {
		void dragAndDrop(boolean isRoot, TinyTreeNode dragedNode, TinyTreeNode dropedNode);

		void dragOver(TinyTreeNode dragedNode, TinyTreeNode overNode);
	}

	private JTree _tree;
	private TreeDndDReceiver _receiver;

	/** ドラッグ中のノード（押されていなければnull） */
	private TinyTreeNode _dragedNode;

	public TinyTreeDnD(JTree tree, TreeDndDReceiver receiver) {
		_tree = tree;
		_receiver = receiver;

		MouseAdapter adapter = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				_dragedNode = getNode(e);
			}

			public void mouseDragged(MouseEvent e) {
				if (_dragedNode == null)
					return;
				TinyTreeNode over = getNode(e);
				if (over != null && over != _dragedNode)
					_receiver.dragOver(_dragedNode, over);
			}

			public void mouseReleased(MouseEvent e) {
				TinyTreeNode draged = _dragedNode;
				// Clearing before the checks stops a later release from reusing this drag's node.
				_dragedNode = null;
				if (draged == null)
					return;
				TinyTreeNode droped = getNode(e);
				if (droped != null && droped != draged)
					_receiver.dragAndDrop(droped.isRoot(), draged, droped);
			}
		};
		// mouseDragged arrives only through the motion listener, so the adapter registers as both.
		_tree.addMouseListener(adapter);
		_tree.addMouseMotionListener(adapter);
	}

	/**
	 * マウス位置のノードを返します。TinyTreeNodeでなければnull。
	 */
	private TinyTreeNode getNode(MouseEvent e) {
		TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
		// A miss between rows, or a node of another class, counts as no node.
		if (path == null || !(path.getLastPathComponent() instanceof TinyTreeNode))
			return null;
		return (TinyTreeNode) path.getLastPathComponent();
	}
}
