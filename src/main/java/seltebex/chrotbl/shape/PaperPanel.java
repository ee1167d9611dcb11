/*
 * Draws a lane paper with one column per lane, each split into equal sub-lanes, and time running
 * downward from just below the header. createShapes turns every item's paper or lane rate into
 * rectangles. Painting and mouse selection each call it afresh, so shapes always match the current
 * size. A press selects the topmost shape under the cursor, repaints and notifies change
 * listeners. changePaper sets the paper and recomputes its rates before anything is drawn.
 */
package seltebex.chrotbl.shape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import seltebex.chrotbl.book.ChronologicalLane;
import seltebex.chrotbl.book.ChronologicalLaneItem;
import seltebex.chrotbl.book.ChronologicalLanePaper;
import seltebex.chrotbl.primitive.ChronologicalPrimitive;
import seltebex.chrotbl.primitive.PrimitivePeriod;

/**
 * 年表ペーパを描画するパネル。
 * レーン毎に一列、列はサブレーンで等分し、時間は上から下へ流れる。
 * 図形はcreateShapesで一度に計算し、描画とマウスの当たり判定の両方に使う。
 */
public class PaperPanel extends JPanel implements Scrollable {
	private static final long serialVersionUID = 1L;

	/** レーン名の見出しの高さ */
	private static final int HEADER = 22;
	/** 時間軸の上下の余白 */
	private static final int PAD = 6;
	/** 列の左端の余白（相対表示で前レーン内の範囲を示す） */
	private static final int GUTTER = 8;

	private static final Color HEADER_COLOR = new Color(230, 230, 230);
	private static final Color PERIOD_COLOR = new Color(200, 220, 255);
	private static final Color POINT_COLOR = new Color(0, 0, 160);
	private static final Color SPAN_COLOR = new Color(255, 170, 60);
	private static final Color SUBLANE_LINE = new Color(235, 235, 235);

	private ChronologicalLanePaper _paper;
	/**
	 * Comes from an earlier createShapes call; painting matches it by item rather than by
	 * reference, because shapes are rebuilt on each paint.
	 */
	private LaneItemShape _selectedShape;
	private boolean _antiAliasing = false;

