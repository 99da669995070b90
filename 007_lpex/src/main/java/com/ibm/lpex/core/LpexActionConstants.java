package com.ibm.lpex.core;

/**
 * This interface exposes the constant values for the ids of the actions that can be invoked in
 * LPEX.
 */
public interface LpexActionConstants
{

	/**
	 * Identifies an invalid action
	 */
	public int ACTION_INVALID = 0;

	/**
	 * Identifies the editor undo action
	 */
	public int ACTION_ECLIPSE_UNDO = 1;

    /**
     * Identifies the editor redo action
     */
	public int ACTION_ECLIPSE_REDO = 2;

    /**
     * Identifies the editor cut action
     */
	public int ACTION_ECLIPSE_CUT = 3;

    /**
     * Identifies the editor copy action
     */
	public int ACTION_ECLIPSE_COPY = 4;

    /**
     * Identifies the editor paste action
     */
	public int ACTION_ECLIPSE_PASTE = 5;

    /**
     * Identifies the editor delete action
     */
	public int ACTION_ECLIPSE_DELETE = 6;

    /**
     * Identifies the editor select all action
     */
	public int ACTION_ECLIPSE_SELECT_ALL = 7;

    /**
     * Identifies the editor shift right action
     */
	public int ACTION_ECLIPSE_SHIFT_RIGHT = 8;

    /**
     * Identifies the editor shift left action
     */
	public int ACTION_ECLIPSE_SHIFT_LEFT = 9;

    /**
     * Identifies the editor print action
     */
	public int ACTION_ECLIPSE_PRINT = 10;

    /**
     * Identifies the editor prefix action
     */
	public int ACTION_ECLIPSE_PREFIX = 11;

    /**
     * Identifies the editor strip prefix action
     */
	public int ACTION_ECLIPSE_STRIP_PREFIX = 12;

	/**
	 * Append to the action argument.
	 */
	public int ACTION_APPEND_TO_ACTION_ARGUMENT = 30;

	/**
	 * Delete the character to the left of the cursor.
	 */
	public int ACTION_BACK_SPACE = 31;

	/**
	 * Delete the character to the left of the cursor, within the current line.
	 */
	public int ACTION_BACK_SPACE_IN_LINE = 32;

	/**
	 * Copy the block.
	 */
	public int ACTION_BLOCK_COPY = 33;

	/**
	 * Delete the block.
	 */
	public int ACTION_BLOCK_DELETE = 34;

	/**
	 * Fill the block.
	 */
	public int ACTION_BLOCK_FILL = 35;

	/**
	 * Convert the block to lower case.
	 */
	public int ACTION_BLOCK_LOWER_CASE = 36;

	/**
	 * Mark the entire document as a block.
	 */
	public int ACTION_BLOCK_MARK_ALL = 37;

	/**
	 * Extend the block to the bottom of the document.
	 */
	public int ACTION_BLOCK_MARK_BOTTOM = 38;

	/**
	 * Mark a character block.
	 */
	public int ACTION_BLOCK_MARK_CHARACTER = 39;

	/**
	 * Extend the bottom of the block by one line.
	 */
	public int ACTION_BLOCK_MARK_DOWN = 40;

	/**
	 * Mark an element block.
	 */
	public int ACTION_BLOCK_MARK_ELEMENT = 41;

	/**
	 * Mark an element block at the mouse pointer.
	 */
	public int ACTION_BLOCK_MARK_ELEMENT_AT_MOUSE = 42;

	/**
	 * Extend the block to the end of the line.
	 */
	public int ACTION_BLOCK_MARK_END = 43;

	/**
	 * Extend the block to the start of the line.
	 */
	public int ACTION_BLOCK_MARK_HOME = 44;

	/**
	 * Extend the block leftwards by one character.
	 */
	public int ACTION_BLOCK_MARK_LEFT = 45;

