/*
 * Drives the editor's preference dialog as a user would. A view is opened on a temp file in a
 * shell, and the preferences action opens the modal dialog. A timer queued just before runs the
 * steps inside the dialog's own event loop. Steps choose pages by tree label, toggle check boxes,
 * type into text fields, choose combo items and press buttons by setting widget state and sending
 * SWT events. After the dialog closes, the assertions read the editor's current and default
 * settings. After each test every default listed in DEFAULTS is set back to install, so one test's
 * changes don't reach the next.
 */
package com.ibm.lpex.alef.preferences;

import static org.junit.Assert.*;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The editor's preference pages, opened by the preferences action of an editor
 * window as a user opens them: a page chosen in the tree, its fields changed, OK.
 */
public class PreferencePagesTest {

	/**
	 * The defaults the tests can change; each is reset to install after every test.
	 */
	private static final String[] DEFAULTS = {"compare.ignoreCase", "formatLine", "findText.asis", "print.topMargin",
		"save.textLimit", "block.defaultType", "tabs", "expandTabs", "updateProfile.noParser", "updateProfile.userProfile",
		"updateProfile.userCommands", "updateProfile.palette", "findText.startColumn",
		"updateProfile.paletteAttributes.addedLines.eclipse", "updateProfile.paletteAttributes.addedLines.dark"};

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Display display;
	private Shell shell;
	private LpexView view;
	private Shell dialog;

	@Before
	public void openWindow() throws Exception {
		display = Display.getDefault();
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(500, 300);
		File file = folder.newFile("some.txt");
		Files.write(file.toPath(), "one\ntwo\n".getBytes());
		view = new LpexView(file.getPath());
		view.setWindow(new LpexWindow(shell, SWT.NONE));
		shell.open();
	}

	@After
	public void closeWindow() {
		// The "install" value restores a default to its installed setting.
		for (String setting : DEFAULTS)
			LpexView.doGlobalCommand("set default." + setting + " install");
		shell.dispose();
	}

	// the preferences action opens the dialog, in which the steps run; the dialog is then closed
	private void inDialog(Consumer<PreferencePagesTest> steps) {
		// The action blocks in the dialog's loop until the dialog closes, so the timer must be
		// queued before it runs; after 500 ms it finds the dialog as the shell whose data is a
		// PreferenceDialog.
		display.timerExec(500, () -> {
			for (Shell s : display.getShells())
				if (s.getData() instanceof PreferenceDialog)
					dialog = s;
			((PreferenceDialog) dialog.getData()).getTreeViewer().expandAll();
			try {
				steps.accept(this);
			}
			finally {
				// The dialog is closed even when a step throws, so that triggerAction can return;
				// closing it without OK keeps nothing.
				if (!dialog.isDisposed())
					dialog.close();
			}
		});
		view.triggerAction(view.actionId("preferences"));
	}

	/**
	 * Collects every descendant control depth first, a parent before its children.
	 */
	private static List<Control> controls(Composite composite, List<Control> list) {
		for (Control control : composite.getChildren()) {
			list.add(control);
			if (control instanceof Composite)
				controls((Composite) control, list);
		}
		return list;
	}

	/**
	 * Pages not on show remain in the dialog's widget tree but are hidden, so only visible
	 * controls are kept; this limits each lookup to the current page.
	 */
	private List<Control> visible() {
		List<Control> visible = new ArrayList<>();
		for (Control control : controls(dialog, new ArrayList<>()))
			if (control.isVisible())
				visible.add(control);
		return visible;
	}

	void page(String title) {
		// Selecting an item does not itself fire Selection, so the event is sent by hand; the
		// events that follow are then drained so the page gets built and shown.
		for (TreeItem item : items(((PreferenceDialog) dialog.getData()).getTreeViewer().getTree().getItems()))
			if (item.getText().equals(title)) {
				item.getParent().setSelection(item);
				Event event = new Event();
				event.item = item;
				item.getParent().notifyListeners(SWT.Selection, event);
			}
		while (display.readAndDispatch()) {}
	}

	private static List<TreeItem> items(TreeItem[] items) {
		List<TreeItem> list = new ArrayList<>();
		for (TreeItem item : items) {
			list.add(item);
			list.addAll(items(item.getItems()));
		}
		return list;
	}

	// a check box is clicked
	void check(String label) {
		// Every visible button with the label is flipped and notified.
		for (Control control : visible())
			if (control instanceof Button && ((Button) control).getText().equals(label)) {
				((Button) control).setSelection(!((Button) control).getSelection());
				control.notifyListeners(SWT.Selection, new Event());
			}
	}

