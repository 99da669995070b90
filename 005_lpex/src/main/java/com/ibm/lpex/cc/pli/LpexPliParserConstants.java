package com.ibm.lpex.cc.pli;

/**
 * Token literal values and constants.
 */

public interface LpexPliParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int EOL = 4;
  /** RegularExpression Id. */
  int COMMENT_END = 12;
  /** RegularExpression Id. */
  int EXECCOMMENT_END = 14;
  /** RegularExpression Id. */
  int EOC = 18;
  /** RegularExpression Id. */
  int PROCESS = 19;
  /** RegularExpression Id. */
  int PROC = 20;
  /** RegularExpression Id. */
  int ENTRY = 21;
  /** RegularExpression Id. */
  int IF = 22;
  /** RegularExpression Id. */
  int ELSE = 23;
  /** RegularExpression Id. */
  int THEN = 24;
  /** RegularExpression Id. */
  int DO = 25;
  /** RegularExpression Id. */
  int END = 26;
  /** RegularExpression Id. */
  int DCL = 27;
  /** RegularExpression Id. */
  int ENVIRONMENT = 28;
  /** RegularExpression Id. */
  int SEMICOLON = 29;
  /** RegularExpression Id. */
  int LPAREN = 30;
  /** RegularExpression Id. */
  int RPAREN = 31;
  /** RegularExpression Id. */
  int DOT = 32;
  /** RegularExpression Id. */
  int COMMA = 33;
  /** RegularExpression Id. */
  int COLON = 34;
  /** RegularExpression Id. */
  int LABEL = 35;
  /** RegularExpression Id. */
  int PT = 36;
  /** RegularExpression Id. */
  int PPT = 37;
  /** RegularExpression Id. */
  int PERCENT = 38;
  /** RegularExpression Id. */
  int QUESTION = 39;
  /** RegularExpression Id. */
  int LPAREN_COLON = 40;
  /** RegularExpression Id. */
  int COLON_RPAREN = 41;
  /** RegularExpression Id. */
  int ADD = 42;
  /** RegularExpression Id. */
  int SUB = 43;
  /** RegularExpression Id. */
  int STAR = 44;
  /** RegularExpression Id. */
  int DIV = 45;
  /** RegularExpression Id. */
  int EXP = 46;
  /** RegularExpression Id. */
  int EQUAL = 47;
  /** RegularExpression Id. */
  int LT = 48;
  /** RegularExpression Id. */
  int GE = 49;
  /** RegularExpression Id. */
  int GT = 50;
  /** RegularExpression Id. */
  int LE = 51;
  /** RegularExpression Id. */
  int AND = 52;
  /** RegularExpression Id. */
  int ADD_ASSIGN = 53;
  /** RegularExpression Id. */
  int SUB_ASSIGN = 54;
  /** RegularExpression Id. */
  int MUL_ASSIGN = 55;
  /** RegularExpression Id. */
  int DIV_ASSIGN = 56;
  /** RegularExpression Id. */
  int AND_ASSIGN = 57;
  /** RegularExpression Id. */
  int EXP_ASSIGN = 58;
  /** RegularExpression Id. */
  int EXEC = 59;
  /** RegularExpression Id. */
  int SQL = 60;
  /** RegularExpression Id. */
  int CICS = 61;
  /** RegularExpression Id. */
  int DLI = 62;
  /** RegularExpression Id. */
  int INTEGER = 63;
  /** RegularExpression Id. */
  int NUMBER = 64;
  /** RegularExpression Id. */
  int EXPONENT = 65;
  /** RegularExpression Id. */
  int DQUOTE = 66;
  /** RegularExpression Id. */
  int DBCSDQUOTE = 67;
  /** RegularExpression Id. */
  int SQUOTE = 68;
  /** RegularExpression Id. */
  int DBCSSQUOTE = 69;
  /** RegularExpression Id. */
  int POSTLIT = 70;
  /** RegularExpression Id. */
  int dbPOSTLIT = 71;
  /** RegularExpression Id. */
  int CONT_DQUOTE = 72;
  /** RegularExpression Id. */
  int CONT_DQUOTE_CONT = 73;
  /** RegularExpression Id. */
  int CONT_DBCSDQUOTE = 74;
  /** RegularExpression Id. */
  int CONT_DBCSDQUOTE_CONT = 75;
  /** RegularExpression Id. */
  int CONT_SQUOTE = 76;
  /** RegularExpression Id. */
  int CONT_SQUOTE_CONT = 77;
  /** RegularExpression Id. */
  int CONT_DBCSSQUOTE = 78;
  /** RegularExpression Id. */
  int CONT_DBCSSQUOTE_CONT = 79;
  /** RegularExpression Id. */
  int WORD = 80;
  /** RegularExpression Id. */
  int LETTER = 81;
  /** RegularExpression Id. */
  int DIGIT = 82;
  /** RegularExpression Id. */
  int ANY_OTHER = 83;

  /** Lexical state. */
  int DEFAULT = 0;
  /** Lexical state. */
  int COMMENT_TO_EOL = 1;
  /** Lexical state. */
  int IN_EXEC = 2;
  /** Lexical state. */
  int IN_COMMENT = 3;
  /** Lexical state. */
  int IN_EXECCOMMENT = 4;
  /** Lexical state. */
  int IN_COMMENT_TO_EOL = 5;
  /** Lexical state. */
  int IN_DQUOTE = 6;
  /** Lexical state. */
  int IN_DBCSDQUOTE = 7;
  /** Lexical state. */
  int IN_SQUOTE = 8;
  /** Lexical state. */
  int IN_DBCSSQUOTE = 9;

  /** Literal token values. */
  String[] tokenImage = { "<EOF>", "\" \"", "\"\\t\"", "\"\\r\"", "\"\\n\"", "\" \"", "\"\\t\"", "\"\\n\"",
      "\"\\r\"", "\"/*\"", "\"//\"", "<token of kind 11>", "\"*/\"",
      "\"/*\"", "\"*/\"", "\"\\n\"", "\"\\n\"", "<token of kind 17>", "<EOC>", "<PROCESS>", "<PROC>",
      "\"entry\"", "\"if\"", "\"else\"", "\"then\"", "\"do\"", "\"end\"", "<DCL>", "<ENVIRONMENT>", "\";\"", "\"(\"",
      "\")\"", "\".\"", "\",\"", "\":\"", "<LABEL>", "\"->\"", "\"=>\"", "\"%\"", "\"?\"", "\"(:\"", "\":)\"", "\"+\"",
      "\"-\"", "\"*\"", "\"/\"", "\"**\"", "\"=\"", "\"<\"", "\">=\"", "\">\"", "\"<=\"", "\"&\"", "\"+=\"", "\"-=\"",
      "\"*=\"", "\"/=\"", "\"&=\"", "\"**=\"", "<EXEC>", "\"sql\"", "\"cics\"", "\"dli\"", "<INTEGER>", "<NUMBER>",
      "<EXPONENT>", "\"\\\"\"", "\"\\u201d\"", "\"\\'\"", "\"\\u2019\"", "<POSTLIT>", "<dbPOSTLIT>",
      "<CONT_DQUOTE>", "<CONT_DQUOTE_CONT>", "<CONT_DBCSDQUOTE>", "<CONT_DBCSDQUOTE_CONT>", "<CONT_SQUOTE>",
      "<CONT_SQUOTE_CONT>", "<CONT_DBCSSQUOTE>", "<CONT_DBCSSQUOTE_CONT>", "<WORD>", "<LETTER>", "<DIGIT>",
      "<ANY_OTHER>", };

}