	/**
	 * Extend the block to the next word.
	 */
	public int ACTION_BLOCK_MARK_NEXT_WORD = 46;

	/**
	 * Extend the block down by the size of the view.
	 */
	public int ACTION_BLOCK_MARK_PAGE_DOWN = 47;

	/**
	 * Extend the block leftwards by the size of the view.
	 */
	public int ACTION_BLOCK_MARK_PAGE_LEFT = 48;

	/**
	 * Extend the block rightwards by the size of the view.
	 */
	public int ACTION_BLOCK_MARK_PAGE_RIGHT = 49;

	/**
	 * Extend the block up by the size of the view.
	 */
	public int ACTION_BLOCK_MARK_PAGE_UP = 50;

	/**
	 * Extend the block to the previous word.
	 */
	public int ACTION_BLOCK_MARK_PREV_WORD = 51;

	/**
	 * Mark a rectangular block.
	 */
	public int ACTION_BLOCK_MARK_RECTANGLE = 52;

	/**
	 * Mark a rectangular block at the mouse pointer.
	 */
	public int ACTION_BLOCK_MARK_RECTANGLE_AT_MOUSE = 53;

	/**
	 * Extend the block rightwards by one character.
	 */
	public int ACTION_BLOCK_MARK_RIGHT = 54;

	/**
	 * Extend the block to the mouse pointer.
	 */
	public int ACTION_BLOCK_MARK_TO_MOUSE = 55;

	/**
	 * Extend the block to the top of the document.
	 */
	public int ACTION_BLOCK_MARK_TOP = 56;

	/**
	 * Extend the block up by one line.
	 */
	public int ACTION_BLOCK_MARK_UP = 57;

	/**
	 * Mark the current word as a block.
	 */
	public int ACTION_BLOCK_MARK_WORD = 58;

	/**
	 * Mark the word under the mouse pointer as a block.
	 */
	public int ACTION_BLOCK_MARK_WORD_AT_MOUSE = 59;

	/**
	 * Move the block.
	 */
	public int ACTION_BLOCK_MOVE = 60;

	/**
	 * Overlay the block.
	 */
	public int ACTION_BLOCK_OVERLAY = 61;

	/**
	 * Shift the block left.
	 */
	public int ACTION_BLOCK_SHIFT_LEFT = 62;

	/**
	 * Shift the block right.
	 */
	public int ACTION_BLOCK_SHIFT_RIGHT = 63;

	/**
	 * Unmark a block.
	 */
	public int ACTION_BLOCK_UNMARK = 64;

	/**
	 * Convert the block to upper case.
	 */
	public int ACTION_BLOCK_UPPER_CASE = 65;

	/**
	 * Move to the bottom of the document.
	 */
	public int ACTION_BOTTOM = 66;

	/**
	 * Capitalize the word.
	 */
	public int ACTION_CAPITALIZE_WORD = 67;

	/**
	 * Clear the contents of the prefix area.
	 */
	public int ACTION_CLEAR_PREFIX = 68;

	/**
	 * Go to the command line.
	 */
	public int ACTION_COMMAND_LINE = 69;

	/**
	 * Compare the document with another document.
	 */
	public int ACTION_COMPARE = 70;

	/**
	 * Compare all blanks.
	 */
	public int ACTION_COMPARE_ALL_BLANKS = 71;

	/**
	 * Compare case.
	 */
	public int ACTION_COMPARE_CASE = 72;

	/**
	 * Clear the compare.
	 */
	public int ACTION_COMPARE_CLEAR = 73;

	/**
	 * Compare comments.
	 */
	public int ACTION_COMPARE_COMMENTS = 74;

	/**
	 * Compare leading blanks.
	 */
	public int ACTION_COMPARE_LEADING_BLANKS = 75;

	/**
	 * Go to the next compare difference.
	 */
	public int ACTION_COMPARE_NEXT = 76;

	/**
	 * Go to the previous compare difference.
	 */
	public int ACTION_COMPARE_PREVIOUS = 77;

