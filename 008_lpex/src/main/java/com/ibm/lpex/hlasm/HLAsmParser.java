package com.ibm.lpex.hlasm;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Lpex parser of assembler source.  A statement is a line and the lines that
 * continue it: a character in column 72 continues it on the next line, from
 * column 16.  A '*' in column 1 (".*" in a macro) makes a comment line.  The
 * other lines have a name in column 1, then after blanks the operation, its
 * operands and remarks.  The operation is looked up in the instruction table,
 * whose instruction styles it and checks its operands; a statement whose
 * operands fail is an error, shown in the error style ("view.useErrorStyle")
 * and, with "view.errorMessages" on, with its message under it.
 */
public class HLAsmParser extends LpexCommonParser
{
   // the types of the instruction table's entries, after their tags
   private static final int ITYPE_ASSEMBLER = 1;
   /**
    * Tag types must be nonzero: getTypeOfTag() returns 0 for a line that is no tag.
    */
   private static final int ITYPE_MACHINE = 2;

   // the operations that get a style of their own: conditional assembly and macro language
   private static final String SPECIAL_INSTRUCTIONS =
      " ACTR AGO AIF ANOP AREAD GBLA GBLB GBLC LCLA LCLB LCLC MACRO MEND MEXIT MNOTE SETA SETB SETC ";

   /** The instruction table, one for all the parsers; filled by loadInstrTable(). */
   static InstructionTable loaded_instructions = new InstructionTable();
   // the next entry of HLAsmInstructions that nextInstruction() gives
   static int hlasm_ii = 0;
   /** Whether the user macro file was read to its end, and its reader while it is read. */
   static boolean userMacrosRead;
   static BufferedReader userReader;

   /** The element classes the parser sets. */
   protected long classAll;
   private long classComment, classError, classBranch, classMessage, classAssembler, classMachine;
   /**
    * Stays 3 unless the caseLevel property parses as a number.
    */
   private int caseLevel = 3;
   private boolean preferencesSet;

   public HLAsmParser(LpexView lpexView)
   {
      super(lpexView);
      classComment = view.registerClass("comment");
      classError = view.registerClass("error");
      classBranch = view.registerClass("branch");
      classMessage = view.registerClass("message");
      classAssembler = view.registerClass("assemIns");
      classMachine = view.registerClass("machineIns");
      classAll = classComment | classError | classBranch | classMessage | classAssembler | classMachine;
      setStyleAttributes();
      defineFilterAction("asmInstructions", "assemIns");
      defineFilterAction("branches", "branch");
      defineFilterAction("comments", "comment");
      defineFilterAction("errors", "error");
   }

   // an action that shows only the elements of a class
   private void defineFilterAction(String name, final String elementClass)
   {
      view.defineAction(name, new LpexAction() {
         public void doAction(LpexView lpexView) {
            // Clearing the excluded classes keeps an earlier exclusion from hiding the included
            // elements.
            lpexView.doDefaultCommand("set includedClasses " + elementClass);
            lpexView.doDefaultCommand("set excludedClasses");
         }

         public boolean available(LpexView lpexView) {
            return true;
         }
      });
   }

   public String getLanguage()
   {
      return "HLASM";
   }

   /** The name of the bundle of the parser's properties; null for none. */
   public String getParserPropertiesFileName()
   {
      return null;
   }

   public ResourceBundle getProfile()
   {
      try {
         return getParserPropertiesFileName() != null ? ResourceBundle.getBundle(getParserPropertiesFileName()) : null;
      }
      catch (MissingResourceException x) {
         return null;
      }
   }

   public String getCommentStyleCharacters()
   {
      return "cr";
   }

   public void setStyleAttributes()
   {
      String background = LpexPaletteAttributes.background(view);
      setStyle("_ou", LpexPaletteAttributes.convert("0 0 0 255 255 255", "255 255 255", background));
      setStyle("l", LpexPaletteAttributes.convert("128 0 0 255 255 255", "255 255 255", background));
      setStyle("a", LpexPaletteAttributes.convert("0 128 0 255 255 255", "255 255 255", background));
      setStyle("q", LpexPaletteAttributes.convert("128 0 128 255 255 255", "255 255 255", background));
      setStyle("k", LpexPaletteAttributes.convert("160 80 0 255 255 255", "255 255 255", background));
      setStyle("r", LpexPaletteAttributes.convert("96 96 96 255 255 255", "255 255 255", background));
      setStyle("c", LpexPaletteAttributes.convert("0 100 100 255 255 255", "255 255 255", background));
      setStyle("n", LpexPaletteAttributes.convert("160 160 160 255 255 255", "255 255 255", background));
      setStyle("e", LpexPaletteAttributes.convert("192 0 0 255 220 220", "255 255 255", background));
      setStyle("m", LpexPaletteAttributes.convert("255 0 0 255 255 255", "255 255 255", background));
   }

