/*
 * Drives the main frame's chronological tree through FrameFixture and checks what each click or
 * drag shows. The tests cover showing the area table and keeping it through zoom, the mapping of
 * lane nodes to their papers, and a node-to-node drag that is reported to the frame but leaves the
 * tree as it was. Each test builds its own frame, and tearDown disposes it.
 */
package seltebex.chrotbl.app;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

import seltebex.chrotbl.book.ChronologicalBook;
import seltebex.chrotbl.book.ChronologicalLane;
import seltebex.chrotbl.book.ChronologicalLanePaper;
import seltebex.chrotbl.shape.EreaTablePanel;
import seltebex.swing.TinyTreeNode;

public class ChronologicalTreeTest {
	private ChrotblMainFrame frame;

	@After
	public void tearDown() throws Exception {
		// FrameFixture.dispose skips a null frame, so a test that failed before creating one still
		// tears down.
		FrameFixture.dispose(frame);
	}

	/**
	 * The component in the scroll pane's viewport, which is the panel the last tree click put on
	 * view.
	 */
	private Object view() throws Exception {
		return ((JScrollPane) FrameFixture.field(frame, "scrollOfChronologicalPanel")).getViewport().getView();
	}

	private ChronologicalBook book() throws Exception {
		return (ChronologicalBook) FrameFixture.field(frame, "_book");
	}

	@Test
	public void clickOnAreaTableShowsIt() throws Exception {
		frame = FrameFixture.createFrame();
		Object table = book().getEriaTable(0);
		FrameFixture.clickNode(frame, FrameFixture.node(frame, table));
		final EreaTablePanel panel = (EreaTablePanel) view();
		assertSame(table, FrameFixture.field(panel, "_paper"));
		// zooming leaves the area table shown
		final JButton zoom = (JButton) FrameFixture.field(frame, "btnBy");
		FrameFixture.onEdt(new Runnable() {
			public void run() {
				// Buttons are pressed on the event thread, as Swing components must be used there.
				zoom.doClick();
			}
		});
		assertSame(panel, view());
		// it draws periods in each of its three area columns
		final BufferedImage img = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
		FrameFixture.onEdt(new Runnable() {
			public void run() {
				panel.setSize(300, 400);
				panel.paint(img.getGraphics());
			}
		});
		// The test treats the 300-pixel width as three 100-pixel columns and samples x = 50, 150
		// and 250, scanning down from y = 30 for any non-white pixel.
		for (int col = 0; col < 3; col++) {
			boolean found = false;
			for (int y = 30; y < 400 && !found; y++)
				found = img.getRGB(col * 100 + 50, y) != Color.WHITE.getRGB();
			assertTrue("column " + col, found);
		}
	}

	@Test
	public void laneNodesSitUnderTheirPaper() throws Exception {
		frame = FrameFixture.createFrame();
		ChronologicalBook book = book();
		DefaultMutableTreeNode root = FrameFixture.node(frame, book);
		int lanes = 0;
		for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.getUserObject() instanceof ChronologicalLane) {
				ChronologicalLanePaper paper = (ChronologicalLanePaper) ((DefaultMutableTreeNode) n.getParent()).getUserObject();
				// The lane at the node's child index must be the node's own object, so child order
				// follows lane order.
				assertSame(paper.getLane(n.getParent().getIndex(n)), n.getUserObject());
				lanes++;
			}
		}
		assertEquals(12, lanes);
		// lane 日本 is in two papers; its node under the second paper shows that paper
		ChronologicalLanePaper paper = book.getPaper(1);
		// Per the tree shape, child 1 of 戦国と江戸 is 日本, the same object as lane 2 of 日本と中国.
		DefaultMutableTreeNode lane = (DefaultMutableTreeNode) FrameFixture.node(frame, paper).getChildAt(1);
		assertSame(book.getPaper(0).getLane(2), lane.getUserObject());
		// Clicking the shared lane must select the paper the node sits under, not the first paper
		// holding it.
		FrameFixture.clickNode(frame, lane);
		ChronologicalBookController c = (ChronologicalBookController) FrameFixture.field(frame, "_controller");
		assertSame(paper, c.selectedPaper);
		assertSame(lane.getUserObject(), c.selectedLane);
		assertSame(FrameFixture.field(frame, "_paperPanel"), view());
		assertSame(paper, FrameFixture.field(view(), "_paper"));
		assertTrue(((JToggleButton) FrameFixture.field(frame, "btnVMode_Sou")).isSelected());
	}

	@Test
	public void dragOntoNodeIsReportedAndIgnored() throws Exception {
		final List<String> reports = new ArrayList<String>();
		// A one-element array lets the event-thread runnable hand the frame back.
		final ChrotblMainFrame[] f = new ChrotblMainFrame[1];
		FrameFixture.onEdt(new Runnable() {
			public void run() {
				// The overrides log each drag callback and then call the frame's own handling.
				f[0] = new ChrotblMainFrame() {
					private static final long serialVersionUID = 1L;

					public void dragOver(TinyTreeNode d, TinyTreeNode o) {
						reports.add("over " + d + ">" + o);
						super.dragOver(d, o);
					}

					public void dragAndDrop(boolean isRoot, TinyTreeNode d, TinyTreeNode o) {
						reports.add("drop " + isRoot + " " + d + ">" + o);
						super.dragAndDrop(isRoot, d, o);
					}
				};
				f[0].setVisible(true);
			}
		});
		frame = f[0];
		// FrameFixture.field looks only in the runtime class, which is this anonymous subclass, so
		// the field is read from ChrotblMainFrame directly.
		Field field = ChrotblMainFrame.class.getDeclaredField("_tree");
		field.setAccessible(true);
		final ChronologicalTree tree = (ChronologicalTree) field.get(frame);
		Object model = tree.getModel();
		String before = rows(tree);
		// With everything expanded, row 1 is 日本と中国 and row 6 is 戦国と江戸, after its four lanes in
		// rows 2 to 5.
		final Rectangle from = tree.getRowBounds(1), to = tree.getRowBounds(6);
		FrameFixture.onEdt(new Runnable() {
			public void run() {
				tree.dispatchEvent(mouse(tree, MouseEvent.MOUSE_PRESSED, from));
				tree.dispatchEvent(mouse(tree, MouseEvent.MOUSE_DRAGGED, to));
				tree.dispatchEvent(mouse(tree, MouseEvent.MOUSE_RELEASED, to));
			}
		});
		// One report of each kind, with isRoot false because the target is a paper, not the root.
		assertEquals("[over 日本と中国>戦国と江戸, drop false 日本と中国>戦国と江戸]", reports.toString());
		assertSame(model, tree.getModel());
		assertEquals(before, rows(tree));
		assertEquals(tree.getPathForRow(1), tree.getSelectionPath());
	}

	/**
	 * One line per visible row path, so any change in order or expansion shows up.
	 */
	private static String rows(ChronologicalTree tree) {
		String s = "";
		for (int i = 0; i < tree.getRowCount(); i++)
			s += tree.getPathForRow(i) + "\n";
		return s;
	}

	/**
	 * A left-button event at the rectangle's centre with one click.
	 */
	private static MouseEvent mouse(ChronologicalTree tree, int id, Rectangle r) {
		return new MouseEvent(tree, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
				r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1);
	}
}
