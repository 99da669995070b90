/*
 * Exports a view's document as an HTML page, writing each chosen element as one line inside a pre
 * block, with each run of like-styled characters wrapped in font and formatting tags. writeFile
 * opens the output file and calls writeHeader. It then walks the elements, splits each line's
 * display text into style runs and hands each run to writeToken. Lines end through newLine, which
 * uses the end-of-line string chosen at the start of writeFile. The fields _eol and
 * _bufferedWriter are set by writeFile and read by the private helpers, so those helpers work only
 * during a writeFile call.
 */
package com.ibm.lpex.core;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/** Class that takes care of writing a document out to an HTML file.
  */

final class HtmlWriter {

   HtmlWriter( View view ) {
      _view = view;
      }

   /**
    * Returns true once the closing tags are written, or false after an IOException, with an error
    * message set on the view. An empty or blank fileName falls back to the document name, or to an
    * untitled message, plus ".html". With selected, only elements visible in the view are written,
    * otherwise only elements whose show() is false; block limits the range to the block, but only
    * when the block belongs to this view.
    */
   boolean writeFile( String fileName, boolean selected, boolean block, boolean lineNumbers ) {
      String eol = SaveCommand.LineSeparatorParameter.getParameter().currentEol( _view );
      _eol = eol;
      _bufferedWriter = null;

      boolean anchors = true;
      int lineOfLastTopAnchor = 0;

      try {
         if (fileName == null || fileName.trim().length() == 0) {
            fileName = _view.document().name();
            if (fileName == null) fileName = LpexResources.message( "untitledDocument", _view.document().id() );
            fileName += ".html";
            }
         File file = new File( fileName );
         // Canonicalizing first means the error message and the page title both use the full path.
         fileName = file.getCanonicalPath();
         file = new File( fileName );
         // UTF-8 output matches the charset declared by writeHeader's meta tag.
         _bufferedWriter = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( file ), "UTF8" ) );

         ElementList list = _view.document().elementList();
         int firstOrdinal = 1;
         int lastOrdinal = list.count();
         if (block && _view.block().view() == _view) {
            Element element = _view.block().topElement();
            if (element != null) firstOrdinal = list.ordinalOf( element );
            element = _view.block().bottomElement();
            if (element != null) lastOrdinal = list.ordinalOf( element );
            }
         // The sentinel is the element after the last one to write, or null past the end of the
         // list, so the loop stops right after lastOrdinal.
         Element sentinel = list.elementAt( lastOrdinal );
         if (sentinel != null) sentinel = sentinel.next();

         writeHeader( fileName );

         // Style 4 is the fallback for characters with no style of their own, and writeHeader uses
         // its background as the page background.
         StyleAttributes normalStyle = _view.screen().styleAttributes( 4 );
         StyleAttributes lineNumberStyle = _view.screen().styleAttributes( 12 );

         int offset = _view.document().linesBeforeStart();
         // Revalidated before the loop reads nonShowOrdinal for the anchors.
         _view.document().elementList().validateNonShowOrdinals();

	     // The width is the digit count of the last ordinal, at least 2; for example, lastOrdinal
	     // 345 gives 3 and lastOrdinal 7 gives 2.
	     int width = lineNumbers ? Math.max( String.valueOf( lastOrdinal ).length(), 2 ) : 0;
         String displayText = null;
         int displayTextLength, i, j, k;
         StyleAttributes styleAttributes, nextAttributes;
         String styleChars;

