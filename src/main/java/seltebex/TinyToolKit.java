/*
 * Provides a shared BigDecimal zero and a directory walker that collects files in sorted path
 * order, descending depth-first into subdirectories only when asked.
 */
package seltebex;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TinyToolKit {

	public static final BigDecimal ZERO = BigDecimal.ZERO;

	/**
	 * ディレクトリ内のファイルを名前順に集める。
	 * @param dir ディレクトリ
	 * @param recursive サブディレクトリも探すか
	 * @return Fileのリスト
	 */
	public static List seekAllFile(String dir, boolean recursive) throws IOException {
		File[] files = new File(dir).listFiles();
		// listFiles returns null when the path is not a directory or cannot be listed, so that
		// case becomes an IOException.
		if (files == null) {
			throw new IOException("not a directory: " + dir);
		}
		// File sorts by abstract pathname, so each directory is walked in name order and a
		// subdirectory's files land at its sorted position.
		Arrays.sort(files);
		List list = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				list.add(files[i]);
			} else if (recursive && files[i].isDirectory()) {
				list.addAll(seekAllFile(files[i].getPath(), true));
			}
		}
		return list;
	}
}
