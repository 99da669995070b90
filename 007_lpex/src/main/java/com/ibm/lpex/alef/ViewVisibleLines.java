package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.text.source.ILineRange;
import org.eclipse.jface.text.source.LineRange;

/**
 * A data structure containing visibilty information for visible lines in the view.
 */
final class ViewVisibleLines {

    LpexView _lpexView;

    int[] _lines;
    int _first, _last;

    /**
     * Constructor.
     * 
     * @param  lpexView  the associated Lpex view
     */
    ViewVisibleLines(LpexView lpexView) {
        _lpexView = lpexView;
    }

    /**
     * Update the data structure with the current view visibilty information.
     */
    void update() {
        // -1 marks that no row has yet been mapped to a line; it is tested after the loop.
        _first = -1;
        int rows = _lpexView.queryInt("rows");
        if (rows != 0) {
            // A fresh array per update, one slot per screen row; rows are 1-based in the view but
            // 0-based here.
            _lines = new int[rows];
            for (int i = 0; i < rows; ++i) {
                int element = _lpexView.elementOfRow(i + 1);
                // Rows with no element, or whose element is a show element, have no document line
                // and get -1.
                if (element == 0 || _lpexView.show(element)) {
                    _lines[i] = -1;
                } else {
                    // Line numbers are converted to 0-based; since rows run top to bottom, _last
                    // ends as the last mapped row's line.
                    _last      = _lpexView.lineOfElement(element) - 1;
                    _lines[i]  = _last;
                    if (_first == -1) {
                        _first = _last;
                    }
                }
            }
        }
        // With zero rows or no mapped rows, both getLines() and getLineRange() return null.
        if (_first == -1) {
            _lines = null;
        }
    }

    /**
     * Return the line of each visible row, or -1 for rows without a document line.
     */
    int[] getLines() {
        return _lines;
    }

    /**
     * Return the range of visible lines.
     */
    ILineRange getLineRange() {
        // The count spans any hidden lines between first and last; e.g. first 10, last 14 gives a
        // range of start 10, length 5.
        return (_lines != null) ? new LineRange(_first, _last - _first + 1) : null;
    }

}
