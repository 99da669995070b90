package com.ibm.lpex.hlasm;

/**
 * An instruction of the instruction table: its format (its name, then its
 * operands as the table gives them), the style and element class of the
 * statements that use it, and the syntax error its operands gave last.
 */
public abstract class Instruction
{
   // the style of the instruction's name when no special one is given
   char default_style;
   // the table entry, and where its operands start in it
   String _format;
   int _firstOperandStart;
   // the other definitions of the same name, tried when this one fails; they are chained by _next
   Instruction _multiLevel;
   Instruction _next;

   private String _name;
   private char _style;
   private String _classType;
   /**
    * "" means no syntax error yet; the argument stays null until one is set.
    */
   private String _lastSyntaxError = "";
   private String _lastSyntaxErrorArgument;

   /**
    * Initializes the instruction from its table entry.
    *
    * @param token     the entry: the name, blanks, and the operands
    * @param style     the style of the name in a statement
    * @param classType the element class of its statements
    */
   void InstrInit(String token, char style, String classType)
   {
      // Leading blanks are trimmed so the name always starts at offset 0 of _format.
      _format = token.trim();
      int end = 0;
      // Scans the name up to the first whitespace. For "ATTAC level,[opt...]", end stops at 5; an
      // entry with no operands leaves end at its length.
      while (end < _format.length() && !Character.isWhitespace(_format.charAt(end)))
         end++;
      // The name is kept in upper case, and InstructionTable.find upper-cases its argument to
      // match it.
      _name = _format.substring(0, end).toUpperCase();
      _firstOperandStart = end;
      // Skips the blanks after the name, so _firstOperandStart is 6 for "ATTAC level,[opt...]" and
      // equals the length when there are no operands.
      while (_firstOperandStart < _format.length() && Character.isWhitespace(_format.charAt(_firstOperandStart)))
         _firstOperandStart++;
      _style = style;
      _classType = classType;
   }

   /**
    * Checks the operands of a statement.
    *
    * @param operands   the operands, as the statement gives them
    * @param case_level 1 when names and values are case sensitive, 2 or 3 when not
    * @return 0 when they are valid; else the syntax error is set
    */
   abstract int ValidateOperands(String operands, int case_level);

   /** Sets the case sensitivity of the operands' names and values. */
   void setCaseLevels(int level)
   {
   }

   void setLastSyntaxError(String id)
   {
      // Clears the argument too, so an argument from an earlier error is not reported with this
      // one.
      setLastSyntaxError(id, null);
   }

   /** Sets the message id of the last syntax error, "" for none, and its argument. */
   void setLastSyntaxError(String id, String argument)
   {
      _lastSyntaxError = id;
      _lastSyntaxErrorArgument = argument;
   }

   String lastSyntaxError()
   {
      return _lastSyntaxError;
   }

   String lastSyntaxErrorArgument()
   {
      return _lastSyntaxErrorArgument;
   }

   /**
    * The end of the operand that starts at an offset: the offset of its last
    * character, before the comma that ends it outside parentheses and quotes.
    */
   int operandEnd(String ops, int start)
   {
      return Asm.end(ops, start, ops.length(), ',') - 1;
   }

   String name()
   {
      return _name;
   }

   char style()
   {
      return _style;
   }

   String classType()
   {
      return _classType;
   }
}
