/*
 * A tree node that carries a user object but shows a separate name, because JTree labels nodes by
 * their toString.
 */
package seltebex.swing;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ツリーのノード。ラベルには名前を表示します（userObjectのtoStringは使いません）。
 */
public class TinyTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;

	/** 表示名 */
	private String _name;

	public TinyTreeNode(Object userObject, String name) {
		super(userObject);
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public String toString() {
		return _name;
	}
}