	public PaperPanel() {
		setBackground(Color.WHITE);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				select(e.getX(), e.getY());
			}
		});
	}

	/**
	 * 表示するペーパを変更する。
	 */
	public void changePaper(ChronologicalLanePaper paper) {
		_paper = paper;
		// レーンは複数のペーパで共有されるので、表示するペーパでrateを計算し直す
		if (_paper != null)
			_paper.convertRate();
		// The previous selection belongs to the old paper's items, so it is cleared.
		_selectedShape = null;
		repaint();
	}

	public boolean isAntiAliasing() {
		return _antiAliasing;
	}

	public void setAntiAliasing(boolean antiAliasing) {
		_antiAliasing = antiAliasing;
		repaint();
	}

	// ---------------- Scrollable ----------------
	// 大きさの指定が無ければビューに合わせ、指定されれば（２倍、半分）その高さで描く。幅は常にビューに合わせる。

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		// Fixed 16-pixel step for arrow or wheel scrolling in either direction.
		return 16;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		// A block step scrolls by one full visible page in the requested direction.
		return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	public boolean getScrollableTracksViewportHeight() {
		// Without an explicit preferred size the panel stretches to the viewport height; once
		// setPreferredSize is called, that height is kept and the scroll pane scrolls it.
		return !isPreferredSizeSet();
	}

	public void addChangeListener(ChangeListener l) {
		// Stores listeners in JComponent's listenerList, which fireStateChanged reads back.
		listenerList.add(ChangeListener.class, l);
	}

	public boolean isSelectedShape() {
		return _selectedShape != null;
	}

	public LaneItemShape getSelectedShape() {
		return _selectedShape;
	}

	private void fireStateChanged() {
		// One event object, whose source is this panel, is shared by all listeners.
		ChangeEvent event = new ChangeEvent(this);
		ChangeListener[] listeners = (ChangeListener[]) listenerList.getListeners(ChangeListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].stateChanged(event);
		}
	}

	/**
	 * 指定位置の図形を選択する。後に描いたもの（上に見えるもの）を優先する。
	 */
	private void select(int x, int y) {
		// Cleared first, so a press on empty space deselects.
		_selectedShape = null;
		// Shapes are rebuilt at the current size, so hits match what was last painted at this
		// size.
		List shapes = createShapes();
		for (int i = shapes.size() - 1; i >= 0; i--) {
			LaneItemShape shape = (LaneItemShape) shapes.get(i);
			if (shape.contains(x, y)) {
				_selectedShape = shape;
				break;
			}
		}
		repaint();
		// Listeners are notified on every press, even when the selection is unchanged or left
		// empty.
		fireStateChanged();
	}

	// ---------------- 配置 ----------------

	private boolean hasLanes() {
		return _paper != null && _paper.getLaneSize() > 0;
	}

	private int getColumnWidth() {
		// Clamped to 1 so that many lanes in a narrow panel still give a positive width; callers
		// check hasLanes first, because zero lanes would divide by zero.
		return Math.max(1, getWidth() / _paper.getLaneSize());
	}

	private int getColumnX(int laneIndex) {
		return laneIndex * getColumnWidth();
	}

	/**
	 * レートをy座標にする。
	 */
	private int toY(double rate) {
		int top = HEADER + PAD;
		int length = Math.max(1, getHeight() - PAD - top);
		// Example: a height of 328 gives top 28 and length 294, so rate 0.5 maps to y = 28 + 147 =
		// 175.
		return top + (int) Math.round(rate * length);
	}

	private static int subLaneCount(ChronologicalLane lane) {
		// A lane reporting zero sub-lanes still gets one, which keeps the divisions and array
		// sizes below valid.
		return Math.max(1, lane.getSubLaneCount());
	}

	/**
	 * 全アイテムの図形を描画順に計算する。
	 */
	private List createShapes() {
		List shapes = new ArrayList();
		if (!hasLanes())
			return shapes;

		FontMetrics fm = getFontMetrics(getFont());
		int colW = getColumnWidth();
		boolean relative = _paper.isRelative();

		for (int i = 0; i < _paper.getLaneSize(); i++) {
			ChronologicalLane lane = _paper.getLane(i);
			int count = subLaneCount(lane);
			// GUTTER pixels at the left of the column are kept for the relative-range bracket, and
			// the rest is split evenly; for example, a 208-pixel column with 4 sub-lanes gives
			// subW 50.
			int subW = Math.max(1, (colW - GUTTER) / count);
			int laneX = getColumnX(i) + GUTTER;
			// サブレーン毎の図形（開始日順）
			List[] subShapes = new List[count];
			for (int s = 0; s < count; s++)
				subShapes[s] = new ArrayList();

			// Shapes are appended in the lane's key-iterator order, which also fixes paint order
			// and selection priority.
			Iterator itr = lane.getKeyIterator();
			while (itr.hasNext()) {
				ChronologicalLaneItem item = lane.getLaneItem(itr.next());
				// Out-of-range sub-lane indexes are clamped into 0 to count-1 rather than skipped.
				int sub = Math.min(Math.max(item.getSubLaneIndex(), 0), count - 1);
				int x = laneX + sub * subW;

				// Relative papers place items within their own lane's range; otherwise they are
				// placed within the whole paper's range.
				double from = relative ? item.getFromRateInLane() : item.getFromRateInPaper();
				double to = relative ? item.getToRateInLane() : item.getToRateInPaper();

				if (item.getPrimitive() instanceof PrimitivePeriod) {
					int y1 = toY(from);
					int y2 = toY(to);
					// Inset 2 pixels on each side and at least 2 pixels tall, so zero-length
					// periods stay visible and clickable.
					Rectangle box = new Rectangle(x + 2, y1, Math.max(1, subW - 4), Math.max(2, y2 - y1));
					// Bounds start as a copy of the box, so the spacing pass below can grow them
					// without changing the drawn box.
					LaneItemShape shape = new LaneItemShape(item, box, new Rectangle(box), true);
					shapes.add(shape);
					subShapes[sub].add(shape);
				} else {
					int y = toY(from);
					// Point markers are 7 by 7 pixels, centred vertically on y.
					Rectangle box = new Rectangle(x + 2, y - 3, 7, 7);
					int textW = fm.stringWidth(item.getPrimitive().getName());
					// The width is capped at the sub-lane width minus 2 but never below the marker
					// plus one pixel; for example, subW 50 and text 80 give max(8, min(48, 91)) =
					// 48.
					int w = Math.max(box.width + 1, Math.min(subW - 2, box.width + 4 + textW));
					Rectangle bounds = new Rectangle(x + 1, y - fm.getHeight() / 2, w, fm.getHeight());
					// Uses the union with the marker so the marker stays inside the hit area even
					// if the font line is shorter.
					bounds.add(box);
					LaneItemShape shape = new LaneItemShape(item, box, bounds, false);
					shapes.add(shape);
					subShapes[sub].add(shape);
				}
			}

			// 箱が名称より低い期間は、次の図形までの空きの範囲で名称の分だけ下へ広げる
			for (int s = 0; s < count; s++) {
				for (int k = 0; k < subShapes[s].size(); k++) {
					LaneItemShape shape = (LaneItemShape) subShapes[s].get(k);
					if (!shape.isPeriod())
						continue;
					Rectangle box = shape.getBox();
					// The last shape in a sub-lane has no follower, so only the font height limits
					// it.
					int limit = Integer.MAX_VALUE;
					if (k + 1 < subShapes[s].size())
						limit = ((LaneItemShape) subShapes[s].get(k + 1)).getBounds().y - box.y;
					// Example: a box 5 high, a font 15 high and the next shape 9 pixels below give
					// a bounds height of 9.
					shape.getBounds().height = Math.max(box.height, Math.min(fm.getHeight(), limit));
				}
			}
		}
		return shapes;
	}

	// ---------------- 描画 ----------------

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (!hasLanes())
			return;

		// Works on a copy so the rendering hints and font do not carry over to Swing's graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, _antiAliasing
				? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, _antiAliasing
				? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g2.setFont(getFont());

		// All lane backgrounds are painted before any item, so no column covers a shape.
		for (int i = 0; i < _paper.getLaneSize(); i++) {
			paintLane(g2, i);
		}

		// Frames are drawn in a second pass after every shape, so later shapes cannot paint over
		// them.
		List shapes = createShapes();
		for (int i = 0; i < shapes.size(); i++) {
			paintShape(g2, (LaneItemShape) shapes.get(i));
		}
		for (int i = 0; i < shapes.size(); i++) {
			LaneItemShape shape = (LaneItemShape) shapes.get(i);
			if (_selectedShape != null && _selectedShape.getItem() == shape.getItem())
				paintSelection(g2, shape);
		}
		g2.dispose();
	}

	/**
	 * レーンの列、見出し、サブレーンの区切り、相対表示では前レーン内での範囲。
	 */
	private void paintLane(Graphics2D g2, int index) {
		ChronologicalLane lane = _paper.getLane(index);
		int colW = getColumnWidth();
		int x = getColumnX(index);
		int h = getHeight();
		FontMetrics fm = g2.getFontMetrics();

		// サブレーンの区切り
		int count = subLaneCount(lane);
		// Uses the same sub-lane width formula as createShapes, so the dividers line up with the
		// item columns.
		int subW = Math.max(1, (colW - GUTTER) / count);
		g2.setColor(SUBLANE_LINE);
		for (int s = 1; s < count; s++) {
			int sx = x + GUTTER + s * subW;
			g2.drawLine(sx, HEADER, sx, h);
		}

		// 見出し
		g2.setColor(lane.hasColor() ? lane.getColor() : HEADER_COLOR);
		g2.fillRect(x, 0, colW, HEADER);
		g2.setColor(Color.BLACK);
		// Subtracting one from width and height keeps the outline inside the header cell.
		g2.drawRect(x, 0, colW - 1, HEADER - 1);
		// Clips the name to the cell less 2 pixels on each side, so long names are cut off.
		Graphics2D clip = (Graphics2D) g2.create(x + 2, 0, colW - 4, HEADER);
		String name = lane.getName();
		int tx = Math.max(0, (colW - 4 - fm.stringWidth(name)) / 2);
		clip.drawString(name, tx, (HEADER - fm.getHeight()) / 2 + fm.getAscent());
		clip.dispose();

		// 列の区切り
		g2.setColor(Color.GRAY);
		g2.drawLine(x, HEADER, x, h);

		// 相対表示：このレーンの期間が前のレーンのどこに当たるかを括弧で示す
		if (_paper.isRelative() && index > 0) {
			// 前のレーンのアイテムと同じく変換率を掛ける
			double rate = ChronologicalLaneItem.getConvertRate() / 10.0;
			// _w_fromRateInBeforeLane and _w_toRateInBeforeLane are read as lane fields and scaled
			// like item rates, so the bracket lines up with the previous lane's items.
			int y1 = toY(lane._w_fromRateInBeforeLane * rate);
			int y2 = toY(lane._w_toRateInBeforeLane * rate);
			g2.setColor(SPAN_COLOR);
			g2.fillRect(x + 1, y1, 3, Math.max(1, y2 - y1));
			g2.drawLine(x + 1, y1, x + GUTTER - 2, y1);
			g2.drawLine(x + 1, y2, x + GUTTER - 2, y2);
		}
	}

	private void paintShape(Graphics2D g2, LaneItemShape shape) {
		ChronologicalLaneItem item = shape.getItem();
		ChronologicalPrimitive primitive = item.getPrimitive();
		Rectangle box = shape.getBox();
		Rectangle bounds = shape.getBounds();
		FontMetrics fm = g2.getFontMetrics();

		if (shape.isPeriod()) {
			// The item's own colour is used when set; null falls back to the default period fill.
			Color fill = item.getColor() != null ? item.getColor() : PERIOD_COLOR;
			g2.setColor(fill);
			g2.fillRect(box.x, box.y, box.width, box.height);
			g2.setColor(Color.DARK_GRAY);
			g2.drawRect(box.x, box.y, box.width - 1, box.height - 1);

			// 名称は読める高さがあるときだけ描く
			if (bounds.height >= fm.getAscent()) {
				// The clip uses the bounds, which may extend below a short box, so the name can
				// run into the free space beneath.
				Graphics2D clip = (Graphics2D) g2.create(bounds.x, bounds.y, bounds.width, bounds.height);
				// 暗い色の箱の中は白い文字
				boolean dark = fill.getRed() * 299 + fill.getGreen() * 587 + fill.getBlue() * 114 < 128000;
				// Dark means a luminance below 128 using the 299/587/114 weights; white is chosen
				// only when the box itself is a full text line tall, because otherwise the name
				// spills onto the white background.
				clip.setColor(dark && box.height >= fm.getHeight() ? Color.WHITE : Color.BLACK);
				clip.drawString(primitive.getName(), 2, fm.getAscent());
				clip.dispose();
			}
		} else {
			g2.setColor(item.getColor() != null ? item.getColor() : POINT_COLOR);
			g2.fillOval(box.x, box.y, box.width, box.height);

			Graphics2D clip = (Graphics2D) g2.create(bounds.x, bounds.y, bounds.width, bounds.height);
			clip.setColor(Color.BLACK);
			// Text starts 3 pixels right of the marker, shifted into the clip's coordinates by
			// subtracting bounds.x.
			clip.drawString(primitive.getName(), box.x + box.width + 3 - bounds.x,
					(bounds.height - fm.getHeight()) / 2 + fm.getAscent());
			clip.dispose();
		}

	}

	/**
	 * 選択枠。他の図形に隠れないよう最後に描く。
	 */
	private void paintSelection(Graphics2D g2, LaneItemShape shape) {
		Rectangle bounds = shape.getBounds();
		g2.setColor(Color.RED);
		// A 3-pixel red stroke marks the item's full bounds, including a point's label.
		g2.setStroke(new BasicStroke(3));
		g2.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
		// Restores the default stroke so later frames and drawing on the same graphics are not
		// thickened.
		g2.setStroke(new BasicStroke(1));
	}
}
