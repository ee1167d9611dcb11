package seltebex.chrotbl.app;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Builds the main frame as main does, and reaches its parts for the tests.
 */
class FrameFixture {

	static {
		// initialises MouseEvent before any window: done later on the event thread it can deadlock with XToolkit
		MouseEvent.getMouseModifiersText(0);
	}

	static ChrotblMainFrame createFrame() throws Exception {
		final ChrotblMainFrame[] frame = new ChrotblMainFrame[1];
		onEdt(new Runnable() {
			public void run() {
				frame[0] = new ChrotblMainFrame();
				frame[0].setVisible(true);
			}
		});
		return frame[0];
	}

	static void dispose(final ChrotblMainFrame frame) throws Exception {
		if (frame != null)
			onEdt(new Runnable() {
				public void run() {
					frame.dispose();
				}
			});
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** A private field of the frame (or any object). */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The tree node whose user object is the given one. */
	static DefaultMutableTreeNode node(ChrotblMainFrame frame, Object userObject) throws Exception {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((ChronologicalTree) field(frame, "_tree")).getModel().getRoot();
		java.util.Enumeration e = root.depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.getUserObject() == userObject)
				return n;
		}
		throw new AssertionError("no node for " + userObject);
	}

	/** Selects the node and presses the left button on the tree, as a click does. */
	static void clickNode(final ChrotblMainFrame frame, final DefaultMutableTreeNode node) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				try {
					ChronologicalTree tree = (ChronologicalTree) field(frame, "_tree");
					tree.setSelectionPath(new TreePath(node.getPath()));
					frame.treePressed(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK,
							1, 1, 1, false, MouseEvent.BUTTON1));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