	/**
	 * Refresh the compare.
	 */
	public int ACTION_COMPARE_REFRESH = 78;

	/**
	 * Compare sequence numbers.
	 */
	public int ACTION_COMPARE_SEQUENCE_NUMBERS = 79;

	/**
	 * Compare trailing blanks.
	 */
	public int ACTION_COMPARE_TRAILING_BLANKS = 80;

	/**
	 * Move to the end of the context.
	 */
	public int ACTION_CONTEXT_END = 81;

	/**
	 * Move to the start of the context.
	 */
	public int ACTION_CONTEXT_HOME = 82;

	/**
	 * Copy the selection.
	 */
	public int ACTION_COPY = 83;

	/**
	 * Move the cursor to the position of the mouse.
	 */
	public int ACTION_CURSOR_TO_MOUSE = 84;

	/**
	 * Cut the selection.
	 */
	public int ACTION_CUT = 85;

	/**
	 * Delete the character at the cursor.
	 */
	public int ACTION_DELETE = 86;

	/**
	 * Delete blank lines.
	 */
	public int ACTION_DELETE_BLANK_LINES = 87;

	/**
	 * Delete the character at the cursor, within the current line.
	 */
	public int ACTION_DELETE_IN_LINE = 88;

	/**
	 * Delete the current line.
	 */
	public int ACTION_DELETE_LINE = 89;

	/**
	 * Delete the next word.
	 */
	public int ACTION_DELETE_NEXT_WORD = 90;

	/**
	 * Delete the previous word.
	 */
	public int ACTION_DELETE_PREV_WORD = 91;

	/**
	 * Delete from the cursor to the start of the line.
	 */
	public int ACTION_DELETE_TO_LINE_START = 92;

	/**
	 * Delete white space.
	 */
	public int ACTION_DELETE_WHITE_SPACE = 93;

	/**
	 * Move down one line.
	 */
	public int ACTION_DOWN = 94;

	/**
	 * Duplicate the current line.
	 */
	public int ACTION_DUPLICATE_LINE = 95;

	/**
	 * Move to the end of the line.
	 */
	public int ACTION_END = 96;

	/**
	 * Enter a decimal separator.
	 */
	public int ACTION_ENTER_DECIMAL_SEPARATOR = 97;

	/**
	 * Exclude the selection.
	 */
	public int ACTION_EXCLUDE_SELECTION = 98;

	/**
	 * Execute a command.
	 */
	public int ACTION_EXEC_COMMAND = 99;

	/**
	 * Expand or hide at the mouse pointer.
	 */
	public int ACTION_EXPAND_HIDE_AT_MOUSE = 100;

	/**
	 * Filter the overflow.
	 */
	public int ACTION_FILTER_OVERFLOW = 101;

	/**
	 * Filter the selection.
	 */
	public int ACTION_FILTER_SELECTION = 102;

	/**
	 * Find a string.
	 */
	public int ACTION_FIND = 103;

	/**
	 * Find and replace a character string.
	 */
	public int ACTION_FIND_AND_REPLACE = 104;

	/**
	 * Find and replace the character string in the forward direction.
	 */
	public int ACTION_FIND_AND_REPLACE_NEXT = 105;

	/**
	 * Find and replace the character string in the reverse direction.
	 */
	public int ACTION_FIND_AND_REPLACE_UP = 106;

	/**
	 * Find the end of the block.
	 */
	public int ACTION_FIND_BLOCK_END = 107;

	/**
	 * Find the start of the block.
	 */
	public int ACTION_FIND_BLOCK_START = 108;

	/**
	 * Find the last change.
	 */
	public int ACTION_FIND_LAST_CHANGE = 109;

	/**
	 * Find a mark.
	 */
	public int ACTION_FIND_MARK = 110;

	/**
	 * Find the match.
	 */
	public int ACTION_FIND_MATCH = 111;

