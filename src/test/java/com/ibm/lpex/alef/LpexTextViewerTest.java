package com.ibm.lpex.alef;

import static org.junit.Assert.*;

import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.text.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The editor as a text viewer of a JFace document, in a shell. */
public class LpexTextViewerTest {

	private Shell shell;

	@Before
	public void openShell() {
		shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		shell.setSize(500, 300);
	}

	@After
	public void closeShell() {
		shell.dispose();
	}

	@Test
	public void theDocumentAndTheEditorViewFollowEachOther() throws Exception {
		LpexTextViewer viewer = new LpexTextViewer(shell, SWT.NONE);
		Document document = new Document("alpha\nbeta\ngamma\n");
		viewer.setDocument(document);
		LpexView view = viewer.getFirstLpexView();
		assertEquals("beta", view.elementText(2));

		// typed in the editor view
		view.jump(2, 3);
		// Element 2, position 3 is between "be" and "ta"; the newline in the inserted text splits
		// the element in two.
		view.doCommand("insertText XY\nnew");
		assertEquals("alpha\nbeXY\nnewta\ngamma\n", document.get());
		view.jump(1, 1);
		// The delete command removes the whole element, together with its line end.
		view.doCommand("delete");
		assertEquals("beXY\nnewta\ngamma\n", document.get());
		// the last line of a document that ends with a line end, and back with undo
		view.jump(3, 1);
		view.doCommand("delete");
		assertEquals("beXY\nnewta\n", document.get());
		view.doCommand("undo");
		assertEquals("beXY\nnewta\ngamma\n", document.get());

		// changed in the document
		document.replace(0, 0, "top\n");
		document.replace(document.getLineOffset(2), document.getLineLength(2), "");
		assertEquals("top", view.elementText(1));
		assertEquals("beXY", view.elementText(2));
		assertEquals("gamma", view.elementText(3));

		// offsets and the selection
		assertEquals(2, viewer.getDocumentAdapter().getLpexDocumentLocation(6).element);
		assertEquals(3, viewer.getDocumentAdapter().getLpexDocumentLocation(6).position);
		// Offset 2, length 5 covers "p\nbeX", line end included, and the viewer reports the range
		// back unchanged.
		viewer.setSelectedRange(2, 5);
		assertEquals("p\nbeX", view.query("block.text"));
		assertEquals(2, viewer.getSelectedRange().x);
		assertEquals(5, viewer.getSelectedRange().y);
	}

	@Test
	public void theViewerHasItsTextWidgetOnceMadeAndFindsAndReplacesInTheDocument() {
		LpexTextViewer viewer = new LpexTextViewer(shell, SWT.NONE);
		// a workbench editor asks for the widget, and its lines, before it gives the viewer a document
		assertEquals(1, viewer.getTextWidget().getLineCount());
		Document document = new Document("one two\nthree two\n");
		viewer.setDocument(document);
		org.eclipse.jface.text.IFindReplaceTarget target = viewer.getFindReplaceTarget();
		// Starting at offset 5 skips the first "two" at offset 4, so the next match is found at 8
		// + 6 = 14; the arguments mean forward, case-sensitive and whole word.
		assertEquals(14, target.findAndSelect(5, "two", true, true, true));
		assertEquals("two", target.getSelectionText());
		target.replaceSelection("2");
		assertEquals("one two\nthree 2\n", document.get());
		// -1 means no match: nothing ahead of offset 15 matches a case-sensitive "TWO".
		assertEquals(-1, target.findAndSelect(15, "TWO", true, true, false));
	}
}
