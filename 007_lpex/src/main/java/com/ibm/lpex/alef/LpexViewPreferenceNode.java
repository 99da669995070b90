package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceNode;

/**
 * A node of the preference pages of one editor view: 0 the view's base page,
 * 1 its parser, 2 its sequence numbers, 3 its source encoding.  The nodes of a
 * source viewer's types 1 to 3 join its chain of child nodes as they are made.
 */
final class LpexViewPreferenceNode extends PreferenceNode {

	// the pages' titles, by node type
	private static final String[] TITLES = {null, "preferences.viewParserTitle", "preferences.sequenceNumbersTitle",
		"preferences.viewSourceEncodingTitle"};

	private final LpexSourceViewer _viewer;
	private final LpexView _lpexView;
	private final int _nodeType;
	/** The next node in the chain of a source viewer's child nodes. */
	LpexViewPreferenceNode _next;

	/**
	 * Takes the viewer's first editor view; only nodes of types above 0 join the viewer's chain,
	 * so a type 0 node stays out of it.
	 */
	LpexViewPreferenceNode(LpexSourceViewer viewer, int nodeType) {
		this(viewer, viewer.getFirstLpexView(), nodeType);
		if (nodeType > 0)
			viewer.addViewPreferenceNode(this);
	}

	LpexViewPreferenceNode(LpexView lpexView, int nodeType) {
		this(null, lpexView, nodeType);
	}

	private LpexViewPreferenceNode(LpexSourceViewer viewer, LpexView lpexView, int nodeType) {
		// The id ends in the node type, e.g. "com.ibm.lpex.alef.view.2" for sequence numbers, so
		// the nodes of one view differ by type.
		super("com.ibm.lpex.alef.view." + nodeType);
		_viewer = viewer;
		_lpexView = lpexView;
		_nodeType = nodeType;
	}

	LpexView lpexView() {
		return _lpexView;
	}

	public String getLabelText() {
		// TITLES holds null for type 0, whose label is the view's name instead; only types 0 to 3
		// fall inside TITLES.
		return _nodeType == 0 ? Utilities.getViewName(_lpexView) : LpexResources.message(TITLES[_nodeType]);
	}

	/** The page of the node: the source viewer's for its view, or else the editor's. */
	public void createPage() {
		IPreferencePage page = _viewer != null ? _viewer.createViewPreferencePage(_lpexView, _nodeType) :
			Utilities.createViewPreferencePage(_lpexView, _nodeType);
		// With no page made, the node is left without one.
		if (page != null) {
			// a page starts with an empty title
			if (page.getTitle() == null || page.getTitle().isEmpty())
				page.setTitle(getLabelText());
			setPage(page);
		}
	}

	/** Removes a node from a parent, with its page; nothing for a null node or parent. */
	static void remove(IPreferenceNode parent, LpexViewPreferenceNode node) {
		if (parent == null || node == null)
			return;
		// Taken from the parent first, then its page's resources are disposed.
		parent.remove(node);
		node.disposeResources();
	}
}
