/*
 * Holds the string names under which editor parameters are looked up, as compile-time constants
 * that any class can reference directly or inherit by implementing the interface. Names with the
 * PARAMETER_ prefix come first. Values that end in a period are stems, and the later groups whose
 * prefixes match a stem hold the shorter names that go with it: BLOCK_ with "block.", COMPARE_
 * with "compare.", CURSOR_ with "cursor.", FIND_TEXT_ with "findText.", PRINT_ with "print.",
 * SAVE_ with "save." and so on. Only the string values matter at run time, and they are
 * case-sensitive, so a caller must match a value exactly. The interface holds no state and needs
 * no order of calls.
 */
package com.ibm.lpex.core;

/**************************************************************
 * LpexParameters provides the constants of the parameter names accepted by the Lpex
 * commands.
 **************************************************************/

public interface LpexParameters {
   /**
    * Interface fields are implicitly public, static and final, so these modifiers add nothing.
    * Each value is a compile-time constant that javac copies into every class that uses it, so
    * changing a value also means recompiling those classes.
    */
   public static final String PARAMETER_ACTION_ARGUMENT        = "actionArgument";

   /**
    * The trailing period is part of the value, as it is on every other stem here. If a qualifier
    * is appended to the stem, the period is already in place and must not be added again.
    */
   public static final String PARAMETER_ACTION_CLASS           = "actionClass.";

   /**
    * Because of its period, this stem is not a prefix of "actionKeyText." on the next line: the
    * eleventh characters differ. A startsWith test on one stem therefore never matches the other.
    */
   public static final String PARAMETER_ACTION_KEY             = "actionKey.";

   public static final String PARAMETER_ACTION_KEY_TEXT        = "actionKeyText.";

   /**
    * Distinct from the plain "repeat" name further down, so the two can never be confused by an
    * exact string comparison.
    */
   public static final String PARAMETER_ACTION_REPEAT          = "actionRepeat";

   public static final String PARAMETER_ACTIONS                = "actions";

   public static final String PARAMETER_AUTO_CHECK             = "autoCheck";

   public static final String PARAMETER_BASE_PROFILE           = "baseProfile";

   public static final String PARAMETER_BEEP                   = "beep";

   /**
    * The "block." stem pairs with the BLOCK_PARAMETER_ group further down.
    * FIND_TEXT_PARAMETER_BLOCK is the plain "block", differing only by the period.
    */
   public static final String PARAMETER_BLOCK                  = "block.";

   public static final String PARAMETER_BOUNDS                 = "bounds";

   public static final String PARAMETER_CHANGES                = "changes";

   public static final String PARAMETER_CLASS                  = "class.";

   public static final String PARAMETER_CLASSES                = "classes";

   public static final String PARAMETER_COMMAND_CLASS          = "commandClass.";

   public static final String PARAMETER_COMMAND_LINE           = "commandLine";

   public static final String PARAMETER_COMMAND_LINE_ON_TOP    = "commandLineOnTop";

   public static final String PARAMETER_COMMANDS               = "commands";

   /**
    * Stem paired with the COMPARE_PARAMETER_ group, whose column names reuse the same values as
    * the FIND_TEXT_PARAMETER_ column names.
    */
   public static final String PARAMETER_COMPARE                = "compare.";

   public static final String PARAMETER_CURRENT                = "current.";

   public static final String PARAMETER_CURRENT_KEY            = "currentKey";

   public static final String PARAMETER_CURRENT_MOUSE_POINT    = "currentMousePoint.";

   /**
    * Stem paired with the three CURSOR_PARAMETER_ names. "cursorRow" on a later line has no period
    * and is a separate name, and "cursor." is not a prefix of it.
    */
   public static final String PARAMETER_CURSOR                 = "cursor.";

   public static final String PARAMETER_CURSOR_ROW             = "cursorRow";

   public static final String PARAMETER_DEFAULT                = "default.";

   public static final String PARAMETER_DEFAULT_ACTIONS        = "defaultActions";

   public static final String PARAMETER_DEFAULT_PROFILE        = "defaultProfile";

   public static final String PARAMETER_DIRTY                  = "dirty";
   
   public static final String PARAMETER_DISPLAY_POSITION		= "displayPosition";

   public static final String PARAMETER_DOCUMENT_ID            = "documentId";

   public static final String PARAMETER_DOCUMENT_VIEWS         = "documentViews";