   /** Reads the parser's properties that it keeps: "caseLevel". */
   void setDefaultPreferences()
   {
      try {
         // A missing property also makes parseInt throw NumberFormatException, so caseLevel keeps
         // its value.
         caseLevel = Integer.parseInt(getProperty("caseLevel"));
      }
      catch (NumberFormatException x) {}
   }

   /**
    * The style of an operation that has one of its own, ' ' for none: 'k' for
    * conditional assembly and macro language.
    */
   static char getInstructionsSpecialColor(String token)
   {
      return SPECIAL_INSTRUCTIONS.indexOf(" " + Asm.word(token, 1).toUpperCase() + " ") >= 0 ? 'k' : ' ';
   }

   /* The instruction table. */

   /** The next line of the instruction table, null after the last: tags and entries. */
   public String nextInstruction()
   {
      // Past the last line it keeps returning null until clearInstructionTable() resets the index.
      return hlasm_ii < HLAsmInstructions.Instructions.length ? HLAsmInstructions.Instructions[hlasm_ii++] : null;
   }

   /** The type of the entries after a tag line, 0 when the line is no tag. */
   protected int getTypeOfTag(String format)
   {
      return format.equals("[ASM]") ? ITYPE_ASSEMBLER : format.equals("[MACHINE]") ? ITYPE_MACHINE : 0;
   }

   /** Adds the instruction of an entry of a type to the table. */
   protected void createInstruction(int type, String format)
   {
      if (type == ITYPE_ASSEMBLER)
         loaded_instructions.addInstruction(new Assembler(format));
      else if (type == ITYPE_MACHINE)
         loaded_instructions.addInstruction(new Machine(format));
   }

   public void clearInstructionTable()
   {
      // Both are reset together, so the next load reads the table from its first line.
      hlasm_ii = 0;
      loaded_instructions.clear();
   }

   /** Loads the table from the lines of nextInstruction(). */
   void loadInstrTable()
   {
      int type = 0;
      for (String next = nextInstruction(); next != null; next = nextInstruction()) {
         next = next.trim();
         // Blank lines are neither tags nor entries; entries met while type is still 0 are
         // dropped.
         int tag = next.length() != 0 ? getTypeOfTag(next) : 0;
         if (tag != 0)
            type = tag;
         else if (next.length() != 0 && type != 0)
            createInstruction(type, next);
      }
   }

   /** Parses the whole document again, as after a change of the table. */
   void performReParse()
   {
      view.doDefaultCommand("parse");
   }

   /** The text of a message, with its argument (null for none). */
   String retrieveMessage(String id, String argument)
   {
      return LpexResources.message(id, argument != null ? argument : "");
   }

   /* Parsing. */

   public void totalParse()
   {
      if (!preferencesSet) {
         preferencesSet = true;
         setDefaultPreferences();
      }
      // Loaded once for all parsers, since the table is static.
      if (loaded_instructions.isEmpty())
         loadInstrTable();
      parseAll();
   }

   public void parseAll()
   {
      for (int element = 1; element <= view.elements(); element++)
         if (!view.show(element))
            element = parseStatement(element);
   }

   public void parseElement(int element)
   {
      // Message lines are show elements and are never parsed.
      if (element > view.elements() || view.show(element))
         return;
      // the statement of the element, and the one after it, which a change of column 72 affects
      int end = parseStatement(statementStart(element));
      int next = nextLine(end);
      if (next <= view.elements())
         parseStatement(next);
   }

   // the first line of the statement of an element
   private int statementStart(int element)
   {
      int start = element;
      // Walks back while the line before is continued, so starting on any continuation line finds
      // the first line.
      for (int line = previousLine(element); line > 0 && continued(line); line = previousLine(line))
         start = line;
      return start;
   }

   // whether a line is continued on the next one: a character in column 72
   private boolean continued(int element)
   {
      String text = view.elementText(element);
      // Offset 71 is column 72; a line shorter than 72 characters never continues.
      return text.length() >= 72 && text.charAt(71) != ' ';
   }

   // the style of the characters from start to end, or of those that are not blank
   private static void fill(char[] style, int start, int end, char c, boolean blanks)
   {
      for (int i = start; i < end; i++)
         if (blanks || style[i] != ' ')
            style[i] = c;
   }

