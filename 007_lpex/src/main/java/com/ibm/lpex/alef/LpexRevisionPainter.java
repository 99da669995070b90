package com.ibm.lpex.alef;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.AbstractReusableInformationControlCreator;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.swt.widgets.Shell;

/**
 * The painter of the revisions of the editor's ruler: the creator of the controls
 * that show the information of a revision when the mouse hovers over it.
 */
public final class LpexRevisionPainter {

	/**
	 * No instances; the class holds the nested creator.
	 */
	private LpexRevisionPainter() {
	}

	/**
	 * Creates the HTML controls of the revision hovers, in the text font; a focusable one
	 * when the hover is enriched.
	 */
	public static class HoverInformationControlCreator extends AbstractReusableInformationControlCreator {
		private final boolean _isFocusable;

		public HoverInformationControlCreator(boolean isFocusable) {
			_isFocusable = isFocusable;
		}

		protected IInformationControl doCreateInformationControl(Shell parent) {
			// The base class keeps the control made for a shell and gives it again for that shell.
			return new LpexRevisionPainterHoverInformationControlCreatorClosure(this, parent,
				JFaceResources.TEXT_FONT, _isFocusable);
		}
	}
}
