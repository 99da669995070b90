package com.ibm.lpex.core;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

final class HtmlWriter {

   /** Creates an HTML writer. */
   HtmlWriter(View v) {
      _view = v;
   } // HtmlWriter

   /**
    * Writes a sequence of contiguous DisplayTexts to an HTML file.
    */
   boolean writeFile(
   String name, // file to write to
   boolean visible,  // whether to only write visible lines
   boolean block,   // whether to only write block lines
   boolean ruler) {  // whether to write line numbers
      
      // This is always true, so an anchor is written for every new line number.
      boolean anchors = true;

      // Initialize the 'end of line' string.
      _eol = SaveCommand.LineSeparatorParameter.getParameter().currentEol(_view);

      _bufferedWriter = null;
      // Elements that resolve to the same line number share one anchor.
      int nonShowOrdinalLastWrittenAsAnchor = 0;
      try {
         // check the file name
         if (name == null || name.trim().length() == 0) {
            name = _view.document().name();
            if (name == null)
               name = LpexResources.message("untitledDocument",
                                            _view.document().id());
            name = name + ".html";
         }
         // The canonical path is used both to open the file and as the page title.
         name = (new File(name)).getCanonicalPath();
         // open the file
         _bufferedWriter = new BufferedWriter
                              (new OutputStreamWriter
                                 (new FileOutputStream(new File(name)), "UTF8"));

         // define the scope
         ElementList eList = _view.document().elementList();
         int first = 1;
         int last = eList.count();
         // The block limits the range only when it belongs to this view.
         if (block && _view.block().view() == _view) {
            Element top = _view.block().topElement();
            if (top != null)
               first = eList.ordinalOf(top);
            Element bottom = _view.block().bottomElement();
            if (bottom != null)
               last = eList.ordinalOf(bottom);
         }
         // The loop stops at the element after the last one, or at null when the last one ends the
         // list.
         Element stop = eList.elementAt(last);
         if (stop != null)
            stop = stop.next();

         // write the header
         writeHeader(name);

         // get the default and line-number styles (4 = default, 12 = ledger)
         StyleAttributes defaultStyle =
            _view.screen().styleAttributes(4);
         StyleAttributes lineNumberStyle =
            _view.screen().styleAttributes(12);

         int i, linesBeforeStart = _view.document().linesBeforeStart();

         // Non-show ordinals are read for the anchors below, so they are validated first.
         _view.document().elementList().validateNonShowOrdinals();

         // The ruler width is the digit count of the last ordinal, at least 2. For example, 1234
         // gives 4 and 7 gives 2.
         int rulerLen = ruler ? 
        		 Math.max(String.valueOf(last).length(), 2) : 0;
         String displayText = null;
         for (Element e = eList.elementAt(first); e != stop; e = e.next()) {
            // check the element is in scope
            if ((!visible && !e.show()) ||
            	(visible && e.visible(_view))) {

               // write an anchor, if we need one
               if (anchors) {
                  // For example, ordinal 5 with 100 lines before the start gives the anchor
                  // "line105".
                  int line = e.nonShowOrdinal() + linesBeforeStart;
                  if (line != nonShowOrdinalLastWrittenAsAnchor) {
                  	// write an anchor
                  	_bufferedWriter.write("<a name=\"line" + line + "\"></a>");
                  	nonShowOrdinalLastWrittenAsAnchor = line;
                  } 
               }
               
               // write line number
               if(ruler) {
               	  writeToken(_view.lineNumbersText(
               			  e,
               			  rulerLen,
               			  false,
               			  ' '),
               		  lineNumberStyle);
               	  _bufferedWriter.write(' ');
               }
               
               displayText = e.elementView(_view).displayText(); 
               
               // =======================================================
               // write the text, colored to match the 'd' line
               // =======================================================

               int n = displayText.length();
               // if for some reason the 'd' and text parts are not of
               // equal length, fix it by padding with spaces
               String s = e.elementView(_view).displayStyle().foreground();
               // Text and style string may differ in length, so the longer one sets the span to
               // write.
               int len = s.length() > n ? s.length() : n;
               StyleAttributes sa, saNext;
               int j;
               // i advances by the run length j, so each run of equal style becomes one token.
               for (i = 0; i < len; i += j) {
                  // find the StyleAttributes for the 'd' character
                  sa = null;
                  // Positions beyond the style string use the default style.
                  if (s.length() > i)
                     sa = _view.styleAttributesList().find(s.charAt(i));
                  if (sa == null)
                     sa = defaultStyle;
                  // find the span of identical StyleAttributes
                  for (j = 1; i + j < len; j += 1) {
                     saNext = null;
                     if (s.length() > i + j)
                        saNext = _view.styleAttributesList().find(s.charAt(i + j));
                     if (saNext == null)
                        saNext = defaultStyle;
                     if (!sa.equals(saNext))
                        break;
                  }
                  String substr;
                  // A run reaching past the end of the text is filled with spaces.
                  if (i + j > n) {
                     if (i < n)
                        substr = displayText.substring(i);
                     else {
                        substr = "";
                     }
                     StringBuilder str = new StringBuilder(substr);
                     int strLen = str.length();
                     str.setLength(len);
                     for (int k = strLen; k < len; k++) {
                        str.setCharAt(k, ' ');
                     }
                     substr = str.toString();
                  } else
                     substr = displayText.substring(i, i + j);
                  
                  // a foreground equal to the default background would be
                  // invisible, so use the default style instead
                  if(sa.foregroundColor().equals(defaultStyle.backgroundColor()))
                  	sa = defaultStyle;
                  		
                  writeToken(substr, sa);
               }
               
               newLine();
            } // if in scope
         } // element traversal

         _bufferedWriter.write("</pre></body></html>");
         _bufferedWriter.close();
         return true;

      } catch (IOException x) {
         // if an exception occurred, we assume the copy failed
         _view.setLpexMessageText("file.errorWriting", name);
         return false;
      } finally {
         // close the file - ignore any close error
         if (_bufferedWriter != null) {
            try {
               _bufferedWriter.close();
            } catch (Exception e) {
            }
         }
      } // try
   } // writeFile

