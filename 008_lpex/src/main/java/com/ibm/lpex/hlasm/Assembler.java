package com.ibm.lpex.hlasm;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Instruction class for an Assembly instruction.
 *
 *<P> Assembly instructions can be in macros, models, or normal code.
 */
class Assembler extends Instruction
{
   int num_required = 0;
   int used_requireds;

   char DEFAULT_STYLE = 'a';
   String class_type = "assemIns";

   Vector valid_operands;  // Vector of Operands

   final int ALL_KEYWORDS_VALID = 0;
   final int ALL_POSITIONALS_VALID = 0;
   final int ALL_GOOD = 0;
   final int NOT_A_KEYWORD = -1;
   final int NO_MATCH = -2;
   final int INVALID_PARAMETER = -110;
   final int TOO_MANY_OPERANDS = -105;
   final int REQUIRED_OP_MISSING = -120;

   String user_provided_operands;

   /**
    * Case sensitivity of keyword names, keyword values and positional
    * operands; case is ignored unless setCaseLevels() says otherwise.
    */
   boolean keyword_before_equal_are_cs = false;
   boolean keyword_after_equal_are_cs = false;
   boolean positional_are_cs = false;

   /**
    * Instantiates and verifies an Assembly instruction.
    *
    * @param  token Token to be analyzed.
    */
   Assembler(String token)
   {
      setTypeAttributes();
      default_style = DEFAULT_STYLE;

      char special_style = HLAsmParser.getInstructionsSpecialColor(token);

      // If not a "special case", use the default style;
      // otherwise, use the special style.
      if ( special_style == ' ')
         special_style = DEFAULT_STYLE;

      // Initialize the instruction.
      InstrInit(token, special_style, class_type);

      //initialize the valids array
      addOperandsToVector(token);
      user_provided_operands = "";
   }

   /**
    * Assign attributes for this type of instruction.
    */
   void setTypeAttributes()
   {
      DEFAULT_STYLE = 'a';
      class_type = "assemIns";
   }


   /* Overriding methods */

   void setCaseLevels(int level)
   {
      // Level 1 makes names, values and positionals case sensitive, while 2 and 3 ignore case; any
      // other level leaves the current settings.
      switch(level)
      {
         case 1:
         {
            /* May be ok, as Assembly instructions can happen anywhere */
            keyword_before_equal_are_cs = true;
            keyword_after_equal_are_cs = true;
            positional_are_cs = true;
            break;
         }
         case 2:
         {
            keyword_before_equal_are_cs = false;
            keyword_after_equal_are_cs = false;
            positional_are_cs = false;
            break;
         }
         case 3:
         {
            keyword_before_equal_are_cs = false;
            keyword_after_equal_are_cs = false;
            positional_are_cs = false;
            break;
         }

         default: ;
      }
   }


   /**
    * Checks for case, and invokes the processValidateOperands method
    * for verification of the operands.
    *@param operands The Operands provided by the user.
    *@param case_level Case level setting (1, 2 or 3)
    *@return the offset where discrepancy occurred, or ALL_GOOD if validated.
    */
   int ValidateOperands(String operands, int case_level)
   {
      /* Process case_level. */
      int offset = INVALID_PARAMETER;

      setCaseLevels(case_level);

      offset = processValidateOperands(operands);
      if ((offset != ALL_GOOD) && (_multiLevel != null))
      {
         /* Current definition failed, but multi-level definitions exist.
          * Iterate through each of them.
          */
         Instruction nxt = null;
         for (nxt = _multiLevel; nxt != null; nxt = nxt._next)
         {
            // Each alternative definition in the _multiLevel chain is tried in turn; if none
            // validates, the result of the last one tried is returned.
            offset = ((Assembler)nxt).processValidateOperands(operands);
            if (offset == ALL_GOOD)
               break;
         }
      }

      return offset;
   }

