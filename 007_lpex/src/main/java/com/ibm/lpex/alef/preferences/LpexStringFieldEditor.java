package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.core.LpexResources;

import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * A text field of an editor setting, with the label of a message key, checked as
 * it is typed.
 */
public class LpexStringFieldEditor extends StringFieldEditor {

	public LpexStringFieldEditor(Composite parent, String labelKey, String initialValue) {
		super(labelKey, LpexResources.message(labelKey), parent);
		// Checked on every keystroke rather than only when the field loses focus.
		setValidateStrategy(VALIDATE_ON_KEY_STROKE);
		// With null, no initial value is set.
		if (initialValue != null)
			setStringValue(initialValue);
	}

	/** A field so many characters wide. */
	public LpexStringFieldEditor(Composite parent, String labelKey, int width, String initialValue) {
		// The width is in characters; this form sets the keystroke check in the constructor call.
		super(labelKey, LpexResources.message(labelKey), width, VALIDATE_ON_KEY_STROKE, parent);
		if (initialValue != null)
			setStringValue(initialValue);
	}
}
