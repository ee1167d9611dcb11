/*
 * A search-condition panel that lets the user pick one category item from the dictionary. It shows
 * two read-only text fields and a "..." button. Clicking the button rebuilds the category tree
 * through PantheonUIUtility and opens it in a TinySimpleTreeDialog. If the dialog is confirmed and
 * the chosen node holds a CategoryItem, the panel keeps that item and shows its category name and
 * item name. Callers read the kept item back through getCategoryItem.
 */
package seltebex.chrotbl.app.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.tree.TreeNode;

import seltebex.chrotbl.dictionary.ChronologicalDictionary;
import seltebex.dictionary2.TinyDictionaryCategoryTree;
import seltebex.swing.TinySimpleTreeDialog;
import seltebex.swing.TinyTextField;

/**
 * テーブルを検索するための条件を設定するコンポーネントです。
 */
public class ChonologicalFindConditionPane extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * インスタンスを構築します。
	 * 
	 * @param frame
	 *            親フレーム
	 * @param dictionary
	 *            パンテオンモデル
	 */
	public ChonologicalFindConditionPane(Frame frame,
			ChronologicalDictionary dictionary) {
		_frame = frame;
		_dictionary = dictionary;
		init();
	}

	/** 親フレーム */
	private Frame _frame;

	/** パンテオンモデル */
	private ChronologicalDictionary _dictionary;

	/** ボタン */
	private JButton btnShowCategoryTree = new JButton("...");

	/** 選択項目 */
	private TinyDictionaryCategoryTree.CategoryItem _categoryItem;

	/** カテゴリテキストフィールド */
	private TinyTextField txtCategory = new TinyTextField();

	/** 項目テキストフィールド */
	private TinyTextField txtItem = new TinyTextField();

	/**
	 * 初期化する。
	 */
	private void init() {
		setBorder(BorderFactory.createEtchedBorder());
		txtCategory.setPreferredSize(new Dimension(100, 20));
		txtItem.setPreferredSize(new Dimension(100, 20));
		btnShowCategoryTree.setMargin(new Insets(0, 0, 0, 0));
		// The fields cannot be edited by hand, so their text changes only through a tree selection
		// and always matches _categoryItem.
		txtCategory.setEditable(false);
		txtItem.setEditable(false);
		add(txtCategory);
		add(txtItem);
		add(btnShowCategoryTree);

		btnShowCategoryTree.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showCategoryTree(e);
			}
		});
	}

	/**
	 * カテゴリのツリーモデルを表示します。
	 * 
	 * @param e
	 *            アクション
	 */
	private void showCategoryTree(ActionEvent e) {

		// The tree is built again on every click, so categories added to the dictionary since the
		// last click appear.
		TreeNode node = new PantheonUIUtility(_dictionary)
				.createCategoryTreeNodes();
		TinySimpleTreeDialog d = new TinySimpleTreeDialog(_frame, true, node,
				true);
		d.setSize(400, 400);
		d.setVisible(true);
		// A cancelled dialog leaves both the previous selection and the shown text unchanged.
		if (!d.isOk())
			return;
		Object selectedNode = d.getSelectedNode().getUserObject();
		// The root node holds a plain label and each category node holds the category tree itself,
		// so picking either of them is ignored and keeps the previous selection.
		if (selectedNode instanceof TinyDictionaryCategoryTree.CategoryItem) {
			_categoryItem = (TinyDictionaryCategoryTree.CategoryItem) selectedNode;
			txtCategory.setText(_categoryItem.getCategory().getName());
			txtItem.setText(_categoryItem.getItem().getName());
		}
	}

	/**
	 * 選択されているアイテムを取得します。
	 * 
	 * @return アイテム
	 */
	public TinyDictionaryCategoryTree.CategoryItem getCategoryItem() {
		// Returns null until an item node has been confirmed in the dialog.
		return _categoryItem;
	}
}
