/*
 * Checks the default book built from the data the frame loads, plus a few book-building rules.
 * Setup repeats the frame's steps once for the whole class: it loads all data, creates the extra
 * category, adds one person and builds the default book. Tests compare papers, lanes, item order,
 * colours and rates with the dictionary. Other tests cover the century lane range, a period with
 * only a start date, and how a failing book line is reported. Helpers turn lane key iterators into
 * name lists.
 */
package seltebex.chrotbl.app.data;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import seltebex.chrotbl.book.ChronologicalBook;
import seltebex.chrotbl.book.ChronologicalLane;
import seltebex.chrotbl.book.ChronologicalLaneItem;
import seltebex.chrotbl.book.ChronologicalLanePaper;
import seltebex.chrotbl.dictionary.ChronologicalDictionary;
import seltebex.chrotbl.dictionary.ChronologicalDictionaryUtility;
import seltebex.chrotbl.primitive.PrimitivePeriod;
import seltebex.date.TinyDate;
import seltebex.date.TinyNow;
import seltebex.dictionary2.TinyDictionaryItem;

public class BookCreaterTest {

	private static ChronologicalDictionary d = new ChronologicalDictionary();
	private static ChronologicalBook book;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void createAsTheFrameDoes() {
		new FileLoaderForDictionary(d).loadAllData();
		new PantheonDictionaryUtility(d).createAnotherCategory();
		new ChronologicalDictionaryUtility(d).addPeople("千利休", "1522", "1591/4/21");
		book = DefaultBookCreater.createDefaultBook(d);
	}

	/**
	 * Collects primitive names in iterator order; anything other than ChronologicalLaneItem fails
	 * the cast.
	 */
	private static List names(Iterator i) {
		List list = new ArrayList();
		while (i.hasNext())
			list.add(((ChronologicalLaneItem) i.next()).getPrimitive().getName());
		return list;
	}

	private static List names(ChronologicalLane lane) {
		return names(lane.getKeyIterator());
	}

	/**
	 * Skips index keys, then looks up the next one; an index past the end fails in the iterator's
	 * next.
	 */
	private static ChronologicalLaneItem item(ChronologicalLane lane, int index) {
		Iterator i = lane.getKeyIterator();
		for (int n = 0; n < index; n++)
			i.next();
		return lane.getLaneItem(i.next());
	}

	/**
	 * Where date falls between min and max as a fraction, both widths taken from min; 1534/6/23
	 * between 1420 and 1858/10/12 gives about 114.5/438.8, roughly 0.26.
	 */
	private static double rate(String date, String min, String max) {
		TinyDate m = TinyDate.load(min);
		return TinyDate.load(date).width(m).doubleValue() / TinyDate.load(max).width(m).doubleValue();
	}

	@Test
	public void defaultBookFromTheShippedData() {
		assertEquals(TinyNow.get(), book.getPoint("現在").getDate());
		int n = 0;
		// Every item of the period category must yield a book period of the same name, linked by
		// flag 0 and with the dictionary's first start and end dates; the count of 69 fixes the
		// size of the data.
		for (Object o : d.getAllMembers(ChronologicalDictionary.PRIDOD).getAllItem()) {
			TinyDictionaryItem it = (TinyDictionaryItem) o;
			PrimitivePeriod p = book.getPeriod(it.getName());
			assertSame(it, p.getPrimitiveFlag(0));
			assertEquals(d.getFirstDatePropertyValue(it, ChronologicalDictionary.START_DATE), p.getFromDate());
			assertEquals(d.getFirstDatePropertyValue(it, ChronologicalDictionary.END_DATE), p.getToDate());
			n++;
		}
		assertEquals(69, n);
		// The person added in setup also becomes a period, linked to its item and ending on the
		// given date.
		PrimitivePeriod rikyu = book.getPeriod("千利休");
		assertSame(d.getItem("千利休"), rikyu.getPrimitiveFlag(0));
		assertEquals(TinyDate.load("1591/4/21"), rikyu.getToDate());

		// Each row is a paper name followed by its lane names in order; in the loop below only
		// paper 1 is relative.
		String[][] papers = {{"日本と中国", "世紀", "中国", "日本", "出来事"}, {"戦国と江戸", "世紀", "日本", "C:人物", "武将"},
			{"時代と絵師", "世紀", "C:時代", "C:人物", "浮世絵師"}};
		assertEquals(3, book.getPaperSize());
		for (int i = 0; i < 3; i++) {
			ChronologicalLanePaper paper = book.getPaper(i);
			List lanes = new ArrayList();
			lanes.add(paper.getName());
			for (int j = 0; j < paper.getLaneSize(); j++)
				lanes.add(paper.getLane(j).getName());
			assertEquals(Arrays.asList(papers[i]), lanes);
			assertEquals(i == 1, paper.isRelative());
		}
		ChronologicalLanePaper p1 = book.getPaper(0), p2 = book.getPaper(1), p3 = book.getPaper(2);
		List century = names(p2.getLane(0));
		assertEquals(14, century.size());
		assertEquals("8世紀", century.get(0));
		assertEquals(38, names(p1.getLane(0)).size());
		ChronologicalLane china = p1.getLane(1), japan = p1.getLane(2), generals = p2.getLane(3);
		assertTrue(names(china).contains("始皇帝の中国統一"));
		assertEquals(2, china.getSubLaneCount());
		assertEquals(Arrays.asList("秦", "元"), names(china.getAllLaneItems(1).iterator()));
		assertEquals(new Color(200, 80, 80), item(japan, 6).getColor());
		assertEquals("明治時代", item(japan, 6).getPrimitive().getName());
		assertEquals(Arrays.asList("織田信長", "豊臣秀吉", "徳川家康", "本能寺の変", "関ヶ原の戦い"), names(generals));
		assertEquals(1, item(generals, 1).getSubLaneIndex());
		assertEquals(new Color(200, 150, 0), item(generals, 1).getColor());
		assertEquals(3, generals.getSubLaneCount());
		assertEquals("現在", item(p1.getLane(3), 7).getPrimitive().getName());
		assertEquals(8, names(p2.getLane(2)).size());
		assertEquals(20, names(p3.getLane(1)).size());
		assertEquals(Arrays.asList("雪舟", "喜多川歌麿", "葛飾北斎", "歌川広重"), names(p3.getLane(2)));
		assertEquals(1, book.getEriaTableSize());

		// Reset because the rate is static and other tests change it.
		ChronologicalLaneItem.setConvertRate(10);
		// Paper 0's last lane ends its eighth item at today's date as a fraction of -1700..2101;
		// the generals lane starts at 1534/6/23 within the span 1420..1858/10/12 of the lane
		// before it.
		assertEquals(rate(TinyNow.get().toString(), "-1700", "2101"), item(p1.getLane(3), 7).getToRateInPaper(), 1e-9);
		assertEquals(rate("1534/6/23", "1420", "1858/10/12"), generals._w_fromRateInBeforeLane, 1e-9);
	}