   /**
    * Parses the statement that starts at a line: the styles and classes of its
    * lines, and its message.  Returns its last line.
    */
   private int parseStatement(int start)
   {
      // its lines, without the messages shown under them
      ArrayList<Integer> lines = new ArrayList<Integer>();
      for (int line = start; ; line = nextLine(line)) {
         // Old messages under each line are removed before the continuation test, so a stale
         // message is dropped and never taken for the next line.
         while (line < view.elements() && view.show(line + 1) && (view.elementClasses(line + 1) & classMessage) != 0)
            view.removeShowElement(line + 1);
         lines.add(line);
         // The last element ends the statement even when its column 72 is set.
         if (!continued(line) || nextLine(line) > view.elements())
            break;
      }

      String first = view.elementText(start);
      // Only the first line decides; its continuation lines are styled as comment too.
      boolean comment = first.startsWith("*") || first.startsWith(".*");
      char[][] styles = new char[lines.size()][];
      StringBuilder operands = new StringBuilder();
      String operation = "";
      int operationLine = -1, operationStart = 0, operationEnd = 0;
      boolean inOperands = true;
      for (int n = 0; n < lines.size(); n++) {
         String text = view.elementText(lines.get(n));
         // Blanks start as ' ' and the others as '_', so a fill with blanks false touches only
         // non-blank characters; the blanks left become '_' when the style is set.
         char[] style = text.replaceAll("[^ ]", "_").toCharArray();
         styles[n] = style;
         // Columns 1 to 71 hold the statement; from column 72 on, the non-blank characters get
         // 'n', offsets 71 to 79 of an 80-character line.
         int end = Math.min(text.length(), 71);
         fill(style, end, text.length(), 'n', false);
         if (comment) {
            fill(style, 0, end, 'c', true);
            continue;
         }
         int p = 0;
         // A line starting with a blank has an empty name; the operation runs to the next blank or
         // column 71.
         if (n == 0) {
            // the name field, then the operation
            while (p < end && text.charAt(p) != ' ')
               style[p++] = 'l';
            while (p < end && text.charAt(p) == ' ')
               p++;
            operationLine = n;
            operationStart = p;
            while (p < end && text.charAt(p) != ' ')
               p++;
            operationEnd = p;
            operation = text.substring(operationStart, operationEnd);
         }
         else {
            // a continuation line goes on in column 16, with operands when those before it ended in a comma
            p = Math.min(15, end);
            // inOperands is true for the first line; a continuation after operands that are empty
            // or end without a comma holds remarks only.
            inOperands = operands.length() > 0 && operands.charAt(operands.length() - 1) == ',';
         }
         while (p < end && text.charAt(p) == ' ')
            p++;
         if (inOperands) {
            // A blank inside quotes or parentheses does not end the operands: C'A B',X stays one
            // field.
            int operandsEnd = Asm.end(text, p, end, ' ');
            operands.append(text, p, operandsEnd);
            fill(style, p, operandsEnd, 'o', true);
            p = operandsEnd;
         }
         fill(style, p, end, 'r', true);
      }

      // A comment statement sets no operation, so no instruction replaces this class.
      long classes = comment ? classComment : 0;
      String message = null;
      Instruction instruction = operation.length() != 0 ? loaded_instructions.find(operation) : null;
      if (operationLine >= 0 && operation.length() != 0)
         fill(styles[operationLine], operationStart, operationEnd, instruction != null ? instruction.style() : 'u', true);
      if (instruction != null) {
         classes = view.registerClass(instruction.classType());
         // A machine instruction counts as a branch by its first letter alone.
         if (instruction instanceof Machine && "BJ".indexOf(instruction.name().charAt(0)) >= 0)
            classes |= classBranch;
         // Nonzero means the operands failed; the message comes from the last error's id and
         // argument.
         if (instruction.ValidateOperands(operands.toString(), caseLevel) != 0) {
            classes |= classError;
            message = retrieveMessage(instruction.lastSyntaxError(), instruction.lastSyntaxErrorArgument());
         }
      }
      // The error style is on unless the property is exactly "off", so an unset property keeps it;
      // messages need "on".
      boolean errorStyle = message != null && !"off".equals(getProperty("view.useErrorStyle"));
      for (int n = 0; n < lines.size(); n++) {
         if (errorStyle)
            fill(styles[n], 0, Math.min(styles[n].length, 71), 'e', false);
         view.setElementStyle(lines.get(n), new String(styles[n]).replace(' ', '_'));
         view.setElementClasses(lines.get(n), classes);
      }

      int last = lines.get(lines.size() - 1);
      if (message != null && "on".equals(getProperty("view.errorMessages"))) {
         // The message goes under the last line with classes message and error, so the errors
         // filter shows it and the next parse removes it; returning its line makes callers skip
         // it.
         view.insertShowElement(last, message);
         view.setElementStyle(last + 1, message.replaceAll(".", "m"));
         view.setElementClasses(last + 1, classMessage | classError);
         return last + 1;
      }
      return last;
   }
}
