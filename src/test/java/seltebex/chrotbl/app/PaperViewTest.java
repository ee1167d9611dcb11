/*
 * Drives the main frame's paper view through Swing and checks what the user would see. Before each
 * test a frame is built with FrameFixture, and the book and paper panel are read out of its
 * private fields. Tests click tree nodes, press toolbar buttons and send mouse presses to the
 * panel on the event thread. They then check the shown paper, the selected mode button, item boxes
 * and painted pixel colours. Tests that need exact geometry build a small two-lane paper and hand
 * it straight to the panel with changePaper.
 */
package seltebex.chrotbl.app;

import static org.junit.Assert.*;
import static seltebex.chrotbl.app.FrameFixture.*;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import seltebex.chrotbl.book.ChronologicalBook;
import seltebex.chrotbl.book.ChronologicalLane;
import seltebex.chrotbl.book.ChronologicalLaneItem;
import seltebex.chrotbl.book.ChronologicalLanePaper;
import seltebex.chrotbl.primitive.PrimitivePeriod;
import seltebex.chrotbl.primitive.PrimitivePoint;
import seltebex.chrotbl.shape.LaneItemShape;
import seltebex.chrotbl.shape.PaperPanel;
import seltebex.chrotbl.shape.PrimitivePointListPanel;
import seltebex.date.TinyDate;

public class PaperViewTest {
	/**
	 * Rebuilt before each test and disposed after it; book and panel are the frame's own objects,
	 * so changes made through the frame show up here.
	 */
	private ChrotblMainFrame frame;
	private ChronologicalBook book;
	private PaperPanel panel;

	@Before
	public void setUp() throws Exception {
		frame = createFrame();
		book = (ChronologicalBook) field(frame, "_book");
		panel = (PaperPanel) field(frame, "_paperPanel");
	}

	@After
	public void tearDown() throws Exception {
		FrameFixture.dispose(frame);
	}

	/**
	 * The name must be the frame's private field name, not a label; a field that is not a button
	 * fails the cast.
	 */
	private AbstractButton button(String name) throws Exception {
		return (AbstractButton) field(frame, name);
	}