	/**
	 * Find the next occurrence of the search string.
	 */
	public int ACTION_FIND_NEXT = 112;

	/**
	 * Find the quick mark.
	 */
	public int ACTION_FIND_QUICK_MARK = 113;

	/**
	 * Find the next occurrence of the selection.
	 */
	public int ACTION_FIND_SELECTION = 114;

	/**
	 * Find the previous occurrence of the search string.
	 */
	public int ACTION_FIND_UP = 115;

	/**
	 * Get a document.
	 */
	public int ACTION_GET = 116;

	/**
	 * Show help.
	 */
	public int ACTION_HELP = 117;

	/**
	 * Hex edit the current line.
	 */
	public int ACTION_HEX_EDIT_LINE = 118;

	/**
	 * Move to the home position.
	 */
	public int ACTION_HOME = 119;

	/**
	 * Indent the text.
	 */
	public int ACTION_INDENT_TEXT = 120;

	/**
	 * Insert a decimal separator.
	 */
	public int ACTION_INSERT_DECIMAL_SEPARATOR = 121;

	/**
	 * Insert the file name.
	 */
	public int ACTION_INSERT_FILE_NAME = 122;

	/**
	 * Insert a left brace character at the current cursor position. 
	 */
	public int ACTION_INSERT_LEFT_BRACE = 123;

	/**
	 * Insert a Unicode Left-to-right Mark (LRM) character at the current cursor position
	 */
	public int ACTION_INSERT_LTR_MARK = 124;

	/**
	 * Insert a not sign.
	 */
	public int ACTION_INSERT_NOT = 125;

	/**
	 * Insert a right brace character at the current cursor position.
	 */
	public int ACTION_INSERT_RIGHT_BRACE = 126;

	/**
	 * Insert a Unicode Right-to-left Mark (RLM) character at the current cursor position
	 */
	public int ACTION_INSERT_RTL_MARK = 127;

	/**
	 * Insert a tab.
	 */
	public int ACTION_INSERT_TAB = 128;

	/**
	 * Insert up to the next tab stop.
	 */
	public int ACTION_INSERT_TO_TAB = 129;

	/**
	 * Join the current line with the next line.
	 */
	public int ACTION_JOIN = 130;

	/**
	 * Play back the recorded keys.
	 */
	public int ACTION_KEY_RECORDER_PLAY = 131;

	/**
	 * Start recording keys.
	 */
	public int ACTION_KEY_RECORDER_START = 132;

	/**
	 * Stop recording keys.
	 */
	public int ACTION_KEY_RECORDER_STOP = 133;

	/**
	 * Kill the line.
	 */
	public int ACTION_KILL_LINE = 134;

	/**
	 * Kill the region.
	 */
	public int ACTION_KILL_REGION = 135;

	/**
	 * Move left.
	 */
	public int ACTION_LEFT = 136;

	/**
	 * Locate a line.
	 */
	public int ACTION_LOCATE_LINE = 137;

	/**
	 * Locate a line by its sequence number.
	 */
	public int ACTION_LOCATE_SEQUENCE_LINE = 138;

	/**
	 * Convert the region to lower case.
	 */
	public int ACTION_LOWER_CASE_REGION = 139;

	/**
	 * Convert the word to lower case.
	 */
	public int ACTION_LOWER_CASE_WORD = 140;

	/**
	 * Match.
	 */
	public int ACTION_MATCH = 141;

	/**
	 * Name a mark.
	 */
	public int ACTION_NAME_MARK = 142;

	/**
	 * Start a new line.
	 */
	public int ACTION_NEW_LINE = 143;

	/**
	 * Move cursor to next tab stop.
	 */
	public int ACTION_NEXT_TAB_STOP = 144;

	/**
	 * Move to the next word.
	 */
	public int ACTION_NEXT_WORD = 145;

	/**
	 * Null action.
	 */
	public int ACTION_NULL_ACTION = 146;

