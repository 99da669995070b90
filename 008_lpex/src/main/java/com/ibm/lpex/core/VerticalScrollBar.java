/*
 * Keeps the window's vertical scroll bar in step with the view and scrolls the view when the user
 * moves the bar. build() derives value, range and page size from visible-element ordinals offset
 * by the document's lines before start, caches them in inherited fields and flags an update when
 * any of them changes. widgetSelected turns the bar position back into scrolling, or, while
 * dragging without live scrolling, only shows the covered line range in the message line.
 */
package com.ibm.lpex.core;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ScrollBar;

// implementation of the vertical scroll bar in an LPEX window

final class VerticalScrollBar extends TextScrollBar {

  VerticalScrollBar(Screen screen) {
    _screen = screen;
    // Bar positions start at 1, matching the ordinal-based values build() computes.
    _minimum = 1;
    _unitIncrement = 1;
  }

  void build() {

    // determine parameters for vertical scroll bar

    Element element;

    int value;
    if ((element = _screen.element(1)) != null)
      value = _screen._view.visibleElementOrdinalOf(element);
    else
      value = 1;
    // The lines before the document start come ahead of the top row's element; ordinal 5 with 3
    // such lines gives position 8.
    value += _screen._view.document().linesBeforeStart();

    int visibleAmount = _screen.rows();

    // With 100 visible elements, 3 lines before start and 2 after end, the maximum is 106.
    int maximum = _screen._view.visibleElementCount() + 1 +
      _screen._view.document().linesBeforeStart() + _screen._view.document().linesAfterEnd();
    if (visibleAmount > maximum)
      visibleAmount = maximum;
    // An empty range collapses to a zero-size thumb on a maximum of 1.
    if (maximum < 1) {
      visibleAmount = 0;
      maximum = 1;
    }

    if (value > maximum)
      value = maximum;

    int blockIncrement = _screen.rows();

    // if any parameters differ, reset and rebuild vertical scroll bar

    if (_value != value || _visibleAmount != visibleAmount || _maximum != maximum ||
        _blockIncrement != blockIncrement) {
      _updateRequired = true;
      _value = value;
      _visibleAmount = visibleAmount;
      _maximum = maximum;
      _blockIncrement = blockIncrement;
    }

    // determine if vertical scroll bar needs to be shown

    boolean needed = (_minimum + visibleAmount < maximum);

    // if vertical scroll bar and horizontal scroll bar
    // visibility differ, change visibility and rebuild both

    if (needed != _needed) {
      // Showing or hiding the bar changes the room left for text, so the text window and the
      // horizontal bar are rebuilt too.
      _updateRequired = true;
      _needed = needed;
      _screen.buildTextWindow();
      _screen.horizontalScrollBar().build();
    }
  }

  void changeLpexWindow(LpexWindow oldLpexWindow, LpexWindow newLpexWindow) {
    // The old window may already be disposed, so its listener is removed only while its text
    // window still exists.
    if (oldLpexWindow != null && !oldLpexWindow.textWindow().isDisposed())
      oldLpexWindow.verticalScrollBar().removeSelectionListener(this);
    if (newLpexWindow != null)
      newLpexWindow.verticalScrollBar().addSelectionListener(this);
    _updateRequired = true;
  }

  ScrollBar scrollBar() {
    return _screen._lpexWindow != null ? _screen._lpexWindow.verticalScrollBar() : null;
  }

  public void widgetDefaultSelected(SelectionEvent e) {
  }

