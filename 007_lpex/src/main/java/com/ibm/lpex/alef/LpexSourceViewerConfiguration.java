package com.ibm.lpex.alef;

import com.ibm.lpex.alef.contentassist.IContentAssistant;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.hyperlink.IHyperlinkPresenter;
import org.eclipse.jface.text.reconciler.IReconciler;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;

/**
 * Source Viewer configurations for Alef. It's not just a wrapper; it has its 
 * own special configurations.
 */
public class LpexSourceViewerConfiguration extends TextSourceViewerConfiguration {

	/**
	 * Creates a new configuration with default preference store.
	 */
	@SuppressWarnings("restriction")
	public LpexSourceViewerConfiguration(){
		// The no-argument superclass constructor is used here, so the store is set afterwards to
		// the shared editors preference store.
		this.fPreferenceStore= EditorsUI.getPreferenceStore();
	}

	/**
	 * Creates a new configuration with the given preference store.
	 * @param preferenceStore
	 */
	public LpexSourceViewerConfiguration(IPreferenceStore preferenceStore) {
		super(preferenceStore);
	}
	

	/**
	 * Gets the Alef content assistant.
	 * Override this to provide actual content assist.
	 * 
	 * @param sourceViewer 
	 * 
	 * @return the content assistant, or null if there is none
	 */
	public IContentAssistant getLpexContentAssistant(ISourceViewer sourceViewer) {
		
		// No content assist by default; subclasses that supply one override this.
		return null;
		
	}
	

	/**
	 * Returns an LPEX hyperlink presenter that uses this configuration's
	 * preference store.
	 */
	@Override
	public IHyperlinkPresenter getHyperlinkPresenter(ISourceViewer sourceViewer) {
		// The presenter gets this configuration's store, which is EditorsUI's store when the
		// no-argument constructor was used.
		return new LpexDefaultHyperlinkPresenter(fPreferenceStore);
	}

	/**
	 * Returns no reconciler.
	 * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getReconciler(ISourceViewer)
	 * @see org.eclipse.jface.text.source.ISourceViewer
	 * @see org.eclipse.jface.text.reconciler.IReconciler
	 */
	@Override
	public IReconciler getReconciler(ISourceViewer sourceViewer) {
		// A null reconciler turns reconciling off for viewers that use this configuration.
		return null;

	}

}