	/**
	 * Reduce white space to one space.
	 */
	public int ACTION_ONE_SPACE = 147;

	/**
	 * Open a new line.
	 */
	public int ACTION_OPEN_LINE = 148;

	/**
	 * Move down one view.
	 */
	public int ACTION_PAGE_DOWN = 149;

	/**
	 * Move left one view.
	 */
	public int ACTION_PAGE_LEFT = 150;

	/**
	 * Move right one view.
	 */
	public int ACTION_PAGE_RIGHT = 151;

	/**
	 * Move up one view.
	 */
	public int ACTION_PAGE_UP = 152;

	/**
	 * Paste.
	 */
	public int ACTION_PASTE = 153;

	/**
	 * Paste, overlaying the text.
	 */
	public int ACTION_PASTE_OVERLAY = 154;

	/**
	 * Run a pending command.
	 */
	public int ACTION_PENDING_COMMAND = 155;

	/**
	 * Show the popup menu at the cursor.
	 */
	public int ACTION_POPUP_AT_CURSOR = 156;

	/**
	 * Show the popup menu at the mouse pointer.
	 */
	public int ACTION_POPUP_AT_MOUSE = 157;

	/**
	 * Show the preferences.
	 */
	public int ACTION_PREFERENCES = 158;

	/**
	 * Back space in the prefix area.
	 */
	public int ACTION_PREFIX_BACK_SPACE = 159;

	/**
	 * Delete in the prefix area.
	 */
	public int ACTION_PREFIX_DELETE = 160;

	/**
	 * Move to the end of the prefix area.
	 */
	public int ACTION_PREFIX_END = 161;

	/**
	 * Move to the start of the prefix area.
	 */
	public int ACTION_PREFIX_HOME = 162;

	/**
	 * Move left in the prefix area.
	 */
	public int ACTION_PREFIX_LEFT = 163;

	/**
	 * Move right in the prefix area.
	 */
	public int ACTION_PREFIX_RIGHT = 164;

	/**
	 * Truncate the prefix area.
	 */
	public int ACTION_PREFIX_TRUNCATE = 165;

	/**
	 * Move cursor to previous tab stop.
	 */
	public int ACTION_PREV_TAB_STOP = 166;

	/**
	 * Move to the previous word.
	 */
	public int ACTION_PREV_WORD = 167;

	/**
	 * Print the document.
	 */
	public int ACTION_PRINT = 168;

	/**
	 * Print the compare.
	 */
	public int ACTION_PRINT_COMPARE = 169;

	/**
	 * Process the prefix area.
	 */
	public int ACTION_PROCESS_PREFIX = 170;

	/**
	 * Redo.
	 */
	public int ACTION_REDO = 171;

	/**
	 * Reload the document.
	 */
	public int ACTION_RELOAD = 172;

	/**
	 * Rename the current document.
	 */
	public int ACTION_RENAME = 173;

	/**
	 * Restore the prefix area.
	 */
	public int ACTION_RESTORE_PREFIX = 174;

	/**
	 * Move right.
	 */
	public int ACTION_RIGHT = 175;

	/**
	 * Saves the document.
	 */
	public int ACTION_SAVE = 176;

	/**
	 * Save the document under a new name.
	 */
	public int ACTION_SAVE_AS = 177;

	/**
	 * Save the document to a writer.
	 */
	public int ACTION_SAVE_TO_WRITER = 178;

	/**
	 * Scroll to the bottom of the view.
	 */
	public int ACTION_SCROLL_BOTTOM = 179;

	/**
	 * Scroll to the center of the view.
	 */
	public int ACTION_SCROLL_CENTER = 180;

	/**
	 * Scroll down.
	 */
	public int ACTION_SCROLL_DOWN = 181;

	/**
	 * Scroll the message left.
	 */
	public int ACTION_SCROLL_MESSAGE_LEFT = 182;

