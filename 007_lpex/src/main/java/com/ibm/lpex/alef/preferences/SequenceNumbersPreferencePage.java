/*
 * Shows four number fields for one view's sequence numbers setting, filled from the view's current
 * value. Every edit revalidates all four fields, and the page stays invalid while any of them is
 * refused. OK writes the four values back in field order as one set command, then redraws the
 * view; Restore Defaults fills the fields from the install value.
 */
package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The sequence numbers of one editor view's records ("sequenceNumbers"): the
 * column and width of the numbers, and of the text.  A value that is no
 * number is refused with its message, and OK stays disabled.
 */
public class SequenceNumbersPreferencePage extends PreferencePage {

	/**
	 * The order of these keys is the order of the four numbers in the setting's value, in both
	 * setValues and performOk.
	 */
	private static final String[] LABELS = {"preferences.sequenceNumbersNumColumn", "preferences.sequenceNumbersNumWidth",
		"preferences.sequenceNumbersTextColumn", "preferences.sequenceNumbersTextWidth"};

	private final LpexView _lpexView;
	private final Text[] _fields = new Text[LABELS.length];

	public SequenceNumbersPreferencePage(LpexView lpexView) {
		_lpexView = lpexView;
		setDescription(LpexResources.message("preferences.sequenceNumbersDescription"));
	}

	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		for (int i = 0; i < LABELS.length; i++) {
			new Label(composite, SWT.NONE).setText(LpexResources.message(LABELS[i]));
			_fields[i] = new Text(composite, SWT.BORDER);
			_fields[i].setLayoutData(new GridData(60, SWT.DEFAULT));
			// Each keystroke reruns validation of all four fields, so the page is valid only while
			// every field holds digits.
			_fields[i].addModifyListener(event -> validate());
		}
		setValues(_lpexView.query("current.sequenceNumbers"));
		return composite;
	}

	private void setValues(String value) {
		// Missing values show as 0: a value "5 8" fills the first two fields and leaves the last
		// two at 0, and null fills all four with 0.
		String[] values = value != null ? value.trim().split("\\s+") : new String[0];
		for (int i = 0; i < _fields.length; i++)
			_fields[i].setText(i < values.length ? values[i] : "0");
	}

	// every field holds a number from 0
	private void validate() {
		for (Text field : _fields) {
			// The first field that fails the digits-only test names the message; empty, negative
			// or blank-separated entries all fail.
			if (!field.getText().trim().matches("[0-9]+")) {
				setErrorMessage(LpexResources.message("preferences.incorrectValue", field.getText().trim()));
				setValid(false);
				return;
			}
		}
		setErrorMessage(null);
		setValid(true);
	}

	protected void performDefaults() {
		setValues(LpexView.globalQuery("install.sequenceNumbers"));
		super.performDefaults();
	}

	public boolean performOk() {
		// The fields are null when the contents were never created, and OK then leaves the view as
		// it is.
		if (_fields[0] == null)
			return true;
		StringBuilder value = new StringBuilder();
		for (Text field : _fields)
			value.append(' ').append(field.getText().trim());
		_lpexView.doCommand("set sequenceNumbers" + value);
		_lpexView.doCommand("screenShow view");
		return true;
	}
}
