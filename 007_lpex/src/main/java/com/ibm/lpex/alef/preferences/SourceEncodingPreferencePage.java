/*
 * Shows one view's source encoding in an editable list, its code page number, and a check box for
 * source columns, each filled from the view's current values. Edits to the encoding or the code
 * page rerun validation, which blocks OK while either one is refused. OK sends a set command for
 * the encoding or the code page only when it changed, always sets the columns setting, and then
 * redraws the view.
 */
package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

import java.nio.charset.Charset;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The source of one editor view's document: its encoding ("sourceEncoding"), its
 * host code page ("sourceCcsid") and whether columns count its bytes
 * ("useSourceColumns").  An encoding this Java runtime lacks, or a code page that
 * is no number, is refused with its message.
 */
public class SourceEncodingPreferencePage extends PreferencePage {

	private final LpexView _lpexView;
	private Combo _encodingCombo;
	private Text _ccsidField;
	private Button _columnsCheckBox;

	public SourceEncodingPreferencePage(LpexView lpexView) {
		_lpexView = lpexView;
		setDescription(LpexResources.message("preferences.viewSourceEncodingDescription"));
	}

	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText(LpexResources.message("preferences.viewSourceEncodingSourceEncoding"));
		_encodingCombo = new Combo(composite, SWT.DROP_DOWN);
		// These encodings are only suggestions: the list is editable, so any name can be typed and
		// validate decides.
		_encodingCombo.setItems(new String[] {"Cp037", "Cp930", "Cp933", "Cp935", "Cp937", "Cp939", "UTF-8"});
		_encodingCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(composite, SWT.NONE).setText(LpexResources.message("pref.viewSourceCcsid"));
		_ccsidField = new Text(composite, SWT.BORDER);
		_ccsidField.setLayoutData(new GridData(60, SWT.DEFAULT));
		_columnsCheckBox = new Button(composite, SWT.CHECK);
		_columnsCheckBox.setText(LpexResources.message("pref.viewSourceColumns"));
		_columnsCheckBox.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		// The fields are filled before the listeners are added, so the view's starting values are
		// not validated until the first edit.
		_encodingCombo.setText(_lpexView.query("current.sourceEncoding"));
		_ccsidField.setText(_lpexView.query("current.sourceCcsid"));
		_columnsCheckBox.setSelection(_lpexView.queryOn("current.useSourceColumns"));
		_encodingCombo.addModifyListener(event -> validate());
		_ccsidField.addModifyListener(event -> validate());
		return composite;
	}

	private void validate() {
		String encoding = _encodingCombo.getText().trim();
		String ccsid = _ccsidField.getText().trim();
		boolean validEncoding;
		try {
			// Charset.isSupported throws an IllegalArgumentException, through
			// IllegalCharsetNameException, for a malformed name such as one with a blank; that
			// case counts as refused, and so does an empty name.
			validEncoding = encoding.length() > 0 && Charset.isSupported(encoding);
		}
		catch (IllegalArgumentException x) {
			validEncoding = false;
		}
		// The encoding is checked first, so when both values are wrong the message names the
		// encoding. With encoding "UTF-8" and code page "abc", the message names "abc".
		String error = !validEncoding ? encoding : !ccsid.matches("[0-9]+") ? ccsid : null;
		setErrorMessage(error != null ? LpexResources.message("preferences.incorrectValue", error) : null);
		setValid(error == null);
	}

	protected void performDefaults() {
		// Restore Defaults leaves the encoding as typed and takes the code page and columns from
		// the global current values, not from the view's own values.
		_ccsidField.setText(LpexView.globalQuery("current.sourceCcsid"));
		_columnsCheckBox.setSelection("on".equals(LpexView.globalQuery("current.useSourceColumns")));
		super.performDefaults();
	}

	public boolean performOk() {
		// The list is null when the contents were never created, and OK then changes nothing.
		if (_encodingCombo == null)
			return true;
		// Comparing with the view's current value leaves an unchanged encoding unset; the code
		// page below is handled the same way.
		if (!_encodingCombo.getText().trim().equals(_lpexView.query("current.sourceEncoding")))
			_lpexView.doCommand("set sourceEncoding " + _encodingCombo.getText().trim());
		if (!_ccsidField.getText().trim().equals(_lpexView.query("current.sourceCcsid")))
			_lpexView.doCommand("set sourceCcsid " + _ccsidField.getText().trim());
		_lpexView.doCommand("set useSourceColumns " + (_columnsCheckBox.getSelection() ? "on" : "off"));
		_lpexView.doCommand("screenShow view");
		return true;
	}
}
