/*
 * Checks the find pane of the main frame: choosing an item through the category tree dialog, then
 * pressing find and reading the paper the paper panel shows. choose drives the modal dialog from
 * the test thread, search presses find, and each test starts from a fresh frame built in setUp and
 * disposed in tearDown.
 */
package seltebex.chrotbl.app;

import static org.junit.Assert.*;
import static seltebex.chrotbl.app.FrameFixture.*;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import seltebex.chrotbl.app.ui.ChonologicalFindConditionPane;
import seltebex.chrotbl.book.ChronologicalBook;
import seltebex.chrotbl.book.ChronologicalLane;
import seltebex.chrotbl.book.ChronologicalLaneItem;
import seltebex.chrotbl.book.ChronologicalLanePaper;
import seltebex.chrotbl.dictionary.ChronologicalDictionary;
import seltebex.chrotbl.shape.PaperPanel;
import seltebex.dictionary2.TinyDictionaryCategoryTree;
import seltebex.swing.TinySimpleTreeDialog;

public class FindTest {
	private ChrotblMainFrame frame;
	private ChronologicalBook book;
	private ChonologicalFindConditionPane pane;
	private PaperPanel panel;

	@Before
	public void setUp() throws Exception {
		frame = createFrame();
		book = (ChronologicalBook) field(frame, "_book");
		pane = (ChonologicalFindConditionPane) field(frame, "_findCondition");
		panel = (PaperPanel) field(frame, "_paperPanel");
	}

	@After
	public void tearDown() throws Exception {
		FrameFixture.dispose(frame);
	}

	/** Presses "...", then selects the named item, category or root in the dialog and presses OK or Cancel. */
	private void choose(final String name, boolean ok) throws Exception {
		final JButton dots = (JButton) field(pane, "btnShowCategoryTree");
		final CountDownLatch closed = new CountDownLatch(1);
		// Clicking "..." opens a modal dialog, so doClick runs later on the event thread and
		// counts the latch down only once the dialog has closed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dots.doClick();
				closed.countDown();
			}
		});
		TinySimpleTreeDialog d = null;
		// Polls for up to 500 × 20 ms, about ten seconds, until the dialog is showing.
		for (int i = 0; d == null && i < 500; i++) {
			Thread.sleep(20);
			for (Window w : Window.getWindows())
				if (w instanceof TinySimpleTreeDialog && w.isShowing())
					d = (TinySimpleTreeDialog) w;
		}
		final JTree tree = (JTree) field(d, "_tree");
		final JButton button = (JButton) field(d, ok ? "btnOk" : "btnCancel");
		onEdt(new Runnable() {
			public void run() {
				Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration();
				while (e.hasMoreElements()) {
					DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
					Object o = n.getUserObject();
					// Category items match by item name, categories by their own name, anything
					// else by toString.
					String s = o instanceof TinyDictionaryCategoryTree.CategoryItem
							? ((TinyDictionaryCategoryTree.CategoryItem) o).getItem().getName()
							: o instanceof TinyDictionaryCategoryTree ? ((TinyDictionaryCategoryTree) o).getName() : o.toString();
					if (s.equals(name))
						tree.setSelectionPath(new TreePath(n.getPath()));
				}
				button.doClick();
			}
		});
		// The latch drops once doClick returns, which means the dialog has closed.
		assertTrue(closed.await(10, TimeUnit.SECONDS));
	}

	private String text(String field) throws Exception {
		return ((JTextField) field(pane, field)).getText();
	}

	/**
	 * Returns whatever paper the paper panel holds after the click, which may be the earlier one.
	 */
	private ChronologicalLanePaper search() throws Exception {
		final JButton find = (JButton) field(frame, "btnFind");
		onEdt(new Runnable() {
			public void run() {
				find.doClick();
			}
		});
		return (ChronologicalLanePaper) field(panel, "_paper");
	}

	private static List<String> names(ChronologicalLane lane) {
		List<String> list = new ArrayList<String>();
		for (Iterator i = lane.getKeyIterator(); i.hasNext();)
			list.add(lane.getLaneItem(i.next()).getPrimitive().getName());
		return list;
	}

	@Test
	public void searchShowsPeriodsOfItemAndDescendants() throws Exception {
		// Paper 1 is 戦国と江戸; it is shown first so the search starts from it.
		ChronologicalLanePaper sengoku = book.getPaper(1);
		clickNode(frame, node(frame, sengoku));
		choose("芸術家", true);
		// Choosing an item fills both fields, its category C:人物 and its own name.
		assertEquals("C:人物", text("txtCategory"));
		assertEquals("芸術家", text("txtItem"));
		ChronologicalLanePaper paper = search();
		assertEquals("検索結果", paper.getName());
		// The result paper has a 世紀 lane and a 検索期間 lane holding the found items.
		assertEquals(2, paper.getLaneSize());
		assertEquals("世紀", paper.getLane(0).getName());
		assertEquals("[15世紀, 16世紀, 17世紀, 18世紀, 19世紀]", names(paper.getLane(0)).toString());
		ChronologicalLane found = paper.getLane(1);
		assertEquals("検索期間", found.getName());
		assertEquals("[雪舟, 喜多川歌麿, 葛飾北斎, 歌川広重]", names(found).toString());
		// the run-time paper is drawn with its rates computed
		ChronologicalLaneItem last = null;
		for (Iterator i = found.getKeyIterator(); i.hasNext();)
			last = found.getLaneItem(i.next());
		// A to-rate above 0.9 puts the last item near the paper's end, showing its rate was set on
		// the result paper.
		assertTrue(last.getToRateInPaper() > 0.9);
		assertTrue("the search result's mode was set on the tree's paper", sengoku.isRelative());
		// the view modes act on the shown result, not on the paper chosen in the tree
		final JToggleButton list = (JToggleButton) field(frame, "btnVMode_List");
		onEdt(new Runnable() {
			public void run() {
				list.doClick();
			}
		});
		// 5 century items plus 4 found items: one list row per item of the shown result.
		assertEquals(5 + 4, ((JTable) field(field(frame, "_listPanel"), "_table")).getRowCount());
	}

	@Test
	public void noChoiceKeepsOldAndEmptyResultIsDrawn() throws Exception {
		ChronologicalLanePaper shown = book.getPaper(0);
		clickNode(frame, node(frame, shown));
		// With nothing chosen, find leaves the shown paper in place.
		assertSame(shown, search());
		choose("武将", true);
		// Cancelling, and OK on the category C:時代 or on カテゴリ, must leave 武将 as the choice, as the
		// next three asserts check.
		choose("画家", false);
		choose("C:時代", true);
		choose("カテゴリ", true);
		assertEquals("C:人物", text("txtCategory"));
		assertEquals("武将", text("txtItem"));
		assertEquals("武将", pane.getCategoryItem().getItem().getName());
		((ChronologicalDictionary) field(frame, "_dictionary")).addCategoryTree("C:人物", "人物", "歌人");
		choose("歌人", true);
		ChronologicalLanePaper paper = search();
		assertEquals("検索結果", paper.getName());
		assertEquals("検索期間", paper.getLane(1).getName());
		assertFalse(paper.getLane(1).getKeyIterator().hasNext());
		// Painting an empty result must finish without throwing.
		onEdt(new Runnable() {
			public void run() {
				panel.paint(new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
			}
		});
	}
}
