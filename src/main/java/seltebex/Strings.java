/*
 * Keeps strings in insertion order in a raw ArrayList; getString casts each stored element back to
 * String.
 */
package seltebex;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字列のリスト。
 */
public class Strings {

	private List _list = new ArrayList();

	public void add(String s) {
		_list.add(s);
	}

	public int size() {
		return _list.size();
	}

	public String getString(int index) {
		return (String)_list.get(index);
	}
}
