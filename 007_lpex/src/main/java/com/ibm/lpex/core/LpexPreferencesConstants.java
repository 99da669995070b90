/*
 * Declares only String constants whose values are dotted keys, nearly all starting with
 * "preferences." and a few with the shorter "pref.". The constants are grouped by the part of the
 * preferences they label: root page, appearance, font, compare, controls, parsers, associations,
 * tabs, block, find, print, save, sequence numbers, user extensions, palette, per-view settings
 * and the two character mapping tables. Most groups open with a TITLE and DESCRIPTION pair.
 * Nothing here runs or holds changing state. A class can use a key by implementing this interface
 * and naming the constant bare, or by qualifying it with the interface name.
 */
package com.ibm.lpex.core;

/**
 * Defines constants for strings that appear in LPEX NLS-enabled resource
 * bundles.
 */
public interface LpexPreferencesConstants {
  /**
   * Keys with no page segment, unlike the groups below. Every field in an interface is implicitly
   * public, static and final, so the explicit modifiers change nothing. Each value is a constant
   * expression, so Java copies it into every class that names it when that class is built, and a
   * changed value reaches such a class only after it is rebuilt.
   */
  public static final String MSG_TITLE = "preferences.title";
  public static final String MSG_OK = "preferences.ok";
  public static final String MSG_CANCEL = "preferences.cancel";
  public static final String MSG_CHANGE = "preferences.change";
  public static final String MSG_HELP = "preferences.help";
  public static final String MSG_APPLY = "preferences.apply";
  public static final String MSG_RESET = "preferences.reset";
  public static final String MSG_DEFAULT = "preferences.default";
  public static final String MSG_SET = "preferences.set";
  public static final String MSG_DELETE = "preferences.delete";
  /**
   * Root page keys. The constant names drop the "preferences." part, so the bundle entry to look
   * for is the value, for example "preferences.rootNoParser" for MSG_ROOT_NO_PARSER.
   */
  public static final String MSG_ROOT_TITLE = "preferences.rootTitle";
  public static final String MSG_ROOT_DESCRIPTION = "preferences.rootDescription";
  public static final String MSG_ROOT_EDITOR_PROFILE = "preferences.rootEditorProfile";
  public static final String MSG_ROOT_NO_PARSER = "preferences.rootNoParser";
  /**
   * Appearance keys. Title and description use the flat form "appearanceTitle", while the entries
   * that follow use a dotted "appearance." segment, so both spellings have to be matched exactly.
   */
  public static final String MSG_APPEARANCE_TITLE = "preferences.appearanceTitle";
  public static final String MSG_APPEARANCE_DESCRIPTION = "preferences.appearanceDescription";
  public static final String MSG_APPEARANCE_PALETTE = "preferences.appearance.palette";
  public static final String MSG_APPEARANCE_STYLES = "preferences.appearance.styles";
  public static final String MSG_APPEARANCE_FOREGROUND = "preferences.appearance.foreground";
  public static final String MSG_APPEARANCE_BACKGROUND = "preferences.appearance.background";
  /**
   * This value starts with "pref." rather than "preferences.", so a lookup of
   * "preferences.appearance.effects" names a different entry from this one.
   */
  public static final String MSG_APPEARANCE_EFFECTS = "pref.appearance.effects";
  public static final String MSG_APPEARANCE_UNDERLINE = "preferences.appearance.underline";
  public static final String MSG_APPEARANCE_SQUIGGLE = "preferences.appearance.squiggle";
  public static final String MSG_APPEARANCE_STRIKEOUT = "preferences.appearance.strikeout";
  public static final String MSG_APPEARANCE_OUTLINE = "preferences.appearance.outline";
  public static final String MSG_APPEARANCE_BOLD = "preferences.appearance.bold";
  public static final String MSG_APPEARANCE_PREVIEW = "preferences.appearance.preview";
  /**
   * The theme link has its own key, "themelink", all lower case. It is separate from the theme key
   * above.
   */
  public static final String MSG_APPEARANCE_THEME = "preferences.appearance.theme";
  public static final String MSG_APPEARANCE_THEME_LINK = "preferences.appearance.themelink";
  /**
   * Font page keys, all in the flat "preferences.font..." form. Bold and italic each get their own
   * key rather than sharing the style key.
   */
  public static final String MSG_FONT_TITLE = "preferences.fontTitle";
  public static final String MSG_FONT_DESCRIPTION = "preferences.fontDescription";
  public static final String MSG_FONT_NAME = "preferences.fontName";
  public static final String MSG_FONT_STYLE = "preferences.fontStyle";
  public static final String MSG_FONT_BOLD = "preferences.fontBold";
  public static final String MSG_FONT_ITALIC = "preferences.fontItalic";
  public static final String MSG_FONT_SIZE = "preferences.fontSize";
  public static final String MSG_FONT_SAMPLE = "preferences.fontSample";
  /**
   * Compare page keys. The constant names run the words together (IGNORECASE) while the values use
   * camel case (compareIgnoreCase), so match on the value when searching a bundle.
   */
  public static final String MSG_COMPARE_TITLE = "preferences.compareTitle";
  public static final String MSG_COMPARE_DESCRIPTION = "preferences.compareDescription";
  public static final String MSG_COMPARE_COLUMNS = "preferences.compareColumns";
  public static final String MSG_COMPARE_ENDCOLUMN = "preferences.compareEndColumn";
  public static final String MSG_COMPARE_IGNORECASE = "preferences.compareIgnoreCase";
  public static final String MSG_COMPARE_IGNORECOMMENTS = "preferences.compareIgnoreComments";
  public static final String MSG_COMPARE_IGNORELEADINGBLANKS = "preferences.compareIgnoreLeadingBlanks";
  public static final String MSG_COMPARE_IGNORESEQUENCENUMBERS = "preferences.compareIgnoreSequenceNumbers";
  public static final String MSG_COMPARE_IGNORETRAILINGBLANKS = "preferences.compareIgnoreTrailingBlanks";
  public static final String MSG_COMPARE_IGNOREALLBLANKS = "preferences.compareIgnoreAllBlanks";
  /**
   * The start column key comes after the ignore options even though its name would sort earlier.
   * Where a constant sits in this interface has no effect on its value or its use.
   */
  public static final String MSG_COMPARE_STARTCOLUMN = "preferences.compareStartColumn";
  /**
   * Added and deleted lines each have their own key under the compare prefix.
   */
  public static final String MSG_COMPARE_ADDEDLINES = "preferences.compareAddedLines";
  public static final String MSG_COMPARE_DELETEDLINES = "preferences.compareDeletedLines";
  /**
   * Controls page keys, one per on-screen element or cursor setting, all in the flat
   * "preferences.controls..." form.
   */
  public static final String MSG_CONTROLS_TITLE = "preferences.controlsTitle";
  public static final String MSG_CONTROLS_DESCRIPTION = "preferences.controlsDescription";
  public static final String MSG_CONTROLS_STATUSLINE = "preferences.controlsStatusLine";
  public static final String MSG_CONTROLS_FORMATLINE = "preferences.controlsFormatLine";
  public static final String MSG_CONTROLS_MESSAGELINE = "preferences.controlsMessageLine";
  public static final String MSG_CONTROLS_COMMANDLINE = "preferences.controlsCommandLine";
  public static final String MSG_CONTROLS_PREFIXAREA = "preferences.controlsPrefixArea";
  public static final String MSG_CONTROLS_EXPANDHIDE = "preferences.controlsExpandHide";
  public static final String MSG_CONTROLS_CURRENTLINE = "preferences.controlsCurrentLine";
  /**
   * This key uses the "pref." prefix, so "preferences.controlsVisualEditLine" would be a different
   * entry.
   */
  public static final String MSG_CONTROLS_VISUALEDITLINE = "pref.controlsVisualEditLine";
  public static final String MSG_CONTROLS_CURSORWIDTH = "preferences.controlsCursorWidth";
  public static final String MSG_CONTROLS_CURSORBLINKTIME = "preferences.controlsCursorBlinkTime";
  /**
   * Split keys. Horizontal and vertical are separate keys, so each orientation choice has its own
   * text.
   */
  public static final String MSG_CONTROLS_SPLIT = "preferences.controlsSplit";
  public static final String MSG_CONTROLS_SPLITORIENTATION = "preferences.controlsSplitOrientation";
  public static final String MSG_CONTROLS_HORIZONTAL = "preferences.controlsHorizontal";
  public static final String MSG_CONTROLS_VERTICAL = "preferences.controlsVertical";
  public static final String MSG_CONTROLS_COMMANDLINELOCATION = "preferences.controlsCommandLineLocation";
  /**
   * The constant names say ABOVE and BELOW, but the values end in "Top" and "Bottom". A bundle
   * search by constant name would miss these entries.
   */
  public static final String MSG_CONTROLS_COMMANDLINELOCATIONABOVE = "preferences.controlsCommandLineLocationTop";
  public static final String MSG_CONTROLS_COMMANDLINELOCATIONBELOW = "preferences.controlsCommandLineLocationBottom";
  /**
   * Parsers page keys. The table heading keys (TableName, TableClassName) are separate from the
   * field keys (Name, ClassName), so the two texts can differ.
   */
  public static final String MSG_PARSERS_TITLE = "preferences.parsersTitle";
  public static final String MSG_PARSERS_DESCRIPTION = "preferences.parsersDescription";
  public static final String MSG_PARSERS_TABLENAME = "preferences.parsersTableName";
  public static final String MSG_PARSERS_TABLECLASSNAME = "preferences.parsersTableClassName";
  public static final String MSG_PARSERS_NAME = "preferences.parsersName";
  public static final String MSG_PARSERS_CLASSNAME = "preferences.parsersClassName";
  /**
   * Parser settings keys use the dotted "preferences.parsers." segment. Their word endings mirror
   * the appearance keys above, but the values are distinct, so a change to one group leaves the
   * other untouched.
   */
  public static final String MSG_PARSERS_SETTINGS_TITLE = "preferences.parsers.settingsTitle";
  public static final String MSG_PARSERS_SETTINGS_DESCRIPTION = "preferences.parsers.settingsDescription";
  public static final String MSG_PARSERS_PARSER = "preferences.parsers.parser";
  public static final String MSG_PARSERS_STYLES = "preferences.parsers.styles";
  public static final String MSG_PARSERS_FOREGROUND = "preferences.parsers.foreground";
  public static final String MSG_PARSERS_BACKGROUND = "preferences.parsers.background";
  /**
   * Uses the "pref." prefix, like the appearance effects key, but under "parsers" rather than
   * "appearance", so the two are different entries.
   */
  public static final String MSG_PARSERS_EFFECTS = "pref.parsers.effects";
  public static final String MSG_PARSERS_UNDERLINE = "preferences.parsers.underline";
  public static final String MSG_PARSERS_SQUIGGLE = "preferences.parsers.squiggle";
  public static final String MSG_PARSERS_STRIKEOUT = "preferences.parsers.strikeout";
  public static final String MSG_PARSERS_BOLD = "preferences.parsers.bold";
  public static final String MSG_PARSERS_OUTLINE = "preferences.parsers.outline";
  /**
   * Token highlight, preview and no-preview keys complete the parser settings group. Preview and
   * no-preview are separate entries.
   */
  public static final String MSG_PARSERS_TOKENHIGHLIGHT = "preferences.parsers.tokenHighlight";
  public static final String MSG_PARSERS_PREVIEW = "preferences.parsers.preview";
  public static final String MSG_PARSERS_NOPREVIEW = "preferences.parsers.noPreview";
  /**
   * Parser association keys follow the same table-heading and field pattern as the parsers group:
   * extension and parser each appear once as a table heading and once as a field.
   */
  public static final String MSG_PARSER_ASSOCIATIONS_TITLE = "preferences.parserAssociationsTitle";
  public static final String MSG_PARSER_ASSOCIATIONS_DESCRIPTION = "preferences.parserAssociationsDescription";
  public static final String MSG_PARSER_ASSOCIATIONS_TABLEEXTENSION = "preferences.parserAssociationsTableExtension";
  public static final String MSG_PARSER_ASSOCIATIONS_TABLEPARSER = "preferences.parserAssociationsTableParser";
  public static final String MSG_PARSER_ASSOCIATIONS_EXTENSION = "preferences.parserAssociationsExtension";
  public static final String MSG_PARSER_ASSOCIATIONS_PARSER = "preferences.parserAssociationsParser";
  /**
   * Tabs page keys in the flat "preferences.tabs..." form. The constant names add an underscore
   * between words (TAB_STOPS) that the values do not have.
   */
  public static final String MSG_TABS_TITLE = "preferences.tabsTitle";
  public static final String MSG_TABS_DESCRIPTION = "preferences.tabsDescription";
  public static final String MSG_TABS_TAB_STOPS = "preferences.tabsTabStops";
  public static final String MSG_TABS_TAB_INCREMENT = "preferences.tabsTabIncrement";
  public static final String MSG_TABS_EXPAND_TABS = "preferences.tabsExpandTabs";
  /**
   * Block page keys. Title, description and default type use the "preferences.block..." form.
   */
  public static final String MSG_BLOCK_TITLE = "preferences.blockTitle";
  public static final String MSG_BLOCK_DESCRIPTION = "preferences.blockDescription";
  public static final String MSG_BLOCK_DEFAULT_TYPE = "preferences.blockDefaultType";
  /**
   * The value is "pref.blockDnd". It uses the short prefix and an abbreviated ending that differs
   * from the constant name, so match it as written.
   */
  public static final String MSG_BLOCK_DRAG_AND_DROP = "pref.blockDnd";
  /**
   * Find text page keys. Most values repeat "findText" after the prefix, which is why the
   * find-text field key reads "findTextFindText".
   */
  public static final String MSG_FIND_TEXT_TITLE = "preferences.findTextTitle";
  public static final String MSG_FIND_TEXT_DESCRIPTION = "preferences.findTextDescription";
  public static final String MSG_FIND_TEXT_ASIS = "preferences.findTextAsis";
  public static final String MSG_FIND_TEXT_BLOCK = "preferences.findTextBlock";
  public static final String MSG_FIND_TEXT_COLUMNS = "preferences.findTextColumns";
  public static final String MSG_FIND_TEXT_EMPHASIS = "preferences.findTextEmphasis";
  public static final String MSG_FIND_TEXT_END_COLUMN = "preferences.findTextEndColumn";
  public static final String MSG_FIND_TEXT_FIND_TEXT = "preferences.findTextFindText";
  /**
   * The constant name lacks TEXT and the value uses the "pref." prefix with "findIncremental".
   * This makes it the only key in the find group outside the "preferences.findText" form.
   */
  public static final String MSG_FIND_INCREMENTAL = "pref.findIncremental";
  public static final String MSG_FIND_TEXT_MARK = "preferences.findTextMark";
  public static final String MSG_FIND_TEXT_WHOLE_WORD = "preferences.findTextWholeWord";
  public static final String MSG_FIND_TEXT_REGULAR_EXPRESSION = "preferences.findTextRegularExpression";
  public static final String MSG_FIND_TEXT_REPLACE_TEXT = "preferences.findTextReplaceText";
  public static final String MSG_FIND_TEXT_START_COLUMN = "preferences.findTextStartColumn";
  public static final String MSG_FIND_TEXT_WRAP = "preferences.findTextWrap";
  /**
   * Print page keys: the four margins, line and sequence number options, tokenized output, and
   * header and footer. All are in the flat "preferences.print..." form.
   */
  public static final String MSG_PRINT_TITLE = "preferences.printTitle";
  public static final String MSG_PRINT_DESCRIPTION = "preferences.printDescription";
  public static final String MSG_PRINT_BOTTOM_MARGIN = "preferences.printBottomMargin";
  public static final String MSG_PRINT_LEFT_MARGIN = "preferences.printLeftMargin";
  public static final String MSG_PRINT_LINE_NUMBERS = "preferences.printLineNumbers";
  public static final String MSG_PRINT_SEQUENCE_NUMBERS = "preferences.printSequenceNumbers";
  public static final String MSG_PRINT_RIGHT_MARGIN = "preferences.printRightMargin";
  public static final String MSG_PRINT_TOKENIZED = "preferences.printTokenized";
  public static final String MSG_PRINT_TOP_MARGIN = "preferences.printTopMargin";
  public static final String MSG_PRINT_FOOTER = "preferences.printFooter";
  public static final String MSG_PRINT_HEADER = "preferences.printHeader";
  /**
   * Print font keys form their own title and description pair, separate from the print page pair
   * above, so the two can be labelled differently.
   */
  public static final String MSG_PRINT_FONT_TITLE = "preferences.printFontTitle";
  public static final String MSG_PRINT_FONT_DESCRIPTION = "preferences.printFontDescription";
  public static final String MSG_PRINT_FONT_SCREEN = "preferences.printFontScreen";
  /**
   * Save page keys: text limit and trim each have one entry.
   */
  public static final String MSG_SAVE_TITLE = "preferences.saveTitle";
  public static final String MSG_SAVE_DESCRIPTION = "preferences.saveDescription";
  public static final String MSG_SAVE_TEXT_LIMIT = "preferences.saveTextLimit";
  public static final String MSG_SAVE_TRIM = "preferences.saveTrim";
  /**
   * Sequence number keys. The values insert "Num" (sequenceNumbersNumColumn,
   * sequenceNumbersNumWidth), which the constant names leave out.
   */
  public static final String MSG_SEQUENCE_NUMBERS_TITLE = "preferences.sequenceNumbersTitle";
  public static final String MSG_SEQUENCE_NUMBERS_DESCRIPTION = "preferences.sequenceNumbersDescription";
  public static final String MSG_SEQUENCE_NUMBERS_COLUMN = "preferences.sequenceNumbersNumColumn";
  public static final String MSG_SEQUENCE_NUMBERS_WIDTH = "preferences.sequenceNumbersNumWidth";
  /**
   * These constant names drop NUMBERS, but the values still begin with "sequenceNumbers", so they
   * sit in the same bundle group as the two keys above.
   */
  public static final String MSG_SEQUENCE_TEXT_COLUMN = "preferences.sequenceNumbersTextColumn";
  public static final String MSG_SEQUENCE_TEXT_WIDTH = "preferences.sequenceNumbersTextWidth";
  /**
   * User actions keys follow the same split as the parsers group: table headings (TableName,
   * TableClassName) are separate from the field labels (Name, ClassName).
   */
  public static final String MSG_USER_ACTIONS_TITLE = "preferences.userActionsTitle";
  public static final String MSG_USER_ACTIONS_DESCRIPTION = "preferences.userActionsDescription";
  public static final String MSG_USER_ACTIONS_TABLE_NAME = "preferences.userActionsTableName";
  public static final String MSG_USER_ACTIONS_TABLE_CLASS_NAME = "preferences.userActionsTableClassName";
  public static final String MSG_USER_ACTIONS_NAME = "preferences.userActionsName";
  public static final String MSG_USER_ACTIONS_CLASS_NAME = "preferences.userActionsClassName";
  /**
   * User commands keys repeat the user actions pattern under their own "userCommands" prefix, so
   * no entry is shared between the two groups.
   */
  public static final String MSG_USER_COMMANDS_TITLE = "preferences.userCommandsTitle";
  public static final String MSG_USER_COMMANDS_DESCRIPTION = "preferences.userCommandsDescription";
  public static final String MSG_USER_COMMANDS_TABLE_NAME = "preferences.userCommandsTableName";
  public static final String MSG_USER_COMMANDS_TABLE_CLASS_NAME = "preferences.userCommandsTableClassName";
  public static final String MSG_USER_COMMANDS_NAME = "preferences.userCommandsName";
  public static final String MSG_USER_COMMANDS_CLASS_NAME = "preferences.userCommandsClassName";
  /**
   * User profile keys have no table or name entry, only a class name field.
   */
  public static final String MSG_USER_PROFILE_TITLE = "preferences.userProfileTitle";
  public static final String MSG_USER_PROFILE_DESCRIPTION = "preferences.userProfileDescription";
  public static final String MSG_USER_PROFILE_CLASS_NAME = "preferences.userProfileClassName";
  /**
   * User key action keys, with a table heading key and a field key for both the key and the
   * action.
   */
  public static final String MSG_USER_KEY_ACTIONS_TITLE = "preferences.userKeyActionsTitle";
  public static final String MSG_USER_KEY_ACTIONS_DESCRIPTION = "preferences.userKeyActionsDescription";
  public static final String MSG_USER_KEY_ACTIONS_TABLE_KEY = "preferences.userKeyActionsTableKey";
  public static final String MSG_USER_KEY_ACTIONS_TABLE_ACTION = "preferences.userKeyActionsTableAction";
  public static final String MSG_USER_KEY_ACTIONS_KEY = "preferences.userKeyActionsKey";
  public static final String MSG_USER_KEY_ACTIONS_ACTION = "preferences.userKeyActionsAction";
  /**
   * User mouse action keys mirror the key action group, with the mouse event in place of the key.
   */
  public static final String MSG_USER_MOUSE_ACTIONS_TITLE = "preferences.userMouseActionsTitle";
  public static final String MSG_USER_MOUSE_ACTIONS_DESCRIPTION = "preferences.userMouseActionsDescription";
  public static final String MSG_USER_MOUSE_ACTIONS_TABLE_MOUSE_EVENT = "preferences.userMouseActionsTableMouseEvent";
  public static final String MSG_USER_MOUSE_ACTIONS_TABLE_ACTION = "preferences.userMouseActionsTableAction";
  public static final String MSG_USER_MOUSE_ACTIONS_MOUSE_EVENT = "preferences.userMouseActionsMouseEvent";
  public static final String MSG_USER_MOUSE_ACTIONS_ACTION = "preferences.userMouseActionsAction";
  /**
   * Palette page keys. The field value is "palettePalette", repeating the group word the way the
   * find group does.
   */
  public static final String MSG_PALETTE_TITLE = "preferences.paletteTitle";
  public static final String MSG_PALETTE_DESCRIPTION = "preferences.paletteDescription";
  public static final String MSG_PALETTE_PALETTE = "preferences.palettePalette";
  /**
   * Per-view root keys use a "viewRoot" prefix distinct from the global root keys at the top of
   * this interface.
   */
  public static final String MSG_VIEW_ROOT_DESCRIPTION = "preferences.viewRootDescription";
  public static final String MSG_VIEW_ROOT_NAME = "preferences.viewRootName";
  /**
   * Per-view parser keys. Title, description and parser use the "preferences.viewParser..." form.
   */
  public static final String MSG_VIEW_PARSER_TITLE = "preferences.viewParserTitle";
  public static final String MSG_VIEW_PARSER_DESCRIPTION = "preferences.viewParserDescription";
  public static final String MSG_VIEW_PARSER_PARSER = "preferences.viewParserParser";
  /**
   * These three use the "pref." prefix. The no-parser key here is a different entry from
   * MSG_ROOT_NO_PARSER, so their texts can differ.
   */
  public static final String MSG_VIEW_PARSER_NO_PARSER = "pref.viewParserNoParser";
  public static final String MSG_VIEW_PARSER_AFTER_EVERY_KEY = "pref.viewParserAfterEveryKey";
  public static final String MSG_VIEW_PARSER_MAINTAIN_BIDI_MARKS = "pref.viewParserMaintainBidiMarks";
  /**
   * Per-view source encoding keys in the "preferences.viewSourceEncoding..." form.
   */
  public static final String MSG_VIEW_SOURCE_ENCODING_TITLE = "preferences.viewSourceEncodingTitle";
  public static final String MSG_VIEW_SOURCE_ENCODING_DESCRIPTION = "preferences.viewSourceEncodingDescription";
  public static final String MSG_VIEW_SOURCE_ENCODING_SOURCE_ENCODING = "preferences.viewSourceEncodingSourceEncoding";
  /**
   * The CCSID and columns keys drop "Encoding" and use the "pref." prefix, so they differ from the
   * encoding group above in both prefix and stem.
   */
  public static final String MSG_VIEW_SOURCE_CCSID = "pref.viewSourceCcsid";
  public static final String MSG_VIEW_SOURCE_COLUMNS = "pref.viewSourceColumns";
  /**
   * A single key for a value that was rejected, with no page segment in its name.
   */
  public static final String MSG_INCORRECT_VALUE = "preferences.incorrectValue";
  /**
   * Whitespace display keys start here: the show option, then the mapping table, its buttons, its
   * edit dialog and the character names.
   */
  public static final String MSG_SHOW_WHITESPACE_CHAR = "preferences.showWhitespaceChar";
  /**
   * The value's segment after "preferences." starts with a capital W. Java resource bundle and
   * Properties keys are case sensitive, so "whitespaceCharMappingTableTitle" would not find this
   * entry.
   */
  public static final String MSG_SHOW_WHITESPACE_MAPPINGTABLE_TITLE = "preferences.WhitespaceCharMappingTableTitle";
  /**
   * Mapping table column keys go under the shared "preferences.mappingtable." segment. The hex
   * column keys end in "Hex".
   */
  public static final String MSG_WHITESPACE_WHITESPACE = "preferences.mappingtable.whitespace";
  public static final String MSG_WHITESPACE_WHITESPACE_HEX = "preferences.mappingtable.whitespaceHex";
  /**
   * These two values are identical to MSG_HOST_CHAR_SUBSTITUTE and MSG_HOST_CHAR_SUBSTITUTE_HEX,
   * so both tables read the same two entries. Editing the bundle text changes both tables at once.
   */
  public static final String MSG_WHITESPACE_SUBSTITUTE = "preferences.mappingtable.substituteChar";
  public static final String MSG_WHITESPACE_SUBSTITUTE_HEX = "preferences.mappingtable.substituteHex";
  /**
   * The add, delete, edit and default button values equal the four MSG_HOST_CHAR_*_BUTTON values,
   * so each pair names one shared bundle entry.
   */
  public static final String MSG_WHITESPACE_ADD_BUTTON = "preferences.mappingtable.add_button";
  public static final String MSG_WHITESPACE_DELETE_BUTTON = "preferences.mappingtable.delete_button";
  public static final String MSG_WHITESPACE_EDIT_BUTTON = "preferences.mappingtable.edit_button";
  public static final String MSG_WHITESPACE_DEFAULT_BUTTON = "preferences.mappingtable.default_button";
  /**
   * Whitespace edit dialog keys sit under "preferences.whitespace.dialog.". The shell title and
   * the dialog title are separate entries.
   */
  public static final String MSG_WHITESPACE_DIALOG_SHELL_TITLE = "preferences.whitespace.dialog.shell_title";
  public static final String MSG_WHITESPACE_DIALOG_TITLE = "preferences.whitespace.dialog.title";
  public static final String MSG_WHITESPACE_DIALOG_DESC = "preferences.whitespace.dialog.description";
  /**
   * Dialog error keys. Hex errors are split by field (whitespace or display) and by kind (bad
   * format or unknown value). The empty-display case ends in "display.empty" with no "hex".
   */
  public static final String MSG_WHITESPACE_DIALOG_ERROR_WHITESPACE_HEX = "preferences.whitespace.dialog.whitespace.hex.error";
  public static final String MSG_WHITESPACE_DIALOG_UNKNOWN_WHITESPACE_HEX = "preferences.whitespace.dialog.whitespace.hex.unknown";
  public static final String MSG_WHITESPACE_DIALOG_ERROR_DISPLAY_HEX = "preferences.whitespace.dialog.display.hex.error";
  public static final String MSG_WHITESPACE_DIALOG_ERROR_DISPLAY_HEX_EMPTY = "preferences.whitespace.dialog.display.empty";
  /**
   * The duplicate-entry error key ends in "whitespace_exists" with an underscore, unlike the
   * dotted error keys above.
   */
  public static final String MSG_WHITESPACE_DIALOG_ERROR_WHITESPACE_EXIST = "preferences.whitespace.dialog.whitespace_exists";
  /**
   * Name keys, one per character, built as "preferences.whitespace.name." followed by the
   * lower-case, underscore-joined name. The run starts at the null character and ends with space.
   */
  public static final String MSG_WHITESPACE_NAME_NULL = "preferences.whitespace.name.null";
  public static final String MSG_WHITESPACE_NAME_START_OF_HEADING = "preferences.whitespace.name.start_of_heading";
  public static final String MSG_WHITESPACE_NAME_START_OF_TEXT = "preferences.whitespace.name.start_of_text";
  public static final String MSG_WHITESPACE_NAME_END_OF_TEXT = "preferences.whitespace.name.end_of_text";
  public static final String MSG_WHITESPACE_NAME_END_OF_TRANSMISSION = "preferences.whitespace.name.end_of_transmission";
  public static final String MSG_WHITESPACE_NAME_ENQUIRY = "preferences.whitespace.name.enquiry";
  public static final String MSG_WHITESPACE_NAME_ACKNOWLEDGE = "preferences.whitespace.name.acknowledge";
  public static final String MSG_WHITESPACE_NAME_BELL = "preferences.whitespace.name.bell";
  public static final String MSG_WHITESPACE_NAME_BACKSPACE = "preferences.whitespace.name.backspace";
  /**
   * The tab, form feed and carriage return names follow the same pattern as the other name keys.
   */
  public static final String MSG_WHITESPACE_NAME_HORIZONTAL_TABULATION = "preferences.whitespace.name.horizontal_tabulation";
  public static final String MSG_WHITESPACE_NAME_VERTICAL_TABULATION = "preferences.whitespace.name.vertical_tabulation";
  public static final String MSG_WHITESPACE_NAME_FORM_FEED = "preferences.whitespace.name.form_feed";
  public static final String MSG_WHITESPACE_NAME_CARRIAGE_RETURN = "preferences.whitespace.name.carriage_return";
  /**
   * Names from data link escape through unit separator continue the same pattern: each constant's
   * suffix matches the value's last segment in upper case.
   */
  public static final String MSG_WHITESPACE_NAME_DATA_LINK_ESCAPE = "preferences.whitespace.name.data_link_escape";
  public static final String MSG_WHITESPACE_NAME_DEVICE_CONTROL_ONE = "preferences.whitespace.name.device_control_one";
  public static final String MSG_WHITESPACE_NAME_DEVICE_CONTROL_TWO = "preferences.whitespace.name.device_control_two";
  public static final String MSG_WHITESPACE_NAME_DEVICE_CONTROL_THREE = "preferences.whitespace.name.device_control_three";
  public static final String MSG_WHITESPACE_NAME_DEVICE_CONTROL_FOUR = "preferences.whitespace.name.device_control_four";
  public static final String MSG_WHITESPACE_NAME_NEGATIVE_ACKNOWLEDGE = "preferences.whitespace.name.negative_acknowledge";
  public static final String MSG_WHITESPACE_NAME_SYNCHRONOUS_IDLE = "preferences.whitespace.name.synchronous_idle";
  public static final String MSG_WHITESPACE_NAME_END_OF_TRANSMISSION_BLOCK = "preferences.whitespace.name.end_of_transmission_block";
  public static final String MSG_WHITESPACE_NAME_CANCEL = "preferences.whitespace.name.cancel";
  public static final String MSG_WHITESPACE_NAME_END_OF_MEDIUM = "preferences.whitespace.name.end_of_medium";
  public static final String MSG_WHITESPACE_NAME_SUBSTITUTE = "preferences.whitespace.name.substitute";
  public static final String MSG_WHITESPACE_NAME_ESCAPE = "preferences.whitespace.name.escape";
  public static final String MSG_WHITESPACE_NAME_FILE_SEPARATOR = "preferences.whitespace.name.file_separator";
  public static final String MSG_WHITESPACE_NAME_GROUP_SEPARATOR = "preferences.whitespace.name.group_separator";
  public static final String MSG_WHITESPACE_NAME_RECORD_SEPARATOR = "preferences.whitespace.name.record_separator";
  public static final String MSG_WHITESPACE_NAME_UNIT_SEPARATOR = "preferences.whitespace.name.unit_separator";
  /**
   * The space name ends the run of whitespace character names.
   */
  public static final String MSG_WHITESPACE_NAME_SPACE = "preferences.whitespace.name.space";
  /**
   * Host character keys start here and repeat the whitespace layout: show option, table title,
   * columns, buttons and dialog.
   */
  public static final String MSG_SHOW_HOST_CHAR = "preferences.showHostChar";
  /**
   * Like the whitespace table title, this value's segment starts with a capital H, and that case
   * must be kept for the key to match.
   */
  public static final String MSG_SHOW_HOST_MAPPINGTABLE_TITLE = "preferences.HostCharMappingTableTitle";
  /**
   * Host char column keys share the "preferences.mappingtable." segment with the whitespace
   * columns but use distinct endings.
   */
  public static final String MSG_HOST_CHAR = "preferences.mappingtable.hostChar";
  public static final String MSG_HOST_CHAR_HEX = "preferences.mappingtable.hostCharHex";
  /**
   * Code page, code point and code point type columns exist only for the host table, so the
   * whitespace table has no equivalent keys.
   */
  public static final String MSG_HOST_CODE_PAGE = "preferences.mappingtable.hostCodePage";
  public static final String MSG_HOST_CODE_POINT = "preferences.mappingtable.hostCodePoint";
  public static final String MSG_HOST_CODE_POINT_TYPE = "preferences.mappingtable.hostCodePointType";
  /**
   * Same values as MSG_WHITESPACE_SUBSTITUTE and MSG_WHITESPACE_SUBSTITUTE_HEX. Either constant
   * leads to the same bundle text.
   */
  public static final String MSG_HOST_CHAR_SUBSTITUTE = "preferences.mappingtable.substituteChar";
  public static final String MSG_HOST_CHAR_SUBSTITUTE_HEX = "preferences.mappingtable.substituteHex";
  /**
   * Same values as the four whitespace button keys, so renaming one of these values splits the
   * shared entry in two.
   */
  public static final String MSG_HOST_CHAR_ADD_BUTTON = "preferences.mappingtable.add_button";
  public static final String MSG_HOST_CHAR_DELETE_BUTTON = "preferences.mappingtable.delete_button";
  public static final String MSG_HOST_CHAR_EDIT_BUTTON = "preferences.mappingtable.edit_button";
  public static final String MSG_HOST_CHAR_DEFAULT_BUTTON = "preferences.mappingtable.default_button";
  /**
   * Host char dialog keys use the "preferences.host.char.dialog." segment, separate from the
   * whitespace dialog keys.
   */
  public static final String MSG_HOST_CHAR_DIALOG_SHELL_TITLE = "preferences.host.char.dialog.shell_title";
  public static final String MSG_HOST_CHAR_DIALOG_TITLE = "preferences.host.char.dialog.title";
  public static final String MSG_HOST_CHAR_DIALOG_DESC = "preferences.host.char.dialog.description";
  /**
   * Hex errors here are not split by field the way the whitespace dialog's are. One error key and
   * one unknown key cover the host character hex value.
   */
  public static final String MSG_HOST_CHAR_DIALOG_ERROR_HEX = "preferences.host.char.dialog.hex.error";
  public static final String MSG_HOST_CHAR_DIALOG_UNKNOWN_HEX = "preferences.host.char.dialog.hex.unknown";
  public static final String MSG_HOST_CHAR_DIALOG_ERROR_DISPLAY_HEX = "preferences.host.char.dialog.display.hex.error";
  public static final String MSG_HOST_CHAR_DIALOG_ERROR_DISPLAY_EMPTY = "preferences.host.char.dialog.display.empty";
  public static final String MSG_HOST_CHAR_DIALOG_ERROR_HOST_CHAR_EXIST = "preferences.host.char.dialog.host_char_exists";
  /**
   * The empty code page error has no whitespace counterpart, since only the host table has a code
   * page field.
   */
  public static final String MSG_HOST_CHAR_DIALOG_ERROR_CODEPAGE_EMPTY = "preferences.host.char.dialog.codepage.empty";
  /**
   * Single and range code point type keys sit under "codePoint", outside the dialog segment.
   */
  public static final String MSG_HOST_CHAR_SINGLE_TYPE = "preferences.host.char.codePoint.single";
  public static final String MSG_HOST_CHAR_RANGE_TYPE = "preferences.host.char.codePoint.range";
  /**
   * From and to keys label the two ends of a code point range.
   */
  public static final String MSG_HOST_CHAR_CODEPOINT_FROM = "preferences.host.char.codePoint.from";
  public static final String MSG_HOST_CHAR_CODEPOINT_TO = "preferences.host.char.codePoint.to";
  /**
   * The constant says HEX_DEC_VALUE but the value ends in "value.type", so search the bundle by
   * the value.
   */
  public static final String MSG_HOST_CHAR_HEX_DEC_VALUE = "preferences.host.char.value.type";
  /**
   * The value ends in "range.Incomplete" with a capital I. Lookups are case sensitive, so the
   * bundle entry must use the same case.
   */
  public static final String MSG_HOST_CHAR_DIALOG_ERROR_CODE_POINT_RANGE_INCOMPLETE = "preferences.host.char.dialog.code.point.range.Incomplete";
  /**
   * Incorrect-code-point and unreasonable-range errors end the code point error keys.
   */
  public static final String MSG_HOST_CHAR_DIALOG_ERROR_CODE_POINT_INCORRECT = "preferences.host.char.dialog.code.point.incorrect";
  public static final String MSG_HOST_CHAR_DIALOG_ERROR_CODE_POINT_RANGE_UNREASONABLE = "preferences.host.char.dialog.code.point.range.unreasonable";
  /**
   * Despite the PARSER name, the value uses the "preferences.appearance." segment, so the entry
   * sits among the appearance keys in a bundle rather than the parser ones.
   */
  public static final String MSG_PARSER_COLOR_REMINDER = "preferences.appearance.parser";
}
