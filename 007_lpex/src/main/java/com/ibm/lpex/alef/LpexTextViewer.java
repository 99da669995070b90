/*
 * Keeps a JFace IDocument and the LpexView objects of an LpexMultiWindow in step, so the workbench
 * can drive the editor as a text viewer. A change in the document is measured before and after it
 * by _documentListener, and documentLinesChanged() rewrites the matching elements of every view. A
 * change in a view comes through _lpexDocumentListener to elementChanged(), which edits the
 * document's line and resets the other views' text. The _syncing flag is set during each of these
 * updates, so a change does not return to the side it came from. createControl() has to run before
 * a document is set, because showDocument() may put a new view into a window of _multiWindow.
 * Offsets, the top line, the viewport and the selection are measured on the first view, and
 * document line n (from 0) is line n+1 of a view.
 */
package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexDocumentListener;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexMultiWindow;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.lpex.core.LpexWindow;
import com.ibm.lpex.core.StyledTextContentLpexViewWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.FindReplaceDocumentAdapter;
import org.eclipse.jface.text.IAutoEditStrategy;
import org.eclipse.jface.text.IAutoIndentStrategy;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.IEventConsumer;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.IPainter;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.IRewriteTarget;
import org.eclipse.jface.text.ITextDoubleClickStrategy;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.ITextInputListener;
import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextPresentationListener;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.ITextViewerExtension;
import org.eclipse.jface.text.ITextViewerExtension2;
import org.eclipse.jface.text.ITextViewerExtension4;
import org.eclipse.jface.text.ITextViewerExtension6;
import org.eclipse.jface.text.ITextViewerExtension8;
import org.eclipse.jface.text.IUndoManager;
import org.eclipse.jface.text.IViewportListener;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.jface.text.hyperlink.IHyperlinkPresenter;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.StyledTextPrintOptions;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * The editor as a JFace text viewer: an LpexMultiWindow of editor views over an
 * IDocument.  The document and the views are kept in step both ways: a change in
 * an editor view replaces its lines in the document, and a change of the document
 * replaces the elements of its lines in the views.  Offsets of the document map to
 * the elements and positions of the views (getDocumentAdapter()); the selection is
 * the editor's block, and the text operations run the editor's actions.
 */
