package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.text.source.CompositeRuler;

/**
 * Lpex composite ruler that adds a new API to map between widget line and model line.
 * 
 */
public class LpexCompositeRuler extends CompositeRuler {

   /**
    * Instantiates a new composite ruler with the given orientation and no decorators.
    * 
    * @param orientation the orientation for the new ruler
    * @see CompositeRuler#CompositeRuler(int)
    */
   public LpexCompositeRuler(int orientation) {
      super(orientation);
   }

   /**
    * Instantiates a new composite ruler with vertical orientation and no decorators.
    */
   public LpexCompositeRuler() {
      super();
   }

   /**
    * Converts a ruler y coordinate to a 0-based model line. Returns -1 for y == -1, no viewer, a
    * point above the text area, or a row with no document line.
    */
   public int toDocumentLineNumber(int y_coordinate) {
      /*
       * There may be an offset in the view that is not considered by the IVerticalRuler,
       * so we need to compute it.
       */
      
      LpexTextViewer lpexTextViewer = (LpexTextViewer) getTextViewer();
      if (lpexTextViewer == null || y_coordinate == -1)
         return -1;
      
      /* topLine is the top of the text area, including the viewer's top inset */
      int topLine = lpexTextViewer.getTopInset() 
                  + lpexTextViewer.getFirstLpexWindow().textWindow().getLocation().y;

      if (y_coordinate < topLine) 
      {
         return -1;
      }
      else 
      {
         // Rows are 1-based. E.g. topLine 22, rowHeight 16, y 60: (60 - 22) / 16 + 1 = row 3.
         return _widgetLine2ModelLine(lpexTextViewer, (y_coordinate-topLine) 
                     / lpexTextViewer.getFirstLpexView().queryInt("rowHeight") + 1);
      }
   }

   private static int _widgetLine2ModelLine(LpexTextViewer ltv, int widgetLine)
   {
      // Maps a 1-based widget row to a 0-based model line;
      // -1 for rows past the last one, empty rows and show elements

      if (ltv != null)
      {
         LpexView lpexView = ltv.getFirstLpexView();

         // Rows past the visible row count map to no line.
         if (widgetLine > lpexView.queryInt("rows"))
            return -1;

         int element = lpexView.elementOfRow(widgetLine);
         if (element == 0 || lpexView.show(element))
            return -1;

         return lpexView.lineOfElement(element) - 1;
      }
      else
         return widgetLine;
   }
}
