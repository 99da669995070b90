package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * The base preference page of one editor view: the document it shows; the pages
 * of the view's own settings are below it.
 */
public class ViewBasePreferencePage extends PreferencePage {

	private final LpexView _lpexView;

	public ViewBasePreferencePage(LpexView lpexView) {
		_lpexView = lpexView;
		setDescription(LpexResources.message("preferences.viewRootDescription"));
		// The page only names the document and has no settings, so it has no Defaults or Apply
		// button.
		noDefaultAndApplyButton();
	}

	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		String name = _lpexView.query("name");
		// A document with no name shows as untitled, with its document id.
		new Label(composite, SWT.NONE).setText(name != null ? name :
			LpexResources.message("untitledDocument", _lpexView.query("documentId")));
		return composite;
	}
}
