/*
 * Reads the book command files and applies each recognized line to a ChronologicalBook. The
 * commands create points, lanes and lane papers, place points and periods into lanes, and fill
 * papers with named, keyword and century lanes. loadAllData reads the primitive, then lane, then
 * paper directories, so a later file can name points, lanes and papers an earlier one created.
 * Each handler drops the command word plus one character and the final two characters, then splits
 * the rest at commas. Names resolve through the book's lookup methods, and a toolkit over the
 * book's dictionary builds the temporary lanes.
 */
package seltebex.chrotbl.app.data;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;

import seltebex.Strings;
import seltebex.TinyStrings;
import seltebex.TinyToolKit;
import seltebex.chrotbl.book.ChronologicalBook;
import seltebex.chrotbl.book.ChronologicalLane;
import seltebex.chrotbl.book.ChronologicalLanePaper;
import seltebex.chrotbl.primitive.PrimitivePoint;
import seltebex.date.TinyDate;

public class FileLoaderForBook {

	/**
	 * Command words are matched only at the very start of a line; a line starting with none of
	 * them is ignored.
	 */
	public static String
		CREATE_POINT = "CreatePoint",
		ADD_POINT = "AddPointIntoLane",
		CREATE_LANE = "CreateLane",
		ADD_PERIOD = "AddPeriodIntoLane",
		CREATE_LANE_PAPER = "CreateLanePaper",
		ADD_LANE = "AddLaneIntoPaper",
		ADD_KEYWORD_LANE = "AddKeywordLaneIntoPaper",
		ADD_CENTURY_LANE = "AddCenturyLaneIntoPaper",
		SORT_LANE ="SortLane";	
	
	private ChronologicalBook
		_book;
	
	private DefaultBookCreater.ChronologicalToolkit
		_tk;
	
	public FileLoaderForBook(ChronologicalBook book) {
		_book = book;		
		_tk = new DefaultBookCreater.ChronologicalToolkit(_book.getDictionary());
	}
	
