/*
 * Lets the user pick one node from a tree in a dialog with OK and Cancel. The caller shows it, and
 * once it closes reads isOk and getSelectedNode; the tree keeps its selection after dispose, so
 * the choice is still readable. OK is enabled only while the selection is a
 * DefaultMutableTreeNode, and both buttons dispose the dialog, OK after setting _ok.
 */
package seltebex.swing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * ツリーからノードを一つ選ぶダイアログ。
 */
public class TinySimpleTreeDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private JTree _tree;
	private JButton btnOk = new JButton("OK");
	private JButton btnCancel = new JButton("キャンセル");

	/** OKで閉じたか */
	private boolean _ok = false;

	/**
	 * @param owner
	 *            親フレーム
	 * @param modal
	 *            モーダルか
	 * @param root
	 *            ツリーのルート
	 * @param rootVisible
	 *            ルートを表示するか
	 */
	public TinySimpleTreeDialog(Frame owner, boolean modal, TreeNode root, boolean rootVisible) {
		super(owner, modal);
		_tree = new JTree(root);
		_tree.setRootVisible(rootVisible);
		// Root handles give top-level nodes expand controls even when the root itself is hidden.
		_tree.setShowsRootHandles(true);
		// With single selection, the last selected path component is the only choice.
		_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// 何も選ばれていなければOKは押せない
		btnOk.setEnabled(false);
		_tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				btnOk.setEnabled(getSelectedNode() != null);
			}
		});
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Set before dispose, so a modal caller whose show call returns already sees true.
				_ok = true;
				dispose();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_ok = false;
				dispose();
			}
		});

		JPanel buttons = new JPanel();
		buttons.add(btnOk);
		buttons.add(btnCancel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(_tree), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		// Centres on the owner, or on the screen when owner is null.
		setLocationRelativeTo(owner);
	}

	/**
	 * OKで閉じられたかどうか。
	 */
	public boolean isOk() {
		return _ok;
	}

	/**
	 * 選択されたノード。なければnull。
	 */
	public DefaultMutableTreeNode getSelectedNode() {
		Object node = _tree.getLastSelectedPathComponent();
		if (node instanceof DefaultMutableTreeNode)
			return (DefaultMutableTreeNode) node;
		return null;
	}
}
