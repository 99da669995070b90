package com.ibm.lpex.core;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * National language support of the editor: encodings and locale.
 */
final class LpexNls {

    private final View _view;
    // the character that shows a shift between single- and double-byte text ("shiftInCharacter")
    char SI = ' ';

    // the language support of a view
    LpexNls(View view) {
        _view = view;
    }

    // whether bidirectional text is edited in smart logical order; the editor edits it as it is stored
    boolean isSmartLogical() {
        return false;
    }

    // the encoding of the document's source: its "sourceCcsid" as a host code page (37 is Cp037),
    // else the encoding of its file
    String getSourceEncoding() {
        String encoding = _view.document().sourceEncoding();
        return isValidEncoding(encoding) ? encoding : _view.document().fileEncoding();
    }

    // the encoding of this system
    static String getNativeEncoding() {
        return Charset.defaultCharset().name();
    }

    // whether an encoding puts shift-out and shift-in bytes around double-byte text: the host DBCS code pages
    static boolean isSosiEncoding(String encoding) {
        return encoding != null && encoding.matches("(?i)(Cp|IBM-?|x-IBM)0*(930|933|935|937|939|1364|1371|1388|1390|1399)");
    }

    boolean isSourceSosi() {
        return isSosiEncoding(getSourceEncoding());
    }

    // sets the shift-in character; false for a control character, which cannot show
    boolean setSI(char si) {
        if (Character.isISOControl(si))
            return false;
        SI = si;
        return true;
    }

    // whether a character is double-byte in the source encoding
    boolean isDbcs(char c) {
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName(getSourceEncoding()));
        return bytes.length > 1 && bytes[0] == 0x0E;
    }

    // whether the document's source is Arabic or Hebrew text, as its encoding tells
    boolean isSourceBidi() {
        return _view.document().fileEncoding().matches("(?i).*(1255|1256|8859-6|8859-8|42[04]|864|856|862).*");
    }

    // whether columns are counted in the bytes of the source encoding; they are counted in characters
    boolean usingSourceColumns() {
        return false;
    }

    // the index in the bytes of the document's encoding of a character index in a text
    int encodingIndex(String text, int index) {
        int end = Math.min(Math.max(index, 0), text.length());
        return text.substring(0, end).getBytes(Charset.forName(_view.document().fileEncoding())).length +
            Math.max(index - end, 0);
    }

    // whether an encoding is one this Java runtime can read and write
    static boolean isValidEncoding(String encoding) {
        try {
            return encoding != null && Charset.isSupported(encoding);
        }
        catch (IllegalArgumentException x) {
            return false;
        }
    }

    // whether the locale's language is written right to left (Arabic, Hebrew)
    static boolean isBidi() {
        String language = Locale.getDefault().getLanguage();
        return language.equals("ar") || language.equals("he") || language.equals("iw");
    }

    // sets the default locale; false for none
    static boolean setDefaultLocale(Locale locale) {
        if (locale == null)
            return false;
        Locale.setDefault(locale);
        return true;
    }
}
