package seltebex.chrotbl.book;

import java.util.ArrayList;
import java.util.List;

import seltebex.chrotbl.book.areaTable.EreaTablePaper;
import seltebex.chrotbl.dictionary.ChronologicalDictionary;
import seltebex.chrotbl.primitive.PrimitivePeriod;
import seltebex.chrotbl.primitive.PrimitivePeriodList;
import seltebex.chrotbl.primitive.PrimitivePoint;
import seltebex.dictionary2.TinyDictionaryCategoryTree;
import seltebex.dictionary2.TinyDictionaryItem;
import seltebex.dictionary2.TinyDictionaryItemMap;

/**
 * 歴史年表を情報をまとめるクラスです。
 */
public class ChronologicalBook {

	// //////////////////////////////////////////////////////////////////
	//
	// 定数
	//
	// //////////////////////////////////////////////////////////////////

	/** 暗黙の年表名 */
	public static final String SAVE_NAME = "ChronologicalCatalog";

	// //////////////////////////////////////////////////////////////////
	//
	// インスタンス変数
	//
	// //////////////////////////////////////////////////////////////////

	/** 年表の名称 */
	private String _name;

	/** パンテオンモデル */
	private ChronologicalDictionary _dictionary;

	/** 点シート */
	private PointList _pointList = new PointList();

	/** 期間リスト */
	private PeriodList _primitivePeriodList = new PeriodList();

	/** タイムラインのリスト */
	private LaneList _laneList = new LaneList();

	/** 西暦のタイムラインを持つ年表シートのリスト（一つの年表で複数のシートを持てる） */
	private ChronologicalLanePaperList _paperList = new ChronologicalLanePaperList();

	/** 年代マップの年表シートのリスト（一つの年表で複数のシートを持てる） */
	private ChronologicalPaperList _ereaTableModelList = new ChronologicalPaperList();

	// //////////////////////////////////////////////////////////////////
	//
	// コンストラクタ
	//
	// //////////////////////////////////////////////////////////////////

	/**
	 * インスタンスを構築します。
	 * 
	 * @param name
	 *            年表の名称
	 * @param dictionary
	 *            パンテオンモデル
	 */
	public ChronologicalBook(String name, ChronologicalDictionary dictionary) {
		// The dictionary is not checked here; the find methods call it, so it must be set before
		// searching.
		_name = name;
		_dictionary = dictionary;
	}

	// //////////////////////////////////////////////////////////////////
	//
	// 年表の管理
	//
	// //////////////////////////////////////////////////////////////////

	/**
	 * 年表の名称を変更します。
	 * 
	 * @param name
	 *            年表の名称
	 */
	public void setName(String name) {
		_name = name;
	}

	/**
	 * 年表の名称を取得します。
	 * 
	 * @return 年表の名称
	 */
	public String getName() {
		return _name;
	}

	/**
	 * パンテオンモデルを取得します。
	 * 
	 * @return パンテオンモデル
	 */
	public ChronologicalDictionary getDictionary() {
		return _dictionary;
	}

	// //////////////////////////////////////////////////////////////////
	//
	// 点の管理
	//
	// //////////////////////////////////////////////////////////////////

	/**
	 * 点シートを年表に登録します。
	 * 
	 * @param point
	 *            点シート
	 */
	public void addPoint(PrimitivePoint point) {
		if (point == null)
			throw new NullPointerException("point is null");
		// Captions are unique; a duplicate throws IllegalArgumentException from PointList.add.
		_pointList.add(point);
	}

	/**
	 * 点シートを取得します。
	 * 
	 * @param caption
	 *            点の名前
	 * @return 点シート
	 */
	public PrimitivePoint getPoint(String caption) {
		if (caption == null)
			throw new NullPointerException("caption is null");
		// An unknown caption throws IllegalArgumentException rather than returning null.
		return _pointList.get(caption);
	}

	// //////////////////////////////////////////////////////////////////
	//
	// 期間の管理
	//
	// //////////////////////////////////////////////////////////////////

