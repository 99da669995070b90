package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexLog;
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
import org.eclipse.jface.text.source.AnnotationModelEvent;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IAnnotationAccess;
import org.eclipse.jface.text.source.IAnnotationAccessExtension;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension;
import org.eclipse.jface.text.source.IAnnotationModelExtension2;
import org.eclipse.jface.text.source.IAnnotationModelListener;
import org.eclipse.jface.text.source.IAnnotationModelListenerExtension;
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
import org.eclipse.ui.internal.texteditor.quickdiff.DocumentLineDiffer;

public class LpexAnnotationRulerColumn implements IVerticalRulerColumn, IVerticalRulerInfo, IVerticalRulerInfoExtension {

	private LpexCompositeRuler fParentRuler;
	private LpexTextViewer fCachedTextViewer;
	private org.eclipse.swt.widgets.Canvas fCanvas;
	private IAnnotationModel fModel;
	
	/**
	 * Repaints are posted asynchronously through the parent ruler, so bursts of model changes turn
	 * into queued redraws instead of painting inside the notification.
	 */
	class InternalListener implements IAnnotationModelListener, IAnnotationModelListenerExtension {
		public void modelChanged(IAnnotationModel model) {
			if (fParentRuler != null)
				fParentRuler.postRedraw();
		}

		public void modelChanged(AnnotationModelEvent event) {
			// Events from a DocumentLineDiffer model are ignored and cause no repaint.
			if (!(event.getAnnotationModel() instanceof DocumentLineDiffer))
				if (fParentRuler != null)
					fParentRuler.postRedraw();
		}
	}

	private InternalListener fInternalListener= new InternalListener();
	private LpexViewListener _lpexViewListener;
	private int fWidth;
	private boolean fAllowSetModel= true;
	private Set<Object> fConfiguredAnnotationTypes= new HashSet<Object>();
	private Map<Object, Boolean> fAllowedAnnotationTypes= new HashMap<Object, Boolean>();
	private IAnnotationAccessExtension fAnnotationAccessExtension;
	
	private IAnnotationHover fHover;
	private Cursor fHitDetectionCursor , fLastCursor;
	private MouseListener fMouseListener;


	/**
	 * A model given here is fixed for the life of the column: setModel is ignored afterwards.
	 */
	public LpexAnnotationRulerColumn(IAnnotationModel model, int width, IAnnotationAccess annotationAccess) {
		this(width, annotationAccess);

		fAllowSetModel= false;

		fModel= model;
		fModel.addAnnotationModelListener(fInternalListener);
	}

	public LpexAnnotationRulerColumn(int width, IAnnotationAccess annotationAccess) {
		fWidth= width;
		if (annotationAccess instanceof IAnnotationAccessExtension) {
			fAnnotationAccessExtension= (IAnnotationAccessExtension) annotationAccess;
		}
	}
	
	/**
	 * Without an IAnnotationAccessExtension, no layers apply, painting is a no-op and type
	 * matching is by exact equality only.
	 */
	public LpexAnnotationRulerColumn(IAnnotationModel model, int width) {
		fWidth= width;

		fAllowSetModel= false;

		fModel= model;
		fModel.addAnnotationModelListener(fInternalListener);
	}


	public LpexAnnotationRulerColumn(int width) {
		fWidth= width;
	}


	/*
	 * @see org.eclipse.jface.text.source.IVerticalRulerInfoExtension#getControl()
	 */
	public Control getControl() {
		return fCanvas;
	}

	/*
	 * @see org.eclipse.jface.text.source.IVerticalRulerInfo#getWidth()
	 */
	public int getWidth() {
		return fWidth;
	}
	
	/*
	 * @see org.eclipse.jface.text.source.IVerticalRulerColumn#createControl(org.eclipse.jface.text.source.CompositeRuler, org.eclipse.swt.widgets.Composite)
	 */
	 
