/*
 * Collects the point and period primitives of one timeline lane in a TreeMap that uses each lane
 * item as its own key, and keeps the latest end date up to date as items are added.
 * assignedSubLane packs the items into numbered sub-lanes so that items whose spans clash sit in
 * different rows. Spans shorter than 10 value units are widened to 10 when checking for clashes.
 * convertRate turns each item's dates into ratios of the paper range and of the lane's own range.
 * It also records where this lane starts and ends as fractions of a preceding lane's span.
 */
package seltebex.chrotbl.book;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import seltebex.TinyToolKit;
import seltebex.chrotbl.primitive.ChronologicalPrimitive;
import seltebex.chrotbl.primitive.PrimitivePeriod;
import seltebex.chrotbl.primitive.PrimitivePoint;
import seltebex.date.TinyDate;

/**
 * 年表レーン。
 */
public class ChronologicalLane {
    /** レーン名称。 */
    private String _name;

    /** レーン内アイテム登録用マップ。 */
    private LaneItemMap _primitiveMap = new LaneItemMap();

    /** レーンの色。 */
    private Color _color = null;

    /** 最大日付。 */
    private TinyDate _w_maximumDate;

    /** 別レーンとの開始レート日時。 */
    public double _w_fromRateInBeforeLane;

    /** 別レーンとの終了レート日時。 */
    public double _w_toRateInBeforeLane;

    /** 展開されているか? */
    public boolean _w_expanded;

    /******************
     * サブレーン数。
     */
    private int _subLaneCount = 0;

    /**
     * インスタンスを生成する
     * @param name 名称。
     */
    public static ChronologicalLane createTemporaryLane(String name) {
        // Lets callers outside the package build a lane, since the constructor itself is
        // package-private.
        return new ChronologicalLane(name);
    }

    /**
     * インスタンスを生成する
     *
     * @param name 名称。
     */
    ChronologicalLane(String name) {
        _name = name;
    }

    /**
     * 名称を取得する。
     * @return 名称。
     */
    public String getName() {
        return _name;
    }

    public int getSubLaneCount() {
        return _subLaneCount;
    }

    /**
     * レーンにポイントを登録する。
     * @param point ポイントレコード
     */
    public void addPoint(PrimitivePoint point) {
        addPoint(point, null);
    }

    /**
     * レーンにポイントを登録する。
     * @param point ポイントレコード
     * @param color マーキング色
     */
    public void addPoint(PrimitivePoint point, Color color) {
        // The map rejects an item equal to one already stored by throwing
        // IllegalArgumentException. That happens before the maximum date is touched, so a rejected
        // point leaves the lane unchanged.
        _primitiveMap.add(point, color);
        if (_w_maximumDate == null) {
            _w_maximumDate = point.getDate();
        } else if (_w_maximumDate.compareTo(point.getDate()) < 0) {
            _w_maximumDate = point.getDate();
        }
        // Recounts from the indices the items already carry. The new item's index comes from its
        // constructor, so the count reflects packing only after assignedSubLane has run.
        resetSubLaneCount();
    }

    /**
     * (from < toとする)期間レコードを登録する。
     * @param period 期間レコード(from < toである必要がある)
     */
    public void addPeriod(PrimitivePeriod period) {
        addPeriod(period, null);
    }

    /**
     * (from < toとする)期間レコードを登録する。
     * @param period 期間レコード(from < toである必要がある)
     * @param color マーキング色
     */
    private void addPeriod(PrimitivePeriod period, Color color) {
        _primitiveMap.add(period, color);
        if (_w_maximumDate == null) {
            _w_maximumDate = period.getToDate();
        } else if (_w_maximumDate.compareTo(period.getToDate()) < 0) {
            _w_maximumDate = period.getToDate();
        }
        resetSubLaneCount();
    }

    /**
     * main-laneのitem-index をを指定して(from < toとする)期間レコードを登録する。
     *
     * @param period 期間レコード(from < toである必要がある)
     * @param index item-index
     */
    public void addPeriod(PrimitivePeriod period, int index) {
        addPeriod(period, index, null);
    }

