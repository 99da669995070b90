/*
 * Drives the Lpex sample classes inside a real SWT shell. Before each test, openShell builds a
 * 40-line temporary file and a 640 by 400 shell, and closeShell disposes every shell of the
 * display afterwards, including any dialog a sample opened. Each test opens a view on the file and
 * joins a sample to it by a set command or by Syncher.install. It then sends synthetic events with
 * notifyListeners and drains the queue with dispatch before it reads rows, the cursor or the
 * emphasis.
 */
package com.ibm.lpex.samples;

import static org.junit.Assert.*;

import com.ibm.lpex.core.LpexMultiWindow;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The editor samples, joined to a view in a window as their classes are: by actionClass, commandClass and keyAction. */
public class SamplesTest {

	/**
	 * The JUnit rule gives each test a fresh folder and deletes it afterwards, so the file name
	 * differs from test to test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * These are set in openShell before every test, and the helpers and closeShell read them.
	 */
	private Display display;
	private Shell shell;
	private String fileName;

	@Before
	public void openShell() throws Exception {
		display = Display.getDefault();
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(640, 400);
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 40; i++)
			text.append(i == 7 ? "the longest line of them all" : "line " + i).append('\n');
		File file = folder.newFile("lines.txt");
		Files.write(file.toPath(), text.toString().getBytes());
		fileName = file.getPath();
	}

	@After
	public void closeShell() {
		for (Shell other : display.getShells())
			other.dispose();
	}

	/**
	 * The window must be set and the shell opened before screenShow can lay out rows, and dispatch
	 * then runs the queued events so that row queries see the drawn screen.
	 */
	private LpexView viewInWindow() {
		LpexView view = new LpexView(fileName);
		view.setWindow(new LpexWindow(shell, SWT.NONE));
		shell.open();
		view.doCommand("screenShow");
		dispatch();
		return view;
	}

	/**
	 * readAndDispatch returns false once the queue is empty, so the loop runs every pending event
	 * and then returns without sleeping.
	 */
	private void dispatch() {
		while (display.readAndDispatch()) {}
	}

	/**
	 * The event goes straight to the text window's KeyDown listeners, with no OS input involved,
	 * so the caller must pass the character the platform would report with the key code.
	 */
	private static void press(LpexView view, int stateMask, int keyCode, char character) {
		Event event = new Event();
		event.stateMask = stateMask;
		event.keyCode = keyCode;
		event.character = character;
		view.window().textWindow().notifyListeners(SWT.KeyDown, event);
	}

	@Test
	public void theKeyReferenceListsTheActionsWithTheirKeysAndRunsTheOneChosen() {
		LpexView view = viewInWindow();
		assertTrue(view.doCommand("set actionClass.keyReference " + KeyReferenceAction.class.getName()));
		assertTrue(view.doCommand("set keyAction.c-k keyReference"));
		press(view, SWT.CTRL, 'k', (char) 11);
		dispatch();
		Table table = null;
		// The key reference opens a second visible shell, and its table is taken as the first
		// child of that shell's first child; if no such shell appears, table stays null and the
		// next assert fails.
		for (Shell other : display.getShells())
			if (other != shell && other.isVisible())
				table = (Table) ((org.eclipse.swt.widgets.Composite) other.getChildren()[0]).getChildren()[0];
		assertNotNull(table);
		int end = -1;
		// Each row's first column is an action name and its second is the key; end ends up as the
		// last row named "end", or -1 if there is none.
		for (int i = 0; i < table.getItemCount(); i++) {
			if (table.getItem(i).getText(0).equals("end")) {
				assertEquals("End", table.getItem(i).getText(1));
				end = i;
			}
			assertNotEquals("nullAction", table.getItem(i).getText(0));
		}
		table.setSelection(end);
		table.notifyListeners(SWT.DefaultSelection, new Event());
		assertEquals(7, view.currentPosition());
		view.dispose();
	}

	@Test
	public void longestJumpsToTheLongestLineAndEmphasizesIt() {
		LpexView view = viewInWindow();
		assertTrue(view.doCommand("set commandClass.longest " + LongestCommand.class.getName()));
		assertTrue(view.doCommand("longest"));
		assertEquals(7, view.currentElement());
		assertEquals(28, view.queryInt("emphasisLength"));
		// from line 8 on, the longest is the first of the two-digit lines
		view.jump(8, 1);
		view.doCommand("longest next");
		assertEquals(10, view.currentElement());
		assertEquals(7, view.queryInt("emphasisLength"));
		view.dispose();
	}

	@Test
	public void zoomShowsOnlyTheMarkedBlockAndBackOut() {
		LpexView view = viewInWindow();
		view.doCommand("set actionClass.zoom " + ZoomAction.class.getName());
		view.jump(10, 1);
		for (int i = 0; i < 3; i++)
			view.doAction(view.actionId("blockMarkDown"));
		view.doAction(view.actionId("zoom"));
		// screenShow is needed after each zoom so that elementOfRow reflects the new visibility; a
		// row with nothing in it reports element 0.
		view.doCommand("screenShow");
		assertEquals("off", view.query("block.inView"));
		assertEquals(10, view.elementOfRow(1));
		assertEquals(13, view.elementOfRow(4));
		assertEquals(0, view.elementOfRow(5));
		assertEquals("off", view.query("visible", new com.ibm.lpex.core.LpexDocumentLocation(20, 1)));

		view.doAction(view.actionId("zoom"));
		view.doCommand("screenShow");
		assertEquals(14, view.elementOfRow(5));
		view.dispose();
	}

	@Test
	public void syncherScrollsTheSecondViewWithTheFirst() {
		LpexMultiWindow multiWindow = new LpexMultiWindow(shell, SWT.NONE);
		LpexView main = new LpexView(fileName);
		LpexView sync = new LpexView(fileName);
		LpexWindow mainWindow = multiWindow.newWindow(main, SWT.NONE);
		multiWindow.newWindow(sync, SWT.NONE);
		Syncher.install(main, sync);
		shell.open();
		LpexView.doGlobalCommand("screenShow");
		dispatch();
		ScrollBar bar = mainWindow.verticalScrollBar();
		bar.setSelection(12);
		// In SWT, setSelection alone sends no Selection event, so the event is sent by hand to
		// make the Syncher react.
		bar.notifyListeners(SWT.Selection, new Event());
		dispatch();
		assertEquals(12, main.elementOfRow(1));
		assertEquals(12, sync.elementOfRow(1));
		main.dispose();
		sync.dispose();
	}
}
