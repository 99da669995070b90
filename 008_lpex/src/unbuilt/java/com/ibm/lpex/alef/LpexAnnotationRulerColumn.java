package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.lpex.core.LpexViewListener;
import com.ibm.lpex.core.LpexWindow;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IAnnotationAccess;
import org.eclipse.jface.text.source.IAnnotationAccessExtension;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension;
import org.eclipse.jface.text.source.IAnnotationModelListener;
import org.eclipse.jface.text.source.IVerticalRulerColumn;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.jface.text.source.IVerticalRulerInfoExtension;
import org.eclipse.jface.text.source.IVerticalRulerListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class LpexAnnotationRulerColumn implements IVerticalRulerColumn, IVerticalRulerInfo, IVerticalRulerInfoExtension
{
	private LpexCompositeRuler fParentRuler;

    /** 
     * Cached text viewer to avoid <code>instanceof</code> checks.
     */
    private LpexTextViewer fCachedTextViewer;

	private Canvas fCanvas;

	private IAnnotationModel fModel;

	private Image fBuffer;

	class InternalListener implements IAnnotationModelListener
	{
		public void modelChanged(IAnnotationModel model)
		{
			postRedraw();
		}
	}

	private InternalListener fInternalListener = new InternalListener();

    private LpexViewListener _lpexViewListener;

	private int fWidth;

	private boolean fAllowSetModel = true;
	private Set fConfiguredAnnotationTypes = new HashSet();
	private Map fAllowedAnnotationTypes = new HashMap();

	private IAnnotationAccessExtension fAnnotationAccessExtension;

	private IAnnotationHover fHover;

	private Cursor fHitDetectionCursor;
	private Cursor fLastCursor;

	public LpexAnnotationRulerColumn(IAnnotationModel model, int width, IAnnotationAccess annotationAccess)
	{
		this(width, annotationAccess);
		// Set after the delegated constructor so a model given here can never be replaced by
		// setModel.
		fAllowSetModel = false;
		fModel = model;
		fModel.addAnnotationModelListener(fInternalListener);
	}

	public LpexAnnotationRulerColumn(int width, IAnnotationAccess annotationAccess)
	{
		fWidth = width;
		if (annotationAccess instanceof IAnnotationAccessExtension)
			fAnnotationAccessExtension = (IAnnotationAccessExtension) annotationAccess;
	}

	/**
	 * Constructs a vertical ruler column with the given model and width.
	 *
	 * @param model the annotation model from which to get the annotations
	 * @param width the width of this vertical ruler column in pixels
	 */
	public LpexAnnotationRulerColumn(IAnnotationModel model, int width)
	{
		fWidth = width;
		fAllowSetModel = false;
		fModel = model;
		fModel.addAnnotationModelListener(fInternalListener);
	}

	public LpexAnnotationRulerColumn(int width)
	{
		fWidth = width;
	}

	/*
	 * @see IVerticalRulerColumn#getControl()
	 */
	public Control getControl()
	{
		return fCanvas;
	}

	/*
	 * @see IVerticalRulerInfo#getWidth()
	 */
	public int getWidth()
	{
		return fWidth;
	}

	/*
	 * @see IVerticalRulerColumn#createControl(CompositeRuler, Composite)
	 */
	public Control createControl(CompositeRuler parentRuler, Composite parentControl)
	{
		fParentRuler = (LpexCompositeRuler) parentRuler;
        fCachedTextViewer= (LpexTextViewer) parentRuler.getTextViewer();
		fHitDetectionCursor= new Cursor(parentControl.getDisplay(), SWT.CURSOR_HAND);
		fCanvas = createCanvas(parentControl);

		fCanvas.addPaintListener(new PaintListener()
		{
			public void paintControl(PaintEvent event)
            {
                // Painting is skipped once disposed, since the dispose listener clears the viewer.
                if (fCachedTextViewer != null)
                    doubleBufferPaint(event.gc);
            }
		});

		fCanvas.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent event)
			{
				handleDispose();
                // Cleared after handleDispose, which still needs the viewer to unhook the view
                // listener.
                fCachedTextViewer= null;
			}
		});

		fCanvas.addMouseListener(fMouseListener= new MouseListener()
        {
            public void mouseUp(MouseEvent event)
            {
                int line;
                // When propagating, the parent ruler records the location first so both this
                // column and the parent report the same line.
                if (isPropagatingMouseListener())
                {
                    fParentRuler.setLocationOfLastMouseButtonActivity(event.x, event.y);
                    line= fParentRuler.getLineOfLastMouseButtonActivity();
                } else
                    line= fParentRuler.toDocumentLineNumber(event.y);

                // Only the first mouse button triggers click handling.
                if (event.button == 1)
                    mouseClicked(line);
            }
            public void mouseDown(MouseEvent event)
            {
                if (isPropagatingMouseListener())
                    fParentRuler.setLocationOfLastMouseButtonActivity(event.x, event.y);
            }
            public void mouseDoubleClick(MouseEvent event)
            {
                int line;
                if (isPropagatingMouseListener())
                {
                    fParentRuler.setLocationOfLastMouseButtonActivity(event.x, event.y);
                    line= fParentRuler.getLineOfLastMouseButtonActivity();
                } else
                    line= fParentRuler.toDocumentLineNumber(event.y);

                if (event.button == 1)
                    mouseDoubleClicked(line);
            }
		});

		fCanvas.addMouseMoveListener(new MouseMoveListener()
		{
			public void mouseMove(MouseEvent event)
			{
				handleMouseMove(event);
			}
		});

        if (fCachedTextViewer != null)
        {
            final LpexView view= fCachedTextViewer.getFirstLpexView();
            if (view != null)
            {
                // The listener is created once and reused if the control is created again.
                if (_lpexViewListener == null)
                {
                    _lpexViewListener= new LpexViewAdapter()
                    {
                        public void shown(LpexView view)
                        {
                            handleLpexViewShown(view);
                        }
                    };
                }
                view.addLpexViewListener(_lpexViewListener);
            }
        }

		return fCanvas;
	}

	private void handleLpexViewShown(LpexView view)
    {
        redraw();
    }

    /**
     * Creates the canvas widget for this ruler column.
     *
     * @param parentControl the parent widget
     * @return the widget for this ruler column
     */
	private Canvas createCanvas(Composite parentControl)
	{
		// NO_BACKGROUND avoids clearing before each paint, since the double buffer covers the
		// whole area.
		Canvas canvas = new Canvas(parentControl, SWT.NO_BACKGROUND)
		{
			/**
			 * @see org.eclipse.swt.widgets.Control#addMouseListener(org.eclipse.swt.events.MouseListener)
			 */
			public void addMouseListener(MouseListener listener)
			{
				// other mouse listeners are only added when mouse events propagate to the parent ruler
				if (isPropagatingMouseListener() || listener == fMouseListener)
					super.addMouseListener(listener);
			}
		};
		return canvas;
	}

	/**
	 * Returns whether the parent ruler should be notified of mouse events 
	 * that occur on this ruler column. 
	 * <p>
	 * If <code>true</code> is returned, then
	 * {@link LpexCompositeRuler#setLocationOfLastMouseButtonActivity(int, int)} is
	 * called on the parent ruler <i>before</i> {@link #mouseClicked(int)} (or {@link #mouseDoubleClicked(int)}).
	 * </p>
	 * 
	 * @return the default is <code>true</code>
	 */
	protected boolean isPropagatingMouseListener()
	{
		return true;
	}

	/**
	 * This implementation is empty. Subclasses can overwrite.
	 *
	 * @param line the line number
	 */
	protected void mouseDoubleClicked(int line)
	{
	}

	/**
	 * This implementation is empty. Subclasses may overwrite.
	 *
	 * @param line the line number
	 */
	protected void mouseClicked(int line)
	{
	}

    /**
     * Handles mouse move events. Sets a "hand" cursor whenever
     * hovering over an area with annotations to indicate that it
     * is possible to get information about the annotations.
     * 
     * @param event the mouse event
     */
	private void handleMouseMove(MouseEvent event)
	{
        if (fCachedTextViewer != null)
        {
            int line= toDocumentLineNumber(event.y);
            Cursor cursor = hasAnnotation(line) ? fHitDetectionCursor : null;
            // The cursor is set only on change to avoid a widget call on every mouse move; null
            // restores the default cursor.
            if (cursor != fLastCursor)
            {
                fCanvas.setCursor(cursor);
                fLastCursor= cursor;
            }
        }
	}
    
    /**
     * Returns whether there is a annotation of a type
     * that is configured for this ruler in the given line.
     * 
     * @param line the line to check
     * @return <code>true</code> if <code>line</code> 
     *         contains an annotation 
     */
    protected boolean hasAnnotation(int line)
    {
		// use the source viewer's annotation model if one is attached
		IAnnotationModel model= fModel;
		// When the model is a composite, only the attached sub-model under MODEL_ANNOTATION_MODEL
		// is searched; a null result means no annotations.
		if (fModel instanceof IAnnotationModelExtension)
			model= ((IAnnotationModelExtension) fModel).getAnnotationModel(LpexSourceViewer.MODEL_ANNOTATION_MODEL);

        if (model == null)
            return false;

		IRegion lineInfo;
		try
        {
			lineInfo= fCachedTextViewer.getDocument().getLineInformation(line);
		}
        catch (BadLocationException x)
        {
			// A line outside the document has no annotations.
			return false;
		}

		int start= lineInfo.getOffset();
		int length= lineInfo.getLength();

		Iterator iter= model.getAnnotationIterator();
		while (iter.hasNext())
        {
			Annotation annotation= (Annotation) iter.next();
			if (annotation.isMarkedDeleted())
                continue;
			if (skip(annotation))
                continue;
			Position position= model.getPosition(annotation);
			// Annotations whose position was removed or deleted are ignored for hit detection.
			if (position == null || position.isDeleted())
                continue;
			if (position.overlapsWith(start, length))
                return true;
		}
        return false;
    }
    
	private void handleDispose()
	{
        if (fCachedTextViewer != null)
        {
            LpexView view= fCachedTextViewer.getFirstLpexView();
            if (view != null)
            {
                view.removeLpexViewListener(_lpexViewListener);
                _lpexViewListener= null;
            }
        }

        if (fModel != null)
			fModel.removeAnnotationModelListener(fInternalListener);

		if (fBuffer != null)
		{
			fBuffer.dispose();
			fBuffer = null;
		}

		if (fHitDetectionCursor != null)
		{
			fHitDetectionCursor.dispose();
			fHitDetectionCursor= null;
		}

		fConfiguredAnnotationTypes.clear();
		fAllowedAnnotationTypes.clear();
		
		fAnnotationAccessExtension = null;
	}

	private void doubleBufferPaint(GC dest)
	{

		Point size = fCanvas.getSize();

		// An unsized canvas cannot back an image, so painting waits until it has a size.
		if (size.x <= 0 || size.y <= 0)
			return;

		if (fBuffer != null)
		{
			Rectangle r = fBuffer.getBounds();
			// The buffer is recreated only when the canvas size changes, and the old image is
			// disposed to free its native resources.
			if (r.width != size.x || r.height != size.y)
			{
				fBuffer.dispose();
				fBuffer = null;
			}
		}
		if (fBuffer == null)
			fBuffer = new Image(fCanvas.getDisplay(), size.x, size.y);

		GC gc = new GC(fBuffer);
		try
		{
			gc.setBackground(fCanvas.getBackground());
			gc.fillRectangle(0, 0, size.x, size.y);

			doPaint(gc);
		}
		finally
		{
			// The buffer GC is disposed even if painting fails.
			gc.dispose();
		}

		dest.drawImage(fBuffer, 0, 0);
	}
    
	/**
	 * One rectangle reused for every annotation painted; only x and width are fixed per paint.
	 */
	private Rectangle _r= new Rectangle(0, 0, 0, 0);

    /**
     * Draws the annotations of the visible lines, layer by layer,
     * into the given GC.
     *
     * @param gc the GC to draw into
     */
	protected void doPaint(GC gc)
    {
		if (fModel == null || fCachedTextViewer == null)
			return;
        final LpexView view= fCachedTextViewer.getFirstLpexView();
        final LpexWindow window= fCachedTextViewer.getFirstLpexWindow();

        final int rowHeight= view.queryInt("rowHeight");
        final int rows= view.queryInt("rows");
        // The inset adds the viewer's top inset to the text window's offset inside its parent, so
        // ruler rows line up with text rows.
        final int topInset= fCachedTextViewer.getTopInset() + window.textWindow().getLocation().y;

        // The initial topLine is one past the last line currently in the view, so any visible line
        // found in the row scan replaces it; bottomLine starts at 0 for the same reason.
        int topLine= view.queryInt("lines") + 1 - (view.linesBeforeStart() + view.linesAfterEnd());
        int bottomLine= 0;

        for (int row= 1; row <= rows; row++)
        {
            int elementForRow= view.elementOfRow(row);
            // Element 0 means the row holds no element, and elements for which show() is true are
            // not document lines, so both are left out of the visible line range.
            if (elementForRow != 0 && !view.show(elementForRow))
            {
                int lineForElement= view.lineOfElement(elementForRow);
                if (lineForElement < topLine)
                    topLine= lineForElement;
                if (lineForElement > bottomLine)
                    bottomLine= lineForElement;
            }
        }

        // A bottomLine still at 0 means no row showed a document line, so there is nothing to
        // paint.
        if (bottomLine == 0)
            return;

        final IDocument doc= fCachedTextViewer.getDocument();
        final Point size= fCanvas.getSize();

        _r.x= 0;
        _r.width= size.x;

        // The number of layers is not known in advance: each pass raises layer to one above the
        // highest layer seen, so the outer loop keeps running until every layer up to the maximum
        // has been painted, lowest first, and higher layers draw on top.
        int layer= 1;
		for (int i= 0; i < layer; i++)
		{
			Iterator iter= fModel.getAnnotationIterator();
			while (iter.hasNext())
			{
				Annotation annotation= (Annotation) iter.next();
				int annotationLayer= 0;
				if (fAnnotationAccessExtension != null)
					annotationLayer= fAnnotationAccessExtension.getLayer(annotation);
				layer= Math.max(layer, annotationLayer + 1);
				if (annotationLayer != i)
					continue;
				if (skip(annotation))
					continue;

				Position position= fModel.getPosition(annotation);
				if (position == null)
					continue;

				int offset= position.getOffset();
				int length= position.getLength();
                int annotationStartLine;
                int annotationEndLine;
                
                try
                {
					annotationStartLine= doc.getLineOfOffset(offset) + 1;
					// A zero-length annotation ends on its start line; otherwise the last covered
					// character is offset + length - 1, so an annotation ending exactly at a line
					// break does not spill onto the next line.
					annotationEndLine= doc.getLineOfOffset(offset + (length == 0 ? 0 : length - 1)) + 1;
				}
                catch (BadLocationException e)
                {
					// annotation pointing at an invalid position.
					annotationStartLine= bottomLine + 1; // force outside of the visible area
					annotationEndLine= topLine - 1; // force not to be drawn
				}
                
                if (annotationStartLine > bottomLine || annotationEndLine < topLine)
                    continue;

				int startingRowForElement= -1;
				int endingRowForElement= -1;
                for (int row= 1; row <= rows; row++)
                {
                    int elementForRow= view.elementOfRow(row);
                    if (elementForRow != 0 && !view.show(elementForRow))
                    {
                        int lineForElement= view.lineOfElement(elementForRow);
                        // Rows are zero-based for pixel math, so row - 1 is used; row 1 maps to y
                        // = topInset.
                        if (lineForElement == annotationStartLine)
                            startingRowForElement= row - 1;
                        else if (lineForElement > annotationStartLine && startingRowForElement == -1 && lineForElement <= annotationEndLine)
                            startingRowForElement= endingRowForElement= 0;
                        // Rows run in line order, so once a line past the annotation's end appears
                        // no later row can belong to it.
                        if (lineForElement > annotationEndLine)
                            break;
                        if (lineForElement == annotationEndLine)
                        {
                            endingRowForElement= row - 1;
                            break;
                        }
                        if (lineForElement < annotationEndLine)
                        {
                            // When the end line itself is not visible, the last visible row inside
                            // the annotation becomes its end.
                            if (startingRowForElement != -1)
                                endingRowForElement= row - 1;
                        }
                    }
                }

				// A negative start row means no visible row lies within the annotation.
				if (startingRowForElement >= 0)
                {
                    // For example, with rowHeight 16, topInset 2 and a start row of 3, the
                    // rectangle begins at y = 50 and two rows give a height of 32.
                    _r.y= startingRowForElement * rowHeight + topInset;
					// Annotations starting below the canvas are not painted; without an access
					// extension nothing can be painted at all.
					if (_r.y < size.y && fAnnotationAccessExtension != null)
					{
						_r.height= (endingRowForElement - startingRowForElement + 1) * rowHeight;
						fAnnotationAccessExtension.paint(annotation, gc, fCanvas, _r);
					}
				}
			}
		}
	}

	/**
	 * Posts a redraw request into the display thread.
	 */
	private void postRedraw()
	{
		if (fCanvas != null && !fCanvas.isDisposed())
		{
			Display d = fCanvas.getDisplay();
			if (d != null)
			{
				// Model changes may come from any thread, so redrawing is moved onto the display
				// thread.
				d.asyncExec(new Runnable()
				{
					public void run()
					{
						redraw();
					}
				});
			}
		}
	}

	/**
	 * Redraws the vertical ruler.
	 */
	public void redraw()
	{
		if (fCanvas == null || fCanvas.isDisposed())
			return;

		GC gc = new GC(fCanvas);

		doubleBufferPaint(gc);

		gc.dispose();
	}

	/*
	 * @see IVerticalRulerColumn#setModel(IAnnotationModel)
	 */
	public void setModel(IAnnotationModel model)
	{
		// Columns built with a fixed model ignore setModel.
		if (fAllowSetModel)
		{
			if (model != fModel)
			{
				// The listener moves to the new model so the old one no longer triggers redraws.
				if (fModel != null)
					fModel.removeAnnotationModelListener(fInternalListener);

				fModel = model;

				if (fModel != null)
					fModel.addAnnotationModelListener(fInternalListener);

				postRedraw();
			}
		}
	}

	/*
	 * @see IVerticalRulerColumn#setFont(Font)
	 */
	public void setFont(Font font)
	{
	}

    /*
     * Returns the text viewer of the parent ruler.
     */
	protected ITextViewer getCachedTextViewer()
	{
		return fCachedTextViewer;
	}

	/*
	 * @see IVerticalRulerInfo#getModel()
	 */
	public IAnnotationModel getModel()
	{
		return fModel;
	}

	/*
	 * @see IVerticalRulerInfo#getLineOfLastMouseButtonActivity()
	 */
	public int getLineOfLastMouseButtonActivity()
	{
		return fParentRuler.getLineOfLastMouseButtonActivity();
	}

    /*
	 * @see IVerticalRulerInfo#toDocumentLineNumber(int)
     */
	public int toDocumentLineNumber(int y_coordinate)
	{
		return fParentRuler.toDocumentLineNumber(y_coordinate);
	}
    
    /**
     * Adds an annotation type which this ruler column is configured to show.
     *
     * @param annotationType the annotation type to show
     */
    public void addAnnotationType(Object annotationType) {
        fConfiguredAnnotationTypes.add(annotationType);
        // Changing the configured types can change any cached result, so the whole cache is
        // emptied.
        fAllowedAnnotationTypes.clear();
    }

    /**
     * Remove an annotation type from the ruler column's configuration.
     *
     * @param annotationType the annotation type to hide
     */
    public void removeAnnotationType(Object annotationType) {
        fConfiguredAnnotationTypes.remove(annotationType);
        fAllowedAnnotationTypes.clear();
    }

	// results are cached per type as "allowed" flags
	private boolean skip(Annotation annotation)
	{
		String type = annotation.getType();
		// The cache stores "allowed" flags, the inverse of skip, so a cached TRUE means the type
		// is shown.
		Boolean skip = (Boolean) fAllowedAnnotationTypes.get(type);
		if (skip != null)
			return !skip.booleanValue();

		boolean configured = skip(type);
		fAllowedAnnotationTypes.put(type, !configured ? Boolean.TRUE : Boolean.FALSE);
		return configured;
	}

	/**
	 * Returns whether annotations of the given type are not configured for this column.
	 */
	private boolean skip(Object annotationType) {
		// With an access extension, a type is shown if it is a subtype of any configured type;
		// without one, only exact matches are shown.
		if (fAnnotationAccessExtension != null)
		{
			Iterator e = fConfiguredAnnotationTypes.iterator();
			while (e.hasNext())
			{
				Object configuredType= e.next();
				if (fAnnotationAccessExtension.isSubtype(annotationType, configuredType))
					return false;
			}
			return true;
		}
		return !fConfiguredAnnotationTypes.contains(annotationType);
	}
	
	/*
	 * @see IVerticalRulerInfoExtension#getHover()
	 */
	public IAnnotationHover getHover()
	{
		return fHover;
	}

    /**
     * Sets the annotation hover used by this annotation ruler column.
	 *
     * @param hover the annotation hover to use
     */
    public void setHover(IAnnotationHover hover)
	{
		fHover= hover;
    }
    
    /*
     * @see IVerticalRulerInfoExtension#addVerticalRulerListener(IVerticalRulerListener)
     */
    public void addVerticalRulerListener(IVerticalRulerListener listener)
    {
        // Ruler listeners are not supported by this column.
        throw new UnsupportedOperationException();
    }
    
    /*
     * @see IVerticalRulerInfoExtension#removeVerticalRulerListener(IVerticalRulerListener)
     */
	public void removeVerticalRulerListener(IVerticalRulerListener listener)
	{
		throw new UnsupportedOperationException();
	}
	
	MouseListener fMouseListener;
}