    /**
     * main-laneのitem-index をを指定して(from < toとする)期間レコードを登録する。
     *
     * @param period 期間レコード(from < toである必要がある)
     * @param index item-index
     * @param color マーキング色
     */
    public void addPeriod(PrimitivePeriod period, int index, Color color) {
        // The index is handed to the lane item unchanged; nothing here reads it again.
        _primitiveMap.add(period, index, color);
        if (_w_maximumDate == null) {
            _w_maximumDate = period.getToDate();
        } else if (_w_maximumDate.compareTo(period.getToDate()) < 0) {
            _w_maximumDate = period.getToDate();
        }
        resetSubLaneCount();
    }

    /**
     * 指定されたキーに対応するレーン内レコードを戻す。
     * @param key 主キー。
     */
    public ChronologicalLaneItem getLaneItem(Object key) {
        return _primitiveMap.get(key);
    }

    /**
     * キーのイテレータを戻す。
     * @return キーのイテレータ。
     */
    public Iterator getKeyIterator() {
        return _primitiveMap.keySet().iterator();
    }

    /**
     * 最小日付を取得する。
     * @return 最小日付。
     */
    public TinyDate getMinimumDate() {
        if (_primitiveMap.isEmpty()) {
            // An empty lane reports TinyDate(0) for both its minimum and its maximum, rather than
            // null.
            return new TinyDate(0);
        }
        // Unlike the maximum, the minimum is not tracked: it is the from date of whichever item
        // comes first in the map's key order.
        return _primitiveMap.getFirst().getPrimitive().getFromDate();
    }

    /**
     * 最大日付を取得する。
     * @return 最大日付。
     */
    public TinyDate getMaximumDate() {
        if (_primitiveMap.isEmpty()) {
            return new TinyDate(0);
        }
        return _w_maximumDate;
    }

    /**
     * 最小日付から最大日付までの長さを戻す。
     */
    private BigDecimal getWidth() {
        return getMaximumDate().width(getMinimumDate());
    }

    /**
     * サブレーン数をリセットする。
     */
    private void resetSubLaneCount() {
        // Starting from 0 means an empty lane, or one whose items all still carry -1, yields a
        // count of 1.
        int index = 0;
        Iterator itr = getKeyIterator();
        while (itr.hasNext()) {
            index = Math.max(index, _primitiveMap.get(itr.next()).getSubLaneIndex());
        }
        _subLaneCount = index + 1;
    }

    /**
     * 改めてサブレーンを整理して、サブレーンを割り当てる。
     * 例えば、領域X, Y, Z があり、Xは　1990-2010、Yは2000-2100までだとして、
     * X,Yは重なる。
     * このような場合、一つ目のサブレーンにX, 2つ目のサブレーンにYを配置するようにする。
     */
    public void assignedSubLane() {
        // Every index is cleared to -1 first, so packing starts over. During the pass below, the
        // -1 keeps unplaced items out of getAllLaneItems, so each item is only checked against
        // items already placed in this pass.
        _subLaneCount = 0;
        Iterator itr = getKeyIterator();
        while (itr.hasNext()) {
            ChronologicalLaneItem laneItem = _primitiveMap.get(itr.next());
            laneItem.setSubLaneIndex(-1);
        }

        itr = getKeyIterator();
        // Greedy first fit in key order: each item takes the lowest sub-lane with room, or else
        // opens a new one. Example: X spans 1990–2010 and Y spans 2000–2100. X opens lane 0. Y's
        // start of 2000 lies inside X, so Y opens lane 1 and the count ends at 2.
        while (itr.hasNext()) {
            ChronologicalLaneItem laneItem = _primitiveMap.get(itr.next());
            for (int index = 0; index < _subLaneCount; index++) {
                if (existSpaceInSubLaneBuffer(index, laneItem.getPrimitive(), 10)) {
                    //決定！
                    laneItem.setSubLaneIndex(index);
                    break;
                }
            }
            if (laneItem.getSubLaneIndex() == -1) {
                //新規に登録すべきattribute-lane番号を取得する
                laneItem.setSubLaneIndex(_subLaneCount);
                _subLaneCount++;
            }
        }
    }

    /**
     * 指定したサブレーン番号のアイテムを取得する。
     * @param subLaneIndex サブレーン番号
     * @return subLaneIndexで指定したアイテムが格納されたリスト。
     */
    public List getAllLaneItems(int subLaneIndex) {
        // Scans every item on each call and keeps those whose index matches exactly; -1 gathers
        // the unassigned ones.
        List list = new ArrayList();
        Iterator itr = getKeyIterator();
        while (itr.hasNext()) {
            ChronologicalLaneItem laneItem = _primitiveMap.get(itr.next());
            if (laneItem.getSubLaneIndex() == subLaneIndex) {
                list.add(laneItem);
            }
        }
        return list;
    }

