package com.ibm.lpex.core;

/** The "hex" parameter: hex code of the character at a position.
  */

final class HexParameter extends Parameter {

   	/**
   	 * Lazily creates the single shared instance; the unsynchronized check assumes callers stay on
   	 * one thread.
   	 */
   	static HexParameter getParameter() {
      if (_parameter == null) _parameter = new HexParameter();
      return _parameter;
      }

   private HexParameter() {
      super( "hex" );
      }

  /* 
   * Query the hex code for the character at the given position 
   */
   String query( View view, LpexDocumentLocation pos, String prefix ) {
      if (view == null || pos == null) return null;
      Element element = view.document().elementList().elementAt( pos.element );
      if (element == null) return null;
	  char currChar = '\0';
      String text = element.text();
      
	  // Positions are 1-based, so position-1 indexes the character; a position past the text end,
	  // or an empty text, leaves '\0' and reports "0".
	  if (text.length() > 0 && text.length()>=pos.position) {
		currChar = text.charAt( pos.position - 1 );
		// Handle surrogate pairs
		if (Character.isHighSurrogate(currChar)) {                                                                                     
			// A high surrogate at the last position, or one not followed by a low surrogate, is
			// unpaired and reported with "??????" for its code point.
			if (text.length()==pos.position || !Character.isLowSurrogate(text.charAt(pos.position))) {
				// high surrogate is without low surrogate.
				return Integer.toHexString( currChar ) + " (??????)";
			} else {
				return Integer.toHexString( (int)currChar ) + " (" + Integer.toHexString(text.codePointAt(pos.position-1)) + ")";
			}
		} else if (Character.isLowSurrogate(currChar)) {  
   	        // A low surrogate is paired only if the character before it is a high surrogate;
   	        // position 1 has no character before it.
   	        if (pos.position==1 || !Character.isHighSurrogate(text.charAt( pos.position-2 ))) {
   	        	// low surrogate is without high surrogate.
				return Integer.toHexString( currChar ) + " (??????)";
   	        }                                                                                                                 
			// Reports the low surrogate itself plus the full code point taken from the preceding
			// high surrogate, e.g. "dc00 (10000)".
			return Integer.toHexString( (int)currChar ) + " (" + Integer.toHexString(text.codePointAt(pos.position-2)) + ")";       
		}
	  }
	  return Integer.toHexString( currChar );
	  
      }
      
  /* 
   * Use the hex codes to replace the character at the given position.
   * Each parameter is a hex code point; all of them are inserted.
   */
   boolean set( View view, String prefix, String parms ) {
      LpexStringTokenizer st = new LpexStringTokenizer( parms );
      // At least one hex code is required.
      if (!st.hasMoreTokens()) return CommandHandler.incomplete( view, "set " + name() );
      
      StringBuilder newChars = new StringBuilder();
      while (st.hasMoreTokens()) {
    	  String token = st.nextToken();
	      try {
    	      // Each token is parsed as hex, e.g. "41" gives 65, "1f600" gives a code point that
    	      // appendCodePoint writes as two chars; an out-of-range value throws and the token is
    	      // reported as invalid.
    	      int newCharInt = Integer.parseInt( token, 16 );
    	      newChars.appendCodePoint( newCharInt );
	      } catch( Exception e ) {
    	      return CommandHandler.invalidParameter( view, token, "set " + name() );
	      }
      }

      if (view != null) {
         Element element = view.documentPosition().element();
         if (element != null) {
        	String text = element.text();  
            int position = view.documentPosition().position();                                                            
            // Only a position inside the text has a character to replace; beyond the end the new
            // characters are just inserted.
            if (position <= text.length()) {
	            // Deletes the whole code point, two chars for a surrogate pair, so no half pair is
	            // left behind.
	            view.deleteText(Character.charCount(text.codePointAt(position-1)));                                                      
            }                                                                                                              
  	        view.insertText( newChars.toString() );
         } 
      } 
      
      return true;   // successful completion
      }

   // instance
   private static HexParameter _parameter = null;

   }
