package com.ibm.lpex.hlasm;

/**
 * What the assembler source has in common: the register names, words of a
 * table entry, and its quotes.
 */
final class Asm
{
   /** The names a register operand may have, each after a blank, the last one followed by one. */
   static String Registers = " R0 R1 R2 R3 R4 R5 R6 R7 R8 R9 R10 R11 R12 R13 R14 R15"
                           + " 0 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 ";

   private Asm() {}

   /** The n-th word of a text, counted from 1, the words separated by blanks; "" when there is none. */
   static String word(String text, int n)
   {
      // Trimming first keeps a leading blank from making an empty first word: word("  L  R1,X ",
      // 2) is "R1,X".
      String[] words = text.trim().split("\\s+");
      return n >= 1 && n <= words.length ? words[n - 1] : "";
   }

   /**
    * The offset of the first stop character (a comma that ends an operand, a blank
    * that ends a field) from start, outside quotes and parentheses; end when none.
    */
   static int end(String text, int start, int end, char stop)
   {
      int parens = 0;
      boolean quoted = false;
      for (int i = start; i < end; i++)
      {
         char c = text.charAt(i);
         // The quote test comes first, so parentheses and stops inside a quoted string are passed
         // over: in C'(',X with stop ',' the result is 4.
         if (quote(text, i))
            quoted = !quoted;
         else if (!quoted && c == '(')
            parens++;
         else if (!quoted && c == ')')
            parens--;
         else if (!quoted && parens <= 0 && c == stop)
            return i;
      }
      return end;
   }

   /**
    * Whether the apostrophe at an offset opens or closes a quoted string: not one
    * of an attribute reference, as L'NAME (a letter L, T, K, N, D, I, O or S that
    * starts a term, followed by a name).
    */
   static boolean quote(String text, int i)
   {
      if (text.charAt(i) != '\'')
         return false;
      if (i == 0 || "LTKNDIOS".indexOf(Character.toUpperCase(text.charAt(i - 1))) < 0)
         return true;
      // At offset 1 the letter is the first character, so it starts a term: L'NAME holds no quote,
      // ALL'X does.
      boolean startsTerm = i == 1 || !Character.isLetterOrDigit(text.charAt(i - 2));
      boolean nameFollows = i + 1 < text.length() &&
         (Character.isLetter(text.charAt(i + 1)) || text.charAt(i + 1) == '&' || text.charAt(i + 1) == '*');
      return !(startsTerm && nameFollows);
   }
}