    /**
     * lane内のロケータを追加しようとする時に
     * 当該lane内に登録しようとするプリミティブと重複するものが
     * 存在していないかを返す。
     *
     * @param subLaneIndex サブレーン番号
     * @param newPrimitive 追加しようとするプリミティブ
     * @param min 最小値。
     * @return 重複するものがないときtrue
     */
    private boolean existSpaceInSubLaneBuffer(int subLaneIndex, ChronologicalPrimitive newPrimitive, int min) {
        // Returns false as soon as any item already in the sub-lane clashes with the new
        // primitive, and true if none does; an empty sub-lane always has room.
        List list = getAllLaneItems(subLaneIndex);
        //処理を解り易くするために一次変数化する
        BigDecimal bBuffer = new BigDecimal(min);
        BigDecimal newFrom = newPrimitive.getFromDate().getValue();
        BigDecimal newTo = newPrimitive.getToDate().getValue();

        //設定しようとするprimitiveについては、バッファ分のサイズを確保しておく
        if (newFrom.add(bBuffer).compareTo(newTo) > 0) {
            // Widens a short new span to min. A point at 100 becomes 100–110.
            newTo = newFrom.add(bBuffer);
        }
        for (int i = 0; i < list.size(); i++) {
            ChronologicalPrimitive current = ((ChronologicalLaneItem) list.get(i)).getPrimitive();
            BigDecimal currentFrom = current.getFromDate().getValue();
            BigDecimal currentTo = current.getToDate().getValue();
            if (currentFrom.add(bBuffer).compareTo(currentTo) > 0) {
                // Existing items get the same widening. A point at 105 becomes 105–115, which then
                // clashes with the widened point at 100 through case 2, since 105 < 110 < 115.
                currentTo = currentFrom.add(bBuffer);
            }

            if (currentFrom.equals(newFrom) || currentTo.equals(newTo)) {
                // A shared start or a shared end always counts as a clash, even when the spans
                // differ in length.
                return false;
            }

            //1,次のような場合は危ない　currentFrom ----newFrom------ currentTo
            if (isSmall(currentFrom, newFrom) && isBig(currentTo ,newFrom)) {
                // Comparisons are strict, so spans that only touch end to start can share a
                // sub-lane: 0–20 and 20–40 pass all three checks. A new span lying wholly inside
                // an existing one is caught here.
                return false;
            }

            //2,次のような場合は危ない　currentFrom ----newTo------ currentTo
            if (isSmall(currentFrom, newTo) && isBig(currentTo ,newTo)) {
                return false;
            }

            //3,次のような場合は危ない　newFrom--- currentFrom ------currentTo ---newTo
            if (isBig(currentFrom, newFrom) && isSmall(currentTo, newTo)) {
                // This catches a new span that strictly encloses an existing one; neither of its
                // endpoints falls inside the existing span.
                return false;
            }
        }
        //１，２，３のどの場合にも入らないので問題なし
        return true;
    }


    /**
     * 大小判定。
     * @param target 比較対象
     * @param another 比較対処
     * @return targetの方が大きいときtrue
     */
    public boolean isBig(BigDecimal target, BigDecimal another) {
        // Strict: equal values give false.
        if (another.compareTo(target) < 0) {
            return true;
        }
        return false;
    }

    /**
     * 小大判定
     * @param target 比較対象
     * @param another 比較対処
     * @return targetの方が小さければtrue
     */
    public boolean isSmall(BigDecimal target, BigDecimal another) {
        // Strict: equal values give false.
        if (target.compareTo(another) < 0) {
            return true;
        }
        return false;
    }


    /**
     * leneの期間が同一かを判定する
     * @param another 比較対象レーン。
     * @return 同一期間ならtrue
     */
    public boolean samePeriod(ChronologicalLane another) {
        // Compares only the outer dates, through TinyDate.equals, and not the items in between.
        if (getMinimumDate().equals(another.getMinimumDate()) && getMaximumDate().equals(another.getMaximumDate())) {
            return true;
        }
        return false;
    }

    /**
     * Color.
     */
    public void setColor(Color color) {
        _color = color;
    }

    /**
     * get Color.
     */
    public Color getColor() {
        return _color;
    }

    /**
     * hasColor
     */
    public boolean hasColor() {
        // A lane with no colour set reports false, and getColor then returns null.
        if (_color != null) {
            return true;
        }
        return false;
    }

