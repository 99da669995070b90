package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexView;

/**
 * A language help that also tells whether the editor's own help shows when it has
 * no page for a place.
 */
public interface LpexLanguageHelpExtension extends LpexLanguageHelp {

	/** Whether the editor's help shows where getHelpPage() gives none. */
	boolean isDisplayEditorHelp(LpexView lpexView);
}