	/**
	 * 期間シートを年表に登録します。
	 * 
	 * @param name
	 *            期間シートの名称
	 * @param from
	 *            開始年
	 * @param to
	 *            終了年
	 */
	public PrimitivePeriod addPeriod(String name, int from, int to) {
		// Creates two points captioned from the name. For example, ("江戸", 1603, 1868) gives
		// "江戸の始まり" at 1603 and "江戸の終わり" at 1868. They are not added to _pointList, so getPoint
		// cannot find them.
		PrimitivePeriod period = new PrimitivePeriod(name, new PrimitivePoint(
				from, name + "の始まり"), new PrimitivePoint(to, name + "の終わり"));
		addPeriod(period);
		return period;
	}

	/**
	 * 期間シートを年表に登録します。
	 * 
	 * @param name
	 *            期間シートの名称
	 * @param from
	 *            開始シート
	 * @param to
	 *            終了シート
	 */
	public PrimitivePeriod addPeriod(String name, PrimitivePoint from,
			PrimitivePoint to) {
		PrimitivePeriod period = new PrimitivePeriod(name, from, to);
		addPeriod(period);
		return period;
	}

	/**
	 * 期間シートを年表に登録します。
	 * 
	 * @param period
	 *            期間のシート
	 */
	public void addPeriod(PrimitivePeriod period) {
		// A period whose name is already registered throws IllegalArgumentException and the list
		// is unchanged.
		_primitivePeriodList.add(period);
	}

	/**
	 * 期間シートを取得します。
	 * 
	 * @param index
	 *            インデックス
	 * @return 期間シート
	 */
	public PrimitivePeriod getPeriod(int index) {
		// An index outside 0..size-1 throws IndexOutOfBoundsException from ArrayList.
		return _primitivePeriodList.get(index);
	}

	/**
	 * 期間シートを取得します。
	 * 
	 * @param name
	 *            期間の名前
	 * @return 期間シート
	 */
	public PrimitivePeriod getPeriod(String name) {
		// An unknown name throws IllegalArgumentException.
		return _primitivePeriodList.get(name);
	}

	/**
	 * 期間シートの数を取得します。
	 * 
	 * @return 期間シートの数
	 */
	public int getPeriodSize() {
		return _primitivePeriodList.size();
	}

	// //////////////////////////////////////////////////////////////////
	//
	// タイムラインの管理
	//
	// //////////////////////////////////////////////////////////////////

	/**
	 * タイムラインを作成します。
	 * 
	 * @param name
	 *            タイムラインの名称
	 * @return 対応するタイムライン
	 */
	public ChronologicalLane addLane(String name) {
		// The lane is created before the name check; on a duplicate it is discarded and
		// IllegalArgumentException is thrown.
		ChronologicalLane lane = new ChronologicalLane(name);
		_laneList.add(lane);
		return lane;
	}

	/**
	 * タイムラインを取得します。
	 * 
	 * @param name
	 *            タイムラインの名称
	 * @return 対応するタイムライン
	 */
	public ChronologicalLane getLane(String name) {
		return _laneList.get(name);
	}

	// //////////////////////////////////////////////////////////////////
	//
	// 年表シートの管理
	//
	// //////////////////////////////////////////////////////////////////

	/**
	 * 西暦のタイムラインを持つ年表をシートに登録します。
	 * 
	 * @param paper
	 *            年表を保持するシート
	 */
	public void addPaper(ChronologicalLanePaper paper) {
		// There is no duplicate or name check, so two papers may share a name; getPaper(String)
		// returns the first.
		_paperList.add(paper);
	}

	/**
	 * 年表シートを取得します。
	 * 
	 * @param index
	 *            インデックス
	 * @return 年表シート
	 */
	public ChronologicalLanePaper getPaper(int index) {
		return _paperList.get(index);
	}

