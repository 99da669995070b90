package com.ibm.lpex.hlasm;

/**
 * An operand of an instruction, as its table entry writes it (the entry's
 * operands are separated by commas):
 * <ul>
 * <li>a word in upper case is that word (<code>GEN</code>); from its first lower-case
 *     character on, any text goes (<code>NOGENx</code>);
 * <li>a word that starts in lower case is a placeholder for any value (<code>label</code>);
 * <li><code>|</code> separates alternatives (<code>ON|OFF</code>);
 * <li><code>KEY=</code> is a keyword with any value, <code>KEY=VALUE</code> one with that
 *     value (<code>PRINT=YES|PRINT=NO</code>);
 * <li><code>...</code> after an operand: it takes any number of values;
 * <li>brackets around an operand make it optional (<code>[BASE=]</code>); one without
 *     brackets is required.
 * </ul>
 */
final class Operand
{
   private final String _format;
   private final boolean _isElipse;
   private final boolean _isKeyword;
   private final boolean _isOred;
   private final boolean _isRequired;
   /**
    * False until a statement's value is matched to this operand through setIsUsed.
    */
   private boolean _isUsed;

   Operand(String format)
   {
      // Blanks are trimmed first, so "[" and "]" must be the outermost characters.
      String text = format.trim();
      // Only brackets around the whole text make it optional: "[BASE=]" is optional, "BASE=]" is
      // required.
      _isRequired = !(text.startsWith("[") && text.endsWith("]"));
      if (!_isRequired)
         text = text.substring(1, text.length() - 1).trim();
      // The ellipsis is tested after the brackets are removed, so "[opt...]" gives the format
      // "opt", optional and taking any number of values.
      _isElipse = text.endsWith("...");
      if (_isElipse)
         text = text.substring(0, text.length() - 3);
      _format = text;
      // Any '|' marks alternatives, wherever it appears in the format.
      _isOred = text.indexOf('|') >= 0;
      // An '=' at offset 0 does not make a keyword; a name must come before it, as in "REF=".
      _isKeyword = text.indexOf('=') > 0;
   }

   /** The operand's format, without its brackets and ellipsis. */
   String getFormat()
   {
      return _format;
   }

   boolean getIsElipse()
   {
      return _isElipse;
   }

   boolean getIsKeyword()
   {
      return _isKeyword;
   }

   boolean getIsOred()
   {
      return _isOred;
   }

   boolean getIsRequired()
   {
      return _isRequired;
   }

   /** Whether a value of the statement was taken as this operand. */
   boolean getIsUsed()
   {
      return _isUsed;
   }

   void setIsUsed(boolean used)
   {
      _isUsed = used;
   }
}
