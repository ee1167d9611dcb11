/*
 * Paints an area table as equal-width columns, one per region, with a header row of region names
 * and each period drawn as a labelled box. Position is linear in date: the table's earliest start
 * sits just below the header and its latest end sits at the bottom margin. All layout is
 * recomputed on every paint from the current panel size.
 */
package seltebex.chrotbl.shape;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

import seltebex.chrotbl.book.areaTable.EreaTablePaper;
import seltebex.chrotbl.primitive.PrimitivePeriod;
import seltebex.date.TinyDate;

/**
 * 年代マップを描画します。地域ごとに列を作り、時間は上から下へ流れます。
 * 上端は表全体の最も早い開始、下端は最も遅い終了です。
 */
public class EreaTablePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/** 見出しの高さ */
	private static final int HEADER = 24;

	/** 下の余白 */
	private static final int MARGIN = 4;

	private static final Color PERIOD_COLOR = new Color(0xDD, 0xE8, 0xFF);

	private EreaTablePaper _paper;

	public EreaTablePanel(EreaTablePaper paper) {
		_paper = paper;
		setBackground(Color.WHITE);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int areaSize = _paper.getAreaSize();
		if (areaSize == 0)
			return;

		FontMetrics fm = g.getFontMetrics();
		// Integer division leaves any remainder pixels unused at the right edge.
		int columnWidth = getWidth() / areaSize;
		int height = getHeight() - HEADER - MARGIN;

		TinyDate min = _paper.getMinimumDate();
		TinyDate max = _paper.getMaximumDate();
		// Defaults to 1 so that a zero-length or missing range never divides by zero.
		double length = 1;
		if (min != null && max != null && max.width(min).signum() > 0)
			length = max.width(min).doubleValue();

		for (int i = 0; i < areaSize; i++) {
			EreaTablePaper.Area area = _paper.getArea(i);
			int x = i * columnWidth;

			// 見出し
			g.setColor(Color.BLACK);
			drawString(g, fm, area.getName(), x, 0, columnWidth, HEADER);
			g.setColor(Color.GRAY);
			g.drawLine(x, HEADER, x + columnWidth, HEADER);
			if (i > 0)
				g.drawLine(x, 0, x, getHeight());

			// 期間
			for (int j = 0; j < area.size(); j++) {
				PrimitivePeriod period = area.get(j);
				// Example: with a height of 400 and a range of 1000 years, a period starting 250
				// years after min gets y1 = 24 + 100 = 124.
				int y1 = HEADER + (int) (height * period.getFromDate().width(min).doubleValue() / length);
				int y2 = HEADER + (int) (height * period.getToDate().width(min).doubleValue() / length);
				// A zero-length period still draws as a box at least one pixel tall.
				int h = Math.max(y2 - y1, 1);

				g.setColor(PERIOD_COLOR);
				g.fillRect(x + 4, y1, columnWidth - 8, h);
				g.setColor(Color.DARK_GRAY);
				g.drawRect(x + 4, y1, columnWidth - 8, h);
				g.setColor(Color.BLACK);
				drawString(g, fm, period.getName(), x + 4, y1, columnWidth - 8, h);
			}
		}
	}

	/**
	 * 枠の中に文字を中央寄せで描きます（はみ出す分は切ります）。
	 */
	private void drawString(Graphics g, FontMetrics fm, String text, int x, int y, int w, int h) {
		// A child graphics clipped to the box cuts off overflowing text, and disposing it leaves
		// the caller's graphics untouched.
		Graphics cg = g.create(x, y, w, h);
		// Text wider than the box starts 2 pixels from the left instead of at a negative offset.
		int tx = Math.max((w - fm.stringWidth(text)) / 2, 2);
		int ty = Math.max((h - fm.getHeight()) / 2, 0) + fm.getAscent();
		cg.drawString(text, tx, ty);
		cg.dispose();
	}
}