   /**
    * Verifies the operands of the instruction.
    *@param user_provided_operands The Operands provided by the user.
    *@return the offset where discrepancy occurred, or ALL_GOOD if validated.
    */
   int processValidateOperands(String user_provided_operands)
   {
      int offset = ALL_GOOD;

      this.user_provided_operands = user_provided_operands;

      // 0. reset counters and last error
      used_requireds = 0;
      setLastSyntaxError("");

      // 1. Uncheck all of the operands.
      resetAllUsedFlags();

      // 2. Validate the keywords.  They can appear in any order,
      // separated by commas (,).  After each keyword is validated,
      //  remove that keyword from user_provided_operands.
      offset = validateAllKeywords();
      if (offset == ALL_KEYWORDS_VALID)
      {
         // 3. Validate the positional operands.  These operands can appear,
         //   in any order, mixed in among the keywords.
         offset = validateAllPositional();
      }

      // if we have reached this point, there may still be
      //  more required operands remaining.
      //   . if so, flag an error.
      if (offset == ALL_POSITIONALS_VALID)
      {
         // Any leftover text other than commas and whitespace means operands were given that
         // nothing matched.
         if (this.user_provided_operands.length() > 0)
         {
            boolean found_not_comma = false;
            for (int j = 0; j < this.user_provided_operands.length(); j++)
            {
               if ( this.user_provided_operands.charAt(j) == ','
                    || Character.isWhitespace( this.user_provided_operands.charAt(j) ) )
                  continue;
               else
               {
                  found_not_comma = true;
                  break;
               }
            }
            if (found_not_comma)
            {
               offset = TOO_MANY_OPERANDS;  // invalid parameter
               setLastSyntaxError( "HLASM.tooManyOps");
            }
         }

         // no additional non-comma chars in line.
         // but, any reqd operans not used?
         if (used_requireds < num_required)
         {
            offset = REQUIRED_OP_MISSING;
            setLastSyntaxError( "HLASM.tooFewOps");
          }
      }

      return offset;
   }

   /**
    * Unchecks all operands, just to get started.
    */
   void resetAllUsedFlags()
   {
      if (valid_operands != null)
      {
         for (int i = 0; i < valid_operands.size(); i++)
         {
            ((Operand)valid_operands.elementAt(i)).setIsUsed(false);
         }
       }
   }

   /**
    * Find tokens in the string containing operands.
    *@param input_opers Input to scan for tokens.
    *@return Vector of tokens (strings).
    */
   Vector getAllTokens(String input_opers)
   {
      Vector tokens = new Vector(); // hold our results

      // tokenize the string so we can find string tokens
      StringTokenizer tokenizer =
          new StringTokenizer(input_opers, ",()[]{}\"\'", true);

      // variables used to handle any strings surrounded by quotes.
      boolean quoting = false;
      int squointing = 0;
      int round_parens = 0;
      int square_parens = 0;
      int curly_parens = 0;

      String nxt_token = "";
      String full_token = "";

      // finish_off marks the end of a token; an empty token is not added
      boolean finish_off = false, all_done = false;
      while (!all_done)
      {
         if (tokenizer.hasMoreTokens() )
         {
            nxt_token = tokenizer.nextToken();
         }
         else
         {
            nxt_token = "";
            finish_off = true;
            all_done = true;
         }

         if (nxt_token.length() > 0)
         {
            switch(nxt_token.charAt(0))
            {
               case '\"':
               {
                   // The same quote char opens and closes a string; the other kind has no effect
                   // inside it.
                   if (quoting)
                      quoting = false; // ignore the char
                   else
                       quoting = true;

                   full_token = full_token + nxt_token; // tack it on
                   break;
               }
               case '\'':
               {
                   if (squointing != 0)
                       squointing = 0;  // ignore the char
                   else
                      squointing = 1;
                   full_token = full_token + nxt_token; // tack it on
                   break;
               }

               case '(':
               {
                   round_parens++;
                   full_token = full_token + nxt_token;
                   break;
               }
               case ')':
               {
                   round_parens--;
                   full_token = full_token + nxt_token;
                   break;
               }

               case '[':
               {
                   square_parens++;
                   full_token = full_token + nxt_token;
                   break;
               }
               case ']':
               {
                   square_parens--;
                   full_token = full_token + nxt_token;
                   break;
               }

               case '{':
               {
                   curly_parens++;
                   full_token = full_token + nxt_token;
                   break;
               }
               case '}':
               {
                   curly_parens--;
                   full_token = full_token + nxt_token;
                   break;
               }
               case ',':
               {
                  //  break the token out only if all parens cancelled-out...
                  // and we know we are not doing any string staffs.
                  if (round_parens == 0
                        && square_parens == 0
                        && curly_parens == 0
                        && squointing == 0
                        && quoting == false)
                     finish_off = true;
                  else
                     full_token = full_token + nxt_token;
                  break;
               }

               default:
               {
                  full_token = full_token + nxt_token;
                  break;
               }
             }
         }

         // Empty operands, such as those between two commas in a row, are never added; the
         // split is then dropped.
         if (finish_off == true && full_token.length() > 0)
         {
            // got a full token
            // add this token
            tokens.addElement(full_token);
            full_token = "";
            finish_off = false;
         }
         else
            finish_off = false;

      } //while loop

      return tokens;
   }

