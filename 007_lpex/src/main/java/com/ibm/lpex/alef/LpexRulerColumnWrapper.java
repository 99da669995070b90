package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexLog;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.lpex.core.LpexWindow;

import java.lang.reflect.Field;
import java.lang.reflect.InaccessibleObjectException;
import java.lang.reflect.Method;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.IViewportListener;
import org.eclipse.jface.text.source.AbstractRulerColumn;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.ILineRange;
import org.eclipse.jface.text.source.IVerticalRulerColumn;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.jface.text.source.IVerticalRulerInfoExtension;
import org.eclipse.jface.text.source.IVerticalRulerListener;
import org.eclipse.jface.text.source.LineRange;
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
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.rulers.IContributedRulerColumn;
import org.eclipse.ui.texteditor.rulers.RulerColumnDescriptor;

/**
 * A class that wraps an AbstractRulerColumn and paints it aligned with the
 * rows of the LPEX text window.  The wrapped column's private state is set
 * and its protected painting methods are called through reflection.
 */
@SuppressWarnings("restriction")
public class LpexRulerColumnWrapper implements IVerticalRulerColumn, IVerticalRulerInfo, IVerticalRulerInfoExtension, IContributedRulerColumn {
	
	
	private AbstractRulerColumn _column;
	
	private Canvas fCanvas;
	
	
	/** The LPEX source viewer whose rows this column follows. */
	private LpexSourceViewer _lpexViewer;
	private LpexViewAdapter _lpexViewListener;
	
	private CompositeRuler fParentRuler;
	
	
	private final MouseHandler fMouseHandler= new MouseHandler();
	
	
	/**
	 * A small, stateless mouse event handler.
	 */
	private final class MouseHandler implements MouseListener, MouseMoveListener {
		/*
		 * @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent)
		 */
		@Override
		public void mouseUp(MouseEvent event) {
		}

		/*
		 * @see org.eclipse.swt.events.MouseListener#mouseDown(org.eclipse.swt.events.MouseEvent)
		 */
		@Override
		public void mouseDown(MouseEvent event) {
			fParentRuler.setLocationOfLastMouseButtonActivity(event.x, event.y);
		}

		/*
		 * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(org.eclipse.swt.events.MouseEvent)
		 */
		@Override
		public void mouseDoubleClick(MouseEvent event) {
			fParentRuler.setLocationOfLastMouseButtonActivity(event.x, event.y);
		}

		/*
		 * @see org.eclipse.swt.events.MouseMoveListener#mouseMove(org.eclipse.swt.events.MouseEvent)
		 */
		@Override
		public void mouseMove(MouseEvent event) {
			fParentRuler.setLocationOfLastMouseButtonActivity(event.x, event.y);
		}
	}
	
	LpexRulerColumnWrapper(AbstractRulerColumn column, LpexSourceViewer lpexViewer) {
		_column = column;
		_lpexViewer = lpexViewer;
	}

