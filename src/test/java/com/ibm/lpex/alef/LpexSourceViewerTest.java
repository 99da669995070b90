/*
 * Builds a source viewer in a 600×300 shell over a three-line document. A warning annotation sits
 * on the second line and is shown in an annotation column of a composite ruler. The tests check
 * the drawn ruler through its screen pixels, check that a range indication moves the editor's
 * cursor, and check that the line-change hover gives a changed line's earlier text. dispatch pumps
 * the event loop between steps so that painting and deferred work finish before anything is read.
 */
package com.ibm.lpex.alef;

import static org.junit.Assert.*;

import com.ibm.lpex.core.LpexView;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.IChangeRulerColumn;
import org.eclipse.jface.text.source.LineRange;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.texteditor.quickdiff.DocumentLineDiffer;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.quickdiff.IQuickDiffReferenceProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The source viewer in a shell, as SourceViewerExample holds it: its ruler, range indication and line-change hover. */
public class LpexSourceViewerTest {

	private Display display;
	private Shell shell;
	private Document document;
	private AnnotationModel annotationModel;
	private LpexCompositeRuler ruler;
	private LpexSourceViewer viewer;

	@Before
	public void openViewer() throws Exception {
		display = Display.getDefault();
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(600, 300);
		document = new Document("first line\nsecond line\nthird line\n");
		annotationModel = new AnnotationModel();
		// The warning covers one character at the start of document line index 1, which the editor
		// shows as row 2.
		annotationModel.addAnnotation(new SourceViewerExample.Warning("A warning"), new Position(document.getLineOffset(1), 1));
		ruler = new LpexCompositeRuler();
		LpexAnnotationRulerColumn column = new LpexAnnotationRulerColumn(16, new SourceViewerExample.PresentationAccess());
		column.addAnnotationType(SourceViewerExample.Warning.TYPE);
		// Index 0 puts the annotation column first in the ruler.
		ruler.addDecorator(0, column);
		viewer = new LpexSourceViewer(shell, null, ruler, SWT.NONE);
		viewer.setDocument(document, annotationModel);
		viewer.configure(new LpexSourceViewerConfiguration(new PreferenceStore()));
		shell.open();
		dispatch();
	}

	@After
	public void closeShell() {
		shell.dispose();
	}

	private void dispatch() {
		// Ten rounds of draining the queue and sleeping 20 ms allow about 200 ms for painting and
		// asynchronous runnables.
		for (int i = 0; i < 10; i++) {
			while (display.readAndDispatch()) {}
			try {
				Thread.sleep(20);
			} catch (InterruptedException x) {}
		}
	}

	// whether the ruler shows the annotation's yellow in a row of the text
	private boolean yellowInRow(int row) {
		Control control = ruler.getControl();
		// Copies what is really on screen from the ruler, so the shell must be open and painted
		// for the pixels to mean anything.
		Image image = new Image(display, control.getSize().x, control.getSize().y);
		GC gc = new GC(control);
		gc.copyArea(image, 0, 0);
		gc.dispose();
		int height = viewer.getFirstLpexView().queryInt("rowHeight");
		// Rows are 1-based from the text window's top edge: with a row height h, row 2 starts at
		// textY + h.
		int top = viewer.getFirstLpexWindow().textWindow().getLocation().y + (row - 1) * height;
		RGB yellow = display.getSystemColor(SWT.COLOR_YELLOW).getRGB();
		boolean found = false;
		// Only the ruler's middle column is sampled, inset 3 px from each edge of the row, so
		// neighbouring rows don't count.
		for (int y = top + 3; y < top + height - 3; y++)
			found |= image.getImageData().palette.getRGB(image.getImageData().getPixel(control.getSize().x / 2, y)).equals(yellow);
		image.dispose();
		return found;
	}

	@Test
	public void theAnnotationIsDrawnInTheRulerOnTheRowOfItsLine() {
		assertTrue(yellowInRow(2));
		assertFalse(yellowInRow(1));
	}

	@Test
	public void aRangeIndicationMovesTheCursorToItsStart() throws Exception {
		// Line index 2 is "third line"; offset 6 within it is the "l" of "line" (0-based), which
		// the editor reports as element 3, position 7 (1-based).
		viewer.setRangeIndication(document.getLineOffset(2) + 6, 4, true);
		LpexView view = viewer.getFirstLpexView();
		assertEquals(3, view.currentElement());
		assertEquals(7, view.currentPosition());
	}

	@Test
	public void theLineChangeHoverShowsTheTextOfAChangedLineBeforeTheChange() throws Exception {
		// The reference text equals the starting document, so after the differ synchronizes no
		// line counts as changed until the edit.
		DocumentLineDiffer differ = new DocumentLineDiffer();
		differ.setReferenceProvider(new IQuickDiffReferenceProvider() {
			public IDocument getReference(IProgressMonitor monitor) {
				return new Document("first line\nsecond line\nthird line\n");
			}

			public void dispose() {}

			public String getId() {
				return "test";
			}

			public void setActiveEditor(ITextEditor editor) {}

			public boolean isEnabled() {
				return true;
			}

			public void setId(String id) {}
		});
		annotationModel.addAnnotationModel(IChangeRulerColumn.QUICK_DIFF_MODEL_ID, differ);
		// Waits up to 100 dispatch rounds, about 20 s, for the differ to read its reference.
		for (int i = 0; i < 100 && !differ.isSynchronized(); i++)
			dispatch();
		LpexView view = viewer.getFirstLpexView();
		// Element 2, position 1 is the start of "second line", where "new " is typed.
		view.jump(2, 1);
		view.doCommand("insertText new ");
		dispatch();
		assertEquals("new second line", document.get(document.getLineOffset(1), 15));
		Object information = new LpexLineChangeHover().getHoverInfo(viewer, new LineRange(1, 1), 10);
		// the line as it was, marked as the one the hover is over
		assertEquals("> second line", String.valueOf(information).trim());
	}
}