   /**
    *Verifies any positional operands.  Positional operands needn't be first.
    *Assumes that this call is made only after processing all of the keywords
    *in user_provided_operands.
    *@return ALL_POSITIONALS_VALID if OK, or INVALID_PARAMETER
    */
   int validateAllPositional()
   {
      boolean all_good = true;
      int run_index = 0;

      String nxt_token = "";
      int ix = 0;

      // user_provided_operands holds the remaining input operands.
      Vector tokens = getAllTokens(user_provided_operands);

      for (ix = 0; ix < tokens.size() && all_good; ix++)
      {
         // fetch next token from list
         nxt_token = (String)tokens.elementAt(ix);

         int idx = validatePositional(nxt_token, run_index);
         switch (idx)
         {
            case REQUIRED_OP_MISSING:
            {
               all_good = false;
               break;
            }

            case NO_MATCH:
            {
               all_good = false;
               setLastSyntaxError( "HLASM.badPositional", nxt_token);
               break;
            }

            default:
            {
               // The post-increment leaves run_index equal to idx, so the next search starts at
               // the operand just matched; an ellipsis operand can therefore take more tokens.
               run_index = idx++;

               // remove the token from user_provided_operands for the next call.
               user_provided_operands = removeOperandFromString(nxt_token,
                   user_provided_operands);
               break;
            }
         }
      }

      if (all_good)
         return ALL_POSITIONALS_VALID;

      return INVALID_PARAMETER;
   }

    /**
     * Validates the operand starting at the index.
     *@param nxt_token The token to check.
     *@param startoffset Index of Vector of Operands at start.
     *@return index in valid Vector of Operands, or error code
     */
   int validatePositional(String nxt_token, int startoffset)
   {
      //loop thru remaining required or elipse operands and find
      // a match
      boolean match_found = false;
      Operand opr = null;
      int final_offset = NO_MATCH;

      for (int x = startoffset; x < valid_operands.size(); x++)
      {
         opr = (Operand)valid_operands.elementAt(x);

         // Used operands are skipped unless they are an ellipsis, which can take any number of
         // tokens.
         if ( !opr.getIsUsed() || opr.getIsElipse() == true)
         {
            if (opr.getIsOred() == true)
            {
               // check each of the ored'd values for a match
               StringTokenizer oredtokens =
                   new StringTokenizer(opr.getFormat(), "|");
               while (oredtokens.hasMoreTokens())
               {
                  // get next ored value of the format
                  String nxt_ored_tok = oredtokens.nextToken();

                  if (positional_are_cs)
                      match_found = charactersValid(nxt_ored_tok, nxt_token);
                  else
                      match_found = charactersValidIgnoreCase(nxt_ored_tok, nxt_token);

                  if (match_found)
                     break;  // out of while loop
               }
            }
            else
            {
               //opr.getIsElipse() is still valid test condition here.
               if (positional_are_cs)
                   match_found = charactersValid(opr.getFormat(), nxt_token);
               else
                  match_found = charactersValidIgnoreCase(opr.getFormat(), nxt_token);
            }

            if (match_found)
            {
               final_offset = x;
               opr.setIsUsed(true);
               if (opr.getIsRequired() )
                  used_requireds++;

               return final_offset;
            }

            // An ellipsis accepts the token even when its format did not match.
            if (opr.getIsElipse() )
            {
                  final_offset = x;

               if ( (opr.getIsUsed() == false) && (opr.getIsRequired() ) )
                  used_requireds++;

               // not necessary to have the used flag false, if the elipse was valid
               opr.setIsUsed(true);
               return final_offset;
            }

            // An unmatched required operand stops the scan, while an unmatched optional operand is
            // passed over.
            if (opr.getIsRequired())
            {
               // no validCode
               final_offset = REQUIRED_OP_MISSING;
               setLastSyntaxError( "HLASM.missingOp", opr.getFormat());
               return final_offset;
            }
         }
      }

      return NO_MATCH;
   }

