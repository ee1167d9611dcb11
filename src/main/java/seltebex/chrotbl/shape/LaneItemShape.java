/*
 * Records one laid-out lane item: the drawn box, a possibly larger area used for hit testing and
 * the selection frame, and whether the item is a period. The constructor is package-private, and
 * the rectangles are stored and returned without copying, so PaperPanel can grow the bounds after
 * construction.
 */
package seltebex.chrotbl.shape;

import java.awt.Rectangle;

import seltebex.chrotbl.book.ChronologicalLaneItem;

/**
 * 描画されたレーンアイテムの図形。PaperPanelが描画と当たり判定の両方に使う。
 */
public class LaneItemShape {
	private ChronologicalLaneItem _item;
	/** 期間の箱、またはポイントの印 */
	private Rectangle _box;
	/** 箱と名称を合わせた領域（当たり判定と選択枠） */
	private Rectangle _bounds;
	private boolean _period;

	LaneItemShape(ChronologicalLaneItem item, Rectangle box, Rectangle bounds, boolean period) {
		_item = item;
		_box = box;
		_bounds = bounds;
		_period = period;
	}

	public ChronologicalLaneItem getItem() {
		return _item;
	}

	public Rectangle getBox() {
		return _box;
	}

	public Rectangle getBounds() {
		return _bounds;
	}

	public boolean isPeriod() {
		return _period;
	}

	/**
	 * Hit testing uses the bounds, so clicking a point's label also selects the point.
	 */
	public boolean contains(int x, int y) {
		return _bounds.contains(x, y);
	}
}