public class LpexTextViewer implements ITextViewer, ITextViewerExtension, ITextViewerExtension2,
        ITextViewerExtension4, ITextViewerExtension6, ITextViewerExtension8, ITextOperationTarget {

    /** The class loader of the viewer's extensions. */
    protected ClassLoader _classLoader;
    /** The annotation model set with the document. */
    protected IAnnotationModel _annotationModel;
    /** The creator of the hover information controls. */
    protected IInformationControlCreator fHoverControlCreator;
    /** The text hovers, by content type and state mask ("type:mask"). */
    protected Map<String, ITextHover> fTextHovers;

    /**
     * Null until createControl() runs; every window accessor checks it, and checks that it is not
     * disposed.
     */
    private LpexMultiWindow _multiWindow;
    /**
     * The first view in this list is the one that offsets, rows and the viewport are measured on;
     * views leave the list when they are disposed.
     */
    private final ArrayList<LpexView> _lpexViews = new ArrayList<>();
    private IDocument _document;
    /**
     * Null means the whole document is visible; showDocument() and resetVisibleRegion() set it
     * back to null.
     */
    private IRegion _visibleRegion;
    private boolean _editable = true;
    // set while a change goes from one side to the other, so that it does not come back
    private boolean _syncing;
    // the lines a document change replaces, from its first line: how many there were
    private int _changeFirstLine, _changeOldLines;
    /**
     * Only stored and returned here; -1 until setMark() is called.
     */
    private int _mark = -1;
    /**
     * The top line last reported to the viewport listeners; it starts at -1 so that the first show
     * of the first view always reports.
     */
    private int _topIndex = -1;
    private IUndoManager _undoManager;
    private IHyperlinkDetector[] _hyperlinkDetectors;
    private int _hyperlinkStateMask;
    private IHyperlinkPresenter _hyperlinkPresenter;
    private EnrichMode _hoverEnrichMode;
    private final DocumentAdapter _documentAdapter = new DocumentAdapter();
    /**
     * Gives the hidden StyledText that getTextWidget() returns; it is disconnected when the
     * control is disposed.
     */
    private final StyledTextContentLpexViewWrapper _textContent = new StyledTextContentLpexViewWrapper(this);
    /**
     * Eclipse ListenerList ignores a listener that is already registered, and its iteration works
     * on a snapshot, so a listener may remove itself while it is being notified.
     */
    private final ListenerList<ITextInputListener> _textInputListeners = new ListenerList<>();
    private final ListenerList<ITextListener> _textListeners = new ListenerList<>();
    private final ListenerList<IViewportListener> _viewportListeners = new ListenerList<>();
    private final ListenerList<ISelectionChangedListener> _selectionListeners = new ListenerList<>();
    private final ListenerList<ITextPresentationListener> _textPresentationListeners = new ListenerList<>();
    /**
     * A plain list, so the same key listener can be added twice; prepending puts a listener at
     * index 0.
     */
    private final ArrayList<VerifyKeyListener> _verifyKeyListeners = new ArrayList<>();
    private final ArrayList<IPainter> _painters = new ArrayList<>();

    /**
     * The old line range of a change has to be read before the change, because afterwards its
     * offsets may no longer exist in the document.
     */
    private final IDocumentListener _documentListener = new IDocumentListener() {
        public void documentAboutToBeChanged(DocumentEvent event) {
            try {
                _changeFirstLine = _document.getLineOfOffset(event.getOffset());
                _changeOldLines = _document.getLineOfOffset(event.getOffset() + event.getLength()) - _changeFirstLine + 1;
            }
            catch (BadLocationException x) {
                // -1 tells documentChanged() to leave the views alone for this change.
                _changeFirstLine = -1;
            }
        }

        public void documentChanged(DocumentEvent event) {
            // While _syncing is set the change came from a view through elementChanged(), and that
            // method updates the views itself.
            if (!_syncing && _changeFirstLine >= 0)
                documentLinesChanged(_changeFirstLine, _changeOldLines,
                    lineOfOffset(event.getOffset() + (event.getText() != null ? event.getText().length() : 0)) -
                    _changeFirstLine + 1);
            // Text listeners hear every document change, including changes that started in a view.
            fireTextChanged(event);
        }
    };

    private final LpexDocumentListener _lpexDocumentListener = new LpexDocumentListener() {
        public void documentChanged(LpexView lpexView, int type, int element, int position, int length) {
            // With no document there is nothing for a view's change to be written into.
            if (!_syncing && _document != null)
                elementChanged(lpexView, type, element);
        }
    };

    /**
     * The document adapter of the viewer: the element and position of the first
     * editor view at an offset of the document, and the offset of a location.
     */
    public final class DocumentAdapter {
        /** The location of an offset; element 0 when the offset is outside the document. */
        public LpexDocumentLocation getLpexDocumentLocation(int offset) {
            // Only the first view is used, so with split windows every view must hold the same
            // elements for the first view's numbers to hold for the others.
            LpexView lpexView = getFirstLpexView();
            // An offset equal to the document length is still valid; it is the location after the
            // last character.
            if (_document == null || lpexView == null || offset < 0 || offset > _document.getLength())
                return new LpexDocumentLocation(0, 0);
            try {
                int line = _document.getLineOfOffset(offset);
                return new LpexDocumentLocation(lpexView.elementOfLine(line + 1), offset - _document.getLineOffset(line) + 1);
            }
            catch (BadLocationException x) {
                return new LpexDocumentLocation(0, 0);
            }
        }

        /** The offset of a location of the first editor view; -1 for none. */
        public int getOffset(LpexDocumentLocation location) {
            // Element numbers start at 1, so element 0 (which getLpexDocumentLocation() returns
            // for an offset outside the document) maps to -1.
            LpexView lpexView = getFirstLpexView();
            if (_document == null || lpexView == null || location.element < 1)
                return -1;
            try {
                int line = lpexView.lineOfElement(location.element) - 1;
                // A position past the end of the line is clamped to the end of the line's text,
                // before its delimiter; for a line at offset 10 with 4 characters, position 9
                // gives min(18, 14) = 14.
                return Math.min(_document.getLineOffset(line) + location.position - 1,
                                _document.getLineOffset(line) + lineLength(line));
            }
            catch (BadLocationException x) {
                return -1;
            }
        }
    }

    /** A viewer whose control is made by createControl(). */
    public LpexTextViewer() {
        // The loader of the runtime class, so a subclass gets its own loader.
        _classLoader = getClass().getClassLoader();
    }

    /** A viewer in a parent composite. */
    public LpexTextViewer(Composite parent, int styles) {
        this();
        // This constructor makes the control at once, so a viewer built this way can take a
        // document straight away.
        createControl(parent, styles);
    }

    /** Makes the viewer's control: the multiple window of its editor views. */
    protected void createControl(Composite parent, int styles) {
        _multiWindow = new LpexMultiWindow(parent, styles);
        // Switching between the windows of the multiple window refreshes the preference pages.
        _multiWindow.addActiveWindowListener(lpexWindow -> activeWindowChanged(lpexWindow));
        // Disposing the control disposes every view and detaches the viewer from its document.
        _multiWindow.addDisposeListener(event -> handleDispose());
        // the primary editor view in its window from the start, so the viewer has its text widget
        primaryLpexView();
    }

    /**
     * The view is given its listeners and F1 action before it is placed in a window, so none of
     * its early events are missed.
     */
    private void primaryLpexView() {
        LpexView lpexView = new LpexView(false);
        _lpexViews.add(lpexView);
        initLpexView(lpexView);
        // The window of the primary view goes through initPrimaryLpexWindow();
        // initSecondaryLpexWindow() is the matching hook for other windows.
        initPrimaryLpexWindow(_multiWindow.newWindow(lpexView, SWT.NONE));
    }

    public Control getControl() {
        return _multiWindow;
    }

    public LpexMultiWindow getLpexMultiWindow() {
        return _multiWindow;
    }

    public DocumentAdapter getDocumentAdapter() {
        return _documentAdapter;
    }

    /** The editor view that is active, or else the first one; null before a document is set. */
    public LpexView getLpexView() {
        return getActiveLpexView();
    }

    public LpexView getFirstLpexView() {
        return _lpexViews.isEmpty() ? null : _lpexViews.get(0);
    }

    public LpexView getActiveLpexView() {
        // Once the multiple window is disposed, or while it has no active view, the first view
        // stands in.
        LpexView lpexView = _multiWindow != null && !_multiWindow.isDisposed() ? _multiWindow.getActiveView() : null;
        return lpexView != null ? lpexView : getFirstLpexView();
    }

    public LpexWindow getFirstLpexWindow() {
        return _multiWindow != null && !_multiWindow.isDisposed() ? _multiWindow.getFirstWindow() : null;
    }

    public LpexWindow getActiveLpexWindow() {
        return _multiWindow != null && !_multiWindow.isDisposed() ? _multiWindow.getWindow() : null;
    }

    public LpexWindow getLpexWindow() {
        return getActiveLpexWindow();
    }

    // hooks of the viewer's editor views and windows, for the viewers built on this one

    /** A new editor view of the viewer: it hears of the view's changes. */
    void initLpexView(LpexView lpexView) {
        // Each element change in this view reaches elementChanged() and from there the document
        // and the other views.
        lpexView.addLpexDocumentListener(_lpexDocumentListener);
        // The action reports itself as always available, so F1 always reaches performHelp().
        lpexView.defineAction("performHelp", new LpexAction() {
            public void doAction(LpexView view) {
                performHelp(view);
            }

            public boolean available(LpexView view) {
                return true;
            }
        });
        lpexView.doCommand("set keyAction.f1 performHelp");
        // Profile updates, shows and disposal of the view are passed on to the viewer's hooks.
        lpexView.addLpexViewListener(new LpexViewAdapter() {
            public void updateProfile(LpexView view) {
                LpexTextViewer.this.updateProfile(view);
            }

            public void shown(LpexView view) {
                viewShown(view);
            }

            public void disposed(LpexView view) {
                handleLpexViewDisposed(view);
            }
        });
    }

    void handleLpexViewDisposed(LpexView lpexView) {
        // A disposed view is dropped so that later syncing skips it; if none are left,
        // showDocument() makes a new primary view.
        _lpexViews.remove(lpexView);
    }

    void initPrimaryLpexWindow(LpexWindow lpexWindow) {
    }

    void initSecondaryLpexWindow(LpexWindow lpexWindow) {
    }

    /** The profile of an editor view was updated. */
    protected void updateProfile(LpexView lpexView) {
    }

    void activeWindowChanged(LpexWindow lpexWindow) {
        // The preference pages are refreshed only while the workbench is running.
        if (PlatformUI.isWorkbenchRunning())
            updatePreferencePage();
    }

    /** The workbench's preference pages of the view get those of the active view. */
    void updatePreferencePage() {
    }

    /** F1 in an editor view: the help of the place of the cursor. */
    void performHelp(LpexView lpexView) {
    }

    /** The page of a node of a view's preferences; null for none. */
    protected IPreferencePage createViewPreferencePage(LpexView lpexView, int nodeType) {
        return null;
    }

    protected void createViewPreferenceNodes(LpexSourceViewer lpexSourceViewer) {
    }

    void addViewPreferenceNode(LpexViewPreferenceNode node) {
    }

    /** The text of an editor view was set from the document. */
    void widgetContentsSet(LpexView lpexView) {
    }

    protected void handleDispose() {
        // The widget content and the document listener are released first, so disposing the views
        // cannot start any syncing.
        _textContent.disconnect();
        if (_document != null)
            _document.removeDocumentListener(_documentListener);
        // The loop runs over a copy because each disposal calls handleLpexViewDisposed(), which
        // removes the view from _lpexViews; removing from the list being iterated would throw
        // ConcurrentModificationException.
        for (LpexView lpexView : new ArrayList<>(_lpexViews))
            lpexView.dispose();
        // Clears any views whose disposal did not remove them.
        _lpexViews.clear();
    }

    // the document

    public void setDocument(IDocument document) {
        // -1 for both values means no region is set, so the whole document is shown.
        showDocument(document, -1, -1);
    }

    public void setDocument(IDocument document, int modelRangeOffset, int modelRangeLength) {
        showDocument(document, modelRangeOffset, modelRangeLength);
    }

    // the editor views show a document, or only a region of it
    private void showDocument(IDocument document, int modelRangeOffset, int modelRangeLength) {
        // Input listeners are told before and after the switch, with both the old and the new
        // document; this also happens when the new document is null.
        IDocument old = _document;
        for (ITextInputListener listener : _textInputListeners)
            listener.inputDocumentAboutToBeChanged(old, document);
        if (old != null)
            old.removeDocumentListener(_documentListener);
        _document = document;
        // A region set for the old document does not carry over to the new one.
        _visibleRegion = null;
        if (document != null) {
            if (_lpexViews.isEmpty())
                primaryLpexView();
            // setText() changes elements, and without the flag _lpexDocumentListener would write
            // those changes back into the document.
            _syncing = true;
            try {
                // the text of the document is where the views start: no change to undo
                for (LpexView lpexView : _lpexViews) {
                    lpexView.setText(document.get());
                    lpexView.doDefaultCommand("undo clear");
                }
            }
            finally {
                _syncing = false;
            }
            // The listener is added only after the views hold the document's text, so loading the
            // text is not seen as a document change.
            document.addDocumentListener(_documentListener);
            for (LpexView lpexView : _lpexViews) {
                lpexView.doCommand("updateProfile");
                widgetContentsSet(lpexView);
            }
            // A region is applied only when both values are non-negative, which the one-argument
            // setDocument() never passes.
            if (modelRangeOffset >= 0 && modelRangeLength >= 0)
                setVisibleRegion(modelRangeOffset, modelRangeLength);
            screenShow();
        }
        for (ITextInputListener listener : _textInputListeners)
            listener.inputDocumentChanged(old, document);
    }

    public IDocument getDocument() {
        return _document;
    }

    /** The document the viewer shows: the whole of its document. */
    public IDocument getVisibleDocument() {
        return _document;
    }

    public IAnnotationModel getAnnotationModel() {
        return _annotationModel;
    }

    /**
     * An offset past the end is clamped to the last line, and a negative offset fails the lookup
     * and also falls back to the last line; for example, offset 100 in a 50-character document
     * gives the line of offset 50.
     */
    private int lineOfOffset(int offset) {
        try {
            return _document.getLineOfOffset(Math.min(offset, _document.getLength()));
        }
        catch (BadLocationException x) {
            return _document.getNumberOfLines() - 1;
        }
    }

    /**
     * The length without the line delimiter: "abc\r\n" is 5 long minus a 2-character delimiter, so
     * 3; the last line has no delimiter, so its full length is used.
     */
    private int lineLength(int line) throws BadLocationException {
        String delimiter = _document.getLineDelimiter(line);
        return _document.getLineLength(line) - (delimiter != null ? delimiter.length() : 0);
    }

    private String lineText(int line) throws BadLocationException {
        return _document.get(_document.getLineOffset(line), lineLength(line));
    }

    // lines of the document were replaced: the elements of the old lines in each view get the new lines
    private void documentLinesChanged(int firstLine, int oldLines, int newLines) {
        // Set so that the element edits below are not sent back into the document by
        // _lpexDocumentListener.
        _syncing = true;
        try {
            for (LpexView lpexView : _lpexViews) {
                // The first element to change in this view; the loop works from this element.
                int element = lpexView.elementOfLine(firstLine + 1);
                LpexDocumentLocation cursor = lpexView.documentLocation();
                // Lines present on both sides are replaced in place, extra new lines are inserted
                // after the previous element, and extra old lines are deleted; both counts are at
                // least 1, so element i=0 is always replaced first.
                for (int i = 0; i < Math.max(oldLines, newLines); i++) {
                    if (i < Math.min(oldLines, newLines))
                        lpexView.setElementText(element + i, lineText(firstLine + i));
                    else if (i < newLines) {
                        // The cursor goes one past the last character of the previous element,
                        // where inserting "\n" plus the text splits off a new element after it.
                        lpexView.jump(element + i - 1, lpexView.elementText(element + i - 1).length() + 1);
                        lpexView.doDefaultCommand("insertText \n" + lineText(firstLine + i));
                    }
                    else {
                        // Each delete shifts the later elements up, so the same element number is
                        // deleted each time; for 3 old lines and 1 new line, element+1 is deleted
                        // twice.
                        lpexView.jump(element + newLines, 1);
                        lpexView.doDefaultCommand("delete");
                    }
                }
                // The cursor is put back where it was, with its element clamped when lines were
                // removed.
                lpexView.jump(Math.min(cursor.element, lpexView.elements()), cursor.position);
                lpexView.doDefaultCommand("screenShow view");
            }
        }
        catch (BadLocationException x) {
        }
        finally {
            _syncing = false;
        }
    }

    // an element of an editor view changed: its line in the document, and the other views, follow
    private void elementChanged(LpexView lpexView, int type, int element) {
        // Set so that the document edits below do not come back through documentChanged() into the
        // views.
        _syncing = true;
        try {
            int line = lpexView.lineOfElement(element) - 1;
            String text = lpexView.elementText(element);
            // New lines take the delimiter of the document's first line, or the system separator
            // when the first line has none (for example, in a one-line document).
            String delimiter = _document.getNumberOfLines() > 0 && _document.getLineDelimiter(0) != null ?
                _document.getLineDelimiter(0) : System.lineSeparator();
            // Only the line's text is replaced, so its delimiter stays.
            if (type == LpexDocumentListener.TEXT_REPLACED)
                _document.replace(_document.getLineOffset(line), lineLength(line), text);
            else if (type == LpexDocumentListener.ELEMENT_INSERTED) {
                // A line that exists gets the new text and a delimiter in front of it; past the
                // last line, the text is appended after a delimiter instead. For example, in a
                // 2-line document an element whose line is 2 is appended as the delimiter followed
                // by its text.
                if (line < _document.getNumberOfLines())
                    _document.replace(_document.getLineOffset(line), 0, text + delimiter);
                else
                    _document.replace(_document.getLength(), 0, delimiter + text);
            }
            else if (type == LpexDocumentListener.ELEMENT_REMOVED) {
                // After the removal, the element number names the element that followed the
                // removed one, and its 1-based line less 1 is the 0-based document line still
                // holding the removed text.
                int removed = lpexView.lineOfElement(Math.min(element, lpexView.elements()));
                // the last element's line follows the line of the element now last (a document that ends
                // with a line end has an empty line after it)
                line = element > lpexView.elements() ? lpexView.lineOfElement(lpexView.elements()) : removed - 1;
                // The removed span runs from the start of the line to the start of the next line,
                // so the line's own delimiter goes with it.
                int start = _document.getLineOffset(line);
                int end = line + 1 < _document.getNumberOfLines() ? _document.getLineOffset(line + 1) : _document.getLength();
                // When the last line of a document with several lines is removed, the span starts
                // at the end of the previous line's text instead; for "a\nb", removing b removes
                // offsets 1 to 3 and leaves "a".
                if (line + 1 >= _document.getNumberOfLines() && line > 0)
                    start = _document.getLineOffset(line - 1) + lineLength(line - 1);
                _document.replace(start, end - start, "");
            }
            // The other views take the whole document text again, rather than the single line,
            // while _syncing is still set.
            for (LpexView other : _lpexViews)
                if (other != lpexView)
                    other.setText(_document.get());
        }
        catch (BadLocationException x) {
        }
        finally {
            _syncing = false;
        }
    }

    private void fireTextChanged(DocumentEvent event) {
        // TextEvent's constructor is protected, so the event is made as an empty anonymous
        // subclass; it has no replaced text and its redraw state is on.
        TextEvent textEvent = new TextEvent(event.getOffset(), event.getLength(), event.getText(), null, event, true) {};
        for (ITextListener listener : _textListeners)
            listener.textChanged(textEvent);
    }

    private void screenShow() {
        for (LpexView lpexView : _lpexViews)
            lpexView.doCommand("screenShow view");
    }

    // the view was shown: the listeners of the viewport hear when its top line changed
    private void viewShown(LpexView lpexView) {
        // Only the first view drives the viewport, the same view that getTopIndex() measures.
        if (lpexView != getFirstLpexView())
            return;
        int topIndex = getTopIndex();
        if (topIndex != _topIndex) {
            _topIndex = topIndex;
            for (IViewportListener listener : _viewportListeners)
                listener.viewportChanged(topIndex * getLineHeight());
        }
        // Selection listeners hear every show of the first view, whether or not the selection
        // changed.
        fireSelectionChanged();
    }

    // editing

    public void setEditable(boolean editable) {
        _editable = editable;
        // Each view is made read-only or writable with its readonly setting.
        for (LpexView lpexView : _lpexViews)
            lpexView.doCommand("set readonly " + (editable ? "off" : "on"));
    }

    public boolean isEditable() {
        return _editable;
    }

    public void setUndoManager(IUndoManager undoManager) {
        _undoManager = undoManager;
    }

    public IUndoManager getUndoManager() {
        return _undoManager;
    }

    // the selection: the block of the editor view, or else the cursor

    public Point getSelectedRange() {
        LpexView lpexView = getActiveLpexView();
        if (lpexView == null || _document == null)
            return new Point(0, 0);
        // With no block, the selection is the cursor with length 0; a cursor that does not map
        // (-1) becomes offset 0.
        int cursor = _documentAdapter.getOffset(lpexView.documentLocation());
        if (!lpexView.queryOn("block.inView") || !lpexView.queryOn("block.anythingSelected"))
            return new Point(Math.max(cursor, 0), 0);
        // An element block covers whole lines, from position 1 to past the last character of the
        // bottom element; a stream block ends at its bottom position, and the other types end one
        // past it.
        String type = lpexView.query("block.type");
        int top = lpexView.queryInt("block.topElement"), bottom = lpexView.queryInt("block.bottomElement");
        int start = _documentAdapter.getOffset(new LpexDocumentLocation(top,
            type.equals("element") ? 1 : lpexView.queryInt("block.topPosition")));
        // Example: a character block from position 3 to position 5 of a line at offset 0 gives
        // start 2 and end 5, so its length is 3.
        int end = _documentAdapter.getOffset(new LpexDocumentLocation(bottom, type.equals("element") ?
            lpexView.elementText(bottom).length() + 1 : lpexView.queryInt("block.bottomPosition") + (type.equals("stream") ? 0 : 1)));
        // The length is never negative, even if the end maps before the start.
        return new Point(start, Math.max(0, end - start));
    }

    public void setSelectedRange(int offset, int length) {
        LpexView lpexView = getActiveLpexView();
        if (lpexView == null)
            return;
        // The old block is always cleared, so an offset outside the document leaves no selection
        // and does not move the cursor.
        lpexView.doCommand("block clear");
        LpexDocumentLocation location = _documentAdapter.getLpexDocumentLocation(offset);
        if (location.element == 0)
            return;
        lpexView.jump(location);
        // A non-empty range becomes a stream block from the start location to the location of
        // offset+length; a zero length only moves the cursor.
        if (length > 0) {
            lpexView.doCommand("block set stream");
            lpexView.jump(_documentAdapter.getLpexDocumentLocation(offset + length));
            lpexView.doCommand("block set");
        }
        lpexView.doCommand("screenShow view");
    }

    public ISelectionProvider getSelectionProvider() {
        // Each call makes a new provider, but they all share _selectionListeners, so a listener
        // added through one provider can be removed through another.
        return new ISelectionProvider() {
            public void addSelectionChangedListener(ISelectionChangedListener listener) {
                _selectionListeners.add(listener);
            }

            public void removeSelectionChangedListener(ISelectionChangedListener listener) {
                _selectionListeners.remove(listener);
            }

            public ISelection getSelection() {
                Point range = getSelectedRange();
                return new LpexTextSelection(getActiveLpexView(), _document, range.x, range.y);
            }

            public void setSelection(ISelection selection) {
                // Selections that are not text selections are ignored.
                if (selection instanceof org.eclipse.jface.text.ITextSelection)
                    setSelectedRange(((org.eclipse.jface.text.ITextSelection) selection).getOffset(),
                                     ((org.eclipse.jface.text.ITextSelection) selection).getLength());
            }
        };
    }

    private void fireSelectionChanged() {
        // The provider and the event are made only when someone is listening.
        if (_selectionListeners.isEmpty())
            return;
        ISelectionProvider provider = getSelectionProvider();
        SelectionChangedEvent event = new SelectionChangedEvent(provider, provider.getSelection());
        for (ISelectionChangedListener listener : _selectionListeners)
            listener.selectionChanged(event);
    }

    public void setMark(int offset) {
        _mark = offset;
    }

    public int getMark() {
        return _mark;
    }

    // the lines shown

    /** The height of a line of the editor window, in pixels. */
    public int getLineHeight() {
        LpexView lpexView = getFirstLpexView();
        // A row height of at least 1 keeps getLineIndex() from dividing by zero.
        return lpexView != null ? Math.max(1, lpexView.queryInt("rowHeight")) : 1;
    }

    /** The line of the document shown at a pixel row of the text window, from 0. */
    public int getLineIndex(int y) {
        LpexView lpexView = getFirstLpexView();
        if (lpexView == null)
            return 0;
        // Pixel rows map to editor rows from 1: y=35 with 16-pixel rows is row 3; a row with no
        // element (below the text) gives the bottom line.
        int element = lpexView.elementOfRow(y / getLineHeight() + 1);
        return element > 0 ? lpexView.lineOfElement(element) - 1 : getBottomIndex();
    }

    public int getTopIndex() {
        LpexView lpexView = getFirstLpexView();
        int element = lpexView != null ? lpexView.elementOfRow(1) : 0;
        return element > 0 ? lpexView.lineOfElement(element) - 1 : 0;
    }

    /** Shows the line at the top of the text window; the cursor goes to it when it leaves the rows shown. */
    public void setTopIndex(int index) {
        LpexView lpexView = getFirstLpexView();
        if (lpexView == null)
            return;
        int rows = Math.max(1, lpexView.queryInt("rows"));
        int element = lpexView.elementOfLine(Math.max(1, index + 1));
        LpexDocumentLocation cursor = lpexView.documentLocation();
        int cursorLine = lpexView.lineOfElement(cursor.element) - 1;
        if (cursorLine >= index && cursorLine < index + rows) {
            lpexView.doCommand("set cursorRow " + (cursorLine - index + 1));
        }
        else {
            lpexView.jump(element, 1);
            lpexView.doCommand("set cursorRow 1");
        }
        lpexView.doCommand("screenShow view");
    }

    public int getTopIndexStartOffset() {
        return lineOffset(getTopIndex());
    }

    public int getBottomIndex() {
        LpexView lpexView = getFirstLpexView();
        if (lpexView == null)
            return 0;
        int rows = Math.max(1, lpexView.queryInt("rows"));
        // Rows are scanned from the bottom up, so empty rows below the end of the text are
        // skipped.
        for (int row = rows; row > 0; row--) {
            int element = lpexView.elementOfRow(row);
            if (element > 0)
                return lpexView.lineOfElement(element) - 1;
        }
        // No shown row holds an element, so the top line is used as the bottom.
        return getTopIndex();
    }

    public int getBottomIndexEndOffset() {
        int line = getBottomIndex();
        try {
            // The end is the end of the bottom line's text, not counting its delimiter.
            return _document != null ? _document.getLineOffset(line) + lineLength(line) : 0;
        }
        catch (BadLocationException x) {
            return 0;
        }
    }

    private int lineOffset(int line) {
        try {
            return _document != null ? _document.getLineOffset(line) : 0;
        }
        catch (BadLocationException x) {
            return 0;
        }
    }

    /** The pixels from the top of the editor windows to the first window; its text window is below its lines. */
    public int getTopInset() {
        LpexWindow lpexWindow = getFirstLpexWindow();
        return lpexWindow != null ? lpexWindow.getLocation().y : 0;
    }

    public void revealRange(int offset, int length) {
        // Only the line of the offset is checked; the length does not affect what is shown.
        int line = lineOfOffset(offset);
        if (line < getTopIndex() || line > getBottomIndex())
            setTopIndex(Math.max(0, line - (getBottomIndex() - getTopIndex()) / 2));
    }

    /**
     * Shows only the lines of a region of the document, through a mark of the
     * editor views that they include.
     */
    public void setVisibleRegion(int offset, int length) {
        _visibleRegion = new Region(offset, length);
        for (LpexView lpexView : _lpexViews) {
            // lineOfOffset() clamps, so a region running past the end of the document ends at the
            // last line.
            int first = lpexView.elementOfLine(lineOfOffset(offset) + 1);
            int last = lpexView.elementOfLine(lineOfOffset(offset + length) + 1);
            // The mark spans whole elements from the first to the last line of the region, in each
            // view.
            lpexView.doCommand("set mark.@visibleRegion element " + first + " " + last);
            lpexView.doCommand("set markIncluded.@visibleRegion on");
            lpexView.doCommand("screenShow view");
        }
    }

    public void resetVisibleRegion() {
        _visibleRegion = null;
        for (LpexView lpexView : _lpexViews) {
            lpexView.doCommand("set mark.@visibleRegion clear");
            lpexView.doCommand("screenShow view");
        }
    }

    public IRegion getVisibleRegion() {
        // With no region set, the whole document counts as visible.
        return _visibleRegion != null ? _visibleRegion : new Region(0, _document != null ? _document.getLength() : 0);
    }

    public boolean overlapsWithVisibleRegion(int offset, int length) {
        IRegion region = getVisibleRegion();
        // Both ends are inclusive, so a range that only touches the region counts: in region 10 to
        // 20, offset 20 with length 0 overlaps.
        return offset <= region.getOffset() + region.getLength() && offset + length >= region.getOffset();
    }

    // listeners

    public void addViewportListener(IViewportListener listener) {
        _viewportListeners.add(listener);
    }

    public void removeViewportListener(IViewportListener listener) {
        _viewportListeners.remove(listener);
    }

    public void addTextListener(ITextListener listener) {
        _textListeners.add(listener);
    }

    public void removeTextListener(ITextListener listener) {
        _textListeners.remove(listener);
    }

    public void addTextInputListener(ITextInputListener listener) {
        _textInputListeners.add(listener);
    }

    public void removeTextInputListener(ITextInputListener listener) {
        _textInputListeners.remove(listener);
    }

    public void addTextPresentationListener(ITextPresentationListener listener) {
        _textPresentationListeners.add(listener);
    }

    public void removeTextPresentationListener(ITextPresentationListener listener) {
        _textPresentationListeners.remove(listener);
    }

    public void prependVerifyKeyListener(VerifyKeyListener listener) {
        _verifyKeyListeners.add(0, listener);
    }

    public void appendVerifyKeyListener(VerifyKeyListener listener) {
        _verifyKeyListeners.add(listener);
    }

    public void removeVerifyKeyListener(VerifyKeyListener listener) {
        _verifyKeyListeners.remove(listener);
    }

    public void addPainter(IPainter painter) {
        _painters.add(painter);
    }

    public void removePainter(IPainter painter) {
        _painters.remove(painter);
    }

    // hovers and hyperlinks

    public void setTextHover(ITextHover textHover, String contentType) {
        setTextHover(textHover, contentType, ITextViewerExtension2.DEFAULT_HOVER_STATE_MASK);
    }

    public void setTextHover(ITextHover textHover, String contentType, int stateMask) {
        // The map is made on the first call; keys combine content type and state mask, as in
        // "type:mask".
        if (fTextHovers == null)
            fTextHovers = new HashMap<>();
        // Setting a null hover removes the entry for that type and mask.
        if (textHover != null)
            fTextHovers.put(contentType + ":" + stateMask, textHover);
        else
            fTextHovers.remove(contentType + ":" + stateMask);
    }

    public void removeTextHovers(String contentType) {
        // All hovers of the content type are removed, whatever their state mask.
        if (fTextHovers != null)
            fTextHovers.keySet().removeIf(key -> key.startsWith(contentType + ":"));
    }

    /** The hover of the default content type, null for none. */
    public ITextHover getCurrentTextHover() {
        return fTextHovers != null ? fTextHovers.get(IDocument.DEFAULT_CONTENT_TYPE + ":" +
            ITextViewerExtension2.DEFAULT_HOVER_STATE_MASK) : null;
    }

    public Point getHoverEventLocation() {
        Control control = getFirstLpexWindow() != null ? getFirstLpexWindow().textWindow() : null;
        // The mouse pointer's display position is converted to the text window's coordinates; with
        // no window, the result is (0, 0).
        return control != null ? control.toControl(control.getDisplay().getCursorLocation()) : new Point(0, 0);
    }

    public void setHoverControlCreator(IInformationControlCreator creator) {
        fHoverControlCreator = creator;
    }

    public void setHoverEnrichMode(EnrichMode mode) {
        _hoverEnrichMode = mode;
    }

    public void setHyperlinkDetectors(IHyperlinkDetector[] hyperlinkDetectors, int eventStateMask) {
        _hyperlinkDetectors = hyperlinkDetectors;
        _hyperlinkStateMask = eventStateMask;
    }

    public void setHyperlinkPresenter(IHyperlinkPresenter hyperlinkPresenter) {
        _hyperlinkPresenter = hyperlinkPresenter;
    }

    public void setDocumentPartitioning(String partitioning) {
    }

    // text operations: the editor's actions

    private static String actionOf(int operation) {
        // SELECT_ALL has no action here; canDoOperation() and doOperation() handle it separately.
        switch (operation) {
            case UNDO: return "undo";
            case REDO: return "redo";
            case CUT: return "cut";
            case COPY: return "copy";
            case PASTE: return "paste";
            case DELETE: return "delete";
            default: return null;
        }
    }

    public boolean canDoOperation(int operation) {
        LpexView lpexView = getActiveLpexView();
        String action = actionOf(operation);
        // Selecting all needs only an active view, not an editor action.
        if (operation == SELECT_ALL)
            return lpexView != null;
        // Other operations are possible only if they map to an action and that action is available
        // in the view.
        return lpexView != null && action != null && lpexView.actionAvailable(lpexView.actionId(action));
    }

    public void doOperation(int operation) {
        LpexView lpexView = getActiveLpexView();
        if (lpexView == null)
            return;
        // Selecting all is done as a selection of the whole document.
        if (operation == SELECT_ALL && _document != null)
            setSelectedRange(0, _document.getLength());
        else if (canDoOperation(operation)) {
            lpexView.doAction(lpexView.actionId(actionOf(operation)));
            // The view is shown again so that the action's result is drawn.
            lpexView.doCommand("screenShow view");
        }
    }

    public ITextOperationTarget getTextOperationTarget() {
        return this;
    }

    public IFindReplaceTarget getFindReplaceTarget() {
        return _findReplaceTarget;
    }

    // find and replace in the document, what is found selected as the editor's block
    private final IFindReplaceTarget _findReplaceTarget = new IFindReplaceTarget() {
        public boolean canPerformFind() {
            return _document != null;
        }

        // An offset of -1 starts from the beginning when searching forward or from the end when
        // searching backward; the last argument turns regular expression search off.
        public int findAndSelect(int offset, String findString, boolean forward, boolean caseSensitive, boolean wholeWord) {
            try {
                IRegion region = new FindReplaceDocumentAdapter(_document).find(offset >= 0 ? offset :
                    forward ? 0 : _document.getLength(), findString, forward, caseSensitive, wholeWord, false);
                if (region == null)
                    return -1;
                // A match is selected as a stream block and scrolled into view when it lies
                // outside the rows shown.
                setSelectedRange(region.getOffset(), region.getLength());
                revealRange(region.getOffset(), region.getLength());
                return region.getOffset();
            }
            catch (BadLocationException x) {
                return -1;
            }
        }

        public Point getSelection() {
            return getSelectedRange();
        }

        public String getSelectionText() {
            Point selection = getSelectedRange();
            try {
                // A selection that no longer fits the document gives an empty string.
                return _document.get(selection.x, selection.y);
            }
            catch (BadLocationException x) {
                return "";
            }
        }

        public boolean isEditable() {
            return LpexTextViewer.this.isEditable();
        }

        public void replaceSelection(String text) {
            Point selection = getSelectedRange();
            try {
                // The replacement goes through the document, whose listener updates the views, and
                // the new selection then covers the inserted text.
                _document.replace(selection.x, selection.y, text);
                setSelectedRange(selection.x, text.length());
            }
            catch (BadLocationException x) {
            }
        }
    };

    public IRewriteTarget getRewriteTarget() {
        // The viewer has no rewrite target, so callers get null.
        return null;
    }

    /** The focus goes to the active editor window. */
    public boolean moveFocusToWidgetToken() {
        LpexWindow lpexWindow = getActiveLpexWindow();
        // false when there is no active window, or when the window does not take the focus.
        return lpexWindow != null && lpexWindow.setFocus();
    }

    /**
     * The StyledText of the viewer, for the code that works with one: a hidden widget over the
     * active editor window whose content is the document; null before a window is active.
     */
    public StyledText getTextWidget() {
        // Null until a window is active, and while none is.
        return _textContent.styledText();
    }

    /** The help of the command line: the editor's help command. */
    void displayCommandLineHelp(LpexView lpexView) {
        // The help command is followed by a show of the view, so the help is drawn at once.
        lpexView.doDefaultCommand("help");
        lpexView.doDefaultCommand("screenShow view");
    }

    public void activatePlugins() {
    }

    public void resetPlugins() {
    }

    public void setRedraw(boolean redraw) {
        // Redraw is switched on the multiple window only while it exists and is not disposed.
        if (_multiWindow != null && !_multiWindow.isDisposed())
            _multiWindow.setRedraw(redraw);
    }

    public void setTextDoubleClickStrategy(ITextDoubleClickStrategy strategy, String contentType) {
    }

    public void setAutoIndentStrategy(IAutoIndentStrategy strategy, String contentType) {
    }

    public void prependAutoEditStrategy(IAutoEditStrategy strategy, String contentType) {
    }

    public void removeAutoEditStrategy(IAutoEditStrategy strategy, String contentType) {
    }

    public void setEventConsumer(IEventConsumer consumer) {
    }

    public void changeTextPresentation(TextPresentation presentation, boolean controlRedraw) {
    }

    public void invalidateTextPresentation() {
    }

    public void invalidateTextPresentation(int offset, int length) {
    }

    public void setTextColor(Color color) {
    }

    public void setTextColor(Color color, int offset, int length, boolean controlRedraw) {
    }

    public void setDefaultPrefixes(String[] defaultPrefixes, String contentType) {
    }

    public void setIndentPrefixes(String[] indentPrefixes, String contentType) {
    }

    public void print(StyledTextPrintOptions options) {
    }
}
