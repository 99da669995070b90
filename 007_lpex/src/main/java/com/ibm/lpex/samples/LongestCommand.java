package com.ibm.lpex.samples;

import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

/**
 * This command scrolls to the longest visible line of text
 * in the document, and emphasizes its text.
 */
public class LongestCommand
  implements LpexCommand
{
  /**
   * Instantiates a LongestCommand instance.
   */
  public LongestCommand()
  {
  }

  /**
   * Command entry point.
   */
  public boolean doCommand(LpexView lpexView, String parameter)
  {
    if (lpexView == null)
      return true;

    // syntax
    parameter = parameter.trim();
    if ("?".equals(parameter))
    {
      lpexView.doCommand("set messageText Syntax: longest [next]");
      return true;
    }

    // start at the first element, or at the current one for "next"
    int first = 1;
    // With "next" the scan starts after the current element, so a different line is found.
    if ("next".equals(parameter)) 
      first = lpexView.currentElement() + 1;

    // which is the longest visible element?
    int bestLength = 0;
    int bestFirst = first;
    int last = lpexView.elements();
    LpexDocumentLocation location = new LpexDocumentLocation(first, 1);
    while (location.element <= last)
    {
      // Show elements and hidden elements are skipped; only visible document text takes part.
      if (!lpexView.show(location.element) && lpexView.queryOn("visible", location))
      {
        int length = elementLength(lpexView, location.element);
        // A strict greater-than keeps the first of several equally long lines.
        if (length > bestLength) 
        {
          bestLength = length;
          bestFirst = location.element;
        }
      }
      location.element++;
    }

    // scroll to the best element
    if (bestFirst != lpexView.currentElement()) 
    {
      int elementOfRow1 = lpexView.elementOfRow(1);
      lpexView.jump(bestFirst, 1);
      lpexView.doCommand("screenShow view");
      // If the jump scrolled the screen, the cursor row is set to the middle of the window so the
      // line is centered.
      if (elementOfRow1 != lpexView.elementOfRow(1))
        lpexView.doCommand("set cursorRow " + lpexView.queryInt("rows")/2);
    }

    // emphasize the element's text
    lpexView.doCommand("set emphasisPosition 1");
    // With no visible text the length is 0, so nothing is emphasized.
    lpexView.doCommand("set emphasisLength "+bestLength);   

    return true;
  }

  /**
   * Returns the length of the element's text, ignoring
   * trailing white space. 
   */
  int elementLength(LpexView lpexView, int element)
  {
    String text = lpexView.elementText(element);
    if (text == null)
      return 0;

    int length = text.length();
    // Only trailing blanks and tabs are dropped, e.g. "ab \t" has length 2.
    while (length > 0 && (text.charAt(length-1) == ' ' || text.charAt(length-1) == '\t'))
      length--;

    return length;
  }
}
