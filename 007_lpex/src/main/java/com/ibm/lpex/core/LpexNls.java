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

    // whether the bidi marks of smart logical text follow the syntax of the parser; none are added
    boolean isSyntaxSmartLogical() {
        return false;
    }

    // whether the editor leaves out bidi marks as it edits; it keeps them as they are typed
    boolean isIgnoringBidiMarks() {
        return false;
    }

    // whether Arabic ligatures are kept shaped in the source; they are kept as Unicode letters
    boolean isShapedLigatures() {
        return false;
    }

    // whether a character is a bidi mark: LRM, RLM, ALM, or a directional embedding, override or isolate
    static boolean isBidiMark(char c) {
        return c == '\u200e' || c == '\u200f' || c == '\u061c' || (c >= '\u202a' && c <= '\u202e') ||
               (c >= '\u2066' && c <= '\u2069');
    }

    // a position in a text moved by the bidi marks that another text of the same line has more or fewer
    // of before it
    static int adjustPositionForNewBidiMarks(String oldText, String newText, int position) {
        // Positions are 1-based, and only marks before the position count. For example, position 5
        // with one more mark before it in newText becomes 6.
        return position + marksBefore(newText, position) - marksBefore(oldText, position);
    }

    private static int marksBefore(String text, int position) {
        int marks = 0;
        // A 1-based position has position - 1 characters before it. The bound on the text's length
        // keeps a position past the end in range.
        for (int i = 0; i < Math.min(position - 1, text.length()); i++)
            if (isBidiMark(text.charAt(i)))
                marks++;
        return marks;
    }

    // the text of an element with the bidi marks that its syntax (its style) would add: none are
    // added, so it is the text itself
    static String getSyntaxSmartText(String text, String style) {
        return text;
    }

    // what the status line tells of a character: the code and name of a bidi mark or control character
    static String specialCharacterInfo(char c) {
        return isBidiMark(c) || Character.isISOControl(c) ?
            String.format("U+%04X %s", (int) c, Character.getName(c)) : null;
    }

    // the index of each character's first byte in a text encoded in an encoding, from a start; the
    // shift-out byte before a double-byte run and the shift-in after it count, the last entry is the
    // end (a text that is none, as hex that forms no text, is empty)
    private static int[] charStarts(String text, String encoding, int start) {
        if (text == null)
            text = "";
        Charset charset = Charset.forName(encoding);
        // dbcs holds whether the character before was double-byte. Each change between single- and
        // double-byte text adds one shift byte.
        boolean sosi = isSosiEncoding(encoding), dbcs = false;
        int[] starts = new int[text.length() + 1];
        int position = start;
        for (int i = 0; i < text.length(); i++) {
            byte[] bytes = String.valueOf(text.charAt(i)).getBytes(charset);
            // In a shift-out/shift-in encoding, a lone double-byte character encodes as shift-out,
            // two bytes, then shift-in. A leading 0x0E (shift-out) marks it, and only its two
            // inner bytes are counted below.
            boolean charDbcs = sosi && bytes.length > 1 && bytes[0] == 0x0E;
            if (charDbcs != dbcs)
                position++;
            dbcs = charDbcs;
            starts[i] = position;
            // A surrogate pair's bytes are counted at its high surrogate. The low surrogate then
            // starts at the end of the pair and adds nothing.
            position += charDbcs ? bytes.length - 2 : Character.isSurrogate(text.charAt(i)) ?
                (Character.isHighSurrogate(text.charAt(i)) && i + 1 < text.length() ?
                 text.substring(i, i + 2).getBytes(charset).length : 0) : bytes.length;
        }
        // For "aXb" with X double-byte and start 0: a is at 0, shift-out at 1, X at 2-3, shift-in
        // at 4, b at 5, and the end is 6. The shift-in after a final double-byte run is not
        // counted here.
        starts[text.length()] = position;
        return starts;
    }

    // the byte index in an encoding where the character at a character index ends the one before it
    static int encodingIndex(String text, int index, String encoding, int start) {
        text = text != null ? text : "";
        if (index <= 0)
            return start + Math.max(index, 0);
        int[] starts = charStarts(text, encoding, start);
        if (index > text.length())
            return starts[text.length()] + (dbcsAtEnd(text, encoding) ? 1 : 0) + index - text.length();
        // When a shift byte lies between the two characters, the previous character ends at it. In
        // "aXb", index 1 gives 1 (the shift-out), not 2.
        return starts[index] - shiftBefore(text, index, encoding);
    }

    // the byte index in an encoding of the first byte of the character at a character index
    static int encodingCharIndex(String text, int index, String encoding, int start) {
        text = text != null ? text : "";
        int[] starts = charStarts(text, encoding, start);
        // This is the character's own first byte, so index 1 of "aXb" gives 2. A negative index
        // counts as 0.
        return index < text.length() ? starts[Math.max(index, 0)] :
            starts[text.length()] + (dbcsAtEnd(text, encoding) ? 1 : 0) + index - text.length();
    }

    // the character index of the character that a byte index of the encoded text belongs to
    static int indexFromEncodingIndex(String text, int encodingIndex, String encoding, int start) {
        text = text != null ? text : "";
        int[] starts = charStarts(text, encoding, start);
        int index = 0;
        // A shift byte belongs to the character before it. In "aXb", byte 1 gives 0 and byte 4
        // gives 1.
        while (index < text.length() && starts[index + 1] <= encodingIndex)
            index++;
        return index < text.length() ? index : text.length() + Math.max(0, encodingIndex -
            starts[text.length()] - (dbcsAtEnd(text, encoding) ? 1 : 0));
    }

    private static boolean dbcsAtEnd(String text, String encoding) {
        // One character taking more than two bytes came with its shift bytes, so the text ends
        // inside a double-byte run.
        return text.length() > 0 && isSosiEncoding(encoding) &&
               String.valueOf(text.charAt(text.length() - 1)).getBytes(Charset.forName(encoding)).length > 2;
    }

    // 1 when a shift byte stands between the character before an index and the one at it
    private static int shiftBefore(String text, int index, String encoding) {
        if (!isSosiEncoding(encoding) || index >= text.length())
            return 0;
        Charset charset = Charset.forName(encoding);
        // encodingIndex returns early for an index of 0 or less, so index - 1 is always a
        // character here.
        return (String.valueOf(text.charAt(index - 1)).getBytes(charset).length > 2) !=
               (String.valueOf(text.charAt(index)).getBytes(charset).length > 2) ? 1 : 0;
    }

    // the encoding of the document's source: its "sourceCcsid" as a host code page (37 is Cp037),
    // else the encoding of its file
    String getSourceEncoding() {
        String encoding = _view.document().sourceEncoding();
        // A missing or unsupported source encoding falls back to the file's encoding.
        return isValidEncoding(encoding) ? encoding : _view.document().fileEncoding();
    }

    // the encoding of this system
    static String getNativeEncoding() {
        return Charset.defaultCharset().name();
    }

    // whether an encoding puts shift-out and shift-in bytes around double-byte text: the host DBCS code pages
    static boolean isSosiEncoding(String encoding) {
        // The match ignores case and leading zeros, so "cp930" and "IBM-0930" both match.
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

    // whether columns are counted in the bytes of the source encoding ("useSourceColumns"), not in characters
    boolean usingSourceColumns() {
        return EditFieldParameters.UseSourceColumnsParameter.getParameter().currentValue(_view);
    }

    // the index in the bytes of the document's encoding of a character index in a text
    int encodingIndex(String text, int index) {
        int end = Math.min(Math.max(index, 0), text.length());
        // This uses the file's encoding, not the source encoding. Characters past the end count
        // one byte each: "ab" at index 4 gives 2 + 2 = 4 in a single-byte encoding.
        return text.substring(0, end).getBytes(Charset.forName(_view.document().fileEncoding())).length +
            Math.max(index - end, 0);
    }

    // whether an encoding is one this Java runtime can read and write
    static boolean isValidEncoding(String encoding) {
        try {
            // Charset.isSupported throws IllegalCharsetNameException, an IllegalArgumentException,
            // for an illegal name. Such a name counts as unsupported.
            return encoding != null && Charset.isSupported(encoding);
        }
        catch (IllegalArgumentException x) {
            return false;
        }
    }

    // whether the locale's language is written right to left (Arabic, Hebrew)
    static boolean isBidi() {
        String language = Locale.getDefault().getLanguage();
        // Java's Locale may report Hebrew by the old code "iw".
        return language.equals("ar") || language.equals("he") || language.equals("iw");
    }

    // sets the default locale; false for none
    static boolean setDefaultLocale(Locale locale) {
        if (locale == null)
            return false;
        // Locale.setDefault changes the locale of the whole Java runtime, not only of the editor.
        Locale.setDefault(locale);
        return true;
    }
}
