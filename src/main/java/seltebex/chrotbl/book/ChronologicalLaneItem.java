/*
 * Wraps a primitive placed in a lane with its colour and sub-lane index, and stores its start and
 * end as fractions of the paper's and the lane's date ranges. convertRate must run before the rate
 * getters mean anything. The getters scale the stored fractions by a static rate shared by every
 * item. Items sort by start date, then end date, then creation number.
 */
package seltebex.chrotbl.book;

import java.awt.Color;
import java.math.BigDecimal;

import seltebex.TinyToolKit;
import seltebex.chrotbl.primitive.ChronologicalPrimitive;
import seltebex.date.TinyDate;

/**
 * レーン内のアイテム。開始日付順に並ぶ。
 */
public class ChronologicalLaneItem implements Comparable {
    /** 全アイテム共通の変換率（10で等倍）。 */
    private static int _convertRate = 10;

    /** 生成順。同じ日付のアイテムを区別する。 */
    private static long _count = 0;

    /**
     * Copied from the static counter, which increments on each construction, so the final tiebreak
     * follows creation order.
     */
    private final long _number;

    private final ChronologicalPrimitive _primitive;

    private final Color _color;

    /**
     * PaperPanel clamps this index into the lane's sub-lane range when drawing, so out-of-range
     * values are tolerated.
     */
    private int _subLaneIndex;

    /** ペーパー全体、レーン内での位置(0～1)。 */
    private double _fromRateInPaper, _toRateInPaper, _fromRateInLane, _toRateInLane;

    public ChronologicalLaneItem(ChronologicalPrimitive primitive, Color color) {
        // Places the item in sub-lane 0.
        this(primitive, 0, color);
    }

    public ChronologicalLaneItem(ChronologicalPrimitive primitive, int subLaneIndex, Color color) {
        _primitive = primitive;
        _subLaneIndex = subLaneIndex;
        _color = color;
        _number = _count++;
    }

    /**
     * Affects every item at once, because the getters read the rate on each call rather than at
     * conversion time.
     */
    public static void setConvertRate(int rate) {
        _convertRate = rate;
    }

    public static int getConvertRate() {
        return _convertRate;
    }

    public ChronologicalPrimitive getPrimitive() {
        return _primitive;
    }

    public Color getColor() {
        return _color;
    }

    public int getSubLaneIndex() {
        return _subLaneIndex;
    }

    public void setSubLaneIndex(int index) {
        _subLaneIndex = index;
    }

    /**
     * 開始日付、終了日付、生成順で比べる。別のアイテムが等しくなることはない。
     */
    public int compareTo(Object o) {
        ChronologicalLaneItem another = (ChronologicalLaneItem) o;
        int result = _primitive.getFromDate().compareTo(another._primitive.getFromDate());
        if (result == 0) {
            result = _primitive.getToDate().compareTo(another._primitive.getToDate());
        }
        if (result == 0) {
            // Distinct items with equal dates still differ here, so sorted collections keep both
            // of them.
            result = Long.compare(_number, another._number);
        }
        return result;
    }

    /**
     * ペーパーとレーンに対する位置をrateに変換する。
     */
    void convertRate(TinyDate paperMinDate, BigDecimal paperLength, TinyDate laneMinDate, BigDecimal laneLength) {
        // Paper fractions use the paper's range, and lane fractions use the lane's own range for
        // relative display.
        _fromRateInPaper = rate(_primitive.getFromDate(), paperMinDate, paperLength);
        _toRateInPaper = rate(_primitive.getToDate(), paperMinDate, paperLength);
        _fromRateInLane = rate(_primitive.getFromDate(), laneMinDate, laneLength);
        _toRateInLane = rate(_primitive.getToDate(), laneMinDate, laneLength);
    }

    private static double rate(TinyDate date, TinyDate minDate, BigDecimal length) {
        // 長さ0のときは0
        if (length.compareTo(TinyToolKit.ZERO) == 0) {
            return 0.0;
        }
        // width gives the distance from minDate, divided to 10 decimal places; for example, a
        // width of 50 over a length of 200 gives 0.25.
        return date.width(minDate).divide(length, 10, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public double getFromRateInPaper() {
        // With the default rate 10 the stored fraction is returned unchanged; rate 20 doubles it,
        // so 0.25 becomes 0.5.
        return _fromRateInPaper * _convertRate / 10;
    }

    public double getToRateInPaper() {
        return _toRateInPaper * _convertRate / 10;
    }

    public double getFromRateInLane() {
        return _fromRateInLane * _convertRate / 10;
    }

    public double getToRateInLane() {
        return _toRateInLane * _convertRate / 10;
    }
}
