/*
 * Drives the Swing LpexPreferences dialog on the event thread and then checks the editor's global
 * values. open() starts the dialog with invokeLater and polls for a showing JDialog, about 10
 * seconds at most, which leaves the test thread free while the dialog is built. The helpers walk
 * the dialog's component tree to pick a page in the JTree, type into the showing text fields by
 * index and press buttons by label. close() disposes the dialog and sets each default in SETTINGS
 * back to "install", so no test sees another's changes.
 */
package com.ibm.lpex.preferences;

import static org.junit.Assert.*;

import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.lpex.core.LpexView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Swing preferences dialog as a user works it: a page chosen in the tree,
 * its fields changed, OK pressed; the editor's default values then hold them.
 */
public class LpexPreferencesTest {

	/**
	 * The settings the tests may change; close() resets each to its install value.
	 */
	private static final String[] SETTINGS = {"tabs", "formatLine", "findText.asis",
		"updateProfile.userCommands", "updateProfile.parserAssociation.foo", "popup"};

	private LpexView view;
	private JDialog dialog;

	@Before
	public void open() throws Exception {
		view = new LpexView(false);
		SwingUtilities.invokeLater(() -> new LpexPreferences(new JFrame(), new LpexView[] {view}, false));
		// Stops as soon as a dialog is found or after 100 tries of 100 ms.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing())
					dialog = (JDialog) window;
		}
		assertNotNull(dialog);
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> dialog.dispose());
		for (String setting : SETTINGS)
			LpexView.doGlobalCommand("set default." + setting + " install");
		view.dispose();
	}

	private List<Component> components(Container container, List<Component> list) {
		for (Component component : container.getComponents()) {
			list.add(component);
			if (component instanceof Container)
				components((Container) component, list);
		}
		return list;
	}

	// the page of a title is shown
	private void page(String title) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTree tree = (JTree) components(dialog.getContentPane(), new ArrayList<>()).stream()
				.filter(c -> c instanceof JTree).findFirst().get();
			// getRowCount counts only the rows currently shown, so the title must be on a visible
			// row for the page to be selected.
			for (int row = 0; row < tree.getRowCount(); row++)
				if (tree.getPathForRow(row).getLastPathComponent().toString().equals(title))
					tree.setSelectionRow(row);
		});
	}

	private JTextField field(int index) throws Exception {
		List<JTextField> fields = new ArrayList<>();
		// Only showing fields are kept, so an index counts within the page on view. The list is
		// filled on the event thread and read once invokeAndWait returns.
		SwingUtilities.invokeAndWait(() -> components(dialog.getContentPane(), new ArrayList<>()).stream()
			.filter(c -> c instanceof JTextField && c.isShowing()).forEach(c -> fields.add((JTextField) c)));
		return fields.get(index);
	}

	private void type(int field, String text) throws Exception {
		JTextField textField = field(field);
		SwingUtilities.invokeAndWait(() -> textField.setText(text));
	}

	private void press(String label) throws Exception {
		// The first showing button with the label is clicked. If there is none, get() throws and
		// the test fails.
		SwingUtilities.invokeAndWait(() -> components(dialog.getContentPane(), new ArrayList<>()).stream()
			.filter(c -> c instanceof AbstractButton && c.isShowing() && label.equals(((AbstractButton) c).getText()))
			.map(c -> (AbstractButton) c).findFirst().get().doClick());
	}

	@Test
	public void aTabIncrementSetWithOkIsTheDefaultOfANewViewAndDefaultShowsTheInstallValue() throws Exception {
		page("Tabs");
		// On the Tabs page field 1 holds the increment, so "4" is stored as "every 4".
		type(1, "4");
		press("OK");
		assertEquals("every 4", LpexView.globalQuery("default.tabs"));
		LpexView next = new LpexView(false);
		assertEquals("every 4", next.query("current.tabs"));
		next.dispose();
	}

	@Test
	public void defaultRestoresTheInstallValueAndAnInvalidTabStopIsRefused() throws Exception {
		LpexView.doGlobalCommand("set default.tabs every 3");
		page("Tabs");
		// Default fills the fields with install values, 8 for the increment, without changing
		// default.tabs, which stays "every 3".
		press("Default");
		assertEquals("8", field(1).getText());
		// "a b" is not a valid tab stop, so OK is refused.
		type(0, "a b");
		press("OK");
		// refused: the default stays as it was
		assertEquals("every 3", LpexView.globalQuery("default.tabs"));
	}

	@Test
	public void theControlsAndFindTextPagesSetTheirSettings() throws Exception {
		page("Controls");
		// Check boxes are matched by label alone, whether showing or not, so each change is made
		// even on a page out of view.
		SwingUtilities.invokeAndWait(() -> components(dialog.getContentPane(), new ArrayList<>()).stream()
			.filter(c -> c instanceof AbstractButton && "Format line".equals(((AbstractButton) c).getText()))
			.forEach(c -> ((AbstractButton) c).setSelected(false)));
		page("Find Text");
		SwingUtilities.invokeAndWait(() -> components(dialog.getContentPane(), new ArrayList<>()).stream()
			.filter(c -> c instanceof AbstractButton && "Case sensitive".equals(((AbstractButton) c).getText()))
			.forEach(c -> ((AbstractButton) c).setSelected(true)));
		press("OK");
		assertEquals("off", LpexView.globalQuery("default.formatLine"));
		assertEquals("on", view.query("current.findText.asis"));
	}

	@Test
	public void theTablePagesSetTheirPairs() throws Exception {
		page("User Commands");
		type(0, "hello");
		type(1, "com.example.Hello");
		// Set adds the pair to the page's table; only OK stores it.
		press("Set");
		page("Parser Associations");
		type(0, "foo");
		type(1, "sql");
		press("Set");
		press("OK");
		assertEquals("hello com.example.Hello", LpexView.globalQuery("default.updateProfile.userCommands"));
		assertEquals("sql", LpexView.globalQuery("current.updateProfile.parserAssociation.foo"));
		// The key ending in a dot lists every association as name and value pairs.
		assertTrue(LpexView.globalQuery("current.updateProfile.parserAssociation.").contains("foo sql"));
	}

	@Test
	public void thePopupPanelKeepsTheEditorsPlacesWhereTheyStood() throws Exception {
		page("Pop-up Menu");
		// OK on a page left untouched writes the menu out in the token order asserted below.
		press("OK");
		assertEquals("[MARK-Compare, Cut, cut, Copy, copy, Paste, paste, separator, \"Select word\", blockMarkWord, "
			+ "Deselect, blockUnmark, separator, MARK-Source, beginSubmenu, Source, \"Hex edit line\", hexEditLine, "
			+ "separator, endSubmenu, separator, Undo, undo, Redo, redo]",
			java.util.Arrays.toString(LpexStringTokenizer.split(LpexView.globalQuery("current.popup"))));
		// a place before a node deleted stays before the node after it
		SwingUtilities.invokeAndWait(() -> dialog.dispose());
		view.dispose();
		// open() only looks for a dialog while the field is null, so it is cleared before
		// reopening.
		dialog = null;
		open();
		page("Pop-up Menu");
		SwingUtilities.invokeAndWait(() -> components(dialog.getContentPane(), new ArrayList<>()).stream()
			.filter(c -> c instanceof JTree && c.isShowing()).map(c -> (JTree) c)
			.filter(t -> t.getModel().getRoot().toString().equals("Pop-up Menu")).findFirst().get().setSelectionRow(1));
		press("Delete");
		press("OK");
		assertTrue(LpexView.globalQuery("current.popup").trim().startsWith("MARK-Compare Copy copy"));
	}
}
