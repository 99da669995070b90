/*
 * PUT level range and sentinel, profile keys for the user macro file and default PUT level, the
 * profile name, and message IDs used by the TPF parser and macros.
 */
package com.ibm.lpex.hlasm;

/**
 * Constants used in this plugin.
 *
 */
public interface TPFHLAsmParserConstants {
    public static final int NO_PUT_LEVEL_IN_USE = -1;
    /**
     * Levels 11 through 16 inclusive are valid; NO_PUT_LEVEL_IN_USE turns the level check off.
     */
    public static final int MIN_PUT_LEVEL = 11;
    public static final int MAX_PUT_LEVEL = 16;
    public static final String DOCUMENT_PUT_LEVEL = "default.tpf_put_level";
    public static final String PARSER_USER_MACRO_FILE = "global.tpf_user_macro_file";
    public static final String PROFILE_NAME = "com.ibm.lpex.hlasm.TPFProfile";

    // Message IDs
    public static final String MESSAGE_ID_BAD_PUT_LEVEL = "HLASM.badPUTLevel";
    public static final String MESSAGE_ID_DISPLAY_MAC_FILE = "HLASM.displayUserMacFile";
    public static final String MESSAGE_ID_DISPLAY_NO_PUT_LEVEL = "HLASM.displayNoPUTlevel";
    public static final String MESSAGE_ID_DISPLAY_PUT_LEVEL = "HLASM.displayPUTLevel";
}