	/**
	 * 年表シートを取得します。
	 * 
	 * @param name
	 *            年表の名前
	 * @return 年表シート
	 */
	public ChronologicalLanePaper getPaper(String name) {
		// This is a linear search in registration order. A null or unknown name ends in
		// IllegalArgumentException.
		for (int i = 0; i < getPaperSize(); i++) {
			ChronologicalLanePaper paper = getPaper(i);
			if (paper.getName().equals(name))
				return paper;
		}
		throw new IllegalArgumentException("Unknown name. [" + name + "]");
	}

	/**
	 * 年表シートのインデックスを取得します。
	 * 
	 * @param paper
	 *            年表のシート
	 * @return インデックス
	 */
	public int getPaperIndex(ChronologicalLanePaper paper) {
		// Matching is by identity; a paper not in the list gives -1.
		return _paperList.getIndex(paper);
	}

	/**
	 * 年表シートの数を取得します。
	 * 
	 * @return 年表シートの数
	 */
	public int getPaperSize() {
		return _paperList.size();
	}

	/**
	 * 年代マップの年表をシートに登録します。
	 * 
	 * @param ereaTable
	 *            年表を保持するシート
	 */
	public void addEriaTable(EreaTablePaper ereaTable) {
		_ereaTableModelList.add(ereaTable);
	}

	/**
	 * 年表シートを取得します。
	 * 
	 * @param index
	 *            インデックス
	 * @return 年表シート
	 */
	public EreaTablePaper getEriaTable(int index) {
		return _ereaTableModelList.get(index);
	}

	/**
	 * 年表シートの数を取得します。
	 * 
	 * @return 年表シートの数
	 */
	public int getEriaTableSize() {
		return _ereaTableModelList.size();
	}

	// //////////////////////////////////////////////////////////////////
	//
	// 処理
	//
	// //////////////////////////////////////////////////////////////////

	/**
	 * 各シートに設定されたスケールで、数値を縦横の比率に変換します。
	 */
	public void convertRate() {
		// Papers are converted in registration order, each with its own scale.
		for (int i = 0; i < getPaperSize(); i++) {
			getPaper(i).convertRate();
		}
	}

	// //////////////////////////////////////////////////////////////////
	//
	// 検索
	//
	// //////////////////////////////////////////////////////////////////

	/**
	 * シートで選択したアイテムに合致するシートを検索します。
	 * 
	 * @param categoryName
	 *            カテゴリの名前
	 * @param itemName
	 *            アイテムの名前
	 * @return 対応するシートリスト
	 */
	public PrimitivePeriodList findLanePerios(String categoryName,
			String itemName) {
		if (categoryName == null)
			throw new NullPointerException("categoryName is null");
		if (itemName == null)
			throw new NullPointerException("itemName is null");

		TinyDictionaryCategoryTree category = _dictionary
				.getCategory(categoryName);
		// The item is looked up by name across the whole dictionary, not within the category. If
		// either lookup yields null, the overload below throws NullPointerException.
		TinyDictionaryItem item = _dictionary.getItem(itemName);
		return findLanePerios(category, item);
	}

	/**
	 * シートで選択したアイテムに合致するシートを検索します。
	 * 
	 * @param category
	 *            カテゴリのツリーモデル
	 * @param item
	 *            アイテム
	 * @return 対応するシートリスト
	 */
	public PrimitivePeriodList findLanePerios(TinyDictionaryCategoryTree category,
			TinyDictionaryItem item) {
		if (category == null)
			throw new NullPointerException("category is null");
		if (item == null)
			throw new NullPointerException("item is null");

		// The search set is the item plus all its descendants. Searching "画家" therefore also
		// matches periods flagged "浮世絵師".
		TinyDictionaryItemMap map = category.getAllChildren(item);
		map.add(item);
		return findLanePerios(map);
	}