   public static final String PARAMETER_EDITOR_LOG             = "editorLog";
   public static final String PARAMETER_ELEMENT                = "element";

   public static final String PARAMETER_ELEMENT_CLASSES        = "elementClasses";

   public static final String PARAMETER_ELEMENTS               = "elements";

   public static final String PARAMETER_EMPHASIS_LENGTH        = "emphasisLength";

   public static final String PARAMETER_EMPHASIS_POSITION      = "emphasisPosition";

   public static final String PARAMETER_ENTER_ARABIC_DIGITS    = "enterArabicDigits";

   public static final String PARAMETER_EXCLUDED_CLASSES       = "excludedClasses";

   public static final String PARAMETER_EXPAND_HIDE            = "expandHide";
   
   public static final String	PARAMETER_EXPAND_HIDE_AREA_WIDTH = "expandHideAreaWidth";
   
   public static final String PARAMETER_EXPAND_TABS            = "expandTabs";

   public static final String PARAMETER_EXPANDED               = "expanded";

   public static final String PARAMETER_FIELDS                 = "fields";

   public static final String PARAMETER_FILE_ENDING_EOL        = "fileEndingEol"; 

   /**
    * Differs from FIND_TEXT_PARAMETER_FIND_TEXT ("findText") only by the trailing period, so the
    * two values are unequal and are not interchangeable.
    */
   public static final String PARAMETER_FIND_TEXT              = "findText.";

   public static final String PARAMETER_FONT                   = "font";

   public static final String PARAMETER_FORCE_ALL_VISIBLE      = "forceAllVisible";

   public static final String PARAMETER_FORCE_VISIBLE          = "forceVisible";

   public static final String PARAMETER_FORMAT_LINE            = "formatLine";

   public static final String PARAMETER_FORMAT_LINE_TEXT       = "formatLineText";

   public static final String PARAMETER_FULL_TEXT              = "fullText";

   public static final String PARAMETER_HEADER_MARK            = "headerMark";

   public static final String PARAMETER_HELP_TOPIC             = "helpTopic.";

   public static final String PARAMETER_HEX                    = "hex";

   public static final String PARAMETER_HIGHLIGHT_CURRENT_LINE = "highlightCurrentLine";

   public static final String PARAMETER_IN_PREFIX              = "inPrefix";

   public static final String PARAMETER_INCLUDED_CLASSES       = "includedClasses";
   
   public static final String	PARAMETER_INSERT_MODE			= "insertMode";

   public static final String PARAMETER_INSTALL                = "install.";

   public static final String PARAMETER_INSTALL_PROFILE        = "installProfile";

   public static final String PARAMETER_KEY_ACTION             = "keyAction.";

   public static final String PARAMETER_KEYS                   = "keys";

   /**
    * Same value as LINE_NUMBERS_PARAMETER_LENGTH. Code that has only the string cannot tell which
    * of the two constants produced it.
    */
   public static final String PARAMETER_LENGTH                 = "length";

   public static final String PARAMETER_LINE                   = "line";

   /**
    * Stem paired with the LINE_NUMBERS_PARAMETER_ group. PRINT_PARAMETER_LINE_NUMBERS holds
    * "lineNumbers" without the period.
    */
   public static final String PARAMETER_LINE_NUMBERS           = "lineNumbers.";

   /**
    * Unlike most group heads, this value has no trailing period, yet a LINES_PARAMETER_ group is
    * defined further down.
    */
   public static final String PARAMETER_LINES                  = "lines";
   
   public static final String PARAMETER_LOG_MESSAGES           = "logMessages";
   
	public static final String	PARAMETER_MAINTAIN_BIDI_MARKS		= "maintainBidiMarks";
   public static final String	PARAMETER_MAINTAIN_SEQUENCE_NUMBERS	= "maintainSequenceNumbers";
 
   /**
    * Six more "mark…" stems follow. Each ends in a period, so "mark." is a prefix of none of them
    * (for example "markId." starts "markI"). FIND_TEXT_PARAMETER_MARK is the plain "mark".
    */
   public static final String PARAMETER_MARK                   = "mark.";

   public static final String PARAMETER_MARK_EXCLUDED          = "markExcluded.";

   public static final String PARAMETER_MARK_EXCLUDED_HEADER   = "markExcludedHeader.";