	@Test
	public void centuryLaneSpansMinToMax() {
		// The century lane covers every century touched from min to max, with no zero century
		// between 前1世紀 and 1世紀: -150..250 gives five lanes, -250..-150 and 1850..1950 give two
		// each.
		DefaultBookCreater.ChronologicalToolkit tk = new DefaultBookCreater.ChronologicalToolkit(d);
		assertEquals(Arrays.asList("前2世紀", "前1世紀", "1世紀", "2世紀", "3世紀"),
			names(tk.createTemporaryCenturyLane(book, TinyDate.load("-150"), TinyDate.load("250"))));
		assertEquals(Arrays.asList("前3世紀", "前2世紀"), names(tk.createTemporaryCenturyLane(book, TinyDate.load("-250"), TinyDate.load("-150"))));
		assertEquals(Arrays.asList("19世紀", "20世紀"), names(tk.createTemporaryCenturyLane(book, TinyDate.load("1850"), TinyDate.load("1950"))));
	}

	@Test
	public void oneDateGivesAPointButNoPeriod() {
		// An item with only a start date gives no period, but still a point named with the suffix
		// の始まり.
		ChronologicalDictionary d1 = new ChronologicalDictionary();
		d1.addItemInCategory("片方", ChronologicalDictionary.PRIDOD);
		d1.addDateProperty("片方", ChronologicalDictionary.START_DATE, TinyDate.load("1600"));
		ChronologicalBook b = new ChronologicalBook("b", d1);
		DefaultBookCreater.loadPeriodDateFromDictionary(d1, b);
		assertEquals(0, b.getPeriodSize());
		assertEquals(TinyDate.load("1600"), b.getPoint("片方の始まり").getDate());
	}

	@Test
	public void failingBookLineIsPrintedAndRethrown() throws Exception {
		// The second line adds a period that does not exist. loadBook is private, so its exception
		// comes back wrapped in InvocationTargetException. Output is captured so the printed line
		// can be checked, and System.out is restored in finally. Lane 甲 made before the failure
		// stays, while 乙 is never created, and asking for it throws.
		File file = folder.newFile("b.txt");
		Files.write(file.toPath(), Arrays.asList("CreateLane(甲);", "AddPeriodIntoLane(甲,無い);", "CreateLane(乙);"), StandardCharsets.UTF_8);
		ChronologicalBook b = new ChronologicalBook("b", new ChronologicalDictionary());
		Method m = FileLoaderForBook.class.getDeclaredMethod("loadBook", File.class);
		m.setAccessible(true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			m.invoke(new FileLoaderForBook(b), file);
			fail();
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof IllegalArgumentException);
		} finally {
			System.setOut(old);
		}
		assertTrue(out.toString("UTF-8").contains("AddPeriodIntoLane(甲,無い);"));
		assertEquals("甲", b.getLane("甲").getName());
		try {
			b.getLane("乙");
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
