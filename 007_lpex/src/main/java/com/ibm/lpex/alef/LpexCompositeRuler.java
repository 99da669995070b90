package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.text.IViewportListener;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.swt.widgets.Display;

public class LpexCompositeRuler extends CompositeRuler implements IViewportListener {
	
	/**
	 * To serialize viewer asyncUpdate events
	 */
	private ViewportSynch viewportSynch = null;
	/**
	 * The viewport vertical offset for the next
	 * viewportSynch
	 */
	private int verticalOffset;
	
	/**
	 * Default constructor.
	 */
	public LpexCompositeRuler() {
	}

	/**
	 * Constructor.
	 * 
	 * @param gap the gap between the decorators.
	 */
	public LpexCompositeRuler(int gap) {
		super(gap);
	}

	
	/**
	 * Translates the given y coordinate into the corresponding document line using
	 * the text widget's mapping. If there is no correspondence, <code>-1</code> is
	 * returned
	 * 
	 * @param y_coordinate the y-coordinate to be translated
	 * @return the corresponding document line
	 */
	public int toDocumentLineNumber(int y_coordinate) {
		//
		// Lpex change
		//
		LpexTextViewer textViewer = (LpexTextViewer) getTextViewer();
		// A y of -1 is passed through as "no line".
		if (textViewer != null && y_coordinate != -1) {
			int top = textViewer.getTopInset() + (textViewer.getFirstLpexWindow().textWindow()).getLocation().y;
			if (y_coordinate < top) {
				return -1;
			}
			com.ibm.lpex.core.LpexView lpexView = (textViewer.getFirstLpexView());
			// For example top 10, rowHeight 16 and y 42 give (42 - 10) / 16 + 1 = row 3.
			int row = (y_coordinate - top)/lpexView.queryInt("rowHeight") + 1;
			return _widgetLine2ModelLine(textViewer, row);
		} else {
			return -1;
		}
		
	}
	
	
	//
	// LPex change: maps a widget row to a zero-based document line, or -1 if the row
	// shows no document line.
	//
	private static int _widgetLine2ModelLine(LpexTextViewer viewer, int widgetRow) {
		if (viewer != null) {
			com.ibm.lpex.core.LpexView lpexView = (viewer.getFirstLpexView());
			// Rows past the visible count map to no line.
			if (widgetRow > lpexView.queryInt("rows")) {
				return -1;
			}
			int element = lpexView.elementOfRow(widgetRow);
			if (element == 0) {
				return -1;
			} else {
				// A row holding a show element, for which show() is true, maps to -1 instead of a
				// document line.
				if (lpexView.show(element)) {
					return -1;
				}
				return lpexView.lineOfElement(element) - 1;
			}
		} else {
			// With no viewer the row number is returned unchanged.
			return widgetRow;
		}
	}
	
	public void postRedraw() {
		if ( getControl() != null &&
			!getControl().isDisposed()) {
				
			Display d = getControl().getDisplay();
			if (d != null) {
				// The redraw runs later on the display thread, so this may be called from a
				// listener or another thread.
				d.asyncExec(new Runnable() {
					public void run() {
						getControl().redraw();
					}
				});
			}
		}
	}
	
	/*
    * @see IViewportListener#viewportChanged(int)
    */
	public void viewportChanged(int verticalOffset) {

			// The latest offset is always stored, even while a redraw is pending, so the pending
			// run can see it.
			this.verticalOffset = verticalOffset;
			
		// At most one redraw is queued; later changes are folded into it.
		if (viewportSynch == null) {
			viewportSynch = new ViewportSynch(verticalOffset);
			viewportSynch.start();
		}
	}
	
	/*
	 * Redraws the ruler asynchronously, repeating while the
	 * vertical offset keeps changing.
	 */
	private class ViewportSynch implements Runnable {

		private int start_verticalOffset;

		public ViewportSynch(int verticalOffset) {
			this.start_verticalOffset = verticalOffset;
		}

		public void run() {
			
			if (getControl() != null &&
					!getControl().isDisposed()) {
					
				getControl().redraw();
				
				// If the offset moved while this run was queued, another redraw is queued;
				// otherwise the chain ends and the next change starts a new one.
				if (verticalOffset != start_verticalOffset) {
					viewportSynch = new ViewportSynch(verticalOffset);
					viewportSynch.start();
				} else {
					viewportSynch = null;
				}
			} else {
				// Clearing the field after disposal lets a later viewport change queue again.
				viewportSynch = null;	
			}
		}

		public void start() {

			if (getControl() != null &&
					!getControl().isDisposed()) {
					
				Display d = getControl().getDisplay();
				if (d != null) {
					d.asyncExec(this);
				}
			}
		}
	}

	
}
