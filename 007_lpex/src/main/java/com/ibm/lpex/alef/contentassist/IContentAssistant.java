package com.ibm.lpex.alef.contentassist;

import org.eclipse.jface.text.ITextViewer;

/**
 * The content assistant of an editor source viewer: it proposes completions of
 * the text at the cursor, and shows the context information there.
 */
public interface IContentAssistant {

	/** Installs the assistant on a viewer, whose editor views it then serves. */
	void install(ITextViewer textViewer);

	/**
	 * Detaches the assistant from the viewer it was installed on.
	 */
	void uninstall();

	/** Shows the completions proposed at the cursor; an error message when there are none, else null. */
	String showPossibleCompletions();

	/** Shows the context information at the cursor; an error message when there is none, else null. */
	String showContextInformation();
}
