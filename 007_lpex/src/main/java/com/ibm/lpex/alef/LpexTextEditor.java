package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.lpex.core.LpexView;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPathEditorInput;

/**
 * The workbench's text editor that edits with the editor; a subclass sets up each
 * new editor view in initializeLpexView().
 */
public class LpexTextEditor extends LpexAbstractTextEditor {

	void initLpexView(LpexView lpexView) {
		// the view is named as the editor's input, whose extension picks its parser
		IEditorInput input = getEditorInput();
		// A path input names the view by its full file system path, and any other input by its
		// name; with no input the view keeps no name.
		String name = input instanceof IPathEditorInput ? ((IPathEditorInput) input).getPath().toOSString() :
			input != null ? input.getName() : null;
		if (name != null)
			lpexView.doDefaultCommand("set name " + LpexStringTokenizer.addQuotes(name));
		// The name is set before initializeLpexView() runs, so a subclass's setup sees the view
		// already named.
		initializeLpexView(lpexView);
	}

	/** Sets up a new editor view of the editor: its profile is updated. */
	public void initializeLpexView(LpexView lpexView) {
		lpexView.doDefaultCommand("updateProfile");
	}
}
