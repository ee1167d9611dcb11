/*
 * Checks the main frame as a whole: that main opens it with the book's tree fully expanded, that
 * About opens a modal dialog closed by its own button, that closing the window exits with status
 * 0, and that two dictionary test mains run.
 */
package seltebex.chrotbl.app;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Test;

import seltebex.chrotbl.book.areaTable.EreaTablePaper;

public class MainFrameTest {
	private ChrotblMainFrame frame;

	@After
	public void tearDown() throws Exception {
		FrameFixture.dispose(frame);
	}

	/**
	 * Renders a subtree as name[child,child,...] so the whole tree compares as one string.
	 */
	private static String shape(TreeNode n) {
		String s = n.toString();
		if (n.getChildCount() == 0)
			return s;
		s += "[";
		for (int i = 0; i < n.getChildCount(); i++)
			s += (i > 0 ? "," : "") + shape(n.getChildAt(i));
		return s + "]";
	}

	@Test
	public void mainShowsBookInTree() throws Exception {
		// Running an empty task through invokeAndWait waits for all events queued before it.
		Runnable flush = new Runnable() {
			public void run() {
			}
		};
		// FrameFixture readies MouseEvent before any window is shown
		FrameFixture.onEdt(flush);
		// Windows open before main are remembered so that only the new frame is picked.
		List<Window> old = Arrays.asList(Window.getWindows());
		ChrotblMainFrame.main(new String[0]);
		// Lets work main left on the event thread finish before the windows are scanned.
		FrameFixture.onEdt(flush);
		for (Window w : Window.getWindows())
			if (w instanceof ChrotblMainFrame && w.isShowing() && !old.contains(w))
				frame = (ChrotblMainFrame) w;
		assertNotNull("main shows no frame", frame);
		assertEquals("TinyChronologicalTable（仮称）", frame.getTitle());
		JTree tree = (JTree) FrameFixture.field(frame, "_tree");
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		assertSame(FrameFixture.field(frame, "_book"), root.getUserObject());
		// The book, then three papers with four lanes each, then the area table, in tree order.
		assertEquals("目録[日本と中国[世紀,中国,日本,出来事],戦国と江戸[世紀,日本,C:人物,武将],"
				+ "時代と絵師[世紀,C:時代,C:人物,浮世絵師],年代マップ]", shape(root));
		assertTrue(((DefaultMutableTreeNode) root.getLastChild()).getUserObject() instanceof EreaTablePaper);
		// all expanded: the book, 3 papers, 12 lanes, the area table
		assertEquals(17, tree.getRowCount());
	}

	/**
	 * Depth-first search for the first component of the type; null when none matches.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	@Test
	public void aboutOpensModalDialogClosedByItsButton() throws Exception {
		frame = FrameFixture.createFrame();
		final AbstractButton about = (AbstractButton) FrameFixture.field(frame, "btnAbout");
		final CountDownLatch returned = new CountDownLatch(1);
		// The modal dialog blocks doClick, so it runs later on the event thread and the latch
		// shows when it returns.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				about.doClick();
				returned.countDown();
			}
		});
		AboutDialogForTinyChronological dialog = null;
		// Polls up to 100 × 50 ms for the dialog to appear.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof AboutDialogForTinyChronological && w.isShowing())
					dialog = (AboutDialogForTinyChronological) w;
		}
		assertNotNull("no about dialog", dialog);
		assertTrue(dialog.isModal());
		assertEquals("the click waits for the modal dialog", 1, returned.getCount());
		assertSame(frame, dialog.getOwner());
		assertEquals(frame.getTitle(), find(dialog.getContentPane(), JLabel.class).getText());
		// The first button found in the dialog is taken as its close button.
		final AbstractButton close = find(dialog.getContentPane(), AbstractButton.class);
		FrameFixture.onEdt(new Runnable() {
			public void run() {
				close.doClick();
			}
		});
		assertTrue(returned.await(5, TimeUnit.SECONDS));
		assertFalse(dialog.isShowing());
	}

	@SuppressWarnings("removal")
	@Test
	public void closingWindowExitsWithZero() throws Exception {
		frame = FrameFixture.createFrame();
		final Integer[] status = new Integer[1];
		SecurityManager old = System.getSecurityManager();
		// This manager allows everything except exit, which it records and turns into a
		// SecurityException, so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int s) {
				status[0] = s;
				throw new SecurityException("exit " + s);
			}
		});
		try {
			FrameFixture.onEdt(new Runnable() {
				public void run() {
					try {
						// Dispatching WINDOW_CLOSING runs the frame's close handling at once; the
						// exception from the blocked exit is caught here.
						frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
					} catch (SecurityException e) {
					}
				}
			});
		} finally {
			// Restored in finally so that later tests run under the previous manager.
			System.setSecurityManager(old);
		}
		assertEquals(Integer.valueOf(0), status[0]);
	}

	@Test
	public void dictionaryCategoryTreeTestMainsRun() {
		// The two TinyDictionaryCategoryTreeTest classes live in different packages; the test
		// passes if both mains return without throwing.
		TinyDictionaryCategoryTreeTest.main(new String[0]);
		seltebex.chrotbl.app.ui.TinyDictionaryCategoryTreeTest.main(new String[0]);
	}
}
