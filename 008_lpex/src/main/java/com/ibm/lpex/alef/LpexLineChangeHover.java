/*
 * Shows line-change hover text in an Lpex view popup. getHoverInfo records the hovered viewer
 * before deferring to the inherited lookup, and the control creator reads that viewer's first Lpex
 * view, so a control can only be created after getHoverInfo has run.
 */
package com.ibm.lpex.alef;

import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.source.ILineRange;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.LineChangeHover;
import org.eclipse.swt.widgets.Shell;

/**
 * Lpex line change hover, showing the line change information in an Lpex view
 */
public class LpexLineChangeHover extends LineChangeHover {
   
   private LpexSourceViewer _lpexSourceViewer;

   public Object getHoverInfo(ISourceViewer sourceViewer, ILineRange lineRange, int visibleNumberOfLines)
   {
      _lpexSourceViewer = (LpexSourceViewer) sourceViewer;

      return super.getHoverInfo(sourceViewer, lineRange, visibleNumberOfLines);
   }
   
   protected String formatSource(String s) {
      // Hands back the source text unchanged instead of applying the inherited formatting.
      return s;
   }
   
   /**
    * @see LineChangeHover#getHoverControlCreator()
    */
   public IInformationControlCreator getHoverControlCreator()
   {
     return new IInformationControlCreator() {

         public IInformationControl createInformationControl(Shell parent)
         {
            // The popup takes the first Lpex view of whichever viewer the latest getHoverInfo call
            // recorded.
            return new LpexLineChangeInformationControl(parent, _lpexSourceViewer.getFirstLpexView());
         }
         
     };
   }
   
}
