package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexView;

/**
 * The workbench's text editor that edits with the editor; a subclass sets up each
 * new editor view in initializeLpexView().
 */
public class LpexTextEditor extends LpexAbstractTextEditor {

	void initLpexView(LpexView lpexView) {
		initializeLpexView(lpexView);
	}

	/** Sets up a new editor view of the editor: its profile is updated. */
	public void initializeLpexView(LpexView lpexView) {
		lpexView.doDefaultCommand("updateProfile");
	}
}