   public static final String PARAMETER_MARK_HIGHLIGHT         = "markHighlight.";

   public static final String PARAMETER_MARK_ID                = "markId.";

   public static final String PARAMETER_MARK_INCLUDED          = "markIncluded.";

   public static final String PARAMETER_MARK_PROTECT           = "markProtect.";

   // Used as the "property" argument in a setParameter() call when setting
   // marker user style attributes.
   public static final String PARAMETER_MARK_STYLE             = "markStyle.";

   public static final String PARAMETER_MESSAGE_LINE           = "messageLine";

   public static final String PARAMETER_MESSAGE_TEXT           = "messageText";

   public static final String PARAMETER_MOUSE_ACTION           = "mouseAction.";

   public static final String PARAMETER_MOUSE_EVENTS           = "mouseEvents";

   public static final String PARAMETER_MULTIPLE_VIEWS         = "multipleViews";

   public static final String PARAMETER_NAME                   = "name";

   public static final String PARAMETER_PALETTE                = "palette";

   public static final String PARAMETER_PARSE_AFTER_EVERY_KEY  = "parseAfterEveryKey";

   public static final String PARAMETER_PARSER                 = "parser";
   
   /**
    * The stem "parserProperty." differs from "parser" above. A startsWith("parser") test would
    * match both, so callers that compare whole values are needed to keep them apart.
    */
   public static final String PARAMETER_PARSER_PROPERTY         = "parserProperty.";

   public static final String PARAMETER_PIXEL_POSITION         = "pixelPosition";

   public static final String PARAMETER_POPUP                  = "popup";

   public static final String PARAMETER_POSITION               = "position";

   public static final String PARAMETER_PREFIX_AREA            = "prefixArea";

  /**
   * This name and the next three extend "prefixArea". None of them ends in a period, so each one
   * is a whole name and not a stem.
   */
  public static final String PARAMETER_PREFIX_AREA_MARGIN     = "prefixAreaMargin";
  
  public static final String PARAMETER_PREFIX_AREA_TEXT		  = "prefixAreaText";

	public static final String PARAMETER_PREFIX_AREA_WIDTH      = "prefixAreaWidth";

	public static final String PARAMETER_PREFIX_POSITION        = "prefixPosition";

   /**
    * Indicates whether the prefix area of the current line is protected.
    */
   public static final String PARAMETER_PREFIX_PROTECT         = "prefixProtect";

   public static final String PARAMETER_PREFIX_TEXT			   = "prefixText";

   /**
    * Stem paired with the PRINT_PARAMETER_ group. Several of that group's values ("font",
    * "sequenceNumbers") equal top-level names here.
    */
   public static final String PARAMETER_PRINT                  = "print.";

   public static final String PARAMETER_READONLY               = "readonly";

   public static final String PARAMETER_REAL_COLUMN_NUMBERS    = "realColumnNumbers";

   public static final String PARAMETER_RECORDING              = "recording";

   public static final String PARAMETER_REPEAT                 = "repeat";

   public static final String PARAMETER_ROW_HEIGHT             = "rowHeight";

   public static final String PARAMETER_ROWS                   = "rows";

   /**
    * Stem paired with the five SAVE_PARAMETER_ names near the end.
    */
   public static final String PARAMETER_SAVE                   = "save.";

   public static final String PARAMETER_SCROLL                 = "scroll";

   public static final String PARAMETER_SCROLL_WHILE_ADJUSTING = "scrollWhileAdjusting";
   
   public static final String PARAMETER_SEQUENCE_DEFAULT_TEXT   = "sequenceDefaultText";

   /**
    * "sequenceNumber" and "sequenceNumbers" differ by one final letter. Exact matching keeps them
    * distinct, but a prefix test on the shorter one would also accept the longer.
    */
   public static final String PARAMETER_SEQUENCE_NUMBER        = "sequenceNumber";
   public static final String PARAMETER_SEQUENCE_NUMBERS       = "sequenceNumbers";
   
   // Formatting string for sequence numbers
   public static final String	PARAMETER_SEQUENCE_NUMBERS_FORMAT	= "sequenceNumbersFormat";
   
   public static final String	PARAMETER_SEQUENCE_TEXT			= "sequenceText";

