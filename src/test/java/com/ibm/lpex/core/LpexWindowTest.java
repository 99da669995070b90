/*
 * Exercises the editor window inside a real SWT shell: each test builds a window and a view on a
 * temporary file, shows the screen, drains the display's event queue, and then checks what the
 * view reports and what the window's controls show. Keystrokes, scroll-bar moves, command-line
 * entries and menu selections are sent straight to the widgets' listeners rather than through the
 * operating system, so each assertion follows synchronously from the event sent. The shell and a
 * sixty-line file are made fresh before each test, and the shell is disposed after it, while the
 * tests close their own views.
 */
package com.ibm.lpex.core;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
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

	/**
	 * Gives each test its own directory for the files it edits and saves, removed after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Display display;
	/**
	 * A fresh shell for every test; closeShell disposes it, and every window created in it goes
	 * with it.
	 */
	private Shell shell;
	/**
	 * Path of the sixty-line file that openShell writes, shared by the tests that need more lines
	 * than fit on screen.
	 */
	private String fileName;

	@Before
	public void openShell() throws Exception {
		display = Display.getDefault();
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		// Kept small so that only some of the sixty lines fit, which the scrolling test relies on.
		shell.setSize(640, 400);
		StringBuilder text = new StringBuilder();
		// Writes "line number 1" to "line number 60", one per line, so that element n holds the
		// text "line number n".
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

	/**
	 * Lays the shell out and then runs every pending event, so that the painting and sizing done
	 * by screenShow have happened before a test reads the screen.
	 */
	private void dispatch() {
		shell.layout(true, true);
		// readAndDispatch returns false once the queue is empty, so the loop stops rather than
		// waiting for new events.
		while (display.readAndDispatch()) {}
	}

	/** A key pressed in the text window, as the display reports it. */
	private static Event press(LpexWindow window, int stateMask, int keyCode, char character) {
		Event event = new Event();
		event.stateMask = stateMask;
		event.keyCode = keyCode;
		event.character = character;
		// The event goes to the text window's listeners directly and synchronously; it is returned
		// so that a test can read doit afterwards.
		window.textWindow().notifyListeners(SWT.KeyDown, event);
		return event;
	}

	/**
	 * Writes the text to a new temporary file, opens a view of it in a new window in the shared
	 * shell, and shows it with events drained, ready for keys.
	 */
	private LpexView viewInWindow(String text) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes());
		LpexWindow window = new LpexWindow(shell, SWT.NONE);
		LpexView view = new LpexView(file.getPath());
		view.setWindow(window);
		shell.open();
		view.doCommand("screenShow");
		dispatch();
		return view;
	}

	private static String label(org.eclipse.swt.widgets.Composite line) {
		// The status and message lines are composites whose first child is the label holding their
		// text.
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
		// The 400-pixel shell holds more than five rows but fewer than the sixty lines, so the
		// file needs scrolling.
		assertTrue(rows > 5 && rows < 60);
		// With nothing scrolled, row n shows element n.
		assertEquals(rows, view.elementOfRow(rows));
		// the cursor before the fourth character of "line number 3": three of its thirteen widths
		assertEquals(3 * view.queryInt("textWidth") / 13, view.queryInt("pixelPosition"));
		assertEquals("Line 3   Column 4   Insert", label(window.statusLine()));

		ScrollBar bar = window.verticalScrollBar();
		// The scroll bar's maximum is 61 for the sixty lines.
		assertEquals(61, bar.getMaximum());
		bar.setSelection(20);
		bar.notifyListeners(SWT.Selection, new Event());
		dispatch();
		assertEquals(20, view.elementOfRow(1));
		assertEquals(22, view.currentElement());
		assertEquals("Line 22   Column 4   Insert", label(window.statusLine()));
		view.dispose();
		// Disposing the view detaches it from its window.
		assertNull(window.getLpexView());
	}

	@Test
	public void aTabNotExpandedTakesItsColumnOnScreen() throws Exception {
		LpexView view = viewInWindow("\tint x = 1;\n");
		int column2 = view.queryInt("pixelPosition", new LpexDocumentLocation(1, 2));
		assertTrue(column2 > 0);
		// The tab stays one character in column 1, so if column 2 starts w pixels in, then column
		// 4 starts three widths in, at 3w.
		assertEquals(3 * column2, view.queryInt("pixelPosition", new LpexDocumentLocation(1, 4)));
		view.dispose();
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
		// An unknown command leaves its text on the command line so that it can be corrected.
		assertEquals("nonsense is not a command.", label(window.messageLine()));
		assertEquals("nonsense 12", command.getText());

		command.setText("set insertMode off");
		command.notifyListeners(SWT.DefaultSelection, new Event());
		dispatch();
		// A command that succeeds clears both the message and the command line, and its effect
		// shows at once in the status line.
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
		// Two views of the same file are told apart in their titles by their view ids.
		assertEquals(fileName + ": " + first.query("viewId"), firstWindow.titleLine().getText());
		assertEquals(fileName + ": " + second.query("viewId"), secondWindow.titleLine().getText());
		assertSame(second, secondWindow.getLpexView());

		multiWindow.closeWindow(secondWindow);
		dispatch();
		assertTrue(secondWindow.isDisposed());
		assertNull(second._view);
		// With one window left, the title line is hidden again.
		assertFalse(firstWindow.titleLine().getVisible());
		assertArrayEquals(new LpexWindow[] {firstWindow}, multiWindow.getWindows());
		first.dispose();
	}

	@Test
	public void keysTypeMoveDeleteSplitAndUndoAndTheFileIsSavedSo() throws Exception {
		LpexView view = viewInWindow("alpha beta\nsecond\n");
		LpexWindow window = view.window();
		// Typing "x" at 1 gives "xalpha beta"; Ctrl+Right then moves to the start of "beta", at
		// position 8.
		press(window, 0, 'x', 'x');
		press(window, SWT.CTRL, SWT.ARROW_RIGHT, '\0');
		assertEquals(8, view.currentPosition());
		// Backspace removes the blank before it, giving "xalphabeta" with the cursor on the "b" at
		// 7, which Delete removes below.
		press(window, 0, SWT.BS, '\b');
		// a key the view takes is done with; one it leaves goes on (to a workbench's command of it)
		assertFalse(press(window, 0, SWT.DEL, (char) 127).doit);
		// Ctrl+Q carries its control character, as a Ctrl chord with a letter does; the view
		// leaves it, so doit stays true.
		assertTrue(press(window, SWT.CTRL, 'q', (char) 17).doit);
		assertEquals("xalphaeta", view.elementText(1));
		// From the "e" at 7, Left goes to the "a" at 6 and Enter splits the line before it, into
		// "xalph" and "aeta".
		press(window, 0, SWT.ARROW_LEFT, '\0');
		press(window, 0, SWT.CR, '\r');
		assertEquals("xalph", view.elementText(1));
		assertEquals("aeta", view.elementText(2));
		// Undo reverses the split alone, leaving the earlier edits in place.
		press(window, SWT.CTRL, 'z', (char) 26);
		assertEquals("xalphaeta", view.elementText(1));
		assertEquals(1, view.currentElement());
		// Down goes to "second", End puts the cursor after its last character, and Backspace drops
		// the "d", leaving the cursor at column 6.
		press(window, 0, SWT.ARROW_DOWN, '\0');
		press(window, 0, SWT.END, '\0');
		press(window, 0, SWT.BS, '\b');
		assertEquals("Line 2   Column 6   Insert   8 changes", label(window.statusLine()));
		view.doCommand("set insertMode off");
		press(window, 0, SWT.HOME, '\0');
		// In replace mode "S" overwrites the first character, so "secon" becomes "Secon" and the
		// saved file holds both edited lines.
		press(window, 0, 'S', 'S');
		view.doCommand("save");
		assertEquals("xalphaeta\nSecon\n", new String(Files.readAllBytes(new File(view.query("name")).toPath())));

		// a document that may not change takes no typing
		view.doCommand("set readonly on");
		press(window, 0, 'q', 'q');
		assertEquals("Secon", view.elementText(2));
		assertEquals("The document is read-only in this view.", label(window.messageLine()));
		view.dispose();
	}

	@Test
	public void shiftedCursorKeysMarkTextThatIsCopiedAndPastedThroughTheClipboard() throws Exception {
		LpexView view = viewInWindow("one two\nthree\n");
		LpexWindow window = view.window();
		press(window, SWT.SHIFT, SWT.ARROW_RIGHT, '\0');
		press(window, SWT.SHIFT, SWT.ARROW_RIGHT, '\0');
		press(window, SWT.SHIFT, SWT.ARROW_DOWN, '\0');
		press(window, SWT.CTRL, 'c', (char) 3);
		assertEquals("one two\nth", LpexUtilities.getClipboardContents());
		// Cutting the mark leaves just "ree" of the second line, joined into a single element.
		press(window, SWT.CTRL, 'x', (char) 24);
		assertEquals("ree", view.elementText(1));
		assertEquals(1, view.elements());
		press(window, 0, SWT.END, '\0');
		// Pasting after "ree" puts "one two" on the end of the line and "th" on a new line after
		// it.
		press(window, SWT.CTRL, 'v', (char) 22);
		assertEquals("reeone two", view.elementText(1));
		assertEquals("th", view.elementText(2));
		// nothing marked: nothing to cut
		assertFalse(view.actionAvailable(view.actionId("cut")));
		// With nothing undone, redo changes nothing, so there are still two lines.
		press(window, SWT.CTRL, 'y', (char) 25);
		assertEquals(2, view.elements());
		press(window, SWT.CTRL, 'z', (char) 26);
		// Undo takes away the paste and redo puts it back.
		press(window, SWT.CTRL, 'y', (char) 25);
		assertEquals("reeone two", view.elementText(1));
		view.dispose();
	}

	@Test
	public void controlShiftArrowsMarkByWordsAndStopAtTheAnchor() throws Exception {
		LpexView view = viewInWindow("alpha beta gamma\nab  \ncd ef\n");
		LpexWindow window = view.window();
		// anchored inside "beta", back two words, then forward: the second word move would cross the anchor
		view.jump(1, 9);
		press(window, SWT.CTRL | SWT.SHIFT, SWT.ARROW_LEFT, '\0');
		press(window, SWT.CTRL | SWT.SHIFT, SWT.ARROW_LEFT, '\0');
		press(window, SWT.CTRL | SWT.SHIFT, SWT.ARROW_RIGHT, '\0');
		// From column 1, Ctrl+Shift+Right stops at the start of "beta", column 7.
		assertEquals("7", view.query("position"));
		press(window, SWT.CTRL | SWT.SHIFT, SWT.ARROW_RIGHT, '\0');
		// The next word move would go past column 9, where the mark began, so it stops there.
		assertEquals("9", view.query("position"));
		// trailing blanks end no word: the next word end is on the next line
		view.doCommand("block clear");
		view.jump(2, 4);
		press(window, SWT.CTRL | SWT.SHIFT, SWT.ARROW_RIGHT, '\0');
		assertEquals(3, view.currentElement());
		view.doCommand("block clear");
		view.dispose();
	}

	@Test
	public void aKeySetToADefinedActionRunsItAndTheKeysListShowsIt() throws Exception {
		LpexView view = viewInWindow("text\n");
		int[] runs = new int[1];
		// Setting a key to an action fails until that action is defined in the view.
		assertFalse(view.doCommand("set keyAction.c-o.t.p.c openView"));
		view.defineAction("openView", new LpexAction() {
			public void doAction(LpexView lpexView) {
				runs[0]++;
			}

			public boolean available(LpexView lpexView) {
				return true;
			}
		});
		assertTrue(view.doCommand("set keyAction.c-o.t.p.c openView"));
		press(view.window(), SWT.CTRL, 'o', (char) 15);
		assertEquals(1, runs[0]);
		// The key's contexts were set as t.p.c but the keys list shows them as c.p.t.
		assertTrue((" " + view.query("keys") + " ").contains(" c-o.c.p.t openView "));
		assertEquals("openView", view.query("keyAction.c-o.c"));

		assertFalse(view.doCommand("set keyAction.x nonsense"));
		assertEquals("nonsense is not a valid parameter of the set keyAction.x command.", view.query("messageText"));
		// This key setting is refused as well.
		assertFalse(view.doCommand("set keyAction.c-x.q cut"));
		// an action with no behaviour in this editor is no action for a key
		assertFalse(view.doCommand("set keyAction.f5 findNext"));
		view.dispose();
	}

	@Test
	public void thePopupMenuHoldsTheItemsOfThePopupSettingAvailableAsTheirActionsAre() throws Exception {
		LpexView view = viewInWindow("some words\n");
		view.triggerAction(view.actionId("popupAtCursor"));
		Menu menu = view._view.actionHandler().popupMenu();
		StringBuilder items = new StringBuilder();
		// Writes each item's text, a "-" when it is disabled, and a "|" after each; separators
		// show as empty text, giving the "||" pairs.
		for (MenuItem item : menu.getItems())
			items.append(item.getText()).append(item.getEnabled() ? "" : "-").append('|');
		// With nothing marked and nothing changed, Cut, Copy, Deselect, Undo and Redo are
		// disabled.
		assertEquals("Cut-|Copy-|Paste||Select word|Deselect-||Source||Undo-|Redo-|", items.toString());
		menu.setVisible(false);

		// The popup setting pairs a label with an action, and beginSubmenu takes the next word as
		// its label; so the menu has two items, the word item and a submenu titled by popup.paste
		// that holds only Undo.
		view.doCommand("set popup popup.blockMarkWord blockMarkWord beginSubmenu popup.paste popup.undo undo endSubmenu");
		view.triggerAction(view.actionId("popupAtCursor"));
		menu = view._view.actionHandler().popupMenu();
		assertEquals(2, menu.getItemCount());
		assertEquals("Undo", menu.getItem(1).getMenu().getItem(0).getText());
		menu.setVisible(false);
		// Selecting the first item marks the word under the cursor, "some", which the copy then
		// puts on the clipboard.
		menu.getItem(0).notifyListeners(SWT.Selection, new Event());
		view.doAction(view.actionId("copy"));
		assertEquals("some", LpexUtilities.getClipboardContents());
		view.dispose();
	}

	@Test
	public void theControlsSettingsHideLinesAndThePrefixAreaAndTheFontAndMouseActionsAreTheSettings() throws Exception {
		LpexView view = viewInWindow("alpha beta\n");
		LpexWindow window = view.window();
		Screen screen = view._view.screen();
		assertTrue(window.formatLine().getVisible());
		int height = screen.textFontMetrics().textHeight();
		view.doCommand("set formatLine off");
		view.doCommand("set prefixArea off");
		view.doCommand("set font \"Monospaced-bold-24\"");
		view.doCommand("screenShow");
		dispatch();
		assertFalse(window.formatLine().getVisible());
		// The prefix area is switched off, so it takes no width.
		assertEquals(0, screen.prefixAreaWidth());
		assertTrue(screen.textFontMetrics().textHeight() > height);
		// a user mouse action comes before the editor's own
		view.doCommand("set updateProfile.userMouseActions 1-pressed.1 end");
		Event event = new Event();
		event.button = 1;
		event.count = 1;
		window.textWindow().notifyListeners(SWT.MouseDown, event);
		// Button 1 runs "end", moving the cursor after the ten characters of "alpha beta", to
		// position 11.
		assertEquals("11", view.query("position"));
		view.dispose();
	}

	@Test
	public void theCharactersOfAHighlightedMarkAreDrawnInItsStyle() throws Exception {
		LpexView view = viewInWindow("abcdefghij\nklm\n");
		view.doCommand("set prefixArea off");
		view.doCommand("set highlightCurrentLine off");
		// The last three numbers are the colour the drawing of the mark is checked for below.
		view.doCommand("set styleAttributes.z 255 255 255 200 0 0");
		// A mark's style cannot be set before the mark itself exists.
		assertFalse(view.doCommand("set markStyle.h z"));
		// Element 1 from column 3 to column 5.
		assertTrue(view.doCommand("set mark.h 1 3 1 5"));
		assertEquals("1 3 1 5", view.query("mark.h"));
		// A mark's range needs all four numbers.
		assertFalse(view.doCommand("set mark.h 1 3 1"));
		view.doCommand("set markStyle.h z");
		view.doCommand("set markHighlight.h on");
		view.jump(2, 1);
		view.doCommand("screenShow");
		dispatch();

		// below the letters of the row
		int row = view.queryInt("rowHeight") - 2;
		// The middle of the fourth character, inside columns 3 to 5; outside is in the seventh,
		// past the mark.
		int inside = (view.queryInt("pixelPosition", new LpexDocumentLocation(1, 4)) +
			view.queryInt("pixelPosition", new LpexDocumentLocation(1, 5))) / 2;
		int outside = (view.queryInt("pixelPosition", new LpexDocumentLocation(1, 7)) +
			view.queryInt("pixelPosition", new LpexDocumentLocation(1, 8))) / 2;
		assertEquals(new RGB(200, 0, 0), pixel(view, inside, row));
		assertNotEquals(new RGB(200, 0, 0), pixel(view, outside, row));
		// Twice the height lands in the second row, which has no mark.
		assertNotEquals(new RGB(200, 0, 0), pixel(view, inside, row * 2));
		view.doCommand("set markHighlight.h off");
		assertNotEquals(new RGB(200, 0, 0), pixel(view, inside, row));
		view.dispose();
	}

	// the colour of a point of the text window
	private RGB pixel(LpexView view, int x, int y) {
		org.eclipse.swt.widgets.Control textWindow = view.window().textWindow();
		// Draws the text window into an image of its size and reads the pixel's colour through the
		// image's palette; the data is taken before the image is disposed.
		org.eclipse.swt.graphics.Image image = new org.eclipse.swt.graphics.Image(display, textWindow.getSize().x, textWindow.getSize().y);
		org.eclipse.swt.graphics.GC gc = new org.eclipse.swt.graphics.GC(image);
		textWindow.print(gc);
		gc.dispose();
		org.eclipse.swt.graphics.ImageData data = image.getImageData();
		image.dispose();
		return data.palette.getRGB(data.getPixel(x, y));
	}

	@Test
	public void thePopupOfACompareSessionHasTheCompareSubmenuWhoseItemsRunTheCompare() throws Exception {
		LpexView view = viewInWindow("one\ntwo\nthree\n");
		File other = folder.newFile("other.txt");
		Files.write(other.toPath(), "one\nTWO\nthree\n".getBytes());
		view.doCommand("compare " + other.getPath());
		view.jump(1, 1);
		view.triggerAction(view.actionId("popupAtCursor"));
		// While a compare runs, the first popup item is the compare submenu.
		Menu compare = view._view.actionHandler().popupMenu().getItem(0).getMenu();
		StringBuilder items = new StringBuilder();
		for (MenuItem item : compare.getItems())
			items.append(item.getText()).append(item.getEnabled() ? "" : "-").append('|');
		assertEquals("Refresh|Next Difference|Previous Difference||Ignore Leading Blanks|Ignore Trailing Blanks|" +
			"Ignore All Blanks|Ignore Case|Ignore Comments|Ignore Sequence Numbers||Print-||Clear|", items.toString());
		compare.getItem(1).notifyListeners(SWT.Selection, new Event());
		assertEquals(2, view.currentElement());
		// Item 7 is Ignore Case, after the separator at 3; it sets the setting, and the document
		// still shows its three lines.
		compare.getItem(7).notifyListeners(SWT.Selection, new Event());
		assertEquals("on", view.query("compare.ignoreCase"));
		assertEquals(3, view.elements());
		view._view.actionHandler().popupMenu().setVisible(false);

		view.doAction(view.actionId("compareClear"));
		view.triggerAction(view.actionId("popupAtCursor"));
		// Once the compare is cleared the popup opens with Cut again, so the compare submenu is
		// gone.
		assertEquals("Cut", view._view.actionHandler().popupMenu().getItem(0).getText());
		view.dispose();
	}
}
