package com.ibm.lpex.core;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The editor window under a display, as a program holds it in a shell. */
public class LpexWindowTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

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
		for (int i = 1; i <= 60; i++)
			text.append("line number ").append(i).append('\n');
		File file = folder.newFile("many.txt");
		Files.write(file.toPath(), text.toString().getBytes());
		fileName = file.getPath();
	}

	@After
	public void closeShell() {
		shell.dispose();
	}

	private void dispatch() {
		shell.layout(true, true);
		while (display.readAndDispatch()) {}
	}

	private static String label(org.eclipse.swt.widgets.Composite line) {
		return ((CLabel) line.getChildren()[0]).getText();
	}

	@Test
	public void showsTheRowsThatFitAndScrollsThemWithTheScrollBar() {
		LpexWindow window = new LpexWindow(shell, SWT.NONE);
		LpexView view = new LpexView(fileName);
		view.setWindow(window);
		shell.open();
		view.jump(3, 4);
		view.doCommand("screenShow");
		dispatch();

		int rows = view.queryInt("rows");
		assertTrue(rows > 5 && rows < 60);
		assertEquals(rows, view.elementOfRow(rows));
		// the cursor before the fourth character of "line number 3": three of its thirteen widths
		assertEquals(3 * view.queryInt("textWidth") / 13, view.queryInt("pixelPosition"));
		assertEquals("Line 3   Column 4   Insert", label(window.statusLine()));

		ScrollBar bar = window.verticalScrollBar();
		assertEquals(61, bar.getMaximum());
		bar.setSelection(20);
		bar.notifyListeners(SWT.Selection, new Event());
		dispatch();
		assertEquals(20, view.elementOfRow(1));
		assertEquals(22, view.currentElement());
		assertEquals("Line 22   Column 4   Insert", label(window.statusLine()));
		view.dispose();
		assertNull(window.getLpexView());
	}

	@Test
	public void theCommandLineRunsACommandAndShowsItsMessage() {
		LpexWindow window = new LpexWindow(shell, SWT.NONE);
		LpexView view = new LpexView(fileName);
		view.setWindow(window);
		shell.open();
		view.doCommand("screenShow");
		Text command = window.commandLine().text();
		command.setText("nonsense 12");
		command.notifyListeners(SWT.DefaultSelection, new Event());
		dispatch();
		assertEquals("nonsense is not a command.", label(window.messageLine()));
		assertEquals("nonsense 12", command.getText());

		command.setText("set insertMode off");
		command.notifyListeners(SWT.DefaultSelection, new Event());
		dispatch();
		assertEquals("", label(window.messageLine()));
		assertEquals("", command.getText());
		assertTrue(label(window.statusLine()).endsWith("Replace"));
		view.dispose();
	}

	@Test
	public void aMultiWindowShowsTitlesWhileItHoldsTwoViews() {
		LpexMultiWindow multiWindow = new LpexMultiWindow(shell, SWT.NONE);
		LpexView first = new LpexView(fileName);
		LpexView second = new LpexView(fileName);
		LpexWindow firstWindow = multiWindow.newWindow(first, SWT.NONE);
		LpexWindow secondWindow = multiWindow.newWindow(second, SWT.NONE);
		shell.open();
		LpexView.doGlobalCommand("screenShow");
		dispatch();
		assertTrue(firstWindow.titleLine().getVisible());
		assertEquals(fileName + ": " + first.query("viewId"), firstWindow.titleLine().getText());
		assertEquals(fileName + ": " + second.query("viewId"), secondWindow.titleLine().getText());
		assertSame(second, secondWindow.getLpexView());

		multiWindow.closeWindow(secondWindow);
		dispatch();
		assertTrue(secondWindow.isDisposed());
		assertNull(second._view);
		assertFalse(firstWindow.titleLine().getVisible());
		assertArrayEquals(new LpexWindow[] {firstWindow}, multiWindow.getWindows());
		first.dispose();
	}
}