   // Shift-in/out character code pairs identify the DBCS subfield of a field that can be either SBCS or DBCS
   public static final String	PARAMETER_SHIFT_IN_CHARACTER	= "shiftInCharacter";
   /**
    * Forms a pair with the shift-in name just above, which the existing comment describes.
    */
   public static final String	PARAMETER_SHIFT_OUT_CHARACTER	= "shiftOutCharacter";
   public static final String PARAMETER_SHOW                   = "show";
   
   public static final String PARAMETER_SHOW_SOSI              = "showSosi";
   
   public static final String PARAMETER_SOURCE_CCSID           = "sourceCcsid";
   
   public static final String	PARAMETER_SOURCE_ENCODING		= "sourceEncoding";

   public static final String	PARAMETER_SOURCE_LENGTH			= "sourceLength";

   public static final String PARAMETER_SOURCE_NAME            = "sourceName";
   
   /**
    * The constant's name is shortened but its value is "sourceHexSubstitutes". Only the value
    * reaches a lookup.
    */
   public static final String	PARAMETER_SOURCE_HEX_SUB		= "sourceHexSubstitutes";
   
   /**
    * Has no period, yet SPLIT_WINDOW_PARAMETER_ORIENTATION is grouped under it further down.
    */
   public static final String	PARAMETER_SPLIT_WINDOW		= "splitWindow";

   public static final String PARAMETER_STATUS                 = "status";

   public static final String PARAMETER_STATUS_LINE            = "statusLine";

   public static final String PARAMETER_STYLE                  = "style";

   public static final String PARAMETER_STYLE_ATTRIBUTES       = "styleAttributes.";

   public static final String PARAMETER_SYSTEM_PROPERTY        = "systemProperty.";

   public static final String PARAMETER_TABS                   = "tabs";

   /**
    * Same value as BLOCK_PARAMETER_TEXT. The strings alone do not show which group a use belongs
    * to.
    */
   public static final String PARAMETER_TEXT                   = "text";

   public static final String PARAMETER_TEXT_AREA_WIDTH        = "textAreaWidth";

   public static final String PARAMETER_TEXT_WIDTH             = "textWidth";

   public static final String PARAMETER_TOP_EXPANDED           = "topExpanded";

   public static final String PARAMETER_TRACE_KEYS             = "traceKeys";

   public static final String PARAMETER_TRACE_MOUSE_EVENTS     = "traceMouseEvents";

   /**
    * Stem paired with the UPDATE_PROFILE_PARAMETER_ group that closes the interface.
    */
   public static final String PARAMETER_UPDATE_PROFILE         = "updateProfile.";

   /**
    * Stem for user-named parameters. The qualifier that follows it is whatever name the user
    * chooses.
    */
   public static final String PARAMETER_USER_PARAMETER         = "userParameter.";

   public static final String PARAMETER_USE_SOURCE_COLUMNS     = "useSourceColumns";

   public static final String PARAMETER_USE_THEME              = "useTheme";

   public static final String PARAMETER_VERSION                = "version";

   public static final String PARAMETER_VIEW_ID                = "viewId";

   public static final String PARAMETER_VISIBLE                = "visible";

   public static final String PARAMETER_VISUAL_EDIT_LINE_DIALOG  = "visualEditLineDialog";
   
   public static final String PARAMETER_SHOW_WHITESPACE_CHAR   = "showWhitespaceChar";

   public static final String PARAMETER_WHITESPACE_CHAR_MAPPING = "whitespaceCharMapping";

   // show visual representation of host characters
   public static final String PARAMETER_HOST_CHAR_MAPPING   = "hostCharMapping";

   /**
    * Differs from PARAMETER_HOST_CHAR_MAPPING only by the trailing period, which makes this value
    * a stem and that one a whole name.
    */
   public static final String PARAMETER_HOST_CHAR_MAPPING_CODE_PAGE   = "hostCharMapping.";
   
   public static final String PARAMETER_SHOW_HOST_CHAR         = "showHostChar";

   /**
    * First of the BLOCK_PARAMETER_ names that go with the "block." stem. BLOCK_PARAMETER_TEXT
    * repeats the value of PARAMETER_TEXT.
    */
   public static final String BLOCK_PARAMETER_ANYTHING_SELECTED= "anythingSelected";

   public static final String BLOCK_PARAMETER_BOTTOM_ELEMENT   = "bottomElement";

   public static final String BLOCK_PARAMETER_BOTTOM_POSITION  = "bottomPosition";

   public static final String BLOCK_PARAMETER_DEFAULT_TYPE     = "defaultType";

