/*
 * Builds the default chronological book from a dictionary and data files, and supplies a toolkit
 * for adding periods and making temporary lanes. createDefaultBook first adds a point for the
 * current time. It then turns each dictionary period item and each person item into dated points,
 * and into a period where both ends are known. After that, FileLoaderForBook applies the book data
 * files, EreaTableCreateForTest runs with a fresh toolkit, and convertRate runs last. The toolkit
 * holds only a dictionary, so the same class serves here and in FileLoaderForBook.
 */
package seltebex.chrotbl.app.data;

import java.util.Iterator;

import seltebex.chrotbl.book.ChronologicalBook;
import seltebex.chrotbl.book.ChronologicalLane;
import seltebex.chrotbl.dictionary.ChronologicalDictionary;
import seltebex.chrotbl.primitive.PrimitivePeriod;
import seltebex.chrotbl.primitive.PrimitivePeriodList;
import seltebex.chrotbl.primitive.PrimitivePoint;
import seltebex.date.TinyDate;
import seltebex.date.TinyNow;
import seltebex.dictionary2.TinyDictionaryItem;
import seltebex.dictionary2.TinyDictionaryItemMap;

public class DefaultBookCreater {

	/**
	 * Shared across calls; each createDefaultBook call replaces it with a toolkit over that call's
	 * dictionary.
	 */
	private static ChronologicalToolkit tk;

