/*
 * Builds a modal about dialog whose only text is the owner frame's title, with a close button that
 * disposes the dialog; everything is laid out and shown inside the constructor.
 */
package seltebex.chrotbl.app;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * このソフトについて。コンストラクタで表示し、ボタンで閉じます。
 */
public class AboutDialogForTinyChronological extends JDialog {
	private static final long serialVersionUID = 1L;

	private JButton btnClose = new JButton("閉じる");

	public AboutDialogForTinyChronological(Frame owner) {
		super(owner, "このソフトについて", true);
		// A null owner is accepted and gives an empty label.
		String title = owner == null ? "" : owner.getTitle();

		JLabel label = new JLabel(title);
		label.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));

		JPanel buttons = new JPanel();
		buttons.add(btnClose);
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disposing the dialog ends the modal wait, so the constructor's setVisible call
				// returns.
				dispose();
			}
		});

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(label, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// pack sizes the dialog to the label and button before it is centred on the owner.
		pack();
		setLocationRelativeTo(owner);
		// モーダルなので閉じるまでここで止まる
		setVisible(true);
	}
}
