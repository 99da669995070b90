/*
 * Shows a read-only list of the profile's parsers, starting on the view's own parser, and a check
 * box for no parser. OK sets the chosen parser only when one is chosen and it differs from the
 * starting parser. It always sets the no-parser setting, then reruns updateProfile on the view and
 * redraws it.
 */
package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * The parser of one editor view: one of the parsers of the profile
 * ("updateProfile.parser" of the view), or none ("updateProfile.noParser").
 */
public class ViewParserPreferencePage extends PreferencePage {

	private final LpexView _lpexView;
	private Combo _parserCombo;
	private Button _noParserCheckBox;
	// the parser the page started with
	private String _parser;

	public ViewParserPreferencePage(LpexView lpexView) {
		_lpexView = lpexView;
		setDescription(LpexResources.message("preferences.viewParserDescription"));
	}

	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText(LpexResources.message("preferences.viewParserParser"));
		_parserCombo = new Combo(composite, SWT.READ_ONLY);
		_parserCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		String parsers = _lpexView.query("current.updateProfile.parsers");
		if (parsers != null)
			_parserCombo.setItems(parsers.trim().split("\\s+"));
		_noParserCheckBox = new Button(composite, SWT.CHECK);
		_noParserCheckBox.setText(LpexResources.message("pref.viewParserNoParser"));
		_noParserCheckBox.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		String parser = _lpexView.query("parser");
		// A null parser is kept as an empty string, so the comparison in performOk never meets
		// null.
		_parser = parser != null ? parser : "";
		_parserCombo.setText(_parser);
		_noParserCheckBox.setSelection(_lpexView.queryOn("current.updateProfile.noParser"));
		return composite;
	}

	protected void performDefaults() {
		// Restore Defaults resets only the check box, from the global current value; the parser
		// choice stays as it is.
		_noParserCheckBox.setSelection("on".equals(LpexView.globalQuery("current.updateProfile.noParser")));
		super.performDefaults();
	}

	/** The view takes the parser chosen on the page, and its profile is updated. */
	public boolean performOk() {
		// The list is null when the contents were never created, and OK then changes nothing.
		if (_parserCombo == null)
			return true;
		// An empty choice sets nothing, so the view keeps its parser when none is shown in the
		// list.
		if (_parserCombo.getText().length() > 0 && !_parserCombo.getText().equals(_parser))
			_lpexView.doCommand("set updateProfile.parser " + _parserCombo.getText());
		_lpexView.doCommand("set updateProfile.noParser " + (_noParserCheckBox.getSelection() ? "on" : "off"));
		// Both settings are made before updateProfile runs, so it sees the new parser and the
		// no-parser setting together.
		_lpexView.doCommand("updateProfile");
		_lpexView.doCommand("screenShow view");
		return true;
	}
}
