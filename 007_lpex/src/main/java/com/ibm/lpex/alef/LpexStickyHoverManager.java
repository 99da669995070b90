package com.ibm.lpex.alef;

import org.eclipse.jface.internal.text.InformationControlReplacer;
import org.eclipse.jface.text.AbstractHoverInformationControlManager;
import org.eclipse.jface.text.DefaultInformationControl;
import org.eclipse.jface.text.IWidgetTokenKeeper;
import org.eclipse.jface.text.IWidgetTokenKeeperExtension;
import org.eclipse.jface.text.IWidgetTokenOwner;

/**
 * The sticky hover of a source viewer's ruler hovers: when the mouse moves into a
 * hover, its information is shown again in a control that stays, takes the focus
 * and can be scrolled, until the viewer hides it.
 */
class LpexStickyHoverManager extends InformationControlReplacer implements IWidgetTokenKeeper,
		IWidgetTokenKeeperExtension {

	@SuppressWarnings("restriction")
	LpexStickyHoverManager(LpexSourceViewer sourceViewer, AbstractHoverInformationControlManager hoverManager) {
		// A resizable control, so the sticky hover can be resized.
		super(parent -> new DefaultInformationControl(parent, true));
		// Installed on the viewer's multi-window.
		install(sourceViewer.getLpexMultiWindow());
	}

	/** The sticky hover goes when something else takes the viewer's widget token. */
	public boolean requestWidgetToken(IWidgetTokenOwner owner) {
		hideInformationControl();
		// True gives the token up, after the sticky hover is hidden.
		return true;
	}

	public boolean requestWidgetToken(IWidgetTokenOwner owner, int priority) {
		return requestWidgetToken(owner);
	}

	public boolean setFocus(IWidgetTokenOwner owner) {
		// False: it does not take the focus.
		return false;
	}
}
