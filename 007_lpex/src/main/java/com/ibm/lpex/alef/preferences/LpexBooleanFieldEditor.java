package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.core.LpexResources;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * A check box of an editor setting, with the label of a message key; its value is
 * the setting's "on" or "off".
 */
public class LpexBooleanFieldEditor extends BooleanFieldEditor {

	private final Composite _parent;

	public LpexBooleanFieldEditor(Composite parent, String labelKey) {
		// The message key also serves as the field editor's preference name.
		super(labelKey, LpexResources.message(labelKey), parent);
		_parent = parent;
	}

	public String getOnOffValue() {
		return getBooleanValue() ? "on" : "off";
	}

	/** Checks or clears the box, as for a setting's "on" or other value. */
	public void setSelected(boolean selected) {
		boolean old = getBooleanValue();
		// Sets the box directly, then reports the change so listeners get the old and new values.
		getChangeControl(_parent).setSelection(selected);
		valueChanged(old, selected);
	}
}
