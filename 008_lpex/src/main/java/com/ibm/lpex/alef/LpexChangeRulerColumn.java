package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexMultiWindow;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.lpex.core.LpexViewListener;
import com.ibm.lpex.core.LpexWindow;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension;
import org.eclipse.jface.text.source.IAnnotationModelListener;
import org.eclipse.jface.text.source.IChangeRulerColumn;
import org.eclipse.jface.text.source.ILineDiffInfo;
import org.eclipse.jface.text.source.ILineDiffer;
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
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Editor ruler, which is used to show incremental modification info for a line.
 * Is a column of a CompositeRuler.
 * 
 * @see IVerticalRulerInfo
 * @see IVerticalRulerColumn
 * @see CompositeRuler
 */
public final class LpexChangeRulerColumn 
	implements IVerticalRulerColumn, IVerticalRulerInfo, IVerticalRulerInfoExtension, IChangeRulerColumn {
			
			
	/**
	 * Internal {@link org.eclipse.swt.events.MouseListener}
	 */		
	private class MouseHandler implements MouseListener, MouseMoveListener {

		public void mouseUp(MouseEvent event) {
		}

		public void mouseDown(MouseEvent event) {
			// Mouse-down, double-click and move all record their location in the parent ruler, so
			// the "last mouse activity" that getLineOfLastMouseButtonActivity reports follows the
			// pointer, not only clicks.
			fParentRuler.setLocationOfLastMouseButtonActivity(event.x, event.y);
		}

		public void mouseDoubleClick(MouseEvent event) {
			fParentRuler.setLocationOfLastMouseButtonActivity(event.x, event.y);
		}

		public void mouseMove(MouseEvent event) {
			fParentRuler.setLocationOfLastMouseButtonActivity(event.x, event.y);
		}
	}

   /**
    * Created once and added to the first view in createControl. handleDispose removes it, but only
    * while that view still exists.
    */
   private LpexViewListener _lpexViewListener;

	/** The parent ruler */
	private LpexCompositeRuler fParentRuler;

	/** The cached text viewer */
	private LpexTextViewer fCachedTextViewer;

	/** The cached text widget */
	private LpexMultiWindow fCachedTextWidget;

	/** The drawable for this ruler column */
	private Canvas fCanvas;
	
	/** The ruler column's background color */
	private Color fBackground;
	
	/** Color representing lines added during incremental modification */
	private Color fAddedColor;
	
	/** Color representing lines changed during incremental modification */
	private Color fChangedColor;

	/** Color representing lines deleted during incremental modification */
	private Color fDeletedColor;
	
	/** The annotation model used to determine the change bar locations and the color */ 
	private IAnnotationModel fAnnotationModel;
	
	/** The hover used by this vertical ruler. */
	private IAnnotationHover fHover;

	/**
	 * Internal {@link IAnnotationModelListener}
	 */		
	class AnnotationListener implements IAnnotationModelListener {
		public void modelChanged(IAnnotationModel model) {
			// Deferred through postRedraw rather than painted here, so the repaint always runs on
			// the display thread.
			postRedraw();
		}
	}
	
	/**
	 * Internal {@link IAnnotationModelListener}
	 */
	private AnnotationListener fAnnotationListener= new AnnotationListener();

	/** The vertical ruler's double buffer drawable */
	private Image fBuffer;


   // use a background color based on the system default
	private Color getBackground() {
      // A null fBackground falls back to the system list background. This needs fCachedTextWidget,
      // so it only works between createControl and disposal.
      return fBackground == null ? fCachedTextWidget.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND) : fBackground;
	}

	// === Lifecycle ===
	
		public Control createControl(CompositeRuler parentRuler, Composite parentControl) {
			
			// The parent ruler must be an LpexCompositeRuler and its viewer an LpexTextViewer; any
			// other type fails these casts.
			fParentRuler = (LpexCompositeRuler) parentRuler;

			fCachedTextViewer = (LpexTextViewer) parentRuler.getTextViewer();
			fCachedTextWidget = fCachedTextViewer.getLpexMultiWindow();
			
			fCanvas = new Canvas(parentControl, SWT.NONE);
	      // use a background color based on the system default
			fCanvas.setBackground(getBackground());
			
			fCanvas.addPaintListener(new PaintListener() {
				public void paintControl(PaintEvent event) {
					// The viewer is cleared on dispose, so late paint events draw nothing.
					if (fCachedTextViewer != null)
						// buffered painting, so we don't flash when scrolling
						doubleBufferPaint(event.gc);
				}
			});
			
			fCanvas.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					// Runs before the cached fields are cleared, because it needs
					// fCachedTextViewer to reach the view and unregister the listener.
					handleDispose();
					fCachedTextViewer= null;
					fCachedTextWidget= null;
				}
			});
			
			MouseHandler mouseHandler = new MouseHandler();			
			fCanvas.addMouseListener(mouseHandler);
			fCanvas.addMouseMoveListener(mouseHandler);
         
         // register a view listener, to repaint the ruler once the view is shown
         
         if (fCachedTextViewer != null) 
         {
            LpexView lpexView = fCachedTextViewer.getFirstLpexView();
            if (lpexView != null)
            {
               // Reuse the existing listener if createControl runs again.
               if ( _lpexViewListener == null )
               {
                  _lpexViewListener = new LpexViewAdapter()
                  {
                     public void shown(LpexView lpexView)
                     {
                        handleLpexViewShown( lpexView );
                     }
                  };
               }   
               lpexView.addLpexViewListener( _lpexViewListener );
            }
         }   

			return fCanvas;
		}
		
		private void handleLpexViewShown(LpexView lpexView)
	   {
	      redraw();
	   }

   /**
    * Detaches from the annotation model and the view, then frees the paint buffer. Safe to call
    * repeatedly because each step checks for null.
    */
   protected void handleDispose() {
			
			if (fAnnotationModel != null) 
        {
				fAnnotationModel.removeAnnotationModelListener(fAnnotationListener);
				fAnnotationModel= null;
			}

         if (fCachedTextViewer != null) 
         {
            LpexView lpexView = fCachedTextViewer.getFirstLpexView();
            if (lpexView != null)
            {
               lpexView.removeLpexViewListener( _lpexViewListener );
               _lpexViewListener = null;
            }
         }
         
			
			if (fBuffer != null)
			{
				fBuffer.dispose();
				fBuffer = null;
			}
		}

	// === Painting ===
	
		private void doubleBufferPaint(GC dest)
		{
			Point size;
			size = fCanvas.getSize();

			// A zero-size canvas (e.g. before layout) paints nothing; SWT rejects an Image with a
			// zero width or height.
			if (size.x <= 0 || size.y <= 0)
				return;
			else
			{
				if (fBuffer != null)
				{
					Rectangle r = fBuffer.getBounds();
					// The buffer is reused across paints and rebuilt only when the canvas size
					// changes.
					if (r.width != size.x || r.height != size.y)
					{
						fBuffer.dispose();
						fBuffer = null;
					}
				}
				if (fBuffer == null)
					fBuffer = new Image(fCanvas.getDisplay(), size.x, size.y);
			}

			GC gc = new GC(fBuffer);
			try {
		      // use a background color based on the system default
				gc.setBackground(getBackground());
				// The reused buffer is cleared in full first, otherwise bars from rows that
				// changed would stay visible.
				gc.fillRectangle(0, 0, size.x, size.y);
				doPaint(gc);
			} finally {
				gc.dispose();
			}
			dest.drawImage(fBuffer, 0, 0);
		}

      private void doPaint(GC gc)
      {
         LpexTextViewer textViewer = fCachedTextViewer;

         if (textViewer == null)
            return;

         LpexWindow lpexWindow = textViewer.getFirstLpexWindow();
         if (lpexWindow == null || lpexWindow.isDisposed())
         {
            return;
         }
         LpexView lpexView = textViewer.getFirstLpexView();

         int vRowHeight = lpexView.queryInt("rowHeight");
         int vVisibleRowCount = lpexView.queryInt("rows");
         // Pixel y of the first visible row. E.g. inset 2, text window y 20, rowHeight 16: row 3
         // starts at 2 + 20 + 16*2 = 54.
         int vTopLine = textViewer.getTopInset() + lpexWindow.textWindow().getLocation().y;

         for (int vRowIndex = 1; vRowIndex <= vVisibleRowCount; vRowIndex++)
         {
            int vElementIndex = lpexView.elementOfRow(vRowIndex);
            // Element 0 means the row shows no element, e.g. rows past the end of the document.
            if (vElementIndex == 0)
               continue;

            // Show elements are not document lines, so they have no diff info and get no bar.
            if (lpexView.show(vElementIndex))
               continue;

            // lineOfElement is 1-based, while the differ's line numbers are 0-based.
            paintLine(lpexView.lineOfElement(vElementIndex) - 1, vTopLine + vRowHeight * (vRowIndex - 1), vRowHeight, gc, lpexWindow.getDisplay());
         }
      }

   /**
    * Forces the change bar ruler to be redrawn.
    */
   public void redraw()
   {
      // Paints synchronously on the calling thread. It does nothing before createControl or after
      // disposal.
      if (fCachedTextViewer != null && fCanvas != null && !fCanvas.isDisposed())
      {
         GC gc = new GC(fCanvas);
         doubleBufferPaint(gc);
         gc.dispose();
      }
   }

   public void setFont(Font font)
   {
   };
	
	// === Accessors ===
	
		/**
		 * Returns the ruler column's parent ruler.
		 *
		 * @return the ruler column's parent ruler
		 */
		private CompositeRuler getParentRuler() {
			return fParentRuler;
		}

		/**
		 * Returns the ruler column's width.
		 * 
		 * @return 5 pixels
		 */
		public int getWidth() {
			// The width is fixed at 5 pixels; the same value bounds the bars in paintLine.
			return 5;
		}				

		/**
		 * Paints the background and the decorations of the given line.
		 * 
		 * @param line the line for which to perform the painting
		 * @param y the y-location in the drawable to paint at
		 * @param h the height of the line
		 * @param gc the GC to paint with
		 * @param display the ruler column's display
		 */
		protected void paintLine(int line, int y, int h, GC gc, Display display) {
			// draw diffs
			ILineDiffInfo info= getDiffInfo(line);
			if (info != null) {	

				int w= getWidth();

				// change indicator
				if (hasSpecialColor(info)) {
					// Only CHANGED and ADDED lines get a filled bar; a line with only deletions
					// gets just the edge markers below.
					gc.setBackground(getColor(info, display));
					gc.fillRectangle(0, y, w, h);
				}
				// deletion indicator
				int removed= info.getRemovedLinesAbove();
				int removedBelow= info.getRemovedLinesBelow();
				// Deletions show as a horizontal line at the row's top edge (lines removed above),
				// its bottom edge (removed below), or both.
				if (removed > 0 || removedBelow > 0) {
					gc.setForeground(getDeletionColor());
					if (removed > 0)
						gc.drawLine(0, y, w, y);
					// y + h - 1 is the last pixel row inside the line. E.g. y 54, h 16 gives 69.
					if (removedBelow > 0)
						gc.drawLine(0, y + h - 1, w, y + h - 1);
				}
			}
		}
	
		private boolean hasSpecialColor(ILineDiffInfo info) {
			switch (info.getChangeType()) {
				case ILineDiffInfo.CHANGED:
				case ILineDiffInfo.ADDED:
					return true;
				default:
					return false;
			}
		}

		private ILineDiffInfo getDiffInfo(int line) {
			// Only a model that is an ILineDiffer yields line info. Any other model, or none,
			// shows no bars.
			if (fAnnotationModel == null || !(fAnnotationModel instanceof ILineDiffer))
				return null;
			return ((ILineDiffer) fAnnotationModel).getLineInfo(line);
		}
		
		private Color getDeletionColor() {
	      // use a background color based on the system default
         return fDeletedColor == null ? getBackground() : fDeletedColor;
		}

		private Color getColor(ILineDiffInfo info, Display display) {
			// Precondition: callers pass only lines that hasSpecialColor accepted.
			Assert.isTrue(info != null && info.getChangeType() != ILineDiffInfo.UNCHANGED);
			
			Color color = null;
			switch (info.getChangeType()) {
				case ILineDiffInfo.CHANGED:
					color= fChangedColor;
					break;
				case ILineDiffInfo.ADDED:
					color= fAddedColor;
					break;
			}

	      // use a background color based on the system default
			return color == null ? getBackground() : color;
		}

		/*
		 * @see IVerticalRulerInfo#getLineOfLastMouseButtonActivity()
		 */
		public int getLineOfLastMouseButtonActivity() {
			return getParentRuler().getLineOfLastMouseButtonActivity();
		}

		/*
		 * @see org.eclipse.jface.text.source.IVerticalRulerInfo#toDocumentLineNumber(int)
		 */
		public int toDocumentLineNumber(int y_coordinate) {
			return getParentRuler().toDocumentLineNumber(y_coordinate);
		}	
		
		/*
		 * @see IVerticalRulerColumn#getHover()
		 */
		public IAnnotationHover getHover() {
			return fHover;
		}
		
		/**
		 * Sets the vertical ruler's hover.
		 * 
		 * @param hover the vertical ruler's hover
		 */
		public void setHover(IAnnotationHover hover) {
			fHover= hover;
		}

	/**
	 * Sets the model of this provider.
	 *
	 * @param model the model of this provider
	 */
	public void setModel(IAnnotationModel model) {
		
		IAnnotationModel newModel;
		if (model instanceof IAnnotationModelExtension) {
			IAnnotationModelExtension ext= ((IAnnotationModelExtension) model);
			// For an extension model only its "diff" sub-model is used. If that is null, no bars
			// are shown.
			newModel= ext.getAnnotationModel("diff");
		} else {
			newModel= model;
		}
		
		// Setting the same model again changes no listeners and does not redraw.
		if (fAnnotationModel != newModel) {			
			if (fAnnotationModel != null)
				fAnnotationModel.removeAnnotationModelListener(fAnnotationListener);
				
			fAnnotationModel= newModel;
			
			if (fAnnotationModel != null) 
				fAnnotationModel.addAnnotationModelListener(fAnnotationListener);
												
			redraw();
		}
	}		
		
	public void setBackground(Color background) {
		fBackground= background;
		
		// Applied to the canvas at once, and a null value restores the system default. The
		// buffered paint also reads getBackground.
		if (fCanvas != null && !fCanvas.isDisposed())
         // use a background color based on the system default
			fCanvas.setBackground(getBackground());
	}

	/**
	 * The color setters do not repaint; new colors show on the next paint.
	 */
	public void setAddedColor(Color color) {
		fAddedColor= color;
	}
	
	public void setChangedColor(Color color) {
		fChangedColor= color;
	}
	
	public void setDeletedColor(Color color) {
		fDeletedColor= color;
	}
	
	/*
	 * @see IChangeRulerColumn#getModel()
	 */
	public IAnnotationModel getModel() {
		return fAnnotationModel;
	}
	
	/*
	 * @see org.eclipse.jface.text.source.IChangeRulerColumn#getControl()
	 */
	public Control getControl() {
		return fCanvas;
	}
	
   protected final void postRedraw() 
   {
      // The canvas may be disposed before the queued runnable runs; redraw checks for that again.
      if (fCanvas != null && !fCanvas.isDisposed()) 
      {
         Display d = fCanvas.getDisplay();
         if (d != null) 
         {
            d.asyncExec( new Runnable() {
               public void run() 
               {
                  redraw();
               }
            });
         }
      }
   }
   
   public void addVerticalRulerListener(IVerticalRulerListener listener)
   {
      // Listener registration is not supported by this column.
      throw new UnsupportedOperationException();    
   }
   
   public void removeVerticalRulerListener(IVerticalRulerListener listener)
   {
      throw new UnsupportedOperationException();    
   }
}
