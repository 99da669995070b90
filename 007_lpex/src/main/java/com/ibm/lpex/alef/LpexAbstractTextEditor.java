package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;

import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.texteditor.AbstractDecoratedTextEditor;

/**
 * The base of the workbench text editors that edit with the editor: a decorated
 * text editor whose source viewer is an LpexSourceViewer.  The viewer tells it of
 * its editor views and windows through the hooks below, which subclasses extend.
 */
public abstract class LpexAbstractTextEditor extends AbstractDecoratedTextEditor {

	/** Whether the key bindings run show their command ids on the message line. */
	boolean _traceCommands;

	/**
	 * The keys that the text editor's bindings take and the view's key map gives an action:
	 * the ids of their commands in the plug-in, whose context comes before the text editor's.
	 */
	private static final String[] KEY_BINDINGS = {"end", "home", "s-end", "s-home", "c-left", "c-right",
		"c-s-left", "c-s-right"};

	/** The editor's context, whose key bindings run the view's actions of those keys. */
	protected void initializeKeyBindingScopes() {
		// The context of the KEY_BINDINGS commands, used in place of the text editor's default.
		setKeyBindingScopes(new String[] {"com.ibm.lpex.context"});
	}

	protected void createActions() {
		super.createActions();
		// Each key's action is set under its key string, the id its binding asks for.
		for (String keyString : KEY_BINDINGS)
			setAction(keyString, new LpexKeyBindingAction(this, keyString));
	}

	protected ISourceViewer createSourceViewer(Composite parent, IVerticalRuler ruler, int styles) {
		// The viewer gets the editor, to call the hooks below.
		return new LpexSourceViewer(parent, this, ruler, getOverviewRuler(), isOverviewRulerVisible(), styles);
	}

	/** The active editor view of the editor's viewer; null before it has one. */
	public LpexView getLpexView() {
		ISourceViewer viewer = getSourceViewer();
		// Null until the source viewer is created, and for a viewer that is not an
		// LpexSourceViewer.
		return viewer instanceof LpexSourceViewer ? ((LpexSourceViewer) viewer).getLpexView() : null;
	}

	/** The help context id of the editor, for the viewer's F1 help. */
	String lpexHelpContextId() {
		// Gives the package the help context id of the editor.
		return getHelpContextId();
	}

	// hooks of the viewer: a new editor view, its windows, a profile update, its text set, the window active

	void initLpexView(LpexView lpexView) {
	}

	/**
	 * The hooks do nothing here; a subclass overrides the ones it needs.
	 */
	void initPrimaryLpexWindow(LpexWindow lpexWindow) {
	}

	void initSecondaryLpexWindow(LpexWindow lpexWindow) {
	}

	void doUpdateProfile(LpexView lpexView) {
	}

	void widgetContentsSet(LpexView lpexView) {
	}

	void activeWindowChanged(LpexWindow lpexWindow) {
	}

	/** Adds the editor's own preference nodes of a view to the viewer's; none here. */
	protected void createViewPreferenceNodes(LpexSourceViewer lpexSourceViewer) {
	}

	/** The editor's own page of a view's preference node; null for the viewer's. */
	protected IPreferencePage createViewPreferencePage(LpexView lpexView, int nodeType) {
		// Null keeps the viewer's own page.
		return null;
	}
}
