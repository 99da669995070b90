package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexView;

/**
 * The help of a language: a source viewer asks it for the help page of the place
 * of a view where F1 is pressed (see LpexSourceViewer.setLanguageHelp()).
 */
public interface LpexLanguageHelp {

	/**
	 * The help page of the cursor's place in the view, as the help system's
	 * resource name; null for none.
	 */
	String getHelpPage(LpexView lpexView);
}