	/**
	 * An IOException from any file stops loading of all remaining files and is only printed; a
	 * RuntimeException is not caught here and reaches the caller.
	 */
	public void loadAllData() {
		try {
			List list = TinyToolKit.seekAllFile("./data/book/primitive", false);
			for (int i = 0; i < list.size(); i++) {
				loadBook((File)list.get(i));
			}
			List list2 = TinyToolKit.seekAllFile("./data/book/lane", false);
			for (int i = 0; i < list2.size(); i++) {
				loadBook((File)list2.get(i));
			}
			List list3 = TinyToolKit.seekAllFile("./data/book/paper", false);
			for (int i = 0; i < list3.size(); i++) {
				loadBook((File)list3.get(i));
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * CreateLanePaper is tested before CreateLane because "CreateLane" is a prefix of
	 * "CreateLanePaper" and would otherwise claim those lines.
	 */
	private void loadBook(File file) throws IOException {
		Strings strings = TinyStrings.loadFile(file);
		for(int i = 0; i < strings.size(); i++) {
			String line = strings.getString(i);
			try {
				if (line.indexOf(ADD_PERIOD) == 0) {
					loadPeriod(line);
				} else if (line.indexOf(CREATE_LANE_PAPER) == 0) {
					createLanePaper(line);
				} else if (line.indexOf(CREATE_LANE) == 0) {
					createLane(line);
				} else if (line.indexOf(ADD_LANE) == 0) {
					addLane(line);
				} else if (line.indexOf(ADD_KEYWORD_LANE) == 0) {
					addKeywordLane(line);
				} else if (line.indexOf(ADD_CENTURY_LANE) == 0) {
					addCenturyLane(line);
				} else if (line.indexOf(SORT_LANE) == 0) {
					sortLane(line);
				} else if (line.indexOf(CREATE_POINT) == 0) {
					createPoint(line);
				} else if (line.indexOf(ADD_POINT) == 0) {
					loadPoint(line);
				}
			} catch(RuntimeException e) {
				// The failing line is printed for context before the exception is rethrown, which
				// ends the loading of this file and of every later one.
				System.out.println(line);
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * For AddPointIntoLane(L, P); the two substrings leave "L, P": the lane name and the name of a
	 * point already in the book.
	 */
	private void loadPoint(String line) {
		line = line.substring(ADD_POINT.length() + 1);
		line = line.substring(0, line.length() - 2);
		StringTokenizer st = new StringTokenizer(line, ",");
		String laneName = st.nextToken().trim();
		String point = st.nextToken().trim();	
		ChronologicalLane lane = _book.getLane(laneName);
		lane.addPoint(_book.getPoint(point));
	}
	
	/**
	 * Arguments are lane, period, an optional index that defaults to 0, and an optional red,
	 * green, blue triple; the color is null when the triple is absent. Giving only some of the
	 * three values throws NoSuchElementException, and a value outside 0 to 255 makes the Color
	 * constructor throw.
	 */
	private void loadPeriod(String line) {
		line = line.substring(ADD_PERIOD.length() + 1);
		line = line.substring(0, line.length() - 2);
		StringTokenizer st = new StringTokenizer(line, ",");
		String laneName = st.nextToken().trim();
		String period = st.nextToken().trim();	
		int index;
		if (st.hasMoreTokens()) {
			index = Integer.parseInt(st.nextToken().trim());
		} else {
			index = 0;
		}
		Color color;
		if (st.hasMoreTokens()) {
			int r = Integer.parseInt(st.nextToken().trim());
			int g = Integer.parseInt(st.nextToken().trim());
			int b = Integer.parseInt(st.nextToken().trim());
			color = new Color(r, g, b);
		} else {
			color = null;
		}
		ChronologicalLane lane = _book.getLane(laneName);
		lane.addPeriod(_book.getPeriod(period), index, color);
	}
	
	/**
	 * Only the first argument is read; any further ones are ignored.
	 */
	private void createLane(String line) {
		line = line.substring(CREATE_LANE.length() + 1);
		line = line.substring(0, line.length() - 2);
		StringTokenizer st = new StringTokenizer(line, ",");
		String laneName = st.nextToken().trim();
		_book.addLane(laneName);
	}
	
	/**
	 * The optional second argument makes the paper relative only when it reads "true", ignoring
	 * case; any other text, or none, gives false.
	 */
	private void createLanePaper(String line) {
		line = line.substring(CREATE_LANE_PAPER.length() + 1);
		line = line.substring(0, line.length() - 2);
		StringTokenizer st = new StringTokenizer(line, ",");
		String name = st.nextToken().trim();
		boolean relative;
		if (st.hasMoreTokens()) {
			String s = st.nextToken().trim();
			relative = Boolean.parseBoolean(s);
		} else {
			relative = false;
		}
		_book.addPaper(new ChronologicalLanePaper(name, relative));
	}
	
	/**
	 * Both the paper and the lane must already exist when this line is read.
	 */
	private void addLane(String line) {
		line = line.substring(ADD_LANE.length() + 1);
		line = line.substring(0, line.length() - 2);
		StringTokenizer st = new StringTokenizer(line, ",");
		String paperName = st.nextToken().trim();
		String laneName = st.nextToken().trim();
		_book.getPaper(paperName).add(_book.getLane(laneName));
	}
	
	/**
	 * Arguments are paper, category and item; the toolkit builds a fresh lane from the book's
	 * matching periods.
	 */
	private void addKeywordLane(String line) {
		line = line.substring(ADD_KEYWORD_LANE.length() + 1);
		line = line.substring(0, line.length() - 2);
		StringTokenizer st = new StringTokenizer(line, ",");
		String paperName = st.nextToken().trim();
		String category = st.nextToken().trim();
		String item = st.nextToken().trim();
		ChronologicalLanePaper  paper = _book.getPaper(paperName);
		paper.add(_tk.createTemporaryLaneFromKeyword(_book, category, item));
	}
	
	/**
	 * The century lane spans the paper's minimum and maximum points as they stand now, so it
	 * covers only lanes added to the paper by earlier lines; it is inserted at index 0.
	 */
	private void addCenturyLane(String line) {
		line = line.substring(ADD_CENTURY_LANE.length() + 1);
		line = line.substring(0, line.length() - 2);
		StringTokenizer st = new StringTokenizer(line, ",");
		String paperName = st.nextToken().trim();
		ChronologicalLanePaper  paper = _book.getPaper(paperName);
		ChronologicalLane lane = _tk.createTemporaryCenturyLane(_book, paper.getMinimumPoint(), paper.getMaximumPoint());
		paper.add(0, lane);
		
	}
	
	private void sortLane(String line) {
		line = line.substring(SORT_LANE.length() + 1);
		line = line.substring(0, line.length() - 2);
		StringTokenizer st = new StringTokenizer(line, ",");
		String laneName = st.nextToken().trim();
		_book.getLane(laneName).assignedSubLane();
	}
	
	/**
	 * TinyDate.load parses the second argument, and the point goes into the book, where
	 * AddPointIntoLane can later find it by name.
	 */
	private void createPoint(String line) {
		line = line.substring(CREATE_POINT.length() + 1);
		line = line.substring(0, line.length() - 2);
		StringTokenizer st = new StringTokenizer(line, ",");
		String name = st.nextToken().trim();
		String date = st.nextToken().trim();	
		_book.addPoint(new PrimitivePoint(name, TinyDate.load(date)));
	}
	
}