   /** Writes a new line */
   private void newLine() throws IOException {
      // With no end-of-line string set, the platform line separator is written.
      if(_eol == null)
      	_bufferedWriter.newLine();
      else
      	_bufferedWriter.write(_eol,0,_eol.length());
   }
   
   /**
    * Writes the header of the HTML file.
    */
   private void writeHeader(String fileName) throws IOException {

      // write the header
      String title = fileName;
      // The title is the canonical file name without its .html or .htm extension.
      if (title.endsWith(".html"))
         title = title.substring(0, title.length() - 5);
      else if (title.endsWith(".htm"))
         title = title.substring(0, title.length() - 4);
      
      StyleAttributes defaultStyle =
         _view.screen().styleAttributes(4);
      _bufferedWriter.write("<!doctype html public \"-//w3c//dtd html 4.0 transitional//en\">");
      newLine();
      _bufferedWriter.write("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><title>");
      _bufferedWriter.write(title);
      _bufferedWriter.write("</title></head><body bgcolor=\"#");
      // The page background is the default style's background color.
      _bufferedWriter.write(getRGBAsHtml(defaultStyle.backgroundColor()));
      _bufferedWriter.write("\"><pre>");
      newLine();
   } // writeHeader
   

   /** Writes a token */
   private void writeToken(
   String token, 
   StyleAttributes sa) throws IOException {
   	
		// write all-blank tokens as plain spaces, without markup
		boolean allspaces = true;
      	// Blank tokens are written as plain spaces. Underline and strikeout are not shown on them.
      	for (int i =0; i < token.length(); i++)
      		if (token.charAt(i) != ' '){
      			allspaces = false;
      			break;
      		}
      	if (allspaces){
     		for (int i =0; i < token.length(); i++)
     			_bufferedWriter.write(' ');
     		return;
      	}

      // next compose the span of characters, adding HTML markup
      StringBuilder tok = new StringBuilder(token.length() + 48);
      // Tags are opened in one order and closed in reverse, so the markup nests correctly.
      tok.append("<font color=\"#");
      appendRGBAsHtml(tok, sa.foregroundColor());
      tok.append("\">");
      if (sa.underline()) {
         tok.append("<u>");
      }
      if (sa.strikeout()) {
         tok.append("<s>");
      }
      if (sa.bold()) {
         tok.append("<b>");
      }
      if (sa.italic()) {
         tok.append("<i>");
      }
      for (int i = 0; i < token.length(); i += 1) {
         char ch = token.charAt(i);
         // These characters would otherwise be read as HTML markup.
         if (ch == '<') {
            tok.append("&lt;");
         } else if (ch == '>') {
            tok.append("&gt;");
         } else if (ch == '&') {
            tok.append("&amp;");
         } else if (ch == '"') {
            tok.append("&quot;");
         } else {
            tok.append(ch);
         }
      }
      if (sa.italic()) {
         tok.append("</i>");
      }
      if (sa.bold()) {
         tok.append("</b>");
      }
      if (sa.strikeout()) {
         tok.append("</s>");
      }
      if (sa.underline()) {
         tok.append("</u>");
      }
      tok.append("</font>");

      _bufferedWriter.write(tok.toString());

     
    } // writeToken
   
   private static String getRGBAsHtml(Color c) {
      StringBuilder buf = new StringBuilder(8);
      appendRGBAsHtml(buf, c);
      return buf.toString();
   }
   
   private static StringBuilder appendRGBAsHtml(StringBuilder buf, Color c) {
      int i = c.getRed();
      // Each component is padded to two hex digits, so (255, 8, 0) gives "ff0800".
      if (i < 16) {
         buf.append('0');
      }
      buf.append(Integer.toHexString(i));
      i = c.getGreen();
      if (i < 16) {
         buf.append('0');
      }
      buf.append(Integer.toHexString(i));
      i = c.getBlue();
      if (i < 16) {
         buf.append('0');
      }
      buf.append(Integer.toHexString(i));
      return buf;
   }  

   View _view;

   String _eol;

   /** open buffer for writing the file */
   BufferedWriter _bufferedWriter;
   
} // class HtmlWriter