	/**
	 * Scroll the message right.
	 */
	public int ACTION_SCROLL_MESSAGE_RIGHT = 183;

	/**
	 * Scroll to the top of the view.
	 */
	public int ACTION_SCROLL_TOP = 184;

	/**
	 * Scroll up.
	 */
	public int ACTION_SCROLL_UP = 185;

	/**
	 * Set the action argument.
	 */
	public int ACTION_SET_ACTION_ARGUMENT = 186;

	/**
	 * Set the parser.
	 */
	public int ACTION_SET_PARSER = 187;

	/**
	 * Set a quick mark.
	 */
	public int ACTION_SET_QUICK_MARK = 188;

	/**
	 * Set a quick mark on all.
	 */
	public int ACTION_SET_QUICK_MARK_ALL = 189;

	/**
	 * Set a quick mark on the current word.
	 */
	public int ACTION_SET_QUICK_MARK_WORD = 190;

	/**
	 * Show all.
	 */
	public int ACTION_SHOW_ALL = 191;

	/**
	 * Split.
	 */
	public int ACTION_SPLIT = 192;

	/**
	 * Split and shift.
	 */
	public int ACTION_SPLIT_AND_SHIFT = 193;

	/**
	 * Split the current line.
	 */
	public int ACTION_SPLIT_LINE = 194;

	/**
	 * Go to the text window.
	 */
	public int ACTION_TEXT_WINDOW = 195;

	/**
	 * Toggle case sensitivity.
	 */
	public int ACTION_TOGGLE_CASE_SENSITIVE = 196;

	/**
	 * Toggle the insert mode.
	 */
	public int ACTION_TOGGLE_INSERT = 197;

	/**
	 * Toggle between stop and start key recording.
	 */
	public int ACTION_TOGGLE_KEY_RECORDING = 198;

	/**
	 * Toggle regular expressions.
	 */
	public int ACTION_TOGGLE_REGULAR_EXPRESSION = 199;

	/**
	 * Move to the top of the document.
	 */
	public int ACTION_TOP = 200;

	/**
	 * Transpose characters.
	 */
	public int ACTION_TRANSPOSE_CHARACTERS = 201;

	/**
	 * Transpose lines.
	 */
	public int ACTION_TRANSPOSE_LINES = 202;

	/**
	 * Transpose words.
	 */
	public int ACTION_TRANSPOSE_WORDS = 203;

	/**
	 * Truncate.
	 */
	public int ACTION_TRUNCATE = 204;

	/**
	 * Undo.
	 */
	public int ACTION_UNDO = 205;

	/**
	 * Move up one line.
	 */
	public int ACTION_UP = 206;

	/**
	 * Make the region upper case.
	 */
	public int ACTION_UPPER_CASE_REGION = 207;

	/**
	 * Convert the word to upper case.
	 */
	public int ACTION_UPPER_CASE_WORD = 208;

	/**
	 * Visually edit the current line.
	 */
	public int ACTION_VISUAL_EDIT_LINE = 209;

	/**
	 * Move the cursor to the bottom of the window.
	 */
	public int ACTION_WINDOW_BOTTOM = 210;

	/**
	 * Move the cursor to the top of the window.
	 */
	public int ACTION_WINDOW_TOP = 211;

	/**
	 * Move to the end of the current word.
	 */
	public int ACTION_WORD_END = 212;

	/**
	 * Move to the start of the current word.
	 */
	public int ACTION_WORD_START = 213;

	/**
	 * Yank.
	 */
	public int ACTION_YANK = 214;

	/**
	 * Yank previous.
	 */
	public int ACTION_YANK_PREVIOUS = 215;

	/**
	 * Mark all, Eclipse style.
	 */
	public int ACTION_BLOCK_MARK_ECLIPSE_ALL = 216;

	/**
	 * The integer value used as a base when specifying an application defined action.
	 * Applications should not specify a value &lt; ACTION_USER.  
	 */
	public int ACTION_USER = 300;

}