  public void widgetSelected(SelectionEvent e) {
    if (!scrollBar().getVisible())
      return;

    int firstLine = _screen._view.document().linesBeforeStart();
    int selectedElement = scrollBar().getSelection();
    // when not scrolling while adjusting, dragging the thumb only shows
    // the range of lines selected in the message line
    if (!_screen._view.scrollWhileAdjusting()) {
      if (e.detail == SWT.DRAG) {
        // the DRAG event is fired for every mouse-position change while dragging (thumbtracking) the slider
        int start, stop;
        int dff;
        Element aux_pointel;
        ElementList elemList = _screen._view.document().elementList();
        // drows is one less than the screen rows, so stop is the last line of a screen starting at
        // start; with 20 rows and the thumb at 10 within the leading lines, the range shown is 10
        // to 29.
        int drows = (_screen.rows() > 0) ? (_screen.rows() - 1) : 0;
        int nelems = _screen._view.visibleElementCount();
        if (selectedElement <= firstLine) {
          start = selectedElement;
          stop  = start + drows;
        } else if ((selectedElement - firstLine) > nelems) {
          // Here the thumb lies beyond the last visible element, so the start is the selection
          // shifted by that element's difference between visible count and nonShowOrdinalOf.
          aux_pointel = _screen._view.visibleElementAt(nelems);
          dff = nelems - ((aux_pointel != null) ? elemList.nonShowOrdinalOf(aux_pointel) : 0);
          start = ((selectedElement) - dff);
          stop  = start + drows;
        } else {
          int auxel = ((selectedElement) - firstLine);
          aux_pointel = _screen._view.visibleElementAt(auxel);
          // If the first visible ordinal yields no element, the second one is used.
          if ((aux_pointel == null) && (auxel == 1))
            aux_pointel = _screen._view.visibleElementAt(auxel + 1);
          start = (aux_pointel != null) ? elemList.nonShowOrdinalOf(aux_pointel) : 0;
          // dff is positive when a screen starting at auxel runs past the last visible element;
          // with auxel 95, drows 19 and 100 elements it is 14, added past that element's number.
          dff = auxel + drows - nelems;
          if (dff > 0) {
            aux_pointel = _screen._view.visibleElementAt(nelems);
            stop = (dff) + ((aux_pointel != null) ? elemList.nonShowOrdinalOf(aux_pointel) : start);
          } else {
            aux_pointel = _screen._view.visibleElementAt(auxel + drows);
            stop = (aux_pointel != null) ? elemList.nonShowOrdinalOf(aux_pointel) : start;
          }
          // Both ends are shifted by the leading lines, as the bar positions are.
          start += firstLine;
          stop += firstLine;
        }

        _screen.setMessageKey("scrollingRange", String.valueOf(start), String.valueOf(stop));
        ((MessageLine) _screen._lpexWindow.messageLine()).setText(_screen._messageText);
        ((MessageLine) _screen._lpexWindow.messageLine()).updateMessage();
        // Returning here leaves the view unscrolled for the whole drag.
        return;
      } else {
        // Any other event clears the range message and then scrolls normally.
        _screen.clearMessageKey("scrollingRange");
      }
    }

    Element element = _screen.element(1);
    int topElement = (element != null) ? _screen._view.visibleElementOrdinalOf(element) : 1;
    // The top row's bar position is derived as in build(), so its difference from the selection is
    // the number of rows to scroll.
    topElement += firstLine;

    if (topElement > selectedElement)
      _screen._view.documentPosition().scrollUp(topElement - selectedElement);
    else if (selectedElement > topElement)
      _screen._view.documentPosition().scrollDown(selectedElement - topElement);
    else {
      // When the position is unchanged, an arrow click still scrolls one row.
      if (e.detail == SWT.ARROW_DOWN)
        _screen._view.documentPosition().scrollDown(1);
      else if (e.detail == SWT.ARROW_UP)
        _screen._view.documentPosition().scrollUp(1);
    }

    // With an update pending and a repeated position all screens are refreshed; otherwise only
    // this screen is, with _tracking set around the call.
    if (_updateRequired && _lastTrackValue == selectedElement)
      Document.screenShow();
    else {
      _tracking = true;
      Document.screenShow(_screen);
      _tracking = false;
    }

    _lastTrackValue = selectedElement;
  }
}
