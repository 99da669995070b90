package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexUtilities;
import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The base of the editor's preference pages: their settings are the editor's
 * "default." values (with "install" meaning the install value), set on OK; Restore
 * Defaults shows the install values, and Reset the values the page started with.
 */
public abstract class LpexFieldEditorPreferencePage extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage {

	protected LpexFieldEditorPreferencePage(String title, int style) {
		super(title, style);
	}

	public void init(IWorkbench workbench) {
	}

	/** The default value of a setting: its "default." value, or the install value for "install". */
	protected String getDefaultValue(String setting) {
		String value = LpexView.globalQuery("default." + setting);
		// A missing default counts as "install" too, e.g. default "install" with install value
		// "on" gives "on".
		return value == null || value.equals("install") ? LpexView.globalQuery("install." + setting) : value;
	}

	/**
	 * Sets the default value of a setting, when it is not that already; the install value
	 * goes back to "install".  True when the default changed.
	 */
	public static boolean updateDefaultValue(String setting, String value) {
		String defaultValue = LpexView.globalQuery("default." + setting);
		String installValue = LpexView.globalQuery("install." + setting);
		// A null value is taken as empty.
		if (value == null)
			value = "";
		// A value equal to the install value is stored as the word "install" rather than the value
		// itself.
		if (value.equals(installValue))
			value = "install";
		// Compared after that mapping, so setting the install value again over a default of
		// "install" changes nothing.
		if (value.equals(defaultValue))
			return false;
		return LpexView.doGlobalCommand("set default." + setting + " " + value);
	}

	/** Null when a class name is empty or names a class that the editor loads; else its message. */
	static String validateClassName(String className) {
		// The trimmed name is checked; a blank name counts as no class and passes.
		if (className == null || className.trim().length() == 0 || LpexUtilities.loadClass(className.trim()) != null)
			return null;
		return LpexResources.message("preferences.incorrectValue", className.trim());
	}

	/** Adds the Reset button before Restore Defaults and Apply. */
	protected void contributeButtons(Composite parent) {
		((GridLayout) parent.getLayout()).numColumns++;
		Button reset = new Button(parent, SWT.PUSH);
		reset.setText(LpexResources.message("preferences.reset"));
		reset.addListener(SWT.Selection, event -> performReset());
	}

	/** Shows the values the page started with; nothing is set until OK. */
	protected void performReset() {
	}
}