	/**
	 * 合致するアイテムが登録されているシートを検索します。
	 * 
	 * @param itemMap
	 *            アイテムマップ
	 * @return 対応するシートリスト
	 */
	private PrimitivePeriodList findLanePerios(TinyDictionaryItemMap itemMap) {
		// Results keep period registration order.
		PrimitivePeriodList list = new PrimitivePeriodList();
		for (int i = 0; i < _primitivePeriodList.size(); i++) {
			PrimitivePeriod period = _primitivePeriodList.get(i);
			for (int j = 0; j < period.getPrimitiveFlagSize(); j++) {
				TinyDictionaryItem item = period.getPrimitiveFlag(j);
				// A period with two matching flags is added once.
				if (_dictionary.isCategoryMember(item, itemMap)) {
					list.add(period);
					break;
				}
			}
		}
		return list;
	}

	// //////////////////////////////////////////////////////////////////
	//
	// 点リスト
	//
	// //////////////////////////////////////////////////////////////////

	/**
	 * 点リスト
	 */
	private static class PointList {
		/**
		 * Captions are unique within this list; every lookup is a linear scan.
		 */
		PointList() {

		}

		/** リスト */
		private final List _list = new ArrayList();

		/**
		 * 指定した名前のポイントが存在するかどうかを返します。
		 * 
		 * @param caption
		 *            ポイントの名前
		 * @return ポイントが存在する
		 */
		public boolean exists(String caption) {
			for (int i = 0; i < _list.size(); i++) {
				PrimitivePoint point = get(i);
				if (point.getCaption().equals(caption))
					return true;
			}
			return false;
		}

		/**
		 * ポイントを取得します。
		 * 
		 * @param index
		 *            インデックス
		 * @return ポイント
		 */
		public PrimitivePoint get(int index) {
			return (PrimitivePoint) _list.get(index);
		}

		/**
		 * ポイントを取得します。
		 * 
		 * @param caption
		 *            ポイントの名前
		 * @return 対応するポイント
		 */
		public PrimitivePoint get(String caption) {
			for (int i = 0; i < _list.size(); i++) {
				PrimitivePoint point = get(i);
				if (point.getCaption().equals(caption))
					return point;
			}
			// A missing caption throws instead of returning null; use exists() to test first.
			throw new IllegalArgumentException(caption + " is not exists.");
		}

		/**
		 * 点シートを登録します。
		 * 
		 * @param point
		 *            点シート
		 */
		public void add(PrimitivePoint point) {
			if (point == null)
				throw new NullPointerException("point is null");
			if (exists(point.getCaption())) {
				throw new IllegalArgumentException(
						"既に同名のPointが登録されています "
								+ point.getCaption());
			}
			_list.add(point);
		}
	}

	// //////////////////////////////////////////////////////////////////
	//
	// 期間リスト
	//
	// //////////////////////////////////////////////////////////////////

	/**
	 * 期間シートのリスト
	 */
	private static class PeriodList {

		/**
		 * Period names are unique within this list.
		 */
		PeriodList() {

		}

		/** リスト */
		private List _list = new ArrayList();

		/**
		 * 期間シートの数を取得します。
		 * 
		 * @return 期間シートの数
		 */
		public int size() {
			return _list.size();
		}

		/**
		 * 期間シートを取得します。
		 * 
		 * @param index
		 *            インデックス
		 * @return 期間シート
		 */
		public PrimitivePeriod get(int index) {
			return (PrimitivePeriod) _list.get(index);
		}

		/**
		 * 期間シートを取得します。
		 * 
		 * @param name
		 *            期間の名前
		 * @return 期間シート
		 */
		public PrimitivePeriod get(String name) {
			for (int i = 0; i < size(); i++)
				if (get(i).getName().equals(name))
					return get(i);
			throw new IllegalArgumentException("Unkonwn period:" + name);
		}

		/**
		 * 期間シートを登録します。
		 * 
		 * @param period
		 *            期間シート
		 */
		public void add(PrimitivePeriod period) {
			// This checks for duplicate names before adding, so a failed add leaves the list
			// unchanged.
			for (int i = 0; i < size(); i++)
				if (get(i).getName().equals(period.getName())) {
					throw new IllegalArgumentException(
							"既に同名のPeriodが登録されています。 "
									+ period.getName());
				}
			_list.add(period);
		}
	}

