/*
 * Builds a sample area table with three regions, each holding a fixed list of periods given as
 * start and end year strings, and adds the table to the book. Each period is created through the
 * toolkit, which registers it with the book, and the returned object is then appended to its
 * region.
 */
package seltebex.chrotbl.app.data;

import seltebex.chrotbl.book.ChronologicalBook;
import seltebex.chrotbl.book.areaTable.EreaTablePaper;
import seltebex.date.TinyDate;

/**
 * 見本の年代マップを作って本に登録します。
 * 期間名は「地域:名称」とし、データファイルの名前とぶつからないようにしています。
 */
public class EreaTableCreateForTest {

	private ChronologicalBook _book;

	private DefaultBookCreater.ChronologicalToolkit _tk;

	public EreaTableCreateForTest(ChronologicalBook book, DefaultBookCreater.ChronologicalToolkit tk) {
		_book = book;
		_tk = tk;
	}

	public void create() {
		EreaTablePaper table = new EreaTablePaper("年代マップ");

		EreaTablePaper.Area europe = table.addArea("欧州");
		add(europe, "共和政ローマ", "-509", "-27");
		add(europe, "ローマ帝国", "-27", "395");
		add(europe, "西ローマ帝国", "395", "476");
		add(europe, "フランク王国", "481", "843");
		add(europe, "神聖ローマ帝国", "962", "1806");

		EreaTablePaper.Area middleEast = table.addArea("中東");
		add(middleEast, "アケメネス朝", "-550", "-330");
		add(middleEast, "パルティア", "-247", "224");
		add(middleEast, "ササン朝", "224", "651");
		add(middleEast, "ウマイヤ朝", "661", "750");
		add(middleEast, "アッバース朝", "750", "1258");
		add(middleEast, "オスマン帝国", "1299", "1922");

		EreaTablePaper.Area china = table.addArea("中国");
		add(china, "秦", "-221", "-206");
		add(china, "前漢", "-206", "8");
		add(china, "後漢", "25", "220");
		add(china, "隋", "581", "618");
		add(china, "唐", "618", "907");
		add(china, "宋", "960", "1279");
		add(china, "元", "1279", "1368");
		add(china, "明", "1368", "1644");
		add(china, "清", "1644", "1912");

		// The table is added only after all of its regions are filled.
		_book.addEriaTable(table);
	}

	/**
	 * 期間を本に登録し、地域にも加えます。名前には地域名とコロンを前に付けます。
	 */
	private void add(EreaTablePaper.Area area, String name, String from, String to) {
		// Example: area "中国" with "唐", "618" and "907" registers a period named "中国:唐" from
		// TinyDate.load("618") to TinyDate.load("907") and appends it to that area.
		area.add(_tk.addPeriod(_book, area.getName() + ":" + name, TinyDate.load(from), TinyDate.load(to)));
	}
}