    /**
     * rateに変換する。
     */
    void convertRate(TinyDate paperMaxDate, TinyDate paperMinDate, ChronologicalLane beforeLane) {
        BigDecimal beforeLaneLength = null;
        TinyDate beforeLaneMinDate = null;
        if (beforeLane != null) {
            // The preceding lane's width and minimum are read before any of this lane's items are
            // converted.
            beforeLaneLength = beforeLane.getWidth();
            beforeLaneMinDate = beforeLane.getMinimumDate();
        }

        Iterator itr = getKeyIterator();
        BigDecimal paperLength = paperMaxDate.width(paperMinDate);
        // Computed the same way as getWidth; an empty lane compares TinyDate(0) with itself.
        BigDecimal laneLength = getMaximumDate().width(getMinimumDate());
        while (itr.hasNext()) {
            ChronologicalLaneItem item = getLaneItem(itr.next());
            // Each item gets the paper's start and length together with this lane's minimum and
            // length, so it can place itself on both scales.
            item.convertRate(paperMinDate, paperLength, getMinimumDate(), laneLength);
        }

        if (beforeLaneLength != null) {
            // A preceding lane with zero width would make the division below fail. Both rates are
            // set to 0.0 instead.
            if (beforeLaneLength.compareTo(TinyToolKit.ZERO) == 0) {
                _w_fromRateInBeforeLane = 0.0;
                _w_toRateInBeforeLane = 0.0;
            } else {
                // Division to 10 places with half-up rounding. For example, a preceding lane 100
                // wide whose minimum lies 50 before this lane's minimum gives a from rate of 0.5.
                _w_fromRateInBeforeLane =
                    getMinimumDate().width(beforeLaneMinDate).divide(beforeLaneLength, 10, BigDecimal.ROUND_HALF_UP).doubleValue();
                _w_toRateInBeforeLane =
                    getMaximumDate().width(beforeLaneMinDate).divide(beforeLaneLength, 10, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        }
    }

    /**
     * レーン内アイテムをTreeMapで保持し、キー順に並べる。
     */
    private static class LaneItemMap {
        /**
         * Items serve as both key and value, so ordering and duplicate detection both come from
         * how ChronologicalLaneItem compares. A raw TreeMap without a comparator needs its keys to
         * be mutually comparable.
         */
        LaneItemMap() {}

        private TreeMap _map = new TreeMap();

        /**
         * 空か?
         */
        boolean isEmpty() {
            return _map.isEmpty();
        }

        /**
         * 指定されたキーのアイテムを戻す。
         */
        ChronologicalLaneItem get(Object key) {
            return (ChronologicalLaneItem)_map.get(key);
        }

        /**
         * 日付最小のアイテムを取得する。
         * @return 最小のアイテム。
         */
        ChronologicalLaneItem getFirst() {
            // firstKey throws NoSuchElementException on an empty map, which is why the lane checks
            // isEmpty first.
            return (ChronologicalLaneItem)_map.get(_map.firstKey());
        }

        /**
         * 日付最大のアイテムを取得する。
         * @return 最大のアイテム。
         */
        ChronologicalLaneItem getLast() {
            // Same as getFirst but at the end of the key order; it fails the same way when the map
            // is empty.
            return (ChronologicalLaneItem)_map.get(_map.lastKey());
        }

        /**
         * Set
         */
        Set keySet() {
            return _map.keySet();
        }

        /**
         * アイテムを登録する。
         */
        public void add(ChronologicalPrimitive primitive, Color color) {
            add(new ChronologicalLaneItem(primitive, color));
        }

        /**
         * main-laneのitem-index をを指定してアイテムを登録する。
         */
        public void add(ChronologicalPrimitive primitive, int index, Color color) {
            add(new ChronologicalLaneItem(primitive, index, color));
        }

        /**
         * ChronologicalLaneItem登録用の補助メソッド。
         *
         * @param item 更新対象のLaneItem。
         */
        private void add(ChronologicalLaneItem item) {
            // containsKey matches by comparison, not identity, so a different item object that
            // compares equal is also rejected, and the message carries that primitive's name.
            if (_map.containsKey(item)) {
                throw new IllegalArgumentException("既に同一の情報が登録されています。" + item.getPrimitive().getName());
            }
            //キーと値を指定
            _map.put(item, item);
        }
    }

}
