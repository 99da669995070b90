package com.ibm.lpex.core;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * National language support of the editor: encodings and locale.
 */
final class LpexNls {

    private LpexNls() {}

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
