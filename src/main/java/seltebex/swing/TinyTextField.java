/*
 * A JTextField subclass that adds only a serial version.
 */
package seltebex.swing;

import javax.swing.JTextField;

/**
 * テキストフィールド。
 */
public class TinyTextField extends JTextField {
	private static final long serialVersionUID = 1L;
}
