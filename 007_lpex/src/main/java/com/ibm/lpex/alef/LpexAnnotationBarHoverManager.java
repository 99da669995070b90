package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;

import java.util.Iterator;

import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.source.AnnotationBarHoverManager;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.IAnnotationHoverExtension;
import org.eclipse.jface.text.source.ILineRange;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.jface.text.source.IVerticalRulerInfoExtension;
import org.eclipse.jface.text.source.LineRange;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * The manager for Lpex information hovers on the annotation ruler.
 */
public class LpexAnnotationBarHoverManager extends
		AnnotationBarHoverManager {

	/**
	 * Creates a new <code>LpexAnnotationBarHoverManager</code> which is
	 * configured with the given source viewer, ruler, and hover.
	 *
	 * @param rulerInfo a vertical ruler
	 * @param sourceViewer a source viewer
	 * @param annotationHover an annotation hover
	 * @param creator an information control creator for creating the displayed information control
	 */
	public LpexAnnotationBarHoverManager(IVerticalRulerInfo rulerInfo, ISourceViewer sourceViewer,
			IAnnotationHover annotationHover, IInformationControlCreator creator) {
		super(rulerInfo, sourceViewer, annotationHover, creator);
		
		// Sets the hover margins to 3 pixels horizontally and 0 vertically.
		setMargins(3, 0);
	}
	
	protected void computeInformation() {
		// you can stretch to the right, but not mouseExit
		fAllowMouseExit= false;
		
		MouseEvent e= getHoverEvent();
		// No hover is shown while any mouse button is held down.
		if ((e.stateMask & SWT.BUTTON_MASK) != 0) {
			setInformation(null, null);
			return;
		}
		
		IAnnotationHover hover= _getHover(e);
		if (hover != null) {
			int yLocation= getHoverEventLocation().y;
			int line= getVerticalRulerInfo().toDocumentLineNumber(yLocation);

			if (hover instanceof IAnnotationHoverExtension) {
				IAnnotationHoverExtension extension= (IAnnotationHoverExtension) hover;
				ILineRange lineRange= extension.getHoverLineRange(getSourceViewer(), line);
				setCustomInformationControlCreator(extension.getHoverControlCreator());
				// make sure all lines belonging to the area are contained
				lineRange= _adaptLineRange(lineRange, line);
				if (lineRange != null) {
					// The view's visible row count is passed as the number of lines the hover may
					// show.
					setInformation(extension.getHoverInfo(getSourceViewer(), lineRange, ((LpexSourceViewer) getSourceViewer()).getFirstLpexView().queryInt("rows")), computeArea(lineRange)); //$NON-NLS-1$
				} else {
					setInformation(null, null);
				}
			} else {
				setCustomInformationControlCreator(null);
				String info= null;
				info= hover.getHoverInfo(getSourceViewer(), line);
				if (info == null || info.length() == 0) {
					// Falls back to the manager's own hover when the column's hover has nothing
					// for this line.
					info= getAnnotationHover().getHoverInfo(getSourceViewer(), line);
				}
				setInformation(info, computeArea(line, yLocation));
			}
		}
		else
			setInformation(null, null);
	}
	
	/**
	 * Computes and returns the hover area for the given line.
	 *
	 * @param line the document line for which to compute the hover area, or
	 *        a negative value for a small area at the hover event position
	 * @param cursorY the y position of the hover event
	 * @return the computed hover area
	 */
	private Rectangle computeArea(int line, int cursorY) {
		Point size= getVerticalRulerInfo().getControl().getSize();
		// A negative line gets a 2-pixel strip at the cursor instead of a row.
		if (line < 0)
			return new Rectangle(0, cursorY, size.x, 2);
		
		LpexSourceViewer lpexSourceViewer = ( (LpexSourceViewer) getSourceViewer() );
		LpexView lpexView= lpexSourceViewer.getFirstLpexView();
		
		if (lpexView == null)
			return null;
		
		// Text rows start below the viewer's top inset plus the text window's offset, so the ruler
		// area lines up with them.
		int topIndex= lpexSourceViewer.getTopInset() + lpexSourceViewer.getFirstLpexWindow().textWindow().getLocation().y;
		int borderSize= 1;
		
		int rowHeight= lpexView.queryInt("rowHeight"); //$NON-NLS-1$
		// Snaps the cursor to a row. With topIndex 20, rowHeight 16 and cursorY 53, this gives row
		// 2, so the area starts at 20 + 1 + 32 = 53.
		int currentLine= (cursorY - topIndex) / rowHeight;
		
		return new Rectangle(0, topIndex + borderSize + (currentLine * rowHeight), size.x, rowHeight);
	}

	/**
	 * Computes and returns the hover area for the given
	 * <code>LineRange</code>.
	 *
	 * @param lineRange the line range for which to compute the hover area
	 * @return the computed hover area
	 */
	private Rectangle computeArea(ILineRange lineRange) {
		LpexSourceViewer lpexSourceViewer= ( (LpexSourceViewer) getSourceViewer() );
		LpexView lpexView= lpexSourceViewer.getFirstLpexView();
		
		int startLine= lineRange.getStartLine();
		
		// Lpex line numbers are one-based while the range is zero-based, so this converts it
		// (document line 4 is Lpex line 5).
		startLine++;
		
		// Stays -1 when the start line is not on any visible row; the method then returns null and
		// no hover area is set.
		int startIndex= -1;
		int rows= lpexView.queryInt("rows"); //$NON-NLS-1$
		for (int row=1; row<=rows; row++) {
			int element= lpexView.elementOfRow(row);
			// Zero means the row has no element, so it is skipped.
			if (element == 0)
				continue;
			// Show elements are not document lines and never count as the start row.
			if (lpexView.show(element))
				continue;
			int line = lpexView.lineOfElement(element);
			if (line == startLine) {
				startIndex= row;
				// Turns the one-based row into a zero-based row offset for the pixel arithmetic
				// below.
				startIndex--;
				break;
			}
		}
		
		if (startIndex < 0)
			return null;
		
		int topIndex= lpexSourceViewer.getTopInset() + lpexSourceViewer.getFirstLpexWindow().textWindow().getLocation().y;
		int borderSize= 1;
		
		int rowHeight= lpexView.queryInt("rowHeight"); //$NON-NLS-1$
		
		// The height assumes every line of the range takes one row, which _adaptLineRange ensures
		// by keeping only consecutive visible lines.
		return new Rectangle(0, topIndex + borderSize + (startIndex * rowHeight), getVerticalRulerInfo().getControl().getSize().x, rowHeight * lineRange.getNumberOfLines());
	}
	
	/**
	 * Returns the annotation hover for the given event.
	 *
	 * @param event the event for which to return the annotation hover
	 * @return an annotation hover
	 */
	private IAnnotationHover _getHover(MouseEvent event) {
		if (event == null || event.getSource() == null)
			return getAnnotationHover();

        IVerticalRulerInfo _verticalRulerInfo = getVerticalRulerInfo();
		if (_verticalRulerInfo instanceof CompositeRuler) {
			CompositeRuler comp = (CompositeRuler) _verticalRulerInfo;
			Iterator<?> it= comp.getDecoratorIterator();
			while (it.hasNext()) {
				Object o= it.next();
				if (o instanceof IVerticalRulerInfoExtension) {
					if (o instanceof IVerticalRulerInfo) {
						// Picks the ruler column whose control got the mouse event, so each column
						// can supply its own hover.
						if (((IVerticalRulerInfo) o).getControl() == event.getSource()) {
							IAnnotationHover hover= ((IVerticalRulerInfoExtension) o).getHover();
							if (hover != null)
								return hover;
						}
					}
				}
			}
		}
		// Used when no column matches or the matching column has no hover of its own.
		return getAnnotationHover();
	}

	/**
	 * Adapts and returns the line range satisfying the following properties:
	 * <ul>
	 * <li>is a subset of <code>lineRange</code>, and</li>
	 * <li>consists of consecutive lines shown in the view, and</li>
	 * <li>reaches the current line, which is identified by
	 *     <code>currentLine</code>, where possible.</li>
	 * </ul>
	 * If there is no such line range, then <code>null</code> is returned.<br>
	 * If <code>lineRange</code> is <code>null</code>, then <code>null</code>
	 * is returned.
	 *
	 * @param lineRange the line range to adapt, or <code>null</code>
	 * @param currentLine the current line which should be part of the adapted
	 *        line range
	 * @return the adapted line range
	 */
	private ILineRange _adaptLineRange(ILineRange lineRange, int currentLine) {
        if (lineRange == null)
            return null;

        int orgStart= lineRange.getStartLine();
        // For example, a range starting at 10 with 3 lines gives orgLast 12.
        int orgLast= orgStart + lineRange.getNumberOfLines() - 1;

        int newStart= -1;
        int newNumberOfLines= 0;

        LpexView lpexView= ( (LpexSourceViewer) getSourceViewer() ).getFirstLpexView();

        int rows= lpexView.queryInt("rows");
        int lastLine = -1;

        for (int row=1; row<=rows; row++) {
            int elem= lpexView.elementOfRow(row);
            if (elem == 0) continue;
            if (lpexView.show(elem)) {
                if (newStart != -1) {
                    if (lastLine >= currentLine)
                        // Reached the containing fold after the range -> we're done.
                        break;
                    // Didn't reach containing fold yet -> start over.
                    newStart= -1;
                }
            } else {
                // Converts Lpex's one-based line to the zero-based numbering of the line range.
                int line= lpexView.lineOfElement(elem) - 1;
                if (line > orgLast)
                    // Lines might be filtered out, but nothing after -> we're done.
                    break;
                if (line >= orgStart) {
                    if (newStart == -1) {
                        newStart= line;
                        lastLine= line;
                        newNumberOfLines= 1;
                    } else if (line == ++lastLine) {
                        ++newNumberOfLines;
                    } else {
                        // Line is cut off by a folding range below the current line -> start over.
                        break;
                    }
                }
            }
        }
        return newStart != -1 ? new LineRange(newStart, newNumberOfLines) : null;
    }

	// limits the hover size to the client area of the editor's text window,
	// rather than to the whole width of the screen
	@Override
	protected Point computeSizeConstraints(Control subjectControl, Rectangle subjectArea, IInformationControl informationControl) {
		Point ret = super.computeSizeConstraints(subjectControl, subjectArea, informationControl);
		ISourceViewer _sourceViewer = getSourceViewer();
		if (_sourceViewer instanceof LpexSourceViewer) {
			LpexSourceViewer _lpexSourceViewer = (LpexSourceViewer) _sourceViewer;
			LpexWindow _window = _lpexSourceViewer.getFirstLpexWindow();
			if (_window != null) {
				Rectangle _clientArea = _window.textWindow().getClientArea();
				if (_clientArea != null) {
					// Replaces the limits computed by the superclass with the size of the text
					// window's client area.
					ret.x = _clientArea.width;
					ret.y = _clientArea.height;
				}
			}
		}

		return ret;
	}

}
