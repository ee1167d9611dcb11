/*
 * Reads a whole UTF-8 text file into memory and copies each line, in file order, into a new
 * Strings list.
 */
package seltebex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * テキストファイルを行のリストとして読む。
 */
public class TinyStrings {

	/**
	 * UTF-8のテキストファイルを一行ずつ読み込む。
	 */
	public static Strings loadFile(File file) throws IOException {
		// readAllLines strips the line terminators; a missing file or malformed UTF-8 reaches the
		// caller as an IOException.
		List lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		Strings strings = new Strings();
		for (int i = 0; i < lines.size(); i++) {
			strings.add((String)lines.get(i));
		}
		return strings;
	}
}