	public Control createControl(CompositeRuler parentRuler, Composite parentControl) {
		//
		// LPex change: LpexAnnotationRulerColumn used exclusively by LpexCompositeRuler
		//
		assert parentRuler instanceof LpexCompositeRuler;
		// The cast fails for any other ruler, and the mouse and line mapping code below relies on
		// the parent's LPEX-aware methods.
		fParentRuler = (LpexCompositeRuler)parentRuler;
		
		// Lpex change
		fCachedTextViewer= (LpexTextViewer) parentRuler.getTextViewer();

		//
		// Lpex change: create hit detection cursor
		//
		fHitDetectionCursor= parentControl.getDisplay().getSystemCursor(SWT.CURSOR_HAND);
		
		// The canvas is created before any listener is added, and the mouse listener is assigned
		// to fMouseListener first so the canvas override below accepts it.
		fCanvas = createCanvas(parentControl);
		
		//
		// Lpex change: make double buffered
		//
		fCanvas.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent event) {
				// After disposal the cached viewer is null, so late paint events draw nothing.
				if (fCachedTextViewer != null)
					doubleBufferPaint(event.gc);
			}
		});

		fCanvas.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				// handleDispose still needs the cached viewer to unhook the view listener, so it
				// runs before the viewer is cleared.
				handleDispose();
				
				fCachedTextViewer = null; // Lpex change
			}
		});
		
		fMouseListener= new MouseListener() {
			public void mouseUp(MouseEvent event) {
				//
				// LPex mod: don't go to widget but to the parent ruler
				//
				int lineNumber;
				// When propagating, the click position is stored in the parent ruler so that other
				// listeners asking for the last mouse line get the same answer.
				if (isPropagatingMouseListener()) {
					fParentRuler.setLocationOfLastMouseButtonActivity(event.x, event.y);
					lineNumber= fParentRuler.getLineOfLastMouseButtonActivity();
				} else
					lineNumber= fParentRuler.toDocumentLineNumber(event.y);
	
				// Only the first mouse button reaches the hooks.
				if (1 == event.button)
					mouseClicked(lineNumber);
			}

			public void mouseDown(MouseEvent event) {
				//
				// LPex mod: don't go to widget but to the parent ruler
				//
				int lineNumber;
				if (isPropagatingMouseListener()) {
					fParentRuler.setLocationOfLastMouseButtonActivity(event.x, event.y);
					lineNumber= fParentRuler.getLineOfLastMouseButtonActivity();
				} else
					lineNumber= fParentRuler.toDocumentLineNumber(event.y);

				if (1 == event.button)
					LpexAnnotationRulerColumn.this.mouseDown(lineNumber);
			}

			public void mouseDoubleClick(MouseEvent event) {
				//
				// LPex mod: don't go to widget but to the parent ruler
				//
				int lineNumber;
				if (isPropagatingMouseListener()) {
					fParentRuler.setLocationOfLastMouseButtonActivity(event.x, event.y);
					lineNumber= fParentRuler.getLineOfLastMouseButtonActivity();
				} else
					lineNumber= fParentRuler.toDocumentLineNumber(event.y);

				if (1 == event.button)
					mouseDoubleClicked(lineNumber);
			}
			
		};
		fCanvas.addMouseListener(fMouseListener);
		
		// track the mouse to update the cursor over annotated lines
		fCanvas.addMouseMoveListener(new MouseMoveListener() {
			public void mouseMove(MouseEvent e) {
				handleMouseMove(e);
			}
		});
		
		
		
		// Lpex change - react to First LPEX window shown
		if (fCachedTextViewer != null) {
			LpexView lpexView = fCachedTextViewer.getFirstLpexView();
			if (lpexView != null) {
				// The adapter is created once and reused; handleDispose removes it and sets it
				// back to null.
				if (_lpexViewListener == null) {
					_lpexViewListener = new LpexViewAdapter() {
						public void shown(LpexView lpexView) {
							handleLpexViewShown(lpexView);
						}
					};
				} 
				lpexView.addLpexViewListener(_lpexViewListener);
			}
		}
		
		
		return fCanvas;
	}

	// Lpex change - redraw when view is shown
	private void handleLpexViewShown(LpexView lpexView) {
		redraw();
	}
	
	private Canvas createCanvas(Composite parent) {
		// NO_BACKGROUND avoids an erase before each paint, since doubleBufferPaint fills the whole
		// area itself.
		return new Canvas(parent, SWT.NO_FOCUS | SWT.NO_BACKGROUND | SWT.DOUBLE_BUFFERED) {
			public void addMouseListener(MouseListener listener) {
				/*
				 * only the column's own listener is added unless mouse listeners are propagated
				 */
				if (isPropagatingMouseListener() || listener == fMouseListener)
					super.addMouseListener(listener);
			}
		};
	}

	//
	// By returning false in this method, mouse listeners other than fMouseListener are not added to the canvas.
	//
	protected boolean isPropagatingMouseListener() {
		return true;
	}
	
	protected void mouseDoubleClicked(int documentLine) {
	}

	protected void mouseClicked(int documentLine) {
	}
	
	
	private void handleMouseMove(MouseEvent event) {
		// Lpex change
		fParentRuler.setLocationOfLastMouseButtonActivity(event.x, event.y);
		if (fCachedTextViewer != null) {
			int line= toDocumentLineNumber(event.y);
			
			Cursor cursor= null;
			// A line of -1 means the pointer is above the text or over a row with no document
			// line, which clears the cursor.
			if (line != -1 && hasAnnotation(line))
				cursor= fHitDetectionCursor;
			
			// The cursor is only set when it changes, which avoids a call on every mouse move.
			if (cursor != fLastCursor) {
				fCanvas.setCursor(cursor);
				fLastCursor= cursor;
			}
		}
	}

	/**
	 * Checks whether the given line has an annotation.
	 * 
	 * @param line the line
	 * @return <code>true</code> if the line contains an annotation
	 */
	protected boolean hasAnnotation(int line) {
		IAnnotationModel model= fModel;
		// The lookup uses the nested model registered under MODEL_ANNOTATION_MODEL when there is
		// one, otherwise the column's own model.
		if (fModel instanceof IAnnotationModelExtension)
			model= ((IAnnotationModelExtension)fModel).getAnnotationModel(LpexSourceViewer.MODEL_ANNOTATION_MODEL);
		
		if (model == null)
			return false;
		
		IDocument d= null;
		IRegion line2;
		try {
			d= fCachedTextViewer.getDocument();
			if (d == null)
				return false;
			line2= d.getLineInformation(line);
		} catch (BadLocationException ex) {
			return false;
		}
		
		int lineStart= line2.getOffset();
		int lineLength= line2.getLength();
		
		Iterator<?> e;
		if (fModel instanceof IAnnotationModelExtension2)
			e= ((IAnnotationModelExtension2)fModel).getAnnotationIterator(lineStart, lineLength + 1, false, true);
		else
			e= model.getAnnotationIterator();

		while (e.hasNext()) {
			Annotation a= (Annotation) e.next();

			if (a.isMarkedDeleted())
				continue;

			if (skip(a))
				continue;

			Position p= model.getPosition(a);
			if (p == null || p.isDeleted())
				continue;

			// A zero-length position at the line end does not overlap the range, so it is matched
			// on its own.
			if (p.overlapsWith(lineStart, lineLength) || (p.length == 0 && p.offset == lineStart + lineLength))
				return true;
		}

		return false;
	}
	
	private void handleDispose() {
		// Lpex change
		if (fCachedTextViewer != null) {
			LpexView lpexView = fCachedTextViewer.getFirstLpexView();
			if (lpexView != null) {
				lpexView.removeLpexViewListener(_lpexViewListener);
				_lpexViewListener = null;
			}
		}
		
		if (fModel != null)
			fModel.removeAnnotationModelListener(fInternalListener);
		
		// The buffer image holds a native resource and must be disposed, not just dropped.
		if (fBuffer != null) {
			fBuffer.dispose();
			fBuffer = null;
		}
		
		// Both type sets are emptied; a reused column must have its types added again.
		fConfiguredAnnotationTypes.clear();
		fAllowedAnnotationTypes.clear();

		fAnnotationAccessExtension= null;
	}

	private Image fBuffer;


	/**
	 * Double buffer drawing.
	 *
	 * @param dest the GC to draw into
	 */
	private void doubleBufferPaint(GC dest) {
		Point size = fCanvas.getSize();
				
		// A zero-sized canvas cannot back an Image, so nothing is painted until it has an area.
		if (size.x <= 0 || size.y <= 0) {
			return;
		}

		if (fBuffer != null) {
			Rectangle r = fBuffer.getBounds();
			// The buffer is recreated whenever the canvas size changes, so it always matches the
			// canvas exactly.
			if (r.width != size.x || r.height != size.y) {
				fBuffer.dispose();
				fBuffer = null;
			}
		}
		if (fBuffer == null) {
			fBuffer = new Image(fCanvas.getDisplay(), size.x, size.y);
		}
		
		GC gc = new GC(fBuffer);
		try {
			// The buffer is filled first because the canvas is created with NO_BACKGROUND.
			gc.setBackground(fCanvas.getBackground());
			gc.fillRectangle(0, 0, size.x, size.y);
			doPaint(gc);
		} finally {
			gc.dispose();
		}
		
		dest.drawImage(fBuffer, 0, 0);
	}
	
	/**
	 * Reused for every annotation to avoid a new Rectangle per paint.
	 */
	private Rectangle _r = new Rectangle(0,0,0,0);
	
	
	protected void doPaint(GC gc) {
		if (fModel == null || fCachedTextViewer == null)
			return;
		
		// LPex change
		LpexView lpexView = fCachedTextViewer.getFirstLpexView();
		LpexWindow lpexWindow = fCachedTextViewer.getFirstLpexWindow();
		if (lpexView == null || lpexWindow == null)
			return;
		int lineHeight = lpexView.queryInt("rowHeight");		
		int rows = lpexView.queryInt("rows");

		int shift = fCachedTextViewer.getTopInset() + lpexWindow.textWindow().getLocation().y;

		// Lpex change
		int lowestShowing = lpexView.elementOfLine(lpexView.queryInt("lines") - (lpexView.linesBeforeStart() + lpexView.linesAfterEnd())) + 1;
		int highestShowing = 0;
		

		for (int i = 1; i <= rows; i++) {
			int element = lpexView.elementOfRow(i);
			// Rows with element 0, or with an element for which show() is true, hold no document
			// line and are not counted.
			if (element != 0 && !lpexView.show(element)) {
				int line = element;
				if (line < lowestShowing) {
					lowestShowing = line;
				}
				if (line > highestShowing) {
					highestShowing = line;
				}
			}
		}

		// No row shows a document line, so there is nothing to paint.
		if (highestShowing == 0) {
			return;
		}
 		
		// Lpex change
		IDocument doc = fCachedTextViewer.getDocument();
		if (doc == null)
			return;
		
		// A trailing empty last element is dropped from the range, but the range never goes below
		// lowestShowing.
		if (highestShowing == lpexView.elements()) {
			if (lpexView.elementText(highestShowing) == null || 
				lpexView.elementText(highestShowing).length() == 0)
				highestShowing = --highestShowing > lowestShowing ? highestShowing : lowestShowing;
		}
		int lowestShowingOffset = 0;
		try {
			// lineOfElement is one-based and IDocument lines are zero-based, hence the minus one.
			lowestShowingOffset= doc.getLineOffset(lpexView.lineOfElement(lowestShowing) - 1);
		} catch (BadLocationException e) {
			LpexLog.log(e);
		}
		
		int highPosition= lpexView.elementText(highestShowing).length();
		// An empty last line still gets a range of one character, so annotations on it are found.
		if (highPosition == 0)
			highPosition= 1;
		
		int highestShowingOffset = 0;
		try {
			int line = lpexView.lineOfElement(highestShowing) - 1;
   		int docNumberOfLines = doc.getNumberOfLines();
   		// clamp to the last line of the document
   		if (line >= docNumberOfLines && docNumberOfLines > 0)
   			line = docNumberOfLines - 1; 
   		
   		
			highestShowingOffset = doc.getLineOffset(line) + highPosition;
			
			String lineDelimiter = doc.getLineDelimiter(line);
			if (lineDelimiter != null)
			highestShowingOffset+= lineDelimiter.length();
		} catch (BadLocationException e) {
			LpexLog.log(e);
		}
		
		Point dimension = fCanvas.getSize();
		_r.x= 0;
		_r.width= dimension.x;
		// maxLayer starts at 1 and is raised while layer 0 is iterated, so higher layers are
		// painted in later passes over the same annotations.
		int maxLayer= 1;
		
		// draw annotations by layer
		for (int layer= 0; layer < maxLayer; layer++) {
			
			Iterator<?> iter;
			if (fModel instanceof IAnnotationModelExtension2) {
				// The range covers both end offsets, hence the plus one; models without Extension2
				// return every annotation and rely on the line check below.
				iter = ((IAnnotationModelExtension2)fModel).getAnnotationIterator(lowestShowingOffset, highestShowingOffset - lowestShowingOffset + 1, false, true);
			} else {
				iter = fModel.getAnnotationIterator();
			}
			
			while (iter.hasNext()) {
				Annotation annotation= (Annotation) iter.next();

				int lay= 0;
				if (fAnnotationAccessExtension != null)
					lay= fAnnotationAccessExtension.getLayer(annotation);
				maxLayer= Math.max(maxLayer, lay + 1); // acts as upper-bound for outer loop

				if (lay != layer) // wrong layer
					continue;
				
				if (skip(annotation))
					continue;
	
				Position position= fModel.getPosition(annotation);
				if (position == null)
					continue;

				int offset= position.getOffset();
				int len= position.getLength();

				int startLine;
				int endLine;
				
				try {
					//
					// Lpex - it seems that the offset and length are not always affected by the line delimiter, 
					// so for multi-line annotations the last position here may have the same line number.
					//
					startLine = lpexView.elementOfLine(doc.getLineOfOffset(offset) + 1);
					// The end is taken at the last character (len - 1) so an annotation ending at
					// a line start does not reach the next line; a zero-length one uses its own
					// offset.
					endLine = lpexView.elementOfLine(doc.getLineOfOffset(offset + (len == 0 ? 0 : len - 1)) + 1);
				} catch (BadLocationException e) {
					// annotation moved out of document -> skip
					startLine= highestShowing+1;
					endLine= lowestShowing-1;
				}
				
				//
				// LPex change
				//
				if (startLine > highestShowing || endLine < lowestShowing) {
					continue;
				}

				// Lpex change
				//
				// paint line if start or end tangent is within view port
				int startRow = -1;
				int endRow = -1;
				
				// Rows are zero-based here. An annotation starting above the view begins at the
				// first visible row inside its range; endRow follows the last visible row not past
				// endLine.
				for (int i = 1; i <= rows; i++) {
					int element = lpexView.elementOfRow(i);
					if (element != 0 && !lpexView.show(element)) {
						int line = element;
						if (line == startLine) {
							startRow = i - 1;
						} else if (line > startLine && startRow == -1 && line <= endLine) {
							startRow = i - 1;
							endRow = startRow;
						}
						if (line > endLine) {
							break;
						}
						if (line == endLine) {
							endRow = i - 1;
							break;
						}
						if (line < endLine && startRow != -1){
							endRow = i - 1;
						}
					}
				}
				
    		if (startRow >= 0) {
	     		_r.y= startRow * lineHeight + shift;
	     		// Annotations whose first row lies below the canvas are not painted.
	     		if (_r.y < dimension.y) {
						if (fAnnotationAccessExtension != null) {
							// For example rows 2 to 4 at rowHeight 16 give a height of 48.
							_r.height = (endRow - startRow + 1) * lineHeight;
							fAnnotationAccessExtension.paint(annotation, gc, fCanvas, _r);
						}
	     		}
    		}
			}
		}
	}

	/*
	 * @see org.eclipse.jface.text.source.IVerticalRulerColumn#redraw()
	 */
	public void redraw() {
		if (fCanvas != null && !fCanvas.isDisposed()) {
			//
			// LPex change: take double buffered repaint
			//
			GC gc = new GC(fCanvas);
			doubleBufferPaint(gc);
			gc.dispose();
		}
	}
	
	/*
	 * @see org.eclipse.jface.text.source.IVerticalRuler#setModel(org.eclipse.jface.text.source.IAnnotationModel)
	 */
	public void setModel(IAnnotationModel model) {
		// Ignored when the model was fixed at construction or has not changed; the listener moves
		// from the old model to the new one.
		if (fAllowSetModel && model != fModel) {
			if (fModel != null)
				fModel.removeAnnotationModelListener(fInternalListener);
			fModel= model;
			if (fModel != null)
				fModel.addAnnotationModelListener(fInternalListener);

			if (fParentRuler != null)
				fParentRuler.postRedraw();
		}
	}

	/*
	 * @see org.eclipse.jface.text.source.IVerticalRuler#setFont(org.eclipse.swt.graphics.Font)
	 */
	public void setFont(Font font) {
	}
	
	protected ITextViewer getCachedTextViewer() {
		return fCachedTextViewer;
	}

	/**
	 * Returns this column's annotation model.
	 * 
	 * @return the vertical ruler's annotation model. <code>null</code> is a valid value.
	 */
	public IAnnotationModel getModel() {
		return fModel;
	}

	/**
	 * Adds an annotation type that this column will be painted for.
	 * 
	 * @param annotationType the annotation type
	 */
	public void addAnnotationType(Object annotationType) {
		fConfiguredAnnotationTypes.add(annotationType);
		// The cached allow decisions depend on the configured types, so every change to them
		// clears the cache.
		fAllowedAnnotationTypes.clear();
	}

	/*
	 * @see org.eclipse.jface.text.source.IVerticalRulerInfo#getLineOfLastMouseButtonActivity()
	 */
	public int getLineOfLastMouseButtonActivity() {
		// LPex change - return line of CompositeRuler
		return fParentRuler.getLineOfLastMouseButtonActivity();
	}

	/*
	 * @see org.eclipse.jface.text.source.IVerticalRulerInfo#toDocumentLineNumber(int)
	 */
	public int toDocumentLineNumber(int y_coordinate) {
		// LPex change - calculate line from CompositeRuler
		return fParentRuler.toDocumentLineNumber(y_coordinate);
	}

	
	/**
	 * Removes an annotation type that this column will be painted for.
	 * 
	 * @param annotationType the annotation type
	 */
	public void removeAnnotationType(Object annotationType) {
		fConfiguredAnnotationTypes.remove(annotationType);
		// Cleared for the same reason as in addAnnotationType.
		fAllowedAnnotationTypes.clear();
	}

	/**
	 * Returns whether the given annotation is skipped, i.e. not painted, in this
	 * ruler column.
	 *
	 * @param annotation the annotation
	 * @return <code>true</code> if the annotation will not be painted, <code>false</code> otherwise
	 */
	private boolean skip(Annotation annotation) {
		Object annotationType= annotation.getType();
		Boolean allowed= fAllowedAnnotationTypes.get(annotationType);
		// The cache is keyed by annotation type, so each type is resolved once until the
		// configured set changes.
		if (allowed != null)
			return !allowed.booleanValue();

		boolean skip= skip(annotationType);
		fAllowedAnnotationTypes.put(annotationType, !skip ? Boolean.TRUE : Boolean.FALSE);
		return skip;
	}

	/**
	 * Internal. Returns whether the given annotation type is skipped, i.e. not
	 * painted, in this ruler column.
	 * 
	 * @param annotationType the annotation type
	 * @return <code>true</code> if the annotation type will not be painted, <code>false</code> otherwise
	 */
	private boolean skip(Object annotationType) {
		if (fAnnotationAccessExtension != null) {
			Iterator<?> e= fConfiguredAnnotationTypes.iterator();
			while (e.hasNext()) {
				// With an access extension, a subtype of any configured type is painted too.
				if (fAnnotationAccessExtension.isSubtype(annotationType, e.next()))
					return false;
			}
			return true;
		}
		// With no configured types, every annotation is skipped.
		return !fConfiguredAnnotationTypes.contains(annotationType);
	}
		
	/* (non-Javadoc)
	 * @see org.eclipse.jface.text.source.IVerticalRulerInfo#getHover()
	 */
	public IAnnotationHover getHover() {
		return fHover;
	}

	/**
	 * Sets the hover for this ruler column.
	 * 
	 * @param hover the new hover
	 */
	public void setHover(IAnnotationHover hover) {
		fHover= hover;
	}

	/*
	 * @see org.eclipse.jface.text.source.IVerticalRulerInfoExtension#addVerticalRulerListener(IVerticalRulerListener)
	 */
	public void addVerticalRulerListener(IVerticalRulerListener listener) {
		// Listeners are not supported by this column; callers must not register any.
		throw new UnsupportedOperationException();
	}

	/*
	 * @see org.eclipse.jface.text.source.IVerticalRulerInfoExtension#removeVerticalRulerListener(IVerticalRulerListener)
	 */
	public void removeVerticalRulerListener(IVerticalRulerListener listener) {
		throw new UnsupportedOperationException();
	}
	
	protected void mouseDown(int documentLine) {
	}
	


}
