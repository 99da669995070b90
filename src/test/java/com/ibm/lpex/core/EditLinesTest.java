package com.ibm.lpex.core;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The hex and visual edit lines under the command line, opened by their actions and typed in. */
public class EditLinesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Display display;
	private Shell shell;

	@Before
	public void openShell() {
		display = Display.getDefault();
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(640, 400);
	}

	@After
	public void closeShell() {
		shell.dispose();
	}

	// runs the events of the display, for a while, as focus changes come after a time
	private void dispatch() {
		// Ten rounds of dispatching with a sleep of 20 ms wait about 200 ms for the focus changes
		// to come.
		for (int i = 0; i < 10; i++) {
			while (display.readAndDispatch()) {}
			try {
				Thread.sleep(20);
			} catch (InterruptedException x) {}
		}
	}

	private LpexView viewInWindow(String text) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		LpexView view = new LpexView(file.getPath());
		view.setWindow(new LpexWindow(shell, SWT.NONE));
		shell.open();
		// The shell is made active so that focus changes take place in it.
		shell.forceActive();
		view.doCommand("screenShow");
		dispatch();
		return view;
	}

	// the views of the edit fields shown under the command line
	private static List<LpexView> fields(Control control, List<LpexView> views) {
		// The edit fields are LpexWindows that are not children of the shell itself, which tells
		// them from the view's own window.
		if (control instanceof LpexWindow && control.getParent() != control.getShell() && control.isVisible())
			views.add(((LpexWindow) control).getLpexView());
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				fields(child, views);
		return views;
	}

	// a key pressed in the control that has the focus
	private void press(int keyCode, char character) {
		Event event = new Event();
		event.keyCode = keyCode;
		event.character = character;
		// The key goes to whichever control has the focus, as a real key press would.
		display.getFocusControl().notifyListeners(SWT.KeyDown, event);
		dispatch();
	}

	@Test
	public void theHexEditLineShowsTheLineAsTextUnicodeAndHexAndAByteTypedInTheHexChangesIt() throws Exception {
		LpexView view = viewInWindow("Hello\n");
		view.triggerAction(view.actionId("hexEditLine"));
		dispatch();
		List<LpexView> fields = fields(shell, new ArrayList<>());
		assertEquals(3, fields.size());
		assertEquals("Hello", fields.get(0).elementText(1));
		// Each UTF-16 unit is shown as four hex digits: 'H' is 0048.
		assertEquals("00480065006c006c006f", fields.get(1).elementText(1));
		// Each UTF-8 byte is shown as two hex digits.
		assertEquals("48656c6c6f", fields.get(2).elementText(1));
		// Two downs move from the text field to the byte field.
		press(SWT.ARROW_DOWN, '\0');
		press(SWT.ARROW_DOWN, '\0');
		// a character that is no hex digit is undone
		press('z', 'z');
		assertEquals("48656c6c6f", fields.get(2).elementText(1));
		// The digits 4 and a make the byte 0x4A, 'J', which is inserted before 'H'.
		press('4', '4');
		press('a', 'a');
		assertEquals("JHello", fields.get(0).elementText(1));
		// Enter writes the field back to the document line.
		press(SWT.CR, '\r');
		assertEquals("JHello", view.elementText(1));
		// the action again closes it
		view.triggerAction(view.actionId("hexEditLine"));
		dispatch();
		assertEquals(0, fields(shell, new ArrayList<>()).size());
	}

	@Test
	public void theVisualEditLineShowsBidiTextInVisualOrderAndWritesItBackInLogicalOrder() throws Exception {
		LpexView view = viewInWindow("abc \u05d0\u05d1\u05d2 def\n");
		view.triggerAction(view.actionId("visualEditLine"));
		dispatch();
		List<LpexView> fields = fields(shell, new ArrayList<>());
		assertEquals(1, fields.size());
		// after the left-to-right override that keeps the field's text as it is shown
		assertEquals("\u202dabc \u05d2\u05d1\u05d0 def", fields.get(0).elementText(1));
		// X is typed at the start of the field; the line written back keeps the Hebrew letters in
		// their logical order.
		press('X', 'X');
		press(SWT.CR, '\r');
		assertEquals("Xabc \u05d0\u05d1\u05d2 def", view.elementText(1));
	}
}