         for (Element element = list.elementAt( firstOrdinal ); element != sentinel; element = element.next()) {
	        if (!((!selected && !element.show()) || (selected && element.visible( _view )))) continue;

            if (anchors) {
               // write an anchor for each new line number
               int currentLine = element.nonShowOrdinal() + offset;
		       // An anchor is written only when the line number differs from the last anchored
		       // one, so repeated numbers get a single anchor.
		       if (currentLine != lineOfLastTopAnchor) {
	              _bufferedWriter.write( "<a name=\"line" + currentLine + "\"></a>" );
		          lineOfLastTopAnchor = currentLine;
                  }
               }// end if anchors enabled

            if (lineNumbers) {
               writeToken( _view.lineNumbersText( element, width, false, ' ' ), lineNumberStyle );
               _bufferedWriter.write( ' ' );
	           }// end if lineNumbers enabled

            displayText = element.elementView( _view ).displayText();
            displayTextLength = displayText.length();
            styleChars = element.elementView( _view ).displayStyle().foreground();
            // Taking the longer of text and style string lets style runs past the end of the text
            // still produce padded output.
            int maxLength = styleChars.length() > displayTextLength ? styleChars.length() : displayTextLength;

            /* For each token of like style in the line */
            for (i = 0; i < maxLength; i += k) {

               /* Get the style attributes for the token */
               styleAttributes = null;
               // i starts a run, and the inner loop grows k while the next position has equal
               // attributes; for example, styles "aab" with distinct a and b give runs (i=0,k=2)
               // and (i=2,k=1).
               if (styleChars.length() > i) styleAttributes = _view.styleAttributesList().find( styleChars.charAt( i ) );
               if (styleAttributes == null) styleAttributes = normalStyle;
               /* Find the length of the token - the number of characters
                  beginning at this position that have the same style
                  attributes */
               for (k = 1; (i + k) < maxLength; k++) {
                  /* Find the style attributes for the next position */
                  nextAttributes = null;
                  if (styleChars.length() > (i + k)) nextAttributes = _view.styleAttributesList().find( styleChars.charAt( i + k ) );
                  if (nextAttributes == null) nextAttributes = normalStyle;
                  if (!styleAttributes.equals( nextAttributes )) break;
	              }
            String tokenText;
            /* If the token is past the end of the displayable text */
            if ((i + k) > displayTextLength) {
               tokenText = "";
               if (i < displayTextLength) tokenText = displayText.substring( i );
               // Pad the token text with spaces up to the line's
               // maximum length.
               StringBuilder buffer = new StringBuilder( tokenText );
               int originalLength = buffer.length();
               buffer.setLength( maxLength );
               for (j = originalLength; j < maxLength; j++) buffer.setCharAt( j, ' ' );
               tokenText = buffer.toString();
            /* Else the token is on the displayable text */
               } else {
                  tokenText = displayText.substring( i, i + k );
	              }
            // Text whose foreground matches the normal background would be invisible on the page,
            // so it is drawn in the normal style instead.
            if (styleAttributes.foregroundColor().equals( normalStyle.backgroundColor() )) styleAttributes = normalStyle;
            writeToken( tokenText, styleAttributes );
	           }// For each token of like style in the line
            newLine();
	        }// For each line to be written
        _bufferedWriter.write( "</pre></body></html>" );
        return true;
        } catch( IOException exception ) {
          _view.setLpexMessageText( "file.errorWriting", fileName );
          return false;
          } finally {
             // The writer is closed on both the success and the error path, and failures from
             // close are ignored.
             if (_bufferedWriter != null) {
	            try {
                   _bufferedWriter.close();
                } catch( Exception e ) {
                   }
                }
             }
      }

   /**
    * A null eol falls back to BufferedWriter's platform line separator.
    */
   private void newLine() throws IOException {
      if (_eol == null) {
         _bufferedWriter.newLine();
      } else {
         _bufferedWriter.write( _eol, 0, _eol.length() );
      }
   }

   /* Write the prefix for the HTML file */
   private void writeHeader( String fileName ) throws IOException {
      String shortName = fileName;

      /* Strip off the .htm(l) extension, if any */
      if (shortName.endsWith( ".html" )) shortName = shortName.substring( 0, shortName.length() - 5 );
	   else if (shortName.endsWith( ".htm" )) shortName = shortName.substring( 0, shortName.length() - 4 );
      StyleAttributes normalAttributes = _view.screen().styleAttributes( 4 );
      _bufferedWriter.write( "<!doctype html public \"-//w3c//dtd html 4.0 transitional//en\">" );
      newLine();
      _bufferedWriter.write( "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><title>" );
      _bufferedWriter.write( shortName );
      _bufferedWriter.write( "</title></head>" );
      _bufferedWriter.write( "<body bgcolor=\"#" );
      _bufferedWriter.write( getRGBAsHtml( normalAttributes.backgroundColor() ) );
      _bufferedWriter.write( "\"><pre>" );
      newLine();
      }

   /**
    * An all-blank token, including an empty one, is written as bare spaces without tags. Any other
    * token gets a font color, and its format tags are opened in one order and closed in reverse so
    * they nest properly; the characters < > & and " are escaped.
    */
   private void writeToken( String tokenText, StyleAttributes styleAttributes ) throws IOException {
      boolean onlyBlanks = true;
      for (int i = 0; i < tokenText.length(); i++) {
        if (tokenText.charAt( i ) != ' ') {
           onlyBlanks = false;
           break;
           }
        }

      if (onlyBlanks) {
        for (int i = 0; i < tokenText.length(); i++) _bufferedWriter.write( ' ' );
        } else {
           StringBuilder sb = new StringBuilder( tokenText.length() + 48 );
           sb.append( "<font color=\"#" );
           appendRGBAsHtml( sb, styleAttributes.foregroundColor() );
           sb.append( "\">" );
           if (styleAttributes.underline()) sb.append( "<u>" );
           if (styleAttributes.strikeout()) sb.append( "<s>" );
           if (styleAttributes.bold()) sb.append( "<b>" );
           if (styleAttributes.italic()) sb.append( "<i>" );

           char c;
           for (int i = 0; i < tokenText.length(); i++) {
              c = tokenText.charAt( i );

              if (c == '<') sb.append( "&lt;" );
              else if (c == '>') sb.append( "&gt;" );
              else if (c == '&') sb.append( "&amp;" );
              else if (c == '"') sb.append( "&quot;" );
              else sb.append( c );
              }// For each character in the token

           if (styleAttributes.italic()) sb.append( "</i>" );
           if (styleAttributes.bold()) sb.append( "</b>" );
           if (styleAttributes.strikeout()) sb.append( "</s>" );
           if (styleAttributes.underline()) sb.append( "</u>" );
           sb.append( "</font>" );

           _bufferedWriter.write( sb.toString() );
           }// End if not just blanks
      }

   private static String getRGBAsHtml( Color color ) {
      return appendRGBAsHtml( new StringBuilder( 8 ), color ).toString();
      }

   /**
    * Each component is written as two lowercase hex digits, with a zero prefix for values below
    * 16; for example, RGB (255, 8, 0) gives "ff0800".
    */
   private static StringBuilder appendRGBAsHtml( StringBuilder sb, Color color ) {
      int i = color.getRed();
      if (i < 16) sb.append( '0' );
      sb.append( Integer.toHexString( i ) );
      i = color.getGreen();
      if (i < 16) sb.append( '0' );
      sb.append( Integer.toHexString( i ) );
      i = color.getBlue();
      if (i < 16) sb.append( '0' );
      sb.append( Integer.toHexString( i ) );
      return sb;
      }// appendRGBAsHtml

   View _view;
   String _eol;
   BufferedWriter _bufferedWriter;

   }