	/** Presses the button and lets the layout it causes run. */
	private void press(String name) throws Exception {
		final AbstractButton b = button(name);
		onEdt(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
		// This empty task does nothing itself; it is a second trip through the event thread after
		// doClick, and the size and state checks made right after press rely on it.
		onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * Sends a bare left-button press at panel coordinates with click count 1 and no release; the
	 * selection checks depend on the panel reacting to the press alone.
	 */
	private void click(final int x, final int y) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1,
						false, MouseEvent.BUTTON1));
			}
		});
	}

	/** The place of the named item as the panel draws it now. */
	private Rectangle box(String name) throws Exception {
		// Calls the private createShapes by reflection, so each call works the boxes out again
		// from the panel's current paper, size and convert rate. If two items share a name, the
		// first in list order wins.
		Method m = PaperPanel.class.getDeclaredMethod("createShapes");
		m.setAccessible(true);
		for (Object o : (List) m.invoke(panel)) {
			LaneItemShape s = (LaneItemShape) o;
			if (s.getItem().getPrimitive().getName().equals(name))
				return s.getBox();
		}
		// A name with no shape fails the test here instead of returning a null box.
		throw new AssertionError("not drawn: " + name);
	}

	private void show(final ChronologicalLanePaper paper) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				panel.changePaper(paper);
			}
		});
	}

	/**
	 * Paints the panel into an RGB image of its current size and counts distinct pixel values;
	 * blended edges add colours, so the count goes up with anti-aliasing. A zero width or height
	 * makes BufferedImage throw.
	 */
	private int colours() throws Exception {
		final Set<Integer> set = new HashSet<Integer>();
		onEdt(new Runnable() {
			public void run() {
				BufferedImage img = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();
				panel.paint(g);
				g.dispose();
				for (int x = 0; x < img.getWidth(); x++)
					for (int y = 0; y < img.getHeight(); y++)
						set.add(img.getRGB(x, y));
			}
		});
		return set.size();
	}

	@Test
	public void treeClickShowsPaperWithItsMode() throws Exception {
		// The area table node is clicked first, so the paper node has to bring the panel back into
		// the viewport. Paper 1 then selects btnVMode_Sou, and a lane of paper 0 switches to that
		// paper with btnVMode_Zet. Clicking the book node keeps the last paper.
		ChronologicalLanePaper japanChina = book.getPaper(0), sengoku = book.getPaper(1);
		JViewport vp = ((JScrollPane) field(frame, "scrollOfChronologicalPanel")).getViewport();
		clickNode(frame, node(frame, book.getEriaTable(0)));
		clickNode(frame, node(frame, sengoku));
		assertSame(panel, vp.getView());
		assertSame(sengoku, field(panel, "_paper"));
		assertTrue(button("btnVMode_Sou").isSelected());
		clickNode(frame, node(frame, japanChina.getLane(1)));
		assertSame(japanChina, field(panel, "_paper"));
		assertTrue(button("btnVMode_Zet").isSelected());
		clickNode(frame, node(frame, book));
		assertSame(japanChina, field(panel, "_paper"));
		assertSame(panel, vp.getView());
	}

	@Test
	public void viewModesAndList() throws Exception {
		JPanel mainView = (JPanel) field(frame, "mainView");
		Object scroll = field(frame, "scrollOfChronologicalPanel");
		ChronologicalLanePaper p = book.getPaper(0);
		// With no paper node clicked yet, List then Sou only brings the scroll pane back and
		// leaves paper 0 not relative; Sou sets relative only after the node click.
		press("btnVMode_List");
		press("btnVMode_Sou");
		assertSame(scroll, mainView.getComponent(0));
		assertFalse(p.isRelative());
		clickNode(frame, node(frame, p));
		press("btnVMode_Sou");
		assertTrue(p.isRelative());
		press("btnVMode_List");
		PrimitivePointListPanel list = (PrimitivePointListPanel) field(frame, "_listPanel");
		assertSame(list, mainView.getComponent(0));
		TableModel m = ((JTable) field(list, "_table")).getModel();
		// The row count is written as a sum of four counts; the loop parses column 1 of each pair
		// of neighbouring rows with TinyDate.load and requires non-decreasing dates.
		assertEquals(38 + 11 + 10 + 8, m.getRowCount());
		for (int r = 1; r < m.getRowCount(); r++)
			assertTrue(TinyDate.load((String) m.getValueAt(r - 1, 1)).compareTo(TinyDate.load((String) m.getValueAt(r, 1))) <= 0);
		// Zet clears the relative flag Sou set and swaps the list back out for the scroll pane.
		press("btnVMode_Zet");
		assertFalse(p.isRelative());
		assertSame(scroll, mainView.getComponent(0));
	}

	@Test
	public void clickOnItemShowsItsProperties() throws Exception {
		clickNode(frame, node(frame, book.getPaper(0)));
		// Pressing at the box centre lands inside the item whatever its size.
		Rectangle r = box("江戸時代");
		click((int) r.getCenterX(), (int) r.getCenterY());
		assertEquals("江戸時代", panel.getSelectedShape().getItem().getPrimitive().getName());
		// The property view's private text area must hold both dates, the description and a
		// further name; each string is its own failure message.
		String text = ((JTextArea) field(field(frame, "_primitiveViewPanel"), "_text")).getText();
		for (String s : new String[] { "1603/3/24", "1867/11/9", "徳川家康が江戸に幕府を開いてから大政奉還までの時代", "明治時代" })
			assertTrue(s, text.contains(s));
	}

	@Test
	public void zoom() throws Exception {
		clickNode(frame, node(frame, book.getPaper(0)));
		JViewport vp = ((JScrollPane) field(frame, "scrollOfChronologicalPanel")).getViewport();
		// At the start the panel height h fills the viewport. btnBy gives 2h, and each btnhan
		// halves it, so 2h becomes h and then h/2 (for h = 601: 1202, 601, 300). btnTou brings it
		// back to h.
		int h = panel.getHeight();
		assertEquals(vp.getExtentSize().height, h);
		press("btnBy");
		assertEquals(2 * h, panel.getHeight());
		assertTrue(vp.getExtentSize().height < panel.getHeight());
		press("btnhan");
		press("btnhan");
		assertEquals(h / 2, panel.getHeight());
		press("btnTou");
		assertEquals(h, panel.getHeight());
	}

	@Test
	public void antiAliasing() throws Exception {
		clickNode(frame, node(frame, book.getPaper(0)));
		// The count with anti-aliasing off; toggling twice must give exactly this count again, so
		// painting depends only on the flag.
		int plain = colours();
		press("ckAntiA");
		assertTrue(panel.isAntiAliasing());
		assertTrue(colours() > plain);
		press("ckAntiA");
		assertFalse(panel.isAntiAliasing());
		assertEquals(plain, colours());
	}

	@Test
	public void sliderMovesItems() throws Exception {
		clickNode(frame, node(frame, book.getPaper(0)));
		final JSlider slider = (JSlider) field(frame, "slideConvertRate");
		int y = box("江戸時代").y;
		// The convert rate is static in ChronologicalLaneItem, so finally puts it back to 10 for
		// later tests; a slider value of 5 must reach the rate and move the box up.
		try {
			onEdt(new Runnable() {
				public void run() {
					slider.setValue(5);
				}
			});
			assertEquals(5, ChronologicalLaneItem.getConvertRate());
			assertTrue(box("江戸時代").y < y);
		} finally {
			ChronologicalLaneItem.setConvertRate(10);
		}
	}

	/**
	 * The end points get "s" and "e" suffixes so their names never match the period name that
	 * box() looks for.
	 */
	private static PrimitivePeriod period(String name, int from, int to) {
		return new PrimitivePeriod(name, new PrimitivePoint(from, name + "s"), new PrimitivePoint(to, name + "e"));
	}

	/** Lane A: a 1900-2000, a2 1920-1990 in sub-lane 1, point p 1950; lane B: b 1950-1980. */
	private ChronologicalLanePaper paper() throws Exception {
		// a2 is put in sub-lane 1 explicitly; the paper is shown at once and returned so a test
		// can flip its relative flag.
		ChronologicalLane a = ChronologicalLane.createTemporaryLane("A"), b = ChronologicalLane.createTemporaryLane("B");
		a.addPeriod(period("a", 1900, 2000));
		a.addPeriod(period("a2", 1920, 1990), 1);
		a.addPoint(new PrimitivePoint(1950, "p"));
		b.addPeriod(period("b", 1950, 1980));
		ChronologicalLanePaper paper = new ChronologicalLanePaper("P");
		paper.add(a);
		paper.add(b);
		show(paper);
		return paper;
	}

	@Test
	public void itemsLandByPaperOrLaneRates() throws Exception {
		ChronologicalLanePaper paper = paper();
		Rectangle a = box("a"), a2 = box("a2"), b = box("b");
		// Not relative, the paper spans a's 1900-2000 over a's height, so b (1950-1980) runs from
		// 0.5 to 0.8 of it within a pixel, and p at 1950 centres on b's top. Sub-lanes go left to
		// right: a, a2, then lane B.
		assertEquals(a.y + a.height * 0.5, b.y, 1);
		assertEquals(a.y + a.height * 0.8, b.y + b.height, 1);
		assertEquals(b.y, box("p").getCenterY(), 1);
		assertTrue(a.x + a.width <= a2.x && a2.x + a2.width <= b.x);
		// Relative, b's own span is stretched over the full height, so its top and height match
		// a's.
		paper.setRelative(true);
		b = box("b");
		assertEquals(a.y, b.y);
		assertEquals(a.height, b.height);
	}

	@Test
	public void clickSelectsItemUnderItOnly() throws Exception {
		paper();
		// Held in an array so the anonymous listener can count; one press selects b, one 10 px
		// above it clears the selection, and each must fire exactly one event from the panel.
		final int[] fired = { 0 };
		panel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				assertSame(panel, e.getSource());
				fired[0]++;
			}
		});
		Rectangle b = box("b");
		click(b.x + 2, b.y + 2);
		assertEquals("b", panel.getSelectedShape().getItem().getPrimitive().getName());
		click(b.x + 2, b.y - 10);
		assertFalse(panel.isSelectedShape());
		assertEquals(2, fired[0]);
	}
}