   /**
    * Verifies all keyword operands.  Keyword operands can appear in any order.
    *
    *@return ALL_KEYWORDS_VALID if OK, or INVALID_PARAMETER
    */
   int validateAllKeywords()
   {
      boolean all_good = true;
      int found_opr_offset = 0;

      // user_provided_operands holds the input operands.
      Vector tokens = getAllTokens(user_provided_operands);

      int ix;
      String nxt_token = "";
      // loop thru all tokens found in the input line.
      for (ix = 0; ix < tokens.size() && all_good; ix++)
      {
         // fetch next token from list
         nxt_token = (String)tokens.elementAt(ix);
         found_opr_offset = validateKeyword(nxt_token);
         switch (found_opr_offset)
         {
            case NOT_A_KEYWORD:
            {
               break;
            }

            case NO_MATCH:
            {
               all_good = false;
               setLastSyntaxError( "HLASM.badKeyword", nxt_token);
               break;
            }

            default:
               // remove the token from user_provided_operands for the next call.
               user_provided_operands = removeOperandFromString(nxt_token,
                   user_provided_operands);
               break;
         }
      } // for loop ends


      if (all_good)
         ix = ALL_KEYWORDS_VALID;
      else
         ix = INVALID_PARAMETER;

      return ix;
   }

   /**
    * Removes the string opr from the input string.
    * @param opr The string to be removed from the input string.
    * @param str The input string from which to remove opr.
    *@return the String without opr.
    */
   protected String removeOperandFromString(String opr, String str)
   {
      int index = str.indexOf(opr);
      int end_index = index + opr.length();

      StringBuffer buf = null;
      if (index >= 0)
      {
         buf = new StringBuffer(str);
         // The delete goes one char past the operand to take away its separating comma.
         // StringBuffer.delete clamps the end, so an operand at the end of the string is also
         // handled.
         buf.delete(index, end_index + 1);
      }
      if (buf != null)
         return new String(buf);

      return new String(str);
   }

   /**
    * Checks a keyword operand.  expa=whatever.
    *
    * @param orig_name_string The operand to check.
    * @return index in valid operands, or error code
    */
   int validateKeyword(String orig_name_string)
   {
      int final_offset = NO_MATCH;  // the default offset

      int idx = orig_name_string.indexOf("=");
      // A token counts as a keyword only when '=' appears after its first char; otherwise it is
      // left for the positional pass.
      if (idx > 0)
      {
         // keyword
         String name_string = extractBeforeEqual(orig_name_string);
         String value_string = extractAfterEqual(orig_name_string);

         // visit each of the keywords to try to find a match
         boolean match_found = false;

         Operand opr = null;
         for (int x = 0; x < valid_operands.size(); x++)
         {
            opr = (Operand)valid_operands.elementAt(x);

            if (opr.getIsKeyword() && !opr.getIsUsed())
            {
               // check each of the ored'd values for a match
               StringTokenizer oredtokens =
                   new StringTokenizer(opr.getFormat(), "|");
               while (oredtokens.hasMoreTokens() && !match_found)
               {
                  // get next ored value of the format
                  String nxt_ored_tok = oredtokens.nextToken();

                  // need to extract lhs and rhs
                  if (nxt_ored_tok.indexOf("=") >= 0)
                  {
                     // extract this "piece" too.
                     String nxtsub_name =
                         extractBeforeEqual(nxt_ored_tok);

                     if (keyword_before_equal_are_cs)
                        match_found =
                            charactersValid(nxtsub_name, name_string);
                     else
                        match_found =
                            charactersValidIgnoreCase(nxtsub_name,
                                name_string);

                     if (match_found)
                     {
                        String junk =
                            extractAfterEqual(nxt_ored_tok);

                        // A format piece with nothing after '=' accepts any value.
                        if (!junk.equals(""))
                        {
                           if (keyword_after_equal_are_cs)
                              match_found =
                                  charactersValid(junk, value_string);
                           else
                               match_found =
                                   charactersValidIgnoreCase(
                                       junk,
                                       value_string);
                        }
                     }
                  }
               }

               if (match_found)
               {
                  opr.setIsUsed(true);
                  if (opr.getIsRequired() )
                     used_requireds++;

                  final_offset = x;
                  return final_offset;
               }
            }
            else
            {
               // An operand that is not an unused keyword but is an ellipsis takes the token.
               if (opr.getIsElipse() )
               {
                   final_offset = x;

                  if ( (opr.getIsUsed() == false) && (opr.getIsRequired() ) )
                     used_requireds++;

                  // not necessary to have the used flag false, if the elipse was valid
                  opr.setIsUsed(true);
                  return final_offset;
               }
            }
         }  //end of for loop
      }
      else
      {
         // Not a keyword.
         final_offset = NOT_A_KEYWORD;
      }

      return final_offset;
   }


   /**
    * Overloaded method for checking a character-by-character match of two strings.
    * See overloaded method for details.
    */
   public boolean charactersValid(String format_string,
                           String user_string)
   {
      return checkCharactersValid(format_string, user_string, true);
   }