   public static final String BLOCK_PARAMETER_DRAG_AND_DROP    = "dragAndDrop";
   
	public static final String	BLOCK_PARAMETER_ELEMENT_TEXT	= "elementText";
   
   public static final String BLOCK_PARAMETER_IN_VIEW          = "inView";

   public static final String BLOCK_PARAMETER_TEXT             = "text";

   public static final String BLOCK_PARAMETER_TOP_ELEMENT      = "topElement";

   public static final String BLOCK_PARAMETER_TOP_POSITION     = "topPosition";

   public static final String BLOCK_PARAMETER_TYPE             = "type";

   /**
    * COMPARE_PARAMETER_COLUMNS, START_COLUMN and END_COLUMN carry the same three values as their
    * FIND_TEXT_PARAMETER_ counterparts.
    */
   public static final String COMPARE_PARAMETER_COLUMNS                 = "columns";

   public static final String COMPARE_PARAMETER_END_COLUMN              = "endColumn";

   public static final String COMPARE_PARAMETER_IGNOREALLBLANKS         = "ignoreAllBlanks";

   public static final String COMPARE_PARAMETER_IGNORECASE              = "ignoreCase";

   public static final String COMPARE_PARAMETER_IGNORECOMMENTS          = "ignoreComments";

   public static final String COMPARE_PARAMETER_IGNORELEADINGBLANKS     = "ignoreLeadingBlanks";

   public static final String COMPARE_PARAMETER_IGNORESEQUENCENUMBERS   = "ignoreSequenceNumbers";

   public static final String COMPARE_PARAMETER_IGNORETRAILINGBLANKS    = "ignoreTrailingBlanks";

   public static final String COMPARE_PARAMETER_START_COLUMN            = "startColumn";

   /**
    * Specifies the cursor blink time.
    */
   public static final String CURSOR_PARAMETER_BLINK_TIME               = "blinkTime";

   /**
    * Indicates whether the cursor is kept visible.
    */
   public static final String CURSOR_PARAMETER_KEEP_VISIBLE             = "keepVisible";

   /**
    * Specifies the width of the cursor.
    */
   public static final String CURSOR_PARAMETER_WIDTH                    = "width";

   /**
    * First of the FIND_TEXT_PARAMETER_ names that go with the "findText." stem.
    */
   public static final String FIND_TEXT_PARAMETER_ASIS                  = "asis";

   public static final String FIND_TEXT_PARAMETER_BLOCK                 = "block";

   public static final String FIND_TEXT_PARAMETER_COLUMNS               = "columns";

   public static final String FIND_TEXT_PARAMETER_EMPHASIS              = "emphasis";

   public static final String FIND_TEXT_PARAMETER_END_COLUMN            = "endColumn";

   public static final String FIND_TEXT_PARAMETER_FIND_TEXT             = "findText";

   /**
    * A boolean parameter which indicates whether incremental find is used.
    */
   public static final String FIND_TEXT_PARAMETER_INCREMENTAL           = "incremental";

   /**
    * Plain "mark", without the period carried by PARAMETER_MARK.
    */
   public static final String FIND_TEXT_PARAMETER_MARK                  = "mark";

   public static final String FIND_TEXT_PARAMETER_REGULAR_EXPRESSION    = "regularExpression";

   public static final String FIND_TEXT_PARAMETER_REPLACE_TEXT          = "replaceText";

   public static final String FIND_TEXT_PARAMETER_START_COLUMN          = "startColumn";

   public static final String FIND_TEXT_PARAMETER_WHOLE_WORD            = "wholeWord";

   public static final String FIND_TEXT_PARAMETER_WRAP                  = "wrap";

   /**
    * Both LINE_NUMBERS_PARAMETER_ names go with the "lineNumbers." stem. "length" here also equals
    * PARAMETER_LENGTH.
    */
   public static final String LINE_NUMBERS_PARAMETER_LENGTH             = "length";
   public static final String LINE_NUMBERS_PARAMETER_PAD                = "pad";

   /**
    * LINES_PARAMETER_ names belong with "lines", which has no trailing period, unlike most group
    * heads.
    */
   public static final String LINES_PARAMETER_AFTER_END                 = "afterEnd";
   public static final String LINES_PARAMETER_BEFORE_START              = "beforeStart";

