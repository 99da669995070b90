package com.ibm.lpex.core;

/**
* Names of the editor parameters, and of the arguments of some of them.
*/
public interface LpexParameters
{
    /**
    * The name of the action argument parameter.
    */
    public static final String PARAMETER_ACTION_ARGUMENT = "actionArgument";
    /**
    * A prefix for the name of the action class parameter.
    */
    public static final String PARAMETER_ACTION_CLASS = "actionClass.";
    /**
    * A prefix for the name of the action key parameter.
    */
    public static final String PARAMETER_ACTION_KEY = "actionKey.";
    /**
    * A prefix for the name of the action key text parameter.
    */
    public static final String PARAMETER_ACTION_KEY_TEXT = "actionKeyText.";
    /**
    * The name of the action repeat parameter.
    */
    public static final String PARAMETER_ACTION_REPEAT = "actionRepeat";
    /**
    * The name of the actions parameter.
    */
    public static final String PARAMETER_ACTIONS = "actions";
    /**
    * The name of the argument string for the autoCheck value.
    */
    public static final String PARAMETER_AUTO_CHECK = "autoCheck";
    /**
    * The argument string for the base profile.
    */
    public static final String PARAMETER_BASE_PROFILE = "baseProfile";
    /**
    * The argument string for the beep setting.
    */
    public static final String PARAMETER_BEEP = "beep";
    /**
    * A prefix for the name of the argument string for a block.
    */
    public static final String PARAMETER_BLOCK = "block.";
    /**
    * The name of the bounds parameter.
    */
    public static final String PARAMETER_BOUNDS = "bounds";
    /**
    * The name of the argument string for the changes set.
    */
    public static final String PARAMETER_CHANGES = "changes";
    /**
    * A prefix for the name of the class parameter.
    */
    public static final String PARAMETER_CLASS = "class.";
    /**
    * The name of the argument string for the list of classes.
    */
    public static final String PARAMETER_CLASSES = "classes";
    /**
    * A prefix for the name of the command class parameter.
    */
    public static final String PARAMETER_COMMAND_CLASS = "commandClass.";
    /**
    * The name of the argument string for the command line.
    */
    public static final String PARAMETER_COMMAND_LINE = "commandLine";
    /**
    * The name of the boolean argument string indicating whether the
    * command line is shown on top.
    */
    public static final String PARAMETER_COMMAND_LINE_ON_TOP = "commandLineOnTop";
    /**
    * The name of the commands parameter.
    */
    public static final String PARAMETER_COMMANDS = "commands";
    /**
    * A prefix for the names of the compare parameters.
    */
    public static final String PARAMETER_COMPARE = "compare.";
    /**
    * A prefix for the name of the current parameter.
    */
    public static final String PARAMETER_CURRENT = "current.";
    /**
    * The name of the argument string for the key for which the action was invoked.
    */
    public static final String PARAMETER_CURRENT_KEY = "currentKey";
    /**
    * Prefix for arguments containing information about the current mouse point.
    */
    public static final String PARAMETER_CURRENT_MOUSE_POINT = "currentMousePoint.";
    /**
    * A prefix for the names of the cursor parameters.
    */
    public static final String PARAMETER_CURSOR = "cursor.";
    /**
    * The name of the cursor row parameter.
    */
    public static final String PARAMETER_CURSOR_ROW = "cursorRow";
    /**
    * A prefix for the names of the default parameter settings.
    */
    public static final String PARAMETER_DEFAULT = "default.";
    /**
    * The name of the default actions parameter.
    */
    public static final String PARAMETER_DEFAULT_ACTIONS = "defaultActions";
    /**
    * The name of the argument string for the default profile.
    */
    public static final String PARAMETER_DEFAULT_PROFILE = "defaultProfile";
    /**
    * The name of the dirty parameter.
    */
    public static final String PARAMETER_DIRTY = "dirty";
    /**
    * The name of the display position parameter.
    */
    public static final String PARAMETER_DISPLAY_POSITION = "displayPosition";
    /**
    * The name of the document id parameter.
    */
    public static final String PARAMETER_DOCUMENT_ID = "documentId";
    /**
    * The name of the argument string for the number of views open on a document.
    */
    public static final String PARAMETER_DOCUMENT_VIEWS = "documentViews";
    /**
    * The name of the editor log parameter.
    */
    public static final String PARAMETER_EDITOR_LOG = "editorLog";
    /**
    * The name of the element parameter.
    */
    public static final String PARAMETER_ELEMENT = "element";
    /**
    * The name of the argument string for the element classes list.
    */
    public static final String PARAMETER_ELEMENT_CLASSES = "elementClasses";
    /**
    * The name of the argument string for the list of elements.
    */
    public static final String PARAMETER_ELEMENTS = "elements";
    /**
    * The name of the emphasis length parameter.
    */
    public static final String PARAMETER_EMPHASIS_LENGTH = "emphasisLength";
    /**
    * The name of the emphasis position parameter.
    */
    public static final String PARAMETER_EMPHASIS_POSITION = "emphasisPosition";
    /**
    * The name of the argument string for the name of a boolean
    * indicating whether arabic digits enabled.
    */
    public static final String PARAMETER_ENTER_ARABIC_DIGITS = "enterArabicDigits";
    /**
    * The name of the excluded classes parameter.
    */
    public static final String PARAMETER_EXCLUDED_CLASSES = "excludedClasses";
    /**
    * The name of the expand hide parameter.
    */
    public static final String PARAMETER_EXPAND_HIDE = "expandHide";
    /**
    * The name of the expand hide area width parameter.
    */
    public static final String PARAMETER_EXPAND_HIDE_AREA_WIDTH = "expandHideAreaWidth";
    /**
    * The name of the expand tabs parameter.
    */
    public static final String PARAMETER_EXPAND_TABS = "expandTabs";
    /**
    * The name of the expanded parameter.
    */
    public static final String PARAMETER_EXPANDED = "expanded";
    /**
    * The name of the fields parameter.
    */
    public static final String PARAMETER_FIELDS = "fields";
    /**
    * The name of the file ending EOL parameter.
    */
    public static final String PARAMETER_FILE_ENDING_EOL = "fileEndingEol";
    /**
    * A prefix for the names of the find text parameters.
    */
    public static final String PARAMETER_FIND_TEXT = "findText.";
    /**
    * The name of the font parameter.
    */
    public static final String PARAMETER_FONT = "font";
    /**
    * The name of the force all visible parameter.
    */
    public static final String PARAMETER_FORCE_ALL_VISIBLE = "forceAllVisible";
    /**
    * The name of the force visible parameter.
    */
    public static final String PARAMETER_FORCE_VISIBLE = "forceVisible";
    /**
    * The name of the format line parameter.
    */
    public static final String PARAMETER_FORMAT_LINE = "formatLine";
    /**
    * The name of the format line text parameter.
    */
    public static final String PARAMETER_FORMAT_LINE_TEXT = "formatLineText";
    /**
    * The name of the argument string for the full text of the document.
    */
    public static final String PARAMETER_FULL_TEXT = "fullText";
    /**
    * The name of the argument string for the header mark.
    */
    public static final String PARAMETER_HEADER_MARK = "headerMark";
    /**
    * A prefix for the name of the help topic parameter.
    */
    public static final String PARAMETER_HELP_TOPIC = "helpTopic.";
    /**
    * The argument string for whether to show the characters in hex values.
    */
    public static final String PARAMETER_HEX = "hex";
    /**
    * The name of the highlight current line parameter.
    */
    public static final String PARAMETER_HIGHLIGHT_CURRENT_LINE = "highlightCurrentLine";
    /**
    * The name of the in prefix parameter.
    */
    public static final String PARAMETER_IN_PREFIX = "inPrefix";
    /**
    * The name of the included classes parameter.
    */
    public static final String PARAMETER_INCLUDED_CLASSES = "includedClasses";
    /**
    * The name of the boolean argument to get or set editor's insert mode.
    */
    public static final String PARAMETER_INSERT_MODE = "insertMode";
    /**
    * A prefix for the names of the install parameters.
    */
    public static final String PARAMETER_INSTALL = "install.";
    /**
    * The argument string for the name of the install profile.
    */
    public static final String PARAMETER_INSTALL_PROFILE = "installProfile";
    /**
    * A prefix for the name of the key action parameter.
    */
    public static final String PARAMETER_KEY_ACTION = "keyAction.";
    /**
    * The name of the keys parameter.
    */
    public static final String PARAMETER_KEYS = "keys";
    /**
    * The name of the length parameter.
    */
    public static final String PARAMETER_LENGTH = "length";
    /**
    * The name of the argument string for the line.
    */
    public static final String PARAMETER_LINE = "line";
    /**
    * A prefix for the names of the line numbers parameters.
    */
    public static final String PARAMETER_LINE_NUMBERS = "lineNumbers.";
    /**
    * The name of the argument string for the number of lines.
    */
    public static final String PARAMETER_LINES = "lines";
    /**
    * The name of a boolean argument to get or set log messages switch.
    */
    public static final String PARAMETER_LOG_MESSAGES = "logMessages";
    /**
    * The name of the maintain bidi marks parameter.
    */
    public static final String PARAMETER_MAINTAIN_BIDI_MARKS = "maintainBidiMarks";
    /**
    * The name of the argument string for the maintainSequenceNumbers value.
    */
    public static final String PARAMETER_MAINTAIN_SEQUENCE_NUMBERS = "maintainSequenceNumbers";
    /**
    * A prefix for the name of the argument string for
    * arguments describing a mark.
    */
    public static final String PARAMETER_MARK = "mark.";
    /**
    * A prefix for the name of the mark excluded parameter.
    */
    public static final String PARAMETER_MARK_EXCLUDED = "markExcluded.";
    /**
    * A prefix for the name of the mark excluded header parameter.
    */
    public static final String PARAMETER_MARK_EXCLUDED_HEADER = "markExcludedHeader.";
    /**
    * A prefix for the name of the mark highlight parameter.
    */
    public static final String PARAMETER_MARK_HIGHLIGHT = "markHighlight.";
    /**
    * A prefix for the name of the mark id parameter.
    */
    public static final String PARAMETER_MARK_ID = "markId.";
    /**
    * A prefix for the name of the mark included parameter.
    */
    public static final String PARAMETER_MARK_INCLUDED = "markIncluded.";
    /**
    * A prefix for the name of the mark protect parameter.
    */
    public static final String PARAMETER_MARK_PROTECT = "markProtect.";
    /**
    * A prefix for the name of the mark style parameter.
    */
    public static final String PARAMETER_MARK_STYLE = "markStyle.";
    /**
    * The name of the action string for the message line.
    */
    public static final String PARAMETER_MESSAGE_LINE = "messageLine";
    /**
    * The name of the action string for the message line text.
    */
    public static final String PARAMETER_MESSAGE_TEXT = "messageText";
    /**
    * A prefix for the name of the mouse action parameter.
    */
    public static final String PARAMETER_MOUSE_ACTION = "mouseAction.";
    /**
    * The name of the mouse events parameter.
    */
    public static final String PARAMETER_MOUSE_EVENTS = "mouseEvents";
    /**
    * The name of the boolean argument to set enable or disable multiple views.
    */
    public static final String PARAMETER_MULTIPLE_VIEWS = "multipleViews";
    /**
    * The argument for the name.
    */
    public static final String PARAMETER_NAME = "name";
    /**
    * The name of the palette parameter.
    */
    public static final String PARAMETER_PALETTE = "palette";
    /**
    * The name of the parse after every key parameter.
    */
    public static final String PARAMETER_PARSE_AFTER_EVERY_KEY = "parseAfterEveryKey";
    /**
    * The name of the parser parameter.
    */
    public static final String PARAMETER_PARSER = "parser";
    /**
    * A prefix for the name of a parser property parameter.
    */
    public static final String PARAMETER_PARSER_PROPERTY = "parserProperty.";
    /**
    * The name of the pixel position parameter.
    */
    public static final String PARAMETER_PIXEL_POSITION = "pixelPosition";
    /**
    * The name of the popup parameter.
    */
    public static final String PARAMETER_POPUP = "popup";
    /**
    * The name of the argument string for the position.
    */
    public static final String PARAMETER_POSITION = "position";
    /**
    * The name of the prefix area parameter.
    */
    public static final String PARAMETER_PREFIX_AREA = "prefixArea";
    /**
    * The name of the argument string for the prefix area margin.
    */
    public static final String PARAMETER_PREFIX_AREA_MARGIN = "prefixAreaMargin";
    /**
    * The name of the argument string for prefix area text.
    */
    public static final String PARAMETER_PREFIX_AREA_TEXT = "prefixAreaText";
    /**
    * The name of the argument string for the prefix area width.
    */
    public static final String PARAMETER_PREFIX_AREA_WIDTH = "prefixAreaWidth";
    /**
    * The name of the prefix position parameter.
    */
    public static final String PARAMETER_PREFIX_POSITION = "prefixPosition";
    /**
    * The name of the argument string for the prefix protection.
    */
    public static final String PARAMETER_PREFIX_PROTECT = "prefixProtect";
    /**
    * The name of the prefix text parameter.
    */
    public static final String PARAMETER_PREFIX_TEXT = "prefixText";
    /**
    * A prefix for the names of the print parameters.
    */
    public static final String PARAMETER_PRINT = "print.";
    /**
    * The name of the boolean argument to set enable or disable readonly state.
    */
    public static final String PARAMETER_READONLY = "readonly";
    /**
    * The name of the real column numbers parameter.
    */
    public static final String PARAMETER_REAL_COLUMN_NUMBERS = "realColumnNumbers";
    /**
    * The name of the boolean argument to set enable or disable recording state.
    */
    public static final String PARAMETER_RECORDING = "recording";
    /**
    * The name of the repeat parameter.
    */
    public static final String PARAMETER_REPEAT = "repeat";
    /**
    * The name of the argument string for row height.
    */
    public static final String PARAMETER_ROW_HEIGHT = "rowHeight";
    /**
    * The name of the rows parameter.
    */
    public static final String PARAMETER_ROWS = "rows";
    /**
    * A prefix for the names of the save parameters.
    */
    public static final String PARAMETER_SAVE = "save.";
    /**
    * The name of the argument string for scrolling.
    */
    public static final String PARAMETER_SCROLL = "scroll";
    /**
    * The name of the boolean argument to set enable or disable scroll while adjusting state.
    */
    public static final String PARAMETER_SCROLL_WHILE_ADJUSTING = "scrollWhileAdjusting";
    /**
    * The name of the argument string for the name of a default sequence number text.
    */
    public static final String PARAMETER_SEQUENCE_DEFAULT_TEXT = "sequenceDefaultText";
    /**
    * The name of the sequence number parameter.
    */
    public static final String PARAMETER_SEQUENCE_NUMBER = "sequenceNumber";
    /**
    * The name of the sequence numbers parameter.
    */
    public static final String PARAMETER_SEQUENCE_NUMBERS = "sequenceNumbers";
    /**
    * The name of the argument string for the name of a sequence number format.
    */
    public static final String PARAMETER_SEQUENCE_NUMBERS_FORMAT = "sequenceNumbersFormat";
    /**
    * The name of the argument string for the name of a sequence number text.
    */
    public static final String PARAMETER_SEQUENCE_TEXT = "sequenceText";
    /**
    * The argument string for the shift-in character.
    */
    public static final String PARAMETER_SHIFT_IN_CHARACTER = "shiftInCharacter";
    /**
    * The argument string for the shift-out character.
    */
    public static final String PARAMETER_SHIFT_OUT_CHARACTER = "shiftOutCharacter";
    /**
    * The name of the show parameter.
    */
    public static final String PARAMETER_SHOW = "show";
    /**
    * The argument string for whether to show SO/SI characters.
    */
    public static final String PARAMETER_SHOW_SOSI = "showSosi";
    /**
    * The argument string for whether to show host characters.
    */
    public static final String PARAMETER_SHOW_HOST_CHAR = "showHostChar";
    /**
    * The argument string for whether to show whitespace characters.
    */
    public static final String PARAMETER_SHOW_WHITESPACE_CHAR = "showWhitespaceChar";
    /**
    * The name of the keyword to specify the character mapping.
    */
    public static final String PARAMETER_WHITESPACE_CHAR_MAPPING = "whitespaceCharMapping";
    /**
    * The name of the keyword to specify hostcharmapping string.
    */
    public static final String PARAMETER_HOST_CHAR_MAPPING = "hostCharMapping";
    /**
    * A prefix for the name of the host character mapping of a code page.
    */
    public static final String PARAMETER_HOST_CHAR_MAPPING_CODE_PAGE = "hostCharMapping.";
    /**
    * The name of the argument string for the source CCSID.
    */
    public static final String PARAMETER_SOURCE_CCSID = "sourceCcsid";
    /**
    * The name of the argument string for the source encoding.
    */
    public static final String PARAMETER_SOURCE_ENCODING = "sourceEncoding";
    /**
    * The name of the argument string for the source length.
    */
    public static final String PARAMETER_SOURCE_LENGTH = "sourceLength";
    /**
    * The name of the argument string for the source name
    */
    public static final String PARAMETER_SOURCE_NAME = "sourceName";
    /**
    * The name of the source hexadecimal substitutes parameter.
    */
    public static final String PARAMETER_SOURCE_HEX_SUB  = "sourceHexSubstitutes";
    /**
    * The name of the argument string for the split window.
    */
    public static final String PARAMETER_SPLIT_WINDOW = "splitWindow";
    /**
    * The name of the argument string for the status.
    */
    public static final String PARAMETER_STATUS = "status";
    /**
    * The name of the argument string for the status line.
    */
    public static final String PARAMETER_STATUS_LINE = "statusLine";
    /**
    * The name of the style parameter.
    */
    public static final String PARAMETER_STYLE = "style";
    /**
    * A prefix for the name of the style attributes parameter.
    */
    public static final String PARAMETER_STYLE_ATTRIBUTES = "styleAttributes.";
    /**
    * A prefix for the name of a system property parameter.
    */
    public static final String PARAMETER_SYSTEM_PROPERTY = "systemProperty.";
    /**
    * The name of the tabs parameter.
    */
    public static final String PARAMETER_TABS = "tabs";
    /**
    * The name of the text parameter.
    */
    public static final String PARAMETER_TEXT = "text";
    /**
    * The name of the text area width parameter.
    */
    public static final String PARAMETER_TEXT_AREA_WIDTH = "textAreaWidth";
    /**
    * The name of the text width parameter.
    */
    public static final String PARAMETER_TEXT_WIDTH = "textWidth";
    /**
    * The name of the top expanded parameter.
    */
    public static final String PARAMETER_TOP_EXPANDED = "topExpanded";
    /**
    * The name of the boolean argument to get or set key stroke tracing state.
    */
    public static final String PARAMETER_TRACE_KEYS = "traceKeys";
    /**
    * The name of the boolean argument to get or set mouse event tracing state.
    */
    public static final String PARAMETER_TRACE_MOUSE_EVENTS = "traceMouseEvents";
    /**
    * A prefix for the names of the update profile parameters.
    */
    public static final String PARAMETER_UPDATE_PROFILE = "updateProfile.";
    /**
    * The name of the use source columns parameter.
    */
    public static final String PARAMETER_USE_SOURCE_COLUMNS = "useSourceColumns";
    /**
    * A prefix for the name of a user parameter.
    */
    public static final String PARAMETER_USER_PARAMETER = "userParameter.";
    /**
    * The argument string for the lpex version.
    */
    public static final String PARAMETER_VERSION = "version";
    /**
    * The name of the view id parameter.
    */
    public static final String PARAMETER_VIEW_ID = "viewId";
    /**
    * The name of the visible parameter.
    */
    public static final String PARAMETER_VISIBLE = "visible";
    /**
    * The name of the visual edit line dialog parameter.
    */
    public static final String PARAMETER_VISUAL_EDIT_LINE_DIALOG = "visualEditLineDialog";
    /**
    * The name of the cursor blink time parameter.
    */
    public static final String CURSOR_PARAMETER_BLINK_TIME = "blinkTime";
    /**
    * The name of the boolean argument to set cursor's keep visible attribute
    */
    public static final String CURSOR_PARAMETER_KEEP_VISIBLE = "keepVisible";
    /**
    * The name of the argument for the width.
    */
    public static final String CURSOR_PARAMETER_WIDTH = "width";
    /**
    * The name of the boolean argument indicating whether anything is selected.
    */
    public static final String BLOCK_PARAMETER_ANYTHING_SELECTED = "anythingSelected";
    /**
    * The name of the argument indicating the bottom element of the block.
    */
    public static final String BLOCK_PARAMETER_BOTTOM_ELEMENT = "bottomElement";
    /**
    * The name of the argument indicating the bottom position of the block.
    */
    public static final String BLOCK_PARAMETER_BOTTOM_POSITION = "bottomPosition";
    /**
    * The name of the argument indicating the default type of the block.
    */
    public static final String BLOCK_PARAMETER_DEFAULT_TYPE = "defaultType";
    /**
    * The name of the boolean argument indicating drag and drop.
    */
    public static final String BLOCK_PARAMETER_DRAG_AND_DROP = "dragAndDrop";
    /**
    * The name of the block element text parameter.
    */
    public static final String BLOCK_PARAMETER_ELEMENT_TEXT = "elementText";
    /**
    * The name of the boolean argument indicating whether the block is visible in the editor viewport.
    */
    public static final String BLOCK_PARAMETER_IN_VIEW = "inView";
    /**
    * The name of the argument for the full text of the block.
    */
    public static final String BLOCK_PARAMETER_TEXT = "text";
    /**
    * The name of the argument indicating the top element of the block.
    */
    public static final String BLOCK_PARAMETER_TOP_ELEMENT = "topElement";
    /**
    * The name of the argument indicating the top position of the block.
    */
    public static final String BLOCK_PARAMETER_TOP_POSITION = "topPosition";
    /**
    * The name of the keyword indicating the type of block.
    */
    public static final String BLOCK_PARAMETER_TYPE = "type";
    /**
    * The name of the argument indicating the columns for a compare action.
    */
    public static final String COMPARE_PARAMETER_COLUMNS = "columns";
    /**
    * The name of the argument indicating the end column for a compare action.
    */
    public static final String COMPARE_PARAMETER_END_COLUMN = "endColumn";
    /**
    * The name of the argument indicating whether white space in text is significant in a compare action.
    */
    public static final String COMPARE_PARAMETER_IGNOREALLBLANKS = "ignoreAllBlanks";
    /**
    * The name of the argument indicating whether case in text is significant in a compare operation.
    */
    public static final String COMPARE_PARAMETER_IGNORECASE = "ignoreCase";
    /**
    * The name of the argument indicating whether comment in text is significant in a compare action.
    */
    public static final String COMPARE_PARAMETER_IGNORECOMMENTS = "ignoreComments";
    /**
    * The name of the argument indicating whether to ignore leading blanks on a line in a compare action.
    */
    public static final String COMPARE_PARAMETER_IGNORELEADINGBLANKS = "ignoreLeadingBlanks";
    /**
    * The name of the argument indicating whether to ignore sequence numbers in a compare action.
    */
    public static final String COMPARE_PARAMETER_IGNORESEQUENCENUMBERS = "ignoreSequenceNumbers";
    /**
    * The name of the argument indicating whether trailing blanks in text are significant during a compare operation.
    */
    public static final String COMPARE_PARAMETER_IGNORETRAILINGBLANKS = "ignoreTrailingBlanks";
    /**
    * The name of the argument indicating the start column for a compare action.
    */
    public static final String COMPARE_PARAMETER_START_COLUMN = "startColumn";
    /**
    * The name of the argument for whether a search is case sensitive.
    */
    public static final String FIND_TEXT_PARAMETER_ASIS = "asis";
    /**
    * The name of the argument for whether a search is limited to the block.
    */
    public static final String FIND_TEXT_PARAMETER_BLOCK = "block";
    /**
    * The name of the argument for the columns to include in a search.
    */
    public static final String FIND_TEXT_PARAMETER_COLUMNS = "columns";
    /**
    * The name of the argument for whether a found string is emphasized.
    */
    public static final String FIND_TEXT_PARAMETER_EMPHASIS = "emphasis";
    /**
    * The name of the argument for the end column of a search.
    */
    public static final String FIND_TEXT_PARAMETER_END_COLUMN = "endColumn";
    /**
    * The name of the argument for the search string.
    */
    public static final String FIND_TEXT_PARAMETER_FIND_TEXT = "findText";
    /**
    * The name of the argument for whether a search should be incremental.
    */
    public static final String FIND_TEXT_PARAMETER_INCREMENTAL = "incremental";
    /**
    * The name of the argument for the mark included in a search.
    */
    public static final String FIND_TEXT_PARAMETER_MARK = "mark";
    /**
    * The name of the argument for whether the search string is a regular expression.
    */
    public static final String FIND_TEXT_PARAMETER_REGULAR_EXPRESSION = "regularExpression";
    /**
    * The name of the argument for the replace string.
    */
    public static final String FIND_TEXT_PARAMETER_REPLACE_TEXT = "replaceText";
    /**
    * The name of the argument for the start column of a search.
    */
    public static final String FIND_TEXT_PARAMETER_START_COLUMN = "startColumn";
    /**
    * The name of the argument for whether a search matches whole words only.
    */
    public static final String FIND_TEXT_PARAMETER_WHOLE_WORD = "wholeWord";
    /**
    * The name of the argument for whether a search wraps around.
    */
    public static final String FIND_TEXT_PARAMETER_WRAP = "wrap";
    /**
    * The name of the line numbers length parameter.
    */
    public static final String LINE_NUMBERS_PARAMETER_LENGTH = "length";
    /**
    * The name of the line numbers pad parameter.
    */
    public static final String LINE_NUMBERS_PARAMETER_PAD = "pad";
    /**
    * The name of the lines after end parameter.
    */
    public static final String LINES_PARAMETER_AFTER_END = "afterEnd";
    /**
    * The name of the lines before start parameter.
    */
    public static final String LINES_PARAMETER_BEFORE_START = "beforeStart";
    /**
    * The name of a bottom margin for printing.
    */
    public static final String PRINT_PARAMETER_BOTTOM_MARGIN = "bottomMargin";
    /**
    * The name of a font name for printing.
    */
    public static final String PRINT_PARAMETER_FONT = "font";
    /**
    * The name of the argument string for the printer footer.
    */
    public static final String PRINT_PARAMETER_FOOTER = "footer";
    /**
    * The name of the argument string for the printer header.
    */
    public static final String PRINT_PARAMETER_HEADER = "header";
    /**
    * The name of a left margin for printing.
    */
    public static final String PRINT_PARAMETER_LEFT_MARGIN = "leftMargin";
    /**
    * The name of a line numbers parameter.
    */
    public static final String PRINT_PARAMETER_LINE_NUMBERS = "lineNumbers";
    /**
    * The name of a right margin for printing.
    */
    public static final String PRINT_PARAMETER_RIGHT_MARGIN = "rightMargin";
    /**
    * The name of a sequence numbers parameter.
    */
    public static final String PRINT_PARAMETER_SEQUENCE_NUMBERS = "sequenceNumbers";
    /**
    * The name of a tokenized printing parameter.
    */
    public static final String PRINT_PARAMETER_TOKENIZED = "tokenized";
    /**
    * The name of a print top margin.
    */
    public static final String PRINT_PARAMETER_TOP_MARGIN = "topMargin";
    /**
    * The name of the argument string for the byte order mark.
    */
    public static final String SAVE_PARAMETER_BYTE_ORDER_MARK = "byteOrderMark";
    /**
    * The name of the argument string for enforceTextLimit value.
    */
    public static final String SAVE_PARAMETER_ENFORCE_TEXT_LIMIT = "enforceTextLimit";
    /**
    * The name of the argument string for the line separator.
    */
    public static final String SAVE_PARAMETER_LINE_SEPARATOR = "lineSeparator";
    /**
    * The name of the argument string for the text limit value.
    */
    public static final String SAVE_PARAMETER_TEXT_LIMIT = "textLimit";
    /**
    * The name of the argument string for the trim value.
    */
    public static final String SAVE_PARAMETER_TRIM = "trim";
    /**
    * The name of a splitWindow request argument.
    */
    public static final String SPLIT_WINDOW_PARAMETER_ORIENTATION = "orientation";
    /**
    * The name of the argument string for the user base profile.
    */
    public static final String UPDATE_PROFILE_PARAMETER_BASE_PROFILE = "baseProfile";
    /**
    * The name of the argument string for the extensions.
    */
    public static final String UPDATE_PROFILE_PARAMETER_EXTENSIONS = "extensions";
    /**
    * The name of the argument string for extensions classpath.
    */
    public static final String UPDATE_PROFILE_PARAMETER_EXTENSIONS_CLASSPATH = "extensionsClasspath";
    /**
    * The name of the argument string for no parser class.
    */
    public static final String UPDATE_PROFILE_PARAMETER_NO_PARSER = "noParser";
    /**
    * The name of the argument string for the color palette.
    */
    public static final String UPDATE_PROFILE_PARAMETER_PALETTE = "palette";
    /**
    * The name of the argument prefix for the palette attributes.
    */
    public static final String UPDATE_PROFILE_PARAMETER_PALETTE_ATTRIBUTES = "paletteAttributes.";
    /**
    * The name of the argument string for the palettes.
    */
    public static final String UPDATE_PROFILE_PARAMETER_PALETTES = "palettes";
    /**
    * The name of the argument string for the parser.
    */
    public static final String UPDATE_PROFILE_PARAMETER_PARSER = "parser";
    /**
    * The name of the argument prefix for a parser association.
    */
    public static final String UPDATE_PROFILE_PARAMETER_PARSER_ASSOCIATION = "parserAssociation.";
    /**
    * The name of the argument prefix for a parser class.
    */
    public static final String UPDATE_PROFILE_PARAMETER_PARSER_CLASS = "parserClass.";
    /**
    * The name of the argument string for the parsers.
    */
    public static final String UPDATE_PROFILE_PARAMETER_PARSERS = "parsers";
    /**
    * The name of the argument string for strictly checking just the extension.
    */
    public static final String UPDATE_PROFILE_PARAMETER_STRICT_EXTENSION = "strictExtension";
    /**
    * The name of the argument string for the user actions.
    */
    public static final String UPDATE_PROFILE_PARAMETER_USER_ACTIONS = "userActions";
    /**
    * The name of the argument string for the user commands.
    */
    public static final String UPDATE_PROFILE_PARAMETER_USER_COMMANDS = "userCommands";
    /**
    * The name of the argument string for the user key actions.
    */
    public static final String UPDATE_PROFILE_PARAMETER_USER_KEY_ACTIONS = "userKeyActions";
    /**
    * The name of the argument string for the user mouse actions.
    */
    public static final String UPDATE_PROFILE_PARAMETER_USER_MOUSE_ACTIONS = "userMouseActions";
    /**
    * The name of the argument string for the user profile.
    */
    public static final String UPDATE_PROFILE_PARAMETER_USER_PROFILE = "userProfile";
}