	// a text field of the page is typed in
	void type(int index, String text) {
		// Only editable text fields count, in the order of the widget tree, so an index refers to
		// the page's n-th editable field.
		List<Text> fields = new ArrayList<>();
		for (Control control : visible())
			if (control instanceof Text && (((Text) control).getStyle() & SWT.READ_ONLY) == 0)
				fields.add((Text) control);
		fields.get(index).setText(text);
		Event event = new Event();
		// After setText, a KeyUp carrying a character is sent, as a typed key would give.
		event.character = 'x';
		fields.get(index).notifyListeners(SWT.KeyUp, event);
	}

	void choose(int item) {
		// Every visible combo on the page gets the same item.
		for (Control control : visible())
			if (control instanceof Combo) {
				((Combo) control).select(item);
				control.notifyListeners(SWT.Selection, new Event());
			}
	}

	Button button(String label) {
		// Labels are compared without the "&" mnemonic marks; the method returns null when no
		// visible button matches.
		for (Control control : visible())
			if (control instanceof Button && ((Button) control).getText().replace("&", "").equals(label))
				return (Button) control;
		return null;
	}

	void press(String label) {
		button(label).notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void thePagesOfSettingsSetTheirDefaultsOnOk() {
		inDialog(d -> {
			d.page("Compare");
			d.check("Ignore case");
			d.page("Controls");
			d.check("Format line");
			d.page("Find Text");
			d.check("Case sensitive");
			d.page("Print");
			// The Print page's first field is the top margin.
			d.type(0, "5");
			d.page("Save");
			d.type(0, "72");
			d.page("Block");
			// Item 3 of the Block combo is the rectangle block type.
			d.choose(3);
			d.page("Tabs");
			// Tab stops "1 10" with an increment of 4 read back as "1 10 every 4".
			d.type(0, "1 10");
			d.type(1, "4");
			d.check("Expand tabs");
			d.page("Editor");
			d.check("Do not use a parser");
			d.press("Apply and Close");
		});
		// Some pages are checked through their defaults, others through the open view's current
		// values.
		assertEquals("on", LpexView.globalQuery("default.compare.ignoreCase"));
		assertEquals("off", view.query("current.formatLine"));
		assertEquals("on", view.query("current.findText.asis"));
		assertEquals("5", LpexView.globalQuery("default.print.topMargin"));
		assertEquals("72", view.query("current.save.textLimit"));
		assertEquals("rectangle", view.query("current.block.defaultType"));
		assertEquals("1 10 every 4", view.query("current.tabs"));
		assertEquals("on", view.query("current.expandTabs"));
		assertEquals("on", view.query("current.updateProfile.noParser"));
	}

	@Test
	public void theTableAndViewPagesSetTheirSettings() {
		inDialog(d -> {
			d.page("User Commands");
			d.type(0, "hello");
			d.type(1, "com.example.Hello");
			d.press("Set");
			d.page("Sequence Numbers");
			d.type(0, "9");
			d.type(1, "8");
			d.type(2, "1");
			d.type(3, "8");
			d.press("Apply and Close");
		});
		assertEquals("hello com.example.Hello", LpexView.globalQuery("default.updateProfile.userCommands"));
		// The four Sequence Numbers fields read back in order as "9 8 1 8".
		assertEquals("9 8 1 8", view.query("sequenceNumbers"));
	}

	@Test
	public void aNumberOrClassNameThatIsNoneIsRefusedAndOkStaysDisabledAndDefaultsRestoresTheInstallValue() {
		boolean[] enabled = new boolean[3];
		String[] field = new String[1];
		inDialog(d -> {
			d.page("Save");
			// Text that is not a number makes the page invalid, which disables Apply and Close;
			// "12" makes it valid again before the next page.
			d.type(0, "abc");
			enabled[0] = d.button("Apply and Close").isEnabled();
			d.type(0, "12");
			d.page("User Profile");
			// A class name that cannot be loaded makes the page invalid, and java.lang.String is
			// accepted.
			d.type(0, "no.such.Klass");
			enabled[1] = d.button("Apply and Close").isEnabled();
			d.type(0, String.class.getName());
			enabled[2] = d.button("Apply and Close").isEnabled();
			d.page("Save");
			// Restore Defaults shows 0 in the field, but the dialog closes without OK, so the
			// default stays install.
			d.press("Restore Defaults");
			for (Control control : d.visible())
				if (control instanceof Text)
					field[0] = ((Text) control).getText();
		});
		assertFalse(enabled[0]);
		assertFalse(enabled[1]);
		assertTrue(enabled[2]);
		assertEquals("0", field[0]);
		assertEquals("install", LpexView.globalQuery("default.save.textLimit"));
	}

	@Test
	public void aValueTheEditorRefusesShowsItsMessageAndTheDialogStaysOpen() {
		boolean[] open = new boolean[1];
		String[] message = new String[1];
		inDialog(d -> {
			d.page("Find Text");
			// A start column of 0 is refused by the editor on OK, so the page shows its message
			// and the dialog stays open.
			d.type(0, "0");
			d.press("Apply and Close");
			open[0] = !d.dialog.isDisposed();
			message[0] = ((org.eclipse.jface.dialogs.IDialogPage) ((PreferenceDialog) d.dialog.getData()).getSelectedPage()).getErrorMessage();
		});
		assertTrue(open[0]);
		assertEquals("Incorrect value: 0", message[0]);
		assertEquals("install", LpexView.globalQuery("default.findText.startColumn"));
	}

	@Test
	public void thePaletteChosenOnAppearanceRecoloursTheWindowAndIsKeptAsTheDefault() {
		// The default style before the change, compared after the palette is switched.
		String background = view.query("styleAttributes.default");
		inDialog(d -> {
			d.page("Appearance");
			// Item 1 of the palette combo is the dark palette.
			d.choose(1);
			d.press("Apply and Close");
		});
		assertEquals("dark", LpexView.globalQuery("default.updateProfile.palette"));
		// the font, not touched, is not written
		assertEquals("install", LpexView.globalQuery("default.font"));
		assertNotEquals(background, view.query("styleAttributes.default"));
		// A new view takes the dark palette from the default.
		LpexView next = new LpexView(false);
		assertEquals("dark", next.query("current.updateProfile.palette"));
		next.dispose();
	}

	@Test
	public void aStyleEditedInOnePaletteIsSavedForThatPaletteOnly() {
		inDialog(d -> {
			d.page("Appearance");
			// Underline applies to the style being edited, and is saved under the eclipse
			// palette's key alone.
			d.check("Underline");
			d.press("Apply and Close");
		});
		assertTrue(LpexView.globalQuery("default.updateProfile.paletteAttributes.addedLines.eclipse").endsWith("underline"));
		assertEquals("install", LpexView.globalQuery("default.updateProfile.paletteAttributes.addedLines.dark"));
	}

	@Test
	public void theAppearancePreviewShowsEachStyleAndAClickInItChoosesThatStyle() {
		String[] chosen = new String[2];
		inDialog(d -> {
			d.page("Appearance");
			LpexWindow preview = null;
			// The preview is the LpexWindow on the Appearance page.
			for (Control control : visible())
				if (control instanceof LpexWindow)
					preview = (LpexWindow) control;
			LpexView v = preview.getLpexView();
			assertEquals("cc", v.query("prefixText", new LpexDocumentLocation(1, 1)));
			assertTrue(v.query("style", new LpexDocumentLocation(2, 1)).matches("m+"));
			assertEquals("element 4 4", v.query("mark.added"));
			assertEquals("on", v.query("markHighlight.deleted"));
			assertEquals("off", v.query("visible", new LpexDocumentLocation(6, 1)));
			assertEquals(v.query("version"), v.query("messageText"));
			assertNotNull(v.query("version"));
			// rowHeight * 3 / 2 is the middle of row 2 at x 200, which is in the text; rowHeight /
			// 2 at x 2 is row 1's prefix area.
			chosen[0] = click(preview, v.queryInt("rowHeight") * 3 / 2, 200);
			chosen[1] = click(preview, v.queryInt("rowHeight") / 2, 2);
			assertEquals("off", v.query("inPrefix"));
		});
		assertEquals("parserMessage", chosen[0]);
		assertEquals("prefixText", chosen[1]);
	}

	// a click at a point of the preview's text window, and the style then chosen in the list
	private String click(LpexWindow preview, int y, int x) {
		// Sends a left single click to the preview's text window, then returns the first selected
		// item of the page's visible list.
		Event event = new Event();
		event.button = 1;
		event.count = 1;
		event.x = x;
		event.y = y;
		preview.textWindow().notifyListeners(SWT.MouseDown, event);
		for (Control control : visible())
			if (control instanceof org.eclipse.swt.widgets.List)
				return ((org.eclipse.swt.widgets.List) control).getSelection()[0];
		return null;
	}
}