	/**
	 * Dictionary points and periods are added before the file loader runs, so lines in the data
	 * files can name them, and convertRate runs only after every point, period and lane is in
	 * place.
	 */
	public static ChronologicalBook createDefaultBook(ChronologicalDictionary dictionary) {
		ChronologicalBook book = new ChronologicalBook("目録", dictionary);
		book.addPoint(new PrimitivePoint("現在", TinyNow.get()));
		loadPeriodDateFromDictionary(dictionary, book);
		loadPeopleDateFromDictionary(dictionary, book);
		new FileLoaderForBook(book).loadAllData();
		tk = new ChronologicalToolkit(dictionary);
		new EreaTableCreateForTest(book, tk).create();
		book.convertRate();
		return book;
	}
	/**
	 * For each item in the period category, its start and end dates become points captioned item
	 * name + "の" + the property name. A period named after the item, flagged with the item, is
	 * made only when both dates exist; an item with just one date leaves a lone point and no
	 * period.
	 */
	public static void loadPeriodDateFromDictionary(ChronologicalDictionary d, ChronologicalBook	book) {
		TinyDictionaryItemMap map = d.getAllMembers(ChronologicalDictionary.PRIDOD);
		Iterator itr = map.getAllItem().iterator();
		while(itr.hasNext()) {
			TinyDictionaryItem item = (TinyDictionaryItem)itr.next();
			TinyDate from = d.getFirstDatePropertyValue(item, ChronologicalDictionary.START_DATE);
			TinyDate to = d.getFirstDatePropertyValue(item, ChronologicalDictionary.END_DATE);
			String fromCaption = null;
			if (from != null) {
				fromCaption = item.getName() + "の" + ChronologicalDictionary.START_DATE.getName();
				book.addPoint(new PrimitivePoint(fromCaption, from));
			}
			String toCaption = null;
			if (to != null) {
				toCaption = item.getName() + "の" + ChronologicalDictionary.END_DATE.getName();
				book.addPoint(new PrimitivePoint(toCaption, to));
			}

			if (from != null && to != null) {
				// The period reuses the points just added by looking them up again through their
				// captions, which are both non-null on this path.
				PrimitivePeriod period = book.addPeriod(item.getName(), book.getPoint(fromCaption), book.getPoint(toCaption));
				period.addPrimitiveFlag(item);
			}
		}
	}
	/**
	 * Works like the period loader but reads birth and death dates from people items, so a person
	 * with no death date gets only a birth point and no period.
	 */
	public static void loadPeopleDateFromDictionary(ChronologicalDictionary d, ChronologicalBook	book) {
		TinyDictionaryItemMap map = d.getAllMembers(ChronologicalDictionary.PEOPLE);
		Iterator itr = map.getAllItem().iterator();
		while(itr.hasNext()) {
			TinyDictionaryItem item = (TinyDictionaryItem)itr.next();
			TinyDate from = d.getFirstDatePropertyValue(item, ChronologicalDictionary.BIRTHDAY);
			TinyDate to = d.getFirstDatePropertyValue(item, ChronologicalDictionary.DATETH_DATE);
			String fromCaption = null;
			if (from != null) {
				fromCaption = item.getName() + "の" + ChronologicalDictionary.BIRTHDAY.getName();
				book.addPoint(new PrimitivePoint(fromCaption, from));
			}
			String toCaption = null;
			if (to != null) {
				toCaption = item.getName() + "の" + ChronologicalDictionary.DATETH_DATE.getName();
				book.addPoint(new PrimitivePoint(toCaption, to));
			}

			if (from != null && to != null) {
				PrimitivePeriod period = book.addPeriod(item.getName(), book.getPoint(fromCaption), book.getPoint(toCaption));
				period.addPrimitiveFlag(item);
			}
		}
	}
	/**
	 * Helper over a dictionary, used here and by FileLoaderForBook for the lane-building commands.
	 */
	public static class ChronologicalToolkit {
		ChronologicalDictionary _dictionary;
		public ChronologicalToolkit(ChronologicalDictionary dictionary) {
			_dictionary = dictionary;
		}
		public ChronologicalDictionary getDictionary() {
			return _dictionary;
		}
		public TinyDictionaryItem getDicItem(String name) {
			return _dictionary.getItem(name);
		}
		/**
		 * Adds two new points named name + "の始まり" and name + "の終わり", then a period between them;
		 * the points go into the book first, so the period refers to points the book already
		 * holds.
		 */
		public PrimitivePeriod addPeriod(ChronologicalBook book, String name, TinyDate fromDate, TinyDate toDate) {
			PrimitivePoint from = new PrimitivePoint(name + "の始まり", fromDate);
			PrimitivePoint to = new PrimitivePoint(name + "の終わり", toDate);
			book.addPoint(from);
			book.addPoint(to);
			PrimitivePeriod period =
				new PrimitivePeriod(name, from, to);
			book.addPeriod(period);
			return period;
		}
		/**
		 * Puts the periods book.findLanePerios returns for the category and item into a temporary
		 * lane named after the category, then calls assignedSubLane once all are in, the same call
		 * SortLane lines make on named lanes.
		 */
		public ChronologicalLane createTemporaryLaneFromKeyword(ChronologicalBook book, String categoryName, String itemName) {
			PrimitivePeriodList list = book.findLanePerios(categoryName, itemName);
			ChronologicalLane lane = ChronologicalLane.createTemporaryLane(categoryName);
			for(int i = 0; i < list.size(); i++) {
				lane.addPeriod(list.get(i));
			}
			lane.assignedSubLane();
			return lane;
		}
		/**
		 * Walks the 42 century periods from "前21世紀" to "21世紀" in time order, starting the lane at
		 * the first century containing min and stopping at the one containing max. Example: min in
		 * 前2世紀 and max in 3世紀 gives 前2, 前1, 1, 2 and 3世紀. If min lies in none of them, the lane
		 * stays empty.
		 */
		public ChronologicalLane createTemporaryCenturyLane(ChronologicalBook book, TinyDate min, TinyDate max) {
			PrimitivePeriod minPeroid = null;
			PrimitivePeriod maxPeroid = null;
			ChronologicalLane lane = ChronologicalLane.createTemporaryLane("世紀");
			// BC centuries, from the 21st down to the 1st
			for (int i = 21; 1 <= i; i--){
				String name = "前" + i + "世紀";
				PrimitivePeriod currnet = book.getPeriod(name);
				if (currnet.contaion(min)) {
					minPeroid = currnet;
				}
				if (minPeroid != null) {
					lane.addPeriod(currnet);
				}
				if (currnet.contaion(max)) {
					maxPeroid = currnet;
					break;
				}			
			}
			// Once max lies in a BC century the lane is complete and the AD loop is skipped;
			// otherwise minPeroid carries over, so the AD loop keeps adding from 1世紀 on.
			if (maxPeroid != null) {
				return lane;
			}
			// AD centuries, from the 1st up to the 21st
			for (int i = 1; i <= 21; i++) {
				String name = i + "世紀";
				PrimitivePeriod currnet = book.getPeriod(name);
				if (currnet.contaion(min)) {
					minPeroid = currnet;
				}
				if (minPeroid != null) {
					lane.addPeriod(currnet);
				}
				if (currnet.contaion(max)) {
					break;
				}			
			}
			return lane;
		}
	}
}