	// //////////////////////////////////////////////////////////////////
	//
	// Laneリスト
	//
	// //////////////////////////////////////////////////////////////////

	/**
	 * タイムラインのリスト
	 */
	private static class LaneList {

		/**
		 * Lane names are unique within this list.
		 */
		LaneList() {

		}

		/** Laneのリスト */
		private List _list = new ArrayList();

		/**
		 * シートの数を取得します。
		 * 
		 * @return シートの数
		 */
		public int size() {
			return _list.size();
		}

		/**
		 * シートを取得します。
		 * 
		 * @param index
		 *            インデックス
		 * @return Lane
		 */
		public ChronologicalLane get(int index) {
			return (ChronologicalLane) _list.get(index);
		}

		/**
		 * 指定した名前のタイムラインが存在するかどうかを返します。
		 * 
		 * @param name
		 *            名前
		 * @return タイムラインが存在する
		 */
		private boolean exists(String name) {
			for (int i = 0; i < _list.size(); i++) {
				ChronologicalLane lane = get(i);
				if (lane.getName().equals(name))
					return true;
			}
			return false;
		}

		/**
		 * シートを取得します。
		 * 
		 * @param name
		 *            名前
		 * @return Lane
		 */
		public ChronologicalLane get(String name) {
			for (int i = 0; i < _list.size(); i++) {
				ChronologicalLane lane = get(i);
				if (lane.getName().equals(name))
					return lane;
			}
			throw new IllegalArgumentException(name + " is not exists.");
		}

		/**
		 * タイムラインを登録します。
		 * 
		 * @param lane
		 *            タイムライン
		 */
		public void add(ChronologicalLane lane) {
			if (exists(lane.getName()))
				throw new IllegalArgumentException(
						"同名のレーンが既に登録されています。 name=" + lane.getName());
			_list.add(lane);
		}
	}

	// //////////////////////////////////////////////////////////////////
	//
	// 年表シートの管理
	//
	// //////////////////////////////////////////////////////////////////

	private static class ChronologicalLanePaperList {
		/** リスト */
		private List _list = new ArrayList();

		public ChronologicalLanePaperList() {

		}

		/**
		 * 年表を登録します。
		 * 
		 * @param paper
		 *            タイムラインのモデル
		 */
		public void add(ChronologicalLanePaper paper) {
			_list.add(paper);
		}

		/**
		 * テーブルの順序を入れ替えます。
		 * 
		 * @param one
		 *            入れ替え対象1
		 * @param two
		 *            入れ替え対象2
		 */
		public void replaceOrder(ChronologicalLanePaper one,
				ChronologicalLanePaper two) {
			// Whichever paper is later moves to just before the earlier one, and the items between
			// shift right. For example, [A,B,C,D] with (B,D) gives [A,D,B,C]. Adjacent papers
			// swap, and equal arguments leave the list unchanged. A paper not in the list gives
			// index -1, which makes remove throw.
			int index1 = getIndex(one);
			int index2 = getIndex(two);
			if (index1 < index2) {
				_list.remove(index2);
				_list.add(index1, two);
			} else {
				_list.remove(index1);
				_list.add(index2, one);
			}
		}

		/**
		 * 年表シートを取得します。
		 * 
		 * @param index
		 *            インデックス
		 * @return 年表シート
		 */
		public ChronologicalLanePaper get(int index) {
			return (ChronologicalLanePaper) _list.get(index);
		}

		/**
		 * 年表シートのインデックスを取得します。
		 * 
		 * @param paper
		 *            年表シート
		 * @return インデックス(存在しない場合は-1)
		 */
		public int getIndex(ChronologicalLanePaper paper) {
			// Comparison is by reference, not equals().
			for (int i = 0; i < _list.size(); i++) {
				if (get(i) == paper)
					return i;
			}
			return -1;
		}

		/**
		 * シートの数を取得します。
		 * 
		 * @return シートの数
		 */
		public int size() {
			return _list.size();
		}
	}
}
