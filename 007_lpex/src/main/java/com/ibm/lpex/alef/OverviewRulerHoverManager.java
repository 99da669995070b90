package com.ibm.lpex.alef;

import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.source.AnnotationBarHoverManager;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * The hover manager of the overview ruler of a source viewer: over an annotation
 * of the ruler, it shows the information of the annotation hover for its line,
 * next to the ruler.
 */
class OverviewRulerHoverManager extends AnnotationBarHoverManager {

	OverviewRulerHoverManager(IOverviewRuler overviewRuler, ISourceViewer sourceViewer,
			IAnnotationHover annotationHover, IInformationControlCreator creator) {
		super(overviewRuler, sourceViewer, annotationHover, creator);
		// The information shows to the left of its subject area, so it sits beside the ruler
		// rather than over it.
		setAnchor(ANCHOR_LEFT);
	}

	/** The information of the annotations at the line of the ruler under the mouse. */
	protected void computeInformation() {
		Point location = getHoverEventLocation();
		IOverviewRuler ruler = (IOverviewRuler) getVerticalRulerInfo();
		int line = ruler.toDocumentLineNumber(location.y);
		// A y past the document's lines, or one without an annotation mark, clears the information
		// so no hover shows.
		if (line < 0 || !ruler.hasAnnotation(location.y)) {
			setInformation(null, null);
			return;
		}
		Object information = getAnnotationHover().getHoverInfo(getSourceViewer(), line);
		int width = ruler.getControl().getSize().x;
		// The subject area is a 7-pixel band around the mouse, clipped at the top: at y 2 it runs
		// from 0 to 7.
		setInformation(information, new Rectangle(0, Math.max(0, location.y - 3), width, 7));
	}
}
