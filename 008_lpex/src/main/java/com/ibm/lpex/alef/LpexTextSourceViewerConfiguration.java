/*
 * Configures the Lpex text source viewer so that its annotation hover yields no text.
 */
package com.ibm.lpex.alef;

import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.ISourceViewer;

/**
 * Text source viewer configuration for the lpex text source viewer
 * 
 */
class LpexTextSourceViewerConfiguration extends LpexSourceViewerConfiguration {
  private static class NullHover implements IAnnotationHover {
      public String getHoverInfo(ISourceViewer sourceViewer, int lineNumber)
      {
         return null;
      }
   }

   /**
    * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getAnnotationHover(org.eclipse.jface.text.source.ISourceViewer)
    */
   public IAnnotationHover getAnnotationHover(ISourceViewer sourceViewer)
   {
      // A new NullHover is returned on each call, and its getHoverInfo gives null for every line
      // number.
      return new NullHover();
   }
}