	@Override
	public Control createControl(CompositeRuler parentRuler, Composite parentControl) {


		
		// The wrapped column makes its own control only so its font can be read, and that control
		// is disposed at once; this wrapper's canvas takes its place.
		Control c = _column.createControl(parentRuler, parentControl);
		Font font= c.getFont();
		c.dispose();
		
		if (parentRuler.getTextViewer() != null) {
			try {
			    // Removes the viewport listener the wrapped column registered on the viewer, so
			    // the disposed control gets no more viewport events.
			    Field fInternalListener = AbstractRulerColumn.class.getDeclaredField("fInternalListener");
			    fInternalListener.setAccessible(true);
			    Object test = fInternalListener.get(_column);
			    if (test instanceof IViewportListener) {
			    	parentRuler.getTextViewer().removeViewportListener((IViewportListener)test);
			    }
			} catch (
					SecurityException |
					NoSuchFieldException |
					InaccessibleObjectException |
					IllegalArgumentException |
					IllegalAccessException |
					
					NullPointerException | ExceptionInInitializerError e ) {
				LpexLog.log(e);
			}
		}
		
		// The ruler, viewer and canvas are placed in the wrapped column's private fields so that
		// its painting methods work against this canvas.
		fParentRuler= parentRuler;
		setParentRuler(parentRuler);
		setTextViewer(parentRuler.getTextViewer());
		// The wrapped column must already have its viewer and ruler here, since its canvas style
		// and background are asked for through reflection.
		fCanvas= new Canvas(parentControl, getCanvasStyle());
		setCanvas(fCanvas);
		fCanvas.setBackground(getDefaultBackground());
		fCanvas.setFont(font);
		
		fCanvas.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent event) {
				LpexRulerColumnWrapper.this.paintControl(event);
			}
		});

		if (parentRuler.getTextViewer() != null) {
			final ITextViewer textViewer = parentRuler.getTextViewer();
			final IViewportListener viewportListener = new IViewportListener() {
				@Override
				public void viewportChanged(int verticalPosition) {
					LpexRulerColumnWrapper.this.redraw();
				}
			};
			textViewer.addViewportListener(viewportListener);
			fCanvas.addDisposeListener(new DisposeListener() {
				@Override
				public void widgetDisposed(DisposeEvent e) {
					textViewer.removeViewportListener(viewportListener);
				}
			});
		}

		fCanvas.addMouseListener(fMouseHandler);
		fCanvas.addMouseMoveListener(fMouseHandler);
		
		if (_lpexViewer != null) {
			LpexView lpexView = _lpexViewer.getFirstLpexView();
			if (lpexView != null) {
				// The view listener is created only once and kept, so a second createControl call
				// reuses the same instance.
				if (_lpexViewListener == null) {
					_lpexViewListener = new LpexViewAdapter() {
						@Override
						public void shown(LpexView view) {
							LpexRulerColumnWrapper.this.redraw();
						}
					};
				}
				lpexView.addLpexViewListener(_lpexViewListener);
			}
		}
		
		return fCanvas;

	}

	private void setTextViewer(ITextViewer textViewer) {
		
		try {
		    Field fTextViewer = AbstractRulerColumn.class.getDeclaredField("fTextViewer");
		    fTextViewer.setAccessible(true);
		    fTextViewer.set(_column, textViewer);
		}
		catch (Exception e) {
			LpexLog.log(e);
		}
	}

	private int getCanvasStyle() {
		

	    Class<?>[] parms = new Class[0];
	    Object[] args = new Object[0];
	    Method getCanvasStyle = null;
	    try {
			// The method is looked up on the column's own class first, so a subclass override
			// wins; if that class doesn't declare it, AbstractRulerColumn's version is used.
			getCanvasStyle = _column.getClass().getDeclaredMethod("getCanvasStyle", parms);
		}
	    catch (NoSuchMethodException e) {
	    	// Fall back to the method declared in AbstractRulerColumn.
	    	try {
				getCanvasStyle = AbstractRulerColumn.class.getDeclaredMethod("getCanvasStyle", parms);
			}
	    	catch (Exception e2) {
	    		LpexLog.log(e2);
			}
		}
	    catch (Exception e) {
	    	LpexLog.log(e);
		}
	    
	    if (getCanvasStyle != null) {
		    getCanvasStyle.setAccessible(true);
		    
		    try {
	            Object value = getCanvasStyle.invoke(_column, args);
	            if (!(value instanceof Integer)) {
	            	// A style that can't be found or read comes back as 0, the default style.
	            	return 0;
	            }
	            return ((Integer)value).intValue();
	        }
		    catch (Exception e) {
	        	LpexLog.log(e);
	        }
	    }
	    
		return 0;

	}

	private void setCanvas(Canvas canvas) {
		
		try {
		    Field fCanvas = AbstractRulerColumn.class.getDeclaredField("fCanvas");
		    fCanvas.setAccessible(true);
		    fCanvas.set(_column, canvas);
		}
		catch (Exception e) {
			LpexLog.log(e);
		}

	}

	private void setParentRuler(CompositeRuler parentRuler) {
		
		try {
		    Field fParentRuler = AbstractRulerColumn.class.getDeclaredField("fParentRuler");
		    fParentRuler.setAccessible(true);
		    fParentRuler.set(_column, parentRuler);
		}
		catch (Exception e) {
			LpexLog.log(e);
		}
		
	}

	@Override
	public Control getControl() {
		return fCanvas;
	}

	@Override
	public int getWidth() {
		return _column.getWidth();
	}

	@Override
	public void redraw() {
		if (fCanvas != null && !fCanvas.isDisposed()) {
			fCanvas.redraw();
		}
	}

	@Override
	public void setFont(Font font) {
		// Compared by identity, so an equal but different Font object still sets the font and
		// redraws.
		if (fCanvas.getFont() != font) {
			fCanvas.setFont(font);
			redraw();
		}
	}

	@Override
	public void setModel(IAnnotationModel model) {
		_column.setModel(model);
		redraw();
	}
	
	@Override
	public int getLineOfLastMouseButtonActivity() {
		return _column.getLineOfLastMouseButtonActivity();
	}

	@Override
	public int toDocumentLineNumber(int yCoordinate) {
		return _column.toDocumentLineNumber(yCoordinate);
	}

	@Override
	public void addVerticalRulerListener(IVerticalRulerListener listener) {
		_column.addVerticalRulerListener(listener);
	}

	@Override
	public IAnnotationHover getHover() {
		return _column.getHover();
	}

	@Override
	public IAnnotationModel getModel() {
		return _column.getModel();
	}

	@Override
	public void removeVerticalRulerListener(IVerticalRulerListener listener) {
		_column.removeVerticalRulerListener(listener);
	}

	@Override
	public void columnCreated() {
		((IContributedRulerColumn)_column).columnCreated();
	}

	@Override
	public void columnRemoved() {
		((IContributedRulerColumn)_column).columnRemoved();
	}

	@Override
	public RulerColumnDescriptor getDescriptor() {
		return ((IContributedRulerColumn)_column).getDescriptor();
	}

	@Override
	public ITextEditor getEditor() {
		return ((IContributedRulerColumn)_column).getEditor();
	}

	@Override
	public void setDescriptor(RulerColumnDescriptor descriptor) {
		((IContributedRulerColumn)_column).setDescriptor(descriptor);
	}

	@Override
	public void setEditor(ITextEditor editor) {
		((IContributedRulerColumn)_column).setEditor(editor);
	}

	
	/**
	* Paints the header, the rows of the text window and the area of the
	* horizontal scroll bar.
	*/
	private void paintControl(PaintEvent event) {
		if (_lpexViewer == null) {
			return;
		}

		GC gc= event.gc;
		LpexView view = _lpexViewer.getFirstLpexView();
		if (view == null) {
			return;
		}

		// We need to check our top and bottom so we don't overstep anything.
		LpexWindow window = view.window();
		// The text window's y offset inside the LPEX window is the header height; the ruler fills
		// that band rather than painting rows in it.
		Rectangle bounds = window.textWindow().getBounds();
		int headerHeight = 0;
		if (bounds != null) {
			headerHeight = bounds.y;
		}


		// Fill the header with the default background color.
		gc.setBackground(getDefaultBackground());
		gc.fillRectangle(0, 0, getWidth(), headerHeight);

		// Deal with the body.
		int end = 0;
		if (bounds != null) {
			end = bounds.y + bounds.height;
		}
		// The horizontal scroll bar's height comes off the bottom of the body so rows aren't
		// painted beside it.
		if (window.textWindow().getHorizontalBar().isVisible()) {
			end -= window.textWindow().getHorizontalBar().getSize().y;
		}

		// The second argument is how far the repaint area reaches below the body, clamped to 0
		// when it ends above it.
		ILineRange lines= computeDirtyWidgetLines(event, Math.max(0, event.y + event.height - end));
		paint(gc, lines, headerHeight);

		// Fill the horizontal bar portion with the default background color.
		gc.setBackground(getDefaultBackground());
		// The height is negative when the repaint area ends above the body's end; in that case
		// nothing is filled.
		gc.fillRectangle(0, end, getWidth(), event.y + event.height - end);
		
	}


	/**
	 * Returns null when the background can't be found or invoked; gc.setBackground and the canvas
	 * then receive null.
	 */
	private Color getDefaultBackground() {
		
	    Class<?>[] parms = new Class[0];
	    Object[] args = new Object[0];
	    Method getDefaultBackground = null;
	    Color result = null;
	    try {
	    	getDefaultBackground = _column.getClass().getDeclaredMethod("getDefaultBackground", parms);
		}
	    catch (NoSuchMethodException e) {
	    	// Fall back to the method declared in AbstractRulerColumn.
	    	try {
	    		getDefaultBackground = AbstractRulerColumn.class.getDeclaredMethod("getDefaultBackground", parms);
			}
	    	catch (Exception e2) {
	    		LpexLog.log(e2);
			}
		}
	    catch (Exception e) {
	    	LpexLog.log(e);
		}
	    if (getDefaultBackground != null) {
	    	getDefaultBackground.setAccessible(true);

	    	try {
	    		Object value = getDefaultBackground.invoke(_column, args);
	    		if (value instanceof Color) {
	    			result = (Color)value;
	    		}
	    	}
	    	catch (Exception e) {
		    	LpexLog.log(e);
	    	}
	    }
	    
		return result;
		
	}
	
	
	protected void paint(GC gc, ILineRange lines, int headerHeight) {
		LpexView view = _lpexViewer.getFirstLpexView();
		if (view == null) {
			return;
		}

		
		// The widget line number will not generally have any relation to the lines in the
		// Lpex scrollable window.
		
		// We will get the modelLine from Lpex and also the rowHeight so that we can make sure
		// that we are aligning things right.
		
		// Start at the cursor's element and row, and step over visible elements
		// until the first row to paint is reached.
		
		int counter = lines.getStartLine()+1;
		// cursorRow is the screen row of the cursor and row is its element. Both step
		// together until the screen row equals the first dirty row plus one, since LPEX rows start
		// at 1.
		int cursorRow = view.queryInt("cursorRow");
		int row = view.documentLocation().element;
		while (row > 0 && cursorRow > counter) {
			cursorRow--;
			row--;
			// There may be several hidden elements; skip all of them.
			while(row > 0 && !view.queryOn("visible", new LpexDocumentLocation(row,1))) {
				row--;
			}
		}
		while (row > 0 && cursorRow < counter) {
			cursorRow++;
			row++;
			while (row <= view.elements() && !view.queryOn("visible", new LpexDocumentLocation(row,1))) {
				row++;
			}
		}
		
		// Paint each screen row, moving on to the next visible element each time.
		
		int endLine = lines.getStartLine()+lines.getNumberOfLines();
		for (int i=counter-1; i<=endLine; i++  ) {
			// Show elements have no model line.
			int modelLine = -1;
			// Element 0 and show elements get model line -1; the other elements map to their
			// 1-based LPEX line minus 1, which is a 0-based model line.
			if (row > 0 && !view.show(row)) {
				modelLine = view.queryInt("line", new LpexDocumentLocation(row,1))-1;
			}
			
			int lineHeight = view.queryInt("rowHeight");
			// With a row height of 15 and a header of 20, widget line 2 is painted at pixel
			// 15*2+20 = 50.
			int linePixel = lineHeight*i+headerHeight;
			paintLine(gc, modelLine, i, linePixel, lineHeight);
			
			// Move to the next visible element.
			
			row++;
			// Stops after the last element; rows beyond it keep being painted with the last row
			// value.
			while (row <= view.elements() && !view.queryOn("visible", new LpexDocumentLocation(row,1))) {
				row++;
			}
			
		}
		
	}
	
	protected void paintLine(GC gc, int modelLine, int widgetLine, int linePixel, int lineHeight) {

	    // The signature must match AbstractRulerColumn.paintLine(GC, int, int, int, int) exactly,
	    // or the lookup fails and the line isn't painted.
	    Class<?>[] parms = new Class[5];
	    parms[0] = GC.class;
	    parms[1] = int.class;
	    parms[2] = int.class;
	    parms[3] = int.class;
	    parms[4] = int.class;
	    
	    Object[] args = new Object[5];
	    args[0] = gc;
	    args[1] = Integer.valueOf(modelLine);
	    args[2] = Integer.valueOf(widgetLine);
	    args[3] = Integer.valueOf(linePixel);
	    args[4] = Integer.valueOf(lineHeight);
	    
	    Method paintLine = null;
	    try {
	    	paintLine = _column.getClass().getDeclaredMethod("paintLine", parms);
		}
	    catch (NoSuchMethodException e) {
	    	// Fall back to the method declared in AbstractRulerColumn.
	    	try {
	    		paintLine = AbstractRulerColumn.class.getDeclaredMethod("paintLine", parms);
			}
	    	catch (Exception e2) {
		    	LpexLog.log(e2);
			}
		}
	    catch (Exception e) {
	    	LpexLog.log(e);
		}

	    if (paintLine != null) {
	    	paintLine.setAccessible(true);

	    	try {
	    		paintLine.invoke(_column, args);
	    	}
	    	catch (Exception e) {
		    	LpexLog.log(e);
	    	}
	    }
	    
	}

	private ILineRange computeDirtyWidgetLines(PaintEvent event, int bottom) {
		LpexView view = _lpexViewer.getFirstLpexView();
		if (view == null) {
			// With no view the range is empty; the start line 1 has no meaning here.
			return new LineRange(1, 0);
		}

		int rows = view.queryInt("rows");

		int firstLine = 0;
		int lastLine = rows;

		// The rowHeight determines how long each row line is.
		int height = view.queryInt("rowHeight");

		// Skip rows that lie entirely above the area to repaint.
		while (((firstLine + 1) * height) < event.y && firstLine < lastLine) {
			firstLine++;
		}

		// Drop rows that lie below the area to repaint.
		while ((lastLine * height) > (event.y + event.height - bottom) && firstLine < lastLine) {
			lastLine--;
		}

		// The count includes both ends, so firstLine 2 and lastLine 5 give 4 lines.
		return new LineRange(firstLine, lastLine - firstLine + 1);
	}
}
