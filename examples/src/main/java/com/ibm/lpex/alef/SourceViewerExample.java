/*
 * Opens an SWT shell with an LpexSourceViewer on the file named by the first argument, plus a
 * ruler column that shows one Warning near the document's start. Warning paints its own mark.
 * PresentationAccess lets the column reach that painting by passing layer and paint calls to any
 * annotation that implements IAnnotationPresentation. main builds the document and annotation
 * model, then the ruler, then the viewer, and runs the event loop until the shell is closed.
 */
package com.ibm.lpex.alef;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.IAnnotationAccess;
import org.eclipse.jface.text.source.IAnnotationAccessExtension;
import org.eclipse.jface.text.source.IAnnotationPresentation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * An example that does a host's part for LpexSourceViewer: a shell with the
 * viewer of a document, with an annotation ruler showing one annotation on the
 * document's second line. "java com.ibm.lpex.alef.SourceViewerExample file".
 */
public class SourceViewerExample {

	/** A warning that draws itself in the ruler: a yellow mark with an outline. */
	static final class Warning extends Annotation implements IAnnotationPresentation {
		/**
		 * The column in main is told to show this type, and PresentationAccess hands it back from
		 * getType and getTypeLabel.
		 */
		static final String TYPE = "example.warning";

		Warning(String text) {
			// The false makes the annotation non-persistent, so PresentationAccess.isTemporary
			// reports it as temporary.
			super(TYPE, false, text);
		}

		public int getLayer() {
			return DEFAULT_LAYER;
		}

		public void paint(GC gc, Canvas canvas, Rectangle bounds) {
			gc.setBackground(canvas.getDisplay().getSystemColor(SWT.COLOR_YELLOW));
			// Insets the mark by 2 on each side: in bounds (0,0,16,14) the fill covers x 2 to 13
			// and y 2 to 11.
			gc.fillRectangle(bounds.x + 2, bounds.y + 2, bounds.width - 4, bounds.height - 4);
			gc.setForeground(canvas.getDisplay().getSystemColor(SWT.COLOR_DARK_YELLOW));
			// SWT outlines one pixel past width and height, so width - 5 makes the outline cover
			// the same x 2 to 13 as the fill.
			gc.drawRectangle(bounds.x + 2, bounds.y + 2, bounds.width - 5, bounds.height - 5);
		}
	}

	/** The access of the ruler to the annotations: those that draw themselves. */
	static final class PresentationAccess implements IAnnotationAccess, IAnnotationAccessExtension {
		public Object getType(Annotation annotation) {
			return annotation.getType();
		}

		public boolean isMultiLine(Annotation annotation) {
			return true;
		}

		public boolean isTemporary(Annotation annotation) {
			return !annotation.isPersistent();
		}

		public String getTypeLabel(Annotation annotation) {
			return annotation.getType();
		}

		public int getLayer(Annotation annotation) {
			// Annotations that don't present themselves fall to layer 0.
			return annotation instanceof IAnnotationPresentation ? ((IAnnotationPresentation) annotation).getLayer() : 0;
		}

		public void paint(Annotation annotation, GC gc, Canvas canvas, Rectangle bounds) {
			// Annotations that don't implement IAnnotationPresentation are left undrawn.
			if (annotation instanceof IAnnotationPresentation)
				((IAnnotationPresentation) annotation).paint(gc, canvas, bounds);
		}

		public boolean isPaintable(Annotation annotation) {
			return annotation instanceof IAnnotationPresentation;
		}

		public boolean isSubtype(Object annotationType, Object potentialSupertype) {
			// No type has supertypes here, so a type is only a subtype of itself.
			return annotationType.equals(potentialSupertype);
		}

		public Object[] getSupertypes(Object annotationType) {
			return new Object[0];
		}
	}

	public static void main(String[] args) throws Exception {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("Source viewer - " + args[0]);
		shell.setLayout(new FillLayout());
		shell.setSize(700, 400);

		// Decodes the file with the platform's default charset.
		Document document = new Document(new String(Files.readAllBytes(Paths.get(args[0]))));
		AnnotationModel annotationModel = new AnnotationModel();
		annotationModel.addAnnotation(new Warning("A warning"),
			new Position(document.getLineOffset(Math.min(1, document.getNumberOfLines() - 1)), 1));

		LpexCompositeRuler ruler = new LpexCompositeRuler();
		LpexAnnotationRulerColumn annotationColumn = new LpexAnnotationRulerColumn(16, new PresentationAccess());
		annotationColumn.addAnnotationType(Warning.TYPE);
		// Puts the annotation column first in the composite ruler.
		ruler.addDecorator(0, annotationColumn);

		LpexSourceViewer viewer = new LpexSourceViewer(shell, null, ruler, SWT.NONE);
		viewer.setDocument(document, annotationModel);
		viewer.configure(new LpexSourceViewerConfiguration(new PreferenceStore()));

		shell.open();
		// Dispatches events until the shell is closed, sleeping when the queue is empty.
		while (!shell.isDisposed())
			if (!display.readAndDispatch())
				display.sleep();
		display.dispose();
	}
}