   public boolean charactersValidIgnoreCase(String format_string,
                           String user_string)
   {
      return checkCharactersValid(format_string, user_string, false);
   }

    /**
     *@return true if each char of two strings match, or false otherwise.
     */
   private boolean checkCharactersValid(String format_string,
                           String user_string, boolean case_sensitive)
   {
      boolean complete_match_possible = false;

      // At least one char for either string
      if (format_string.length() >= 1)
      {
         // Format can start with lower. If so, any user char would work.
         if (Character.isLowerCase(format_string.charAt(0)))
         {
            // at least one char, any value
            if ((user_string == null) || (user_string.length() <= 0))
               complete_match_possible = false;
            else
               complete_match_possible = true;
         }
         else
         {
            complete_match_possible = true;
            int format_len = 0;
            format_len = format_string.length();

            int str_len = user_string.length();

            // The user string may not be longer than the format. For example, format "ABCd"
            // accepts "ABC" and "ABCX", but rejects "ABCXY".
            if (str_len > format_len)
               // not possible to succeed w/o running past end of string
               complete_match_possible = false;
             else
             {
                // user string is not longer than the format
                for (int nx = 0; nx < format_string.length(); nx++)
                {
                   // A lower-case format char accepts the rest of the user string
                   char nxt_format_char = format_string.charAt(nx);
                   // From the first lower-case format char on, the rest of the user string is
                   // accepted, even when it is empty.
                   if (Character.isLowerCase(nxt_format_char))
                   {
                      // any value is ok
                      complete_match_possible = true;
                      break;
                   }

                   // user string ended before the format did
                   if (nx >= str_len)
                   {
                     complete_match_possible = false;
                     break;
                   }

                   if (case_sensitive)
                   {
                      // Should get here iff its not the end of the word
                      char nxt_ix_char = user_string.charAt(nx);
                      // In case-sensitive mode, user chars must be upper case; the comparison
                      // after this ignores case.
                      if (Character.isLowerCase(nxt_ix_char))
                      {
                         // lc is not ok
                         complete_match_possible = false;
                         break;
                      }
                   }
                   char ch1 = Character.toUpperCase(nxt_format_char);
                   char ch2 = Character.toUpperCase(user_string.charAt(nx));
                   if (ch1 != ch2)
                   {
                      // no possible match. FAIL
                      complete_match_possible = false;
                      break;
                   }
               }
            }
         }
      }

   return complete_match_possible;
   }   // end of checkCharactersValid method

   /**
    * Extracts and returns the left-hand side of the input string.
    *@param str The input string to extract from.
    *@return the left-hand side of the input string.
    */
   String extractBeforeEqual(String str)
   {
      String before = "";
      if (str != null)
      {
         int idx = str.indexOf("=");
         if (idx > 0)
            before = str.substring(0, idx);
      }

      return before;
   }

   /**
    * Extracts and returns the right-hand side of the input string.
    *@param str The input string to extract from.
    *@return the right-hand side of the input string.
    */
   String extractAfterEqual(String str)
   {
      String after = "";
      if (str != null)
      {
         int idx = str.indexOf("=");
         if (idx >= 0)
         {
            // A trailing '=' gives an empty value; for example, "A=" gives "".
            if (str.length() > idx + 1)
               after = str.substring(idx + 1);
         }
      }

      return after;
   }

   /**
    *Initializes the Vector of all expected operands.  See associated
    *class, Operand, for additional information.
    *@param Operands Input string of operands.
    */
   void addOperandsToVector(String Operands)
   {
      valid_operands = new Vector();

      String str = "";

      int space_idx = -1;
      int ix = 0;
      // The operand list is the text after the first whitespace char; a token with no whitespace
      // defines no operands.
      for (ix = 0; ix < Operands.length(); ix++)
      {
         if (Character.isWhitespace(Operands.charAt(ix)))
         {
            space_idx = ix;
            break;
         }
      }

      if ((space_idx >= 0) && (Operands.length() >= space_idx + 1))
         str = Operands.substring(space_idx + 1);

      Operand opnd_place = null;
      // stringtokenizer using comma's on str
      StringTokenizer tokenizer = new StringTokenizer(str, ",");
      while (tokenizer.hasMoreTokens())
      {
         opnd_place = new Operand(tokenizer.nextToken());
         valid_operands.add(opnd_place);

         // num_required adds up across calls, since only valid_operands is reset.
         if (opnd_place.getIsRequired())
            num_required++;
       }
   }
}//Assembler.java
