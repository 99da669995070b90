/*
 * Adapts the viewer's visible IDocument to SWT's StyledTextContent so that a StyledText can be
 * handed to code that expects one. styledText() builds that widget lazily: a hidden, disabled,
 * read-only StyledText subclass whose geometry, scrolling and control-listener calls are routed to
 * the active Lpex window and viewer, with this object as its content. Reads and writes go straight
 * to the document, except getLine, which reads from the active LpexView. Document changes are
 * folded into a single textSet notification, sent on the display thread about 500 ms after the
 * first change of a burst.
 */
package com.ibm.lpex.core;

import com.ibm.lpex.alef.LpexTextViewer;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.ITextPresentationListener;
import org.eclipse.jface.text.ITextViewerExtension4;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.StyledTextContent;
import org.eclipse.swt.custom.TextChangeListener;
import org.eclipse.swt.custom.TextChangedEvent;
import org.eclipse.swt.custom.TextChangingEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * This is a tiny implementation of the StyledTextContent interface to give Lpex the
 * current Eclipse text content interface.
 */
public class StyledTextContentLpexViewWrapper
	implements StyledTextContent,
               ITextViewerExtension4, 
               IDocumentListener
{
    /**
     * Created lazily by styledText() and recreated whenever it has been disposed.
     */
    private StyledText styledText;
    /**
     * The viewer that every window, view and document lookup goes through; the lookups return null
     * when it is null.
     */
    private LpexTextViewer parent;

    /**
     * Each override forwards to the Lpex window or viewer, so callers of the hidden widget see
     * Lpex's real client area, line height, top line and resize events rather than those of the
     * invisible control.
     */
    private final class StyledTextExtension extends StyledText
    {
        private StyledTextExtension(Composite parentComposite, int style)
        {
        	super(parentComposite, style);
        }

        public Rectangle getClientArea()
        {
        	return lpexWindow().getClientArea();
        }

        public int getLineIndex(int y)
        {
            return lpexTextViewer().getLineIndex(y);
        }

        public int getLineHeight()
        {
            return lpexTextViewer().getLineHeight();
        }

        public int getTopIndex()
        {
            return lpexTextViewer().getTopIndex();
        }

        @Override
        public void setTopIndex(int topIndex)
        {
            lpexTextViewer().setTopIndex(topIndex);
        }

        @Override
        public void addControlListener(ControlListener listener)
        {
            lpexWindow().addControlListener(listener);
        }

        @Override
        public void removeControlListener(ControlListener listener)
        {
            lpexWindow().removeControlListener(listener);
        }
    }

    /**
     * Concurrent key sets let listeners be added or removed while a notification loop is
     * iterating, without a ConcurrentModificationException.
     */
    private Set<TextChangeListener> textChangeListeners = ConcurrentHashMap.newKeySet();
    private Set<ITextPresentationListener> textPresentationListeners = ConcurrentHashMap.newKeySet();

    public StyledTextContentLpexViewWrapper(LpexTextViewer textViewer)
    {
        this.parent = textViewer;
    }

    public void connect()
    {
        if (document() != null)
        {
            // Registered as both a prenotified and a regular listener, so documentChanged runs
            // twice per change; the waitingForDocumentChangeSettling flag makes the second call
            // return early.
            document().addPrenotifiedDocumentListener(this);
            document().addDocumentListener(this);
        }
    }

    public void disconnect()
    {
        if (document() != null)
        {
            document().removePrenotifiedDocumentListener(this);
            document().removeDocumentListener(this);
        }
    }

    public StyledText styledText()
    {
        // Disconnecting first keeps the connect() below from registering this listener twice.
        // connect() also runs when no window exists, in which case this method can return null.
        if (styledText == null || styledText.isDisposed())
        {
            disconnect();
            if (lpexWindow() != null) 
            {
                styledText = new StyledTextExtension(lpexWindow(), SWT.NONE);
                styledText.setContent(this);

                if (lpexView() != null)
                {
                    styledText.setFont(lpexView().getFont());
                }
                else
                {
                    styledText.setFont(lpexWindow().getFont());
                }

                styledText.setBackground(lpexWindow().getBackground());
                styledText.setForeground(lpexWindow().getForeground());

                styledText.setVisible(false); // keep this invisible!
                styledText.setEnabled(false); // ...and keep this disabled as well
                styledText.setEditable(false); // ...ALSO keep this non-editable, especially as we're shimming on top of a document!

                // setTopIndex is overridden, so this call is forwarded to the viewer with the
                // viewer's own current top index.
                styledText.setTopIndex(lpexTextViewer().getTopIndex());
                styledText.setBounds(lpexTextViewer().getLpexWindow().getBounds());
            }

            connect();
        }

        return styledText;
    }

    /**
     * Each call resolves the currently active window, so a change of active view retargets every
     * later call.
     */
    private LpexWindow lpexWindow()
    {
        LpexTextViewer viewer = lpexTextViewer();
        return viewer == null ? null : viewer.getActiveLpexWindow();
    }

    private LpexView lpexView()
    {
        LpexTextViewer viewer = lpexTextViewer();
        return viewer == null ? null : viewer.getActiveLpexView();
    }

    private LpexTextViewer lpexTextViewer()
    {
        return this.parent;
    }

    private IDocument document()
    {
        LpexTextViewer viewer = lpexTextViewer();
        return viewer == null ? null : viewer.getVisibleDocument();
    }

    /**
     * When connected, doc.set also triggers documentChanged, which schedules a deferred textSet in
     * addition to the immediate one sent here.
     */
    public void setText(String text)
    {
        IDocument doc = document();
        if (doc != null)
        {
            doc.set(text);
        }

        TextChangedEvent set = new TextChangedEvent(this);
        sendTextSetEvent(set);
    }

    /**
     * Each listener gets its own copy with this wrapper as the source, so one listener changing
     * the event's fields cannot affect what later listeners see.
     */
    private TextChangedEvent dupe(TextChangedEvent tce)
    {
        TextChangedEvent tce2 = new TextChangedEvent(this);
        tce2.data = tce.data;
        tce2.display = tce.display;
        tce2.time = tce.time;
        tce2.widget = tce.widget;
        return tce2;
    }

    private void sendTextSetEvent(TextChangedEvent event)
    {
        // A listener that throws has its error printed, and the remaining listeners are still
        // notified.
        textChangeListeners.forEach((tcl) ->
        {
            try
            {
            	tcl.textSet(dupe(event));
            }
            catch (Throwable t)
            {
            	t.printStackTrace();
            }
        });
    }

    private void sendTextChangedEvent(TextChangedEvent event)
    {
        textChangeListeners.forEach((tcl) ->
        {
            try
            {
            	tcl.textChanged(dupe(event));
            }
            catch (Throwable t)
            {
            	t.printStackTrace();
            }
        });
    }

    private void sendTextChangingEvent(TextChangingEvent event)
    {
        textChangeListeners.forEach((tcl) ->
        {
            try
            {
            	tcl.textChanging(dupe(event));
            }
            catch (Throwable t)
            {
            	t.printStackTrace();
            }
        });
    }

    private TextChangingEvent dupe(TextChangingEvent tce)
    {
        TextChangingEvent tce2 = new TextChangingEvent(this);
        tce2.newCharCount = tce.newCharCount;
        tce2.newLineCount = tce.newLineCount;
        tce2.newText = tce.newText;
        tce2.replaceLineCount = tce.replaceLineCount;
        tce2.replaceCharCount = tce.replaceCharCount;
        tce2.start = tce.start;
        tce2.data = tce.data;
        tce2.display = tce.display;
        tce2.time = tce.time;
        tce2.widget = tce.widget;
        return tce2;
    }

    public void replaceTextRange(int offset, int length, String text)
    {
        IDocument doc = document();
        if (doc == null)
        {
            return;
        }
        int charCount = doc.getLength();
        // Out-of-range requests are dropped silently. Example: with a document length of 10,
        // offset 8 and length 5 give 13 > 10, so the method returns without replacing anything.
        if (offset > charCount || length > charCount || (offset + length > charCount))
        {
            return;
        }

            try
			{
				doc.replace(offset, length, text);
			}
			catch (BadLocationException e)
			{
				e.printStackTrace();
			}
    }

    public String getTextRange(int offset, int length)
    {
        IDocument doc = document();
        if (doc == null)
        {
            return "";
        }
        int charCount = doc.getLength();
        if (offset > charCount || length > charCount || (offset + length > charCount))
        {
            return "";
        }

        // A request for the whole text uses doc.get() and skips the offset-based call.
        if (offset == 0 && length == charCount)
        {
        	String all = doc.get();
            return all;
        }
        else
        {
			try
			{
				return doc.get(offset, length);
			}
			catch (BadLocationException e)
			{
				e.printStackTrace();
				return "";
			}
        }
    }

    public int getOffsetAtLine(int line)
    {
        IDocument doc = document();
        if (doc == null)
        {
            return 0;
        }

        int numOfLines = doc.getNumberOfLines();
        // Lines beyond the document's line count map to offset 0 without asking the document, and
        // a BadLocationException also yields 0.
        if (line > numOfLines)
        {
            return 0;
        }

		try
		{
			int offset = doc.getLineOffset(line);
	        return offset;
		}
		catch (BadLocationException e)
		{
			e.printStackTrace();
			return 0;
		}
    }

    public String getLineDelimiter()
    {
        // Reports the platform line separator regardless of the delimiters actually used in the
        // document.
        return System.lineSeparator();
    }

    public int getLineCount()
    {
        IDocument doc = document();
        int lines = doc == null ? 1 : doc.getNumberOfLines(); // an empty content has one line
        return lines;
    }

    public int getLineAtOffset(int offset)
    {
        IDocument doc = document();
        if (doc == null)
        {
            return 0;
        }

        try
		{
			int line = doc.getLineOfOffset(offset);
	        return line;
		}
		catch (BadLocationException e)
		{
			e.printStackTrace();
			return 0;
		}
    }

    public String getLine(int line)
    {
        // Note: Eclipse uses 0-based indexes, whereas Lpex uses 1-based indexes.
    	int line1based = line + 1;

        String value = lpexView() == null ? null : lpexView().lineFullText(line1based);
        value = value == null ? "" : value;
        return value;
    }

    public int getCharCount()
    {
        return getCharCount(document());
    }

    private int getCharCount(IDocument doc)
    {
        if (doc == null)
        {
            return 0;
        }
        int charcount = doc.getLength();
        return charcount;
    }

    public void addTextChangeListener(TextChangeListener textChangeListener)
    {
        textChangeListeners.add(textChangeListener);
    }

    public void removeTextChangeListener(TextChangeListener textChangeListener)
    {
    	try
    	{
    		// remove(null) on a concurrent key set throws NullPointerException; catching it makes
    		// removing null a no-op.
    		textChangeListeners.remove(textChangeListener);
    	}
    	catch (ClassCastException | NullPointerException | UnsupportedOperationException ex)
    	{
    		// ignored
    	}
    }

    public void addTextPresentationListener(ITextPresentationListener presentationListener)
    {
        textPresentationListeners.add(presentationListener);
    }

    public void removeTextPresentationListener(ITextPresentationListener presentationListener)
    {
    	try
    	{
    		textPresentationListeners.remove(presentationListener);
    	}
    	catch (ClassCastException | NullPointerException | UnsupportedOperationException ex)
    	{
    		// ignored
    	}
    }

    /**
     * Set while a deferred text-set notification is pending; further document
     * changes in the meantime are covered by that single notification.
     */
    boolean waitingForDocumentChangeSettling = false;

	/**
	 * Left empty, so no textChanging notification is ever forwarded before an edit.
	 */
	@Override
	public void documentAboutToBeChanged(DocumentEvent documentEvent)
	{
	}

	@Override
	public void documentChanged(DocumentEvent documentEvent)
	{
        // While a notification is pending, further changes are absorbed, because the later textSet
        // tells listeners that the whole content was replaced.
        if (waitingForDocumentChangeSettling)
        {
            return;
        }

        // The event is created now but sent later. Example: edits at 0, 100 and 300 ms produce a
        // single textSet about 500 ms after the first edit.
        final TextChangedEvent set = new TextChangedEvent(this);
        waitingForDocumentChangeSettling  = true;

        Job job = new Job("")
        {
            protected IStatus run(IProgressMonitor monitor)
            {
        		// The job runs on a worker thread, so the notification is posted to the display
        		// thread, where SWT listeners must run.
        		Display.getDefault().asyncExec(new Runnable()
        		{
					@Override
					public void run()
					{
                        sendTextSetEvent(set);
                        // The flag is cleared only after listeners have been notified, so a change
                        // that arrives after this point starts a new deferred cycle.
                        waitingForDocumentChangeSettling = false;
					}            			
        		});
        		
				return Status.OK_STATUS;
			}
        };

        job.schedule(500); // run the background job 500 ms from now so we allow time for actual text to settle in the doc
	}

	@Override
	public boolean moveFocusToWidgetToken()
	{
		// Delegates directly to the viewer; unlike the other methods, this one does not check for
		// a null viewer.
		return this.parent.moveFocusToWidgetToken();
	}
}