   /**
      * Specifies the bottom margin of the document image when printed.
   */
   public static final String PRINT_PARAMETER_BOTTOM_MARGIN             = "bottomMargin";
   /**
    * Same value as PARAMETER_FONT. Which font is meant follows from the "print." stem, not from
    * this string.
    */
   public static final String PRINT_PARAMETER_FONT                      = "font";
   public static final String PRINT_PARAMETER_FOOTER                    = "footer";
   public static final String PRINT_PARAMETER_HEADER                    = "header";
   public static final String PRINT_PARAMETER_LEFT_MARGIN               = "leftMargin";
   public static final String PRINT_PARAMETER_LINE_NUMBERS              = "lineNumbers";
   public static final String PRINT_PARAMETER_RIGHT_MARGIN              = "rightMargin";
   /**
    * Equal to PARAMETER_SEQUENCE_NUMBERS, so only the group context separates the two.
    */
   public static final String PRINT_PARAMETER_SEQUENCE_NUMBERS          = "sequenceNumbers";
   public static final String PRINT_PARAMETER_TOKENIZED                 = "tokenized";
   public static final String PRINT_PARAMETER_TOP_MARGIN                = "topMargin";

   /**
    * SAVE_PARAMETER_ names go with the "save." stem. ENFORCE_TEXT_LIMIT and TEXT_LIMIT are two
    * separate exact values.
    */
   public static final String SAVE_PARAMETER_BYTE_ORDER_MARK            = "byteOrderMark";
   public static final String SAVE_PARAMETER_ENFORCE_TEXT_LIMIT      = "enforceTextLimit";
   public static final String SAVE_PARAMETER_LINE_SEPARATOR             = "lineSeparator";
   public static final String SAVE_PARAMETER_TEXT_LIMIT                 = "textLimit";
   public static final String SAVE_PARAMETER_TRIM                       = "trim";

   /**
      * Specifies the orientation of the split.
    */
   public static final String SPLIT_WINDOW_PARAMETER_ORIENTATION        = "orientation";

   /**
    * Equals PARAMETER_BASE_PROFILE. PALETTE and PARSER in this group likewise equal their
    * top-level counterparts.
    */
   public static final String UPDATE_PROFILE_PARAMETER_BASE_PROFILE        = "baseProfile";
   public static final String UPDATE_PROFILE_PARAMETER_EXTENSIONS          = "extensions";
   public static final String UPDATE_PROFILE_PARAMETER_EXTENSIONS_CLASSPATH= "extensionsClasspath";
   public static final String UPDATE_PROFILE_PARAMETER_NO_PARSER           = "noParser";
   public static final String UPDATE_PROFILE_PARAMETER_PALETTE             = "palette";
   /**
    * A stem nested inside the group. PARSER_ASSOCIATION and PARSER_CLASS below also end in a
    * period, unlike the other names here.
    */
   public static final String UPDATE_PROFILE_PARAMETER_PALETTE_ATTRIBUTES  = "paletteAttributes.";
   public static final String UPDATE_PROFILE_PARAMETER_PALETTES            = "palettes";
   public static final String UPDATE_PROFILE_PARAMETER_PARSER              = "parser";
   public static final String UPDATE_PROFILE_PARAMETER_PARSER_ASSOCIATION  = "parserAssociation.";
   public static final String UPDATE_PROFILE_PARAMETER_PARSER_CLASS        = "parserClass.";
   /**
    * "parsers" differs from UPDATE_PROFILE_PARAMETER_PARSER only by the final "s", so a prefix
    * test on "parser" would match both.
    */
   public static final String UPDATE_PROFILE_PARAMETER_PARSERS             = "parsers";
   public static final String UPDATE_PROFILE_PARAMETER_STRICT_EXTENSION    = "strictExtension";
   /**
    * The four USER_ names end the group. None of them has a trailing period.
    */
   public static final String UPDATE_PROFILE_PARAMETER_USER_ACTIONS        = "userActions";
   public static final String UPDATE_PROFILE_PARAMETER_USER_COMMANDS       = "userCommands";
   public static final String UPDATE_PROFILE_PARAMETER_USER_KEY_ACTIONS    = "userKeyActions";
   public static final String UPDATE_PROFILE_PARAMETER_USER_MOUSE_ACTIONS  = "userMouseActions";
   public static final String UPDATE_PROFILE_PARAMETER_USER_PROFILE        = "userProfile";

   
}
