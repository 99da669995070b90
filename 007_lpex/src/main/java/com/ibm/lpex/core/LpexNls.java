package com.ibm.lpex.core;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * National language support of the editor: encodings and locale.
 */
final class LpexNls {

    private final View _view;

    // the language support of a view
    LpexNls(View view) {
        _view = view;
    }

    // whether bidirectional text is edited in smart logical order; the editor edits it as it is stored
    boolean isSmartLogical() {
        return false;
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
            return Charset.isSupported(encoding);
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
