/*
 * Resolves the user names "length" and "pad" to singleton parameter objects that hold a view's
 * line-number width and pad character. Both store their value in View fields and call
 * view.lineNumbersChanged() only when the value actually changes.
 */
package com.ibm.lpex.core;

/** Document line numbers parameters. 
  */

final class LineNumbersParameters {

   private static final int LENGTH = 1;
   private static final int PAD = 2;

   /**
    * binarySearch needs this table in sorted order, so the static block below sorts it once at
    * class load.
    */
   private static TableNode[] _parameters = {
      new TableNode( "length", LENGTH ),
      new TableNode( "pad", PAD ),
      };

   static { TableNode.sort( _parameters ); }

   /**
    * Returns null for any name not in the table.
    */
   static Parameter getParameter( String userParameter ) {
      TableNode p = TableNode.binarySearch( _parameters, Parameters.getParameterString( userParameter ) );
      if (p != null) {
         switch( p.id() ) {
            case LENGTH:
               return LengthParameter.getParameter();
            case PAD:
            	return PadParameter.getParameter();
            }
         }
      return null;
      }

   static final class LengthParameter extends ParameterIntegerDefault {

      static LengthParameter getParameter() {
         if (_parameter == null) _parameter = new LengthParameter();
         return _parameter;
         }

      private LengthParameter() {
         // The default width is 6.
         super( "lineNumbers.length", 6 );
         }

      // Parameter

      String name( String user ) {
         return name();
         }

      // ParameterIntegerDefault

      boolean isAcceptableValue( int value ) {
         // Widths from 1 to 20 are accepted.
         if (value > 0 && value <= 20) return true;
         return false;
         }

      /**
       * _useDefaultLineNumbersLength records the fromJava flag; a null view makes this a no-op
       * that still reports success.
       */
      boolean setValue( View view, int value, boolean fromJava ) {
         if (view != null) {
            boolean changed = view._lineNumbersLengthParm != value;
            view._lineNumbersLengthParm = value;
            view._useDefaultLineNumbersLength = fromJava;
            if (changed) currentValueChanged( view );
            }
         return true;
         }

      void currentValueChanged( View view ) {
         view.lineNumbersChanged();
         }

      boolean useDefaultValue( View view ) {
         return (view != null) ? view._useDefaultLineNumbersLength : true;
         }

      int value( View view ) {
         return (view != null) ? view._lineNumbersLengthParm : 0;
         }

      // instance

      private static LengthParameter _parameter = null;
      }

   static final class PadParameter extends ParameterCharacterDefault {

      static PadParameter getParameter() {
         if (_parameter == null) _parameter = new PadParameter();
         return _parameter;
         }

      private PadParameter() {
         super( "lineNumbers.pad", '0' );
         }

      // Parameter

      boolean set( View view, String qual, String parameters ) {
         // A single blank is rewritten to the hex form "0x20" before the inherited parsing runs.
         if (parameters != null
             && parameters.length() == 1
             && parameters.charAt( 0 ) == ' ')
            parameters = "0x20";
         return super.set( view, qual, parameters );
         }

      // ParameterCharacterDefault

      boolean setValue( View view, String qual, char padChar ) {
         if (view != null) {
        	 
        	// Control characters below 32 are rejected, but '\0' is allowed through.
        	if (padChar != '\0' && padChar < 32) {
		   		return CommandHandler.invalidParameter( view, String.valueOf(padChar), "set " + name() );
        	}
            // currentValue is compared before and after the store, so listeners are notified only
            // on an effective change.
            char oldChar = currentValue( view );
            view._lineNumbersPadParm = padChar;
            if (oldChar != currentValue( view )) currentValueChanged( view );
            }
         return true;
         }// setValue

      void currentValueChanged( View view ) {
         view.lineNumbersChanged();
         }

      char value( View view ) {
         // With no view, the value is '\0'.
         return (view != null) ? view._lineNumbersPadParm : '\0';
         }

      // instance

      private static PadParameter _parameter = null;

      }

   }
