package com.ibm.lpex.alef.contentassist;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * The content assistant of the editor: the processors of the document's content
 * types compute the proposals at the cursor, which a list under the cursor's row
 * offers; Enter or a double click applies the one chosen, Escape closes the list.
 * In each editor view of the viewer, the actions "contentAssistProposals" and
 * "contentAssistContextInformation" (ctrl+space, ctrl+shift+space) run it.
 */
public class ContentAssistant implements IContentAssistant {

	/**
	 * Processors by content type; a type without one gets no proposals and no context information.
	 */
	private final Map<String, IContentAssistProcessor> _processors = new HashMap<>();
	private LpexTextViewer _viewer;
	/**
	 * The proposal list, at most one open at a time; null when none is open.
	 */
	private Shell _popup;

	/** Sets the processor of a content type of the document; null removes it. */
	public void setContentAssistProcessor(IContentAssistProcessor processor, String contentType) {
		if (processor == null)
			_processors.remove(contentType);
		else
			_processors.put(contentType, processor);
	}

	public void install(ITextViewer textViewer) {
		_viewer = (LpexTextViewer) textViewer;
		// A viewer with no editor view yet gets no actions or keys here.
		if (_viewer.getFirstLpexView() != null)
			newLpexView(_viewer.getFirstLpexView());
	}

	public void uninstall() {
		closePopup();
		_viewer = null;
	}

	/** A new editor view of the viewer: its actions and keys run the assistant. */
	public void newLpexView(LpexView lpexView) {
		lpexView.defineAction("contentAssistProposals", action(() -> showPossibleCompletions()));
		lpexView.defineAction("contentAssistContextInformation", action(() -> showContextInformation()));
		// Binds ctrl+space and ctrl+shift+space in this view to the two actions just defined.
		lpexView.doCommand("set keyAction.c-space contentAssistProposals");
		lpexView.doCommand("set keyAction.c-s-space contentAssistContextInformation");
	}

	/** An editor view of the viewer was disposed: the list it showed goes. */
	public void disposeLpexView(LpexView lpexView) {
		// Any view's disposal closes the list, whichever view showed it.
		closePopup();
	}

	private static LpexAction action(Runnable run) {
		return new LpexAction() {
			public void doAction(LpexView view) {
				run.run();
			}

			public boolean available(LpexView view) {
				return true;
			}
		};
	}

	// the processor of the content type at an offset of the document
	private IContentAssistProcessor processor(int offset) {
		IDocument document = _viewer.getDocument();
		try {
			// The last argument picks the partition ending at an offset over the one starting
			// there, so the cursor right after a word gets that word's type.
			return _processors.get(TextUtilities.getContentType(document, org.eclipse.jface.text.IDocumentExtension3.DEFAULT_PARTITIONING, offset, true));
		}
		catch (BadLocationException x) {
			// An offset outside the document gets no processor, and so no proposals.
			return null;
		}
	}

	public String showPossibleCompletions() {
		if (_viewer == null || _viewer.getDocument() == null)
			return null;
		// Proposals are computed for the start of the selection.
		int offset = _viewer.getSelectedRange().x;
		IContentAssistProcessor processor = processor(offset);
		ICompletionProposal[] proposals = processor != null ? processor.computeCompletionProposals(_viewer, offset) : null;
		if (proposals == null || proposals.length == 0)
			return processor != null ? processor.getErrorMessage() : null;
		// Only one list at a time: the one before goes.
		closePopup();
		Control textWindow = _viewer.getActiveLpexWindow().textWindow();
		_popup = new Shell(textWindow.getShell(), SWT.ON_TOP | SWT.TOOL);
		_popup.setLayout(new FillLayout());
		List list = new List(_popup, SWT.SINGLE | SWT.V_SCROLL);
		for (ICompletionProposal proposal : proposals)
			list.add(proposal.getDisplayString());
		// The first proposal starts chosen, so Enter at once applies it.
		list.select(0);
		// With no item chosen, the first proposal is applied.
		list.addListener(SWT.DefaultSelection, event -> apply(proposals[Math.max(0, list.getSelectionIndex())]));
		list.addListener(SWT.KeyDown, event -> {
			if (event.keyCode == SWT.ESC)
				closePopup();
		});
		LpexView lpexView = _viewer.getActiveLpexView();
		int row = lpexView.queryInt("cursorRow");
		// In display coordinates, at the cursor's pixel column and y = row × row height, e.g. row
		// 3 of 16-pixel rows gives 48.
		Point location = textWindow.toDisplay(lpexView.queryInt("pixelPosition"), row * lpexView.queryInt("rowHeight"));
		// 240 pixels wide, tall enough for up to 10 items plus 8 pixels: 25 proposals with
		// 15-pixel items give 158.
		_popup.setBounds(location.x, location.y, 240, Math.min(10, proposals.length) * list.getItemHeight() + 8);
		_popup.open();
		// The list takes the focus so Enter and Escape reach it.
		list.setFocus();
		return null;
	}

	private void apply(ICompletionProposal proposal) {
		IDocument document = _viewer.getDocument();
		// The list closes before the proposal changes the document.
		closePopup();
		proposal.apply(document);
		Point selection = proposal.getSelection(document);
		// A proposal with no selection leaves the selection where its change left it.
		if (selection != null)
			_viewer.setSelectedRange(selection.x, selection.y);
		_viewer.moveFocusToWidgetToken();
	}

	private void closePopup() {
		if (_popup != null && !_popup.isDisposed())
			_popup.dispose();
		// Cleared even when the shell was already disposed, so a later close does nothing.
		_popup = null;
	}

	/** Shows the first context information at the cursor on the message line. */
	public String showContextInformation() {
		if (_viewer == null || _viewer.getDocument() == null)
			return null;
		int offset = _viewer.getSelectedRange().x;
		IContentAssistProcessor processor = processor(offset);
		IContextInformation[] information = processor != null ? processor.computeContextInformation(_viewer, offset) : null;
		if (information == null || information.length == 0)
			return processor != null ? processor.getErrorMessage() : null;
		LpexView lpexView = _viewer.getActiveLpexView();
		// Only the first information shows; its text is the rest of the command.
		lpexView.doCommand("set messageText " + information[0].getInformationDisplayString());
		lpexView.doCommand("screenShow view");
		return null;
	}
}
