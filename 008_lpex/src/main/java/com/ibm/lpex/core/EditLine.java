/*
 * Shows the current document line in a panel of up to four single-line LPEX editors stacked under
 * a command line: plain text, the UTF-16 code units as hex, the bytes in the file or native
 * encoding as hex, and the bytes in the source encoding as hex. Each row is an EditField that
 * wraps its own LpexView and LpexWindow. When the user edits the focused field, its showing events
 * drive textChanged, positionChanged and highlightChanged, which push the decoded text, the cursor
 * and the highlighted cluster into the other visible rows. setEditLine must pick the rows before
 * setVisible(true) loads the line, and handleOk writes the text row back to the remembered
 * element. The hex-substitute maps swap chosen Unicode characters and single byte values in the
 * source-encoding row.
 */
package com.ibm.lpex.core;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;

// edit line
final class EditLine extends Composite {
    /**
     * Maps a 4-bit nibble (0..15) to its hex digit, so every hex string this class produces is
     * lowercase.
     */
    private static final char[] hexDigit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Characters accepted in hex rows (indexes 1..3). handleShowing rejects an edit that contains
     * any other character, and both letter cases are allowed.
     */
    private static final String  HEX                      = "0123456789abcdefABCDEF";
    /**
     * Attribute strings for style 's', which setElementStyle gives to shift bytes and bidi-mark
     * groups. setEditable picks the first for editable fields and the read-only variant otherwise.
     */
    private static final String  CONTROL_STYLE            = "100 100 200 230 230 255 outline";
    private static final String  CONTROL_STYLE_RO         = "100 100 200 215 215 240 outline";
    /**
     * Encodings that get no byte row: setEditLine hides row 2 when the file encoding is one of
     * these and row 3 when the source encoding is.
     */
    private static final String[]noShowEncodings          = { "UTF-16", "UnicodeBig", "UnicodeBigUnmarked" };

    /**
     * Owning command line, also used to reach the main window and view whose current line is being
     * edited.
     */
    protected CommandLine        _commandLine;
    /**
     * Parallel to _editField and _showEditField: index 0 is text, 1 is Unicode hex, 2 is file or
     * native encoding hex, 3 is source encoding hex.
     */
    protected Label[]            _label;
    /**
     * Row editors in the same index order as _label; subclasses supply the hex conversions for
     * rows 1 to 3.
     */
    protected EditField[]        _editField;
    /**
     * Rows that take part in layout, syncing and up/down navigation. Only entries 2 and 3 are ever
     * changed after construction, so rows 0 and 1 always show.
     */
    protected boolean[]          _showEditField;

    /**
     * Visibility last passed to setVisible, kept so the highlight setting is saved and restored
     * only on a real change of state.
     */
    private boolean              _visible;
    /**
     * Element number captured when the fields are loaded; handleOk writes back to it even if the
     * main cursor has moved since.
     */
    private int                  _currentElement;
    /**
     * Main view's highlightCurrentLine setting, saved on show and restored on hide.
     */
    private String               _highlightCurrentLine;
    //substitute chars
    private Map<Integer, Integer> _hexSubs          = new HashMap<Integer, Integer>(); //map<unicode char, source byte value>
    /**
     * Inverse of _hexSubs. If two pairs share a byte or a character, the later pair wins in that
     * map.
     */
    private Map<Integer, Integer> _hexSubsReverse = new HashMap<Integer, Integer>(); //map<source byte value, unicode char>

    /**
     * Creates the four rows, their labels and their keyboard mnemonics, with rows 2 and 3 not yet
     * labelled or bound to an encoding; setEditLine completes them.
     */
    EditLine(CommandLine commandLine) {
        super(commandLine, SWT.NONE);
        _commandLine = commandLine;
        // Builds the substitution maps once here; initializeFields rebuilds them each time the
        // line is shown, so later changes are picked up.
        genHexMap(_commandLine._lpexWindow.getLpexView()._view.getHexSubstitutes());

        _label = new Label[4];
        _editField = new EditField[4];
        // Rows 2 and 3 start shown, and setEditLine decides whether they stay.
        _showEditField = new boolean[] { true, true, true, true };

        _label[0] = new Label(this, SWT.NONE);
        _label[0].setText(LpexResources.message("text")); // & in the text is used to identify keyboard binding
        _commandLine.listenToTraverseMnemonic(_label[0]);
        _editField[0] = new EditField(0);
        _editField[0].setEditId("editLine_text");

        _label[1] = new Label(this, SWT.NONE);
        _label[1].setText(LpexResources.message("unicode")); // & in the text is used to identify keyboard binding
        _commandLine.listenToTraverseMnemonic(_label[1]);
        _editField[1] = new EditFieldUnicodeHex(1);
        _editField[1].setEditId("editLine_unicode");

        _label[2] = new Label(this, SWT.NONE);
        _commandLine.listenToTraverseMnemonic(_label[2]);
        // Row 2 gets its help id in setEditLine, which chooses between the file and native
        // variants.
        _editField[2] = new EditFieldAsciiHex(2);
        // label set when file encoding known

        _label[3] = new Label(this, SWT.NONE);
        _commandLine.listenToTraverseMnemonic(_label[3]);
        _editField[3] = new EditFieldAsciiHex(3);
        _editField[3].setEditId("editLine_source");
        // label set when source encoding known

        // all fields share the block of the text field
        _editField[0]._lpexView.setBlockInstance(_editField[0]._lpexView);
        _editField[1]._lpexView.setBlockInstance(_editField[0]._lpexView);
        _editField[2]._lpexView.setBlockInstance(_editField[0]._lpexView);
        _editField[3]._lpexView.setBlockInstance(_editField[0]._lpexView);

        // EditLineLayout stacks the rows and reads _showEditField, so hidden rows take no vertical
        // space.
        setLayout(new EditLineLayout());

        // Disposing the composite disposes each row's LpexView. EditField.dispose clears its
        // reference, so a second call does nothing.
        addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                for (int i = 0; i <= 3; i++) {
                    _editField[i].dispose();
                }
            }
        });
    }

    /**
     * Parses whitespace-separated pairs "sourceByteHex unicodeHex". For example, "5B 00A3" maps
     * character 0xA3 to byte 0x5B and byte 0x5B back to 0xA3. A null setting leaves both maps
     * empty, which turns substitution off. An odd token count or a non-hex token throws out of
     * this method, because nothing here catches the exception.
     */
    private void genHexMap(String hexSubstitutes) {
        _hexSubs.clear();
        _hexSubsReverse.clear();
        if (hexSubstitutes != null) {
            StringTokenizer st = new StringTokenizer(hexSubstitutes);
            while (st.hasMoreElements()) {
                String hexSource = st.nextToken();
                String uniClient = st.nextToken();
                int source = Integer.parseInt(hexSource, 16);
                int unicode = Integer.parseInt(uniClient, 16);
                _hexSubs.put(unicode, source);
                _hexSubsReverse.put(source, unicode);
            }
        }
    }

    // set up edit line before setting visible
    void setEditLine() {
        // Decides whether rows 2 and 3 appear and which encoding each converts with. It must run
        // before the panel is shown, because initializeFields fills only the rows marked as shown.
        LpexView lpexView = _commandLine._lpexWindow.getLpexView();
        String nativeEncoding = LpexNls.getNativeEncoding();
        String fileEncoding = lpexView._view.document().fileEncoding();
        String sourceEncoding = lpexView.nls().getSourceEncoding();
        // Row 2 shows by default, and row 3 only when the source encoding turns out to differ.
        boolean showFileEncoding = true;
        boolean showSourceEncoding = false;

        // show file encoding field if present, or native encoding
        if (fileEncoding != null) {

            // With a file encoding, row 3 is worth showing only if the source encoding gives
            // different bytes. sourceEncoding is assumed non-null here.
            showSourceEncoding = !sourceEncoding.equals(fileEncoding);
            // no hex field for these encodings
            for (int i = 0; i < noShowEncodings.length; i++) {
                if (fileEncoding.equals(noShowEncodings[i])) {
                    showFileEncoding = false;
                    break;
                }
            }
            // Row 2 shows the file encoding's bytes, labelled with the encoding name.
            if (showFileEncoding) {
                _showEditField[2] = true;
                _label[2].setVisible(true);
                _label[2].setText(LpexResources.message("fileEncoding") + " " + fileEncoding);
                _editField[2].setVisible(true);
                _editField[2].setEncoding(fileEncoding);
                _editField[2].setEditId("editLine_file");
            } else {
                _showEditField[2] = false;
                _label[2].setVisible(false);
                _editField[2].setVisible(false);
            }
        }

        else {
            // Without a file encoding, row 2 falls back to the platform native encoding, and row 3
            // is compared against that instead.
            showSourceEncoding = !sourceEncoding.equals(nativeEncoding);
            _showEditField[2] = true;
            _label[2].setVisible(true);
            _label[2].setText(LpexResources.message("nativeEncoding") + " " + nativeEncoding);
            _editField[2].setVisible(true);
            _editField[2].setEncoding(nativeEncoding);
            _editField[2].setEditId("editLine_native");
        }

        // no source encoding field with shaped ligatures
        if (showSourceEncoding && lpexView.nls().isShapedLigatures())
            showSourceEncoding = false;

        // check for unsupported source encodings
        if (showSourceEncoding) {
            for (int i = 0; i < noShowEncodings.length; i++) {
                if (sourceEncoding.equals(noShowEncodings[i])) {
                    showSourceEncoding = false;
                    break;
                }
            }
        }

        // Row 3 converts with the source encoding and also applies the hex substitutes, because
        // hexAscii and stringFromHexAscii map only when the index is 3.
        if (showSourceEncoding) {
            _showEditField[3] = true;
            _label[3].setVisible(true);
            _label[3].setText(LpexResources.message("sourceEncoding") + " " + sourceEncoding);
            _editField[3].setVisible(true);
            // show the bytes without a byte-order mark
            if (sourceEncoding.equals("UnicodeLittle")) {
                // Java's UnicodeLittle encoder writes a byte-order mark; the Unmarked name avoids
                // it and also makes EditFieldAsciiHex count four hex digits per character.
                sourceEncoding = "UnicodeLittleUnmarked";
            }

            _editField[3].setEncoding(sourceEncoding);
        } else {
            _showEditField[3] = false;
            _label[3].setVisible(false);
            _editField[3].setVisible(false);
        }
    }

    /**
     * Only on a hidden-to-visible change does this save the main view's highlightCurrentLine, turn
     * it on and load the fields, so repeated setVisible(true) calls do not reload the line. The
     * saved value is restored only on a visible-to-hidden change.
     */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        LpexView lpexView = _commandLine._lpexWindow.getLpexView();
        if (visible) {
            if (!_visible) {
                _highlightCurrentLine = lpexView.query("highlightCurrentLine");
                lpexView.doCommand("set highlightCurrentLine on");
                initializeFields();
            }
        } else if (_visible) {
            if (lpexView != null) {
                lpexView.doCommand("set highlightCurrentLine " + _highlightCurrentLine);
            }
        }
        // Recorded after the checks above, so they compare against the previous state.
        _visible = visible;
    }

    /**
     * Copies the main view's current line, tabs, font and edit permission into every shown row,
     * then places the cursor and focus in the text row.
     */
    private void initializeFields() {
        LpexView lpexView = _commandLine._lpexWindow.getLpexView();
        _currentElement = lpexView.currentElement();
        // Reloaded here because the substitutes may have changed since construction or the last
        // show.
        genHexMap(lpexView._view.getHexSubstitutes());

        // Tabs go to the text row only; hex rows have no tab characters to expand.
        _editField[0].cmd("set tabs " + lpexView.query("current.tabs"));

        String currentFontData = lpexView.query("current.font.fontData");
        // The font is copied only when the main view reports one that differs from the text row's,
        // and it is then applied to every shown row.
        boolean setFont = (currentFontData != null && !currentFontData.equals(_editField[0]._lpexView.query("current.font.fontData")));
        // Editing is allowed only if the element is not a show line, the view is not read-only,
        // and the element at the main cursor is not protected by a mark.
        boolean editable = !lpexView.show(_currentElement) && !lpexView._view.readonly() && !lpexView._view.markList().protect(lpexView._view.documentPosition().element());

        String text = lpexView.elementText(_currentElement);
        // Each shown row converts the same text through its setEditText. Scroll is reset and undo
        // cleared so that the first undo cannot restore a previous line's contents.
        for (int i = 0; i < _editField.length; i++) {
            if (_showEditField[i]) {
                _editField[i].setEditText(text);
                _editField[i].cmd("set scroll 0");
                _editField[i].cmd("undo clear");
                _editField[i].setEditable(editable);
                if (setFont) {
                    _editField[i].cmd("set font.fontData " + currentFontData);
                }
            }
        }
        // Clears the block shared by all rows, so nothing from a previous session stays selected.
        _editField[0].cmd("block clear");
        _editField[0].setPopup();
        // Places the text row at the main cursor column; the other rows follow once showing events
        // call positionChanged.
        _editField[0].setEditPosition(lpexView.currentPosition());
        // Resetting _position to 0 makes the next showing event in the focused text row see a
        // position change, which syncs cursor and highlight in the other rows.
        _editField[0]._position = 0;
        _editField[0]._lpexWindow.textWindow().setFocus();
    }

    /**
     * Writes back only when the text row differs from the element. It jumps to column 1 first,
     * replaces the text, restores the edited cursor column and reparses. With no change it only
     * moves the main cursor. Focus returns to the main text window either way.
     */
    protected void handleOk() {
        LpexView lpexView = _commandLine._lpexWindow.getLpexView();
        if (!lpexView.elementText(_currentElement).equals(_editField[0].getText())) {
            lpexView.jump(_currentElement, 1);
            lpexView.doDefaultCommand("undo check"); // close last undo
            lpexView.setElementText(_currentElement, _editField[0].getText());
            lpexView.jump(_currentElement, _editField[0]._lpexView.currentPosition());
            lpexView.doDefaultCommand("parse");
        } else {
            lpexView.jump(_currentElement, _editField[0]._lpexView.currentPosition());
        }
        _commandLine._lpexWindow.textWindowRequestFocus();
    }

    /**
     * Turns each UTF-16 char into four hex digits, most significant nibble first; for example "A€"
     * becomes "004120ac". A surrogate pair appears as two groups.
     */
    protected String hexUnicode(String s) {
        StringBuilder sb = new StringBuilder(s.length() * 4);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            sb.append(hexDigit[0xf & (c >> 12)]).append(hexDigit[0xf & (c >> 8)]).append(hexDigit[0xf & (c >> 4)]).append(hexDigit[0xf & c]);
        }
        return sb.toString();
    }

    /**
     * Inverse of hexUnicode. It returns null while the digit count is not a multiple of 4 (for
     * example "004"), which textChanged treats as "no sync yet". An empty string gives "".
     */
    protected String stringFromHexUnicode(String s) {
        int l = s.length();
        if (l % 4 != 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(l / 4);
        for (int i = 0; i + 4 <= l; i += 4) {
            sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
        }
        return sb.toString();
    }

    // converting a string to hex
    protected String hexAscii(String s, String encoding, boolean mapHex) {
        try {
            if (mapHex && _hexSubs.size() > 0) {
                // user has previously specified character substitution
                StringBuilder hex = new StringBuilder();
                // Last two hex digits appended from encoded output. They start as spaces, so the
                // very first byte can never trigger the merge below.
                char[] prevChars = new char[] { ' ', ' ' };
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    // A substituted character emits just its mapped byte, whatever the encoding
                    // would give, and it does not update prevChars.
                    if (_hexSubs.containsKey((int) c)) {
                        byte b = (byte) (int) _hexSubs.get((int) c);
                        hex.append(hexDigit[0xf & (b >> 4)]);
                        hex.append(hexDigit[0xf & b]);
                    } else {
                        // Each char is encoded alone, so in a shifting encoding every double-byte
                        // char arrives wrapped in its own 0e...0f. For example, "0e4142 0f" plus
                        // "0e4344 0f" merges to "0e41424344 0f" (spaces added here for reading):
                        // the trailing 0f is deleted and the new 0e is not appended.
                        byte[] convout = ("" + c).getBytes(encoding);
                        for (int j = 0; j < convout.length; j++) {
                            byte b = convout[j];
                            if (hexDigit[0xf & (b >> 4)] == '0' && hexDigit[0xf & b] == 'e'
                                    && (prevChars[0] == '0' && prevChars[1] == 'f'))
                            // drop a shift-in that is directly followed by a shift-out
                            {
                                hex.delete(hex.length() - 2, hex.length());
                                // After removing the 0f, prevChars is reloaded from the new last
                                // two digits, so later merges compare against what is really at
                                // the end.
                                hex.getChars(hex.length() - 2, hex.length(), prevChars, 0);
                            } else {
                                hex.append(hexDigit[0xf & (b >> 4)]);
                                hex.append(hexDigit[0xf & b]);
                                prevChars[0] = hexDigit[0xf & (b >> 4)];
                                prevChars[1] = hexDigit[0xf & b];
                            }
                        }
                    }
                }
                return hex.toString();
            }

            else {
                // Plain path: the whole string is encoded at once, so an encoder's own shift
                // handling applies across characters.
                byte[] convout = s.getBytes(encoding);
                StringBuilder hex = new StringBuilder(convout.length * 2);
                for (int i = 0; i < convout.length; i++) {
                    byte b = convout[i];
                    hex.append(hexDigit[0xf & (b >> 4)]);
                    hex.append(hexDigit[0xf & b]);
                }
                return hex.toString();
            }

        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Builds a style string with one character per hex digit: "ss" for each 0e or 0f byte and "!!"
     * otherwise. Inside a 0e run each non-shift byte takes the next byte with it, so its trailing
     * digits are not misread as shift bytes. For example, "c10e42c10f" gives "!!ss!!!!ss". It
     * returns "" when there is no shift byte, which leaves the default style.
     */
    protected String setSosiStyle(String hex) {
        int l = hex.length();
        StringBuilder sb = new StringBuilder(l);
        boolean defaultStyle = true;
        boolean dbcs = false;
        for (int i = 0; i < l - 1; i += 2) {
            if (hex.charAt(i) == '0' && hex.charAt(i + 1) == 'e') {
                dbcs = true;
                sb.append('s');
                sb.append('s');
                defaultStyle = false;
            } else {
                if (hex.charAt(i) == '0' && hex.charAt(i + 1) == 'f') {
                    dbcs = false;
                    sb.append('s');
                    sb.append('s');
                    defaultStyle = false;
                } else {
                    sb.append('!');
                    sb.append('!');
                    if (dbcs) {
                        i += 2;
                        if (i < l - 1) {
                            sb.append('!');
                            sb.append('!');
                        }
                    }
                }
            }
        }
        if (defaultStyle) {
            return "";
        }
        // Odd-length hex (a digit typed alone) leaves the last digit uncovered by the pair loop,
        // so one '!' is added.
        if (sb.length() < l) {
            sb.append('!');
        }
        return sb.toString();
    }

    /**
     * Marks each four-digit group that is "200e" or "200f" (the Unicode left-to-right and
     * right-to-left marks) with "ssss" and every other group with "!!!!". It returns "" when there
     * is no such group.
     */
    protected String setUnicodeStyle(String hex) {
        int l = hex.length();
        StringBuilder sb = new StringBuilder(l);
        boolean defaultStyle = true;
        for (int i = 0; i < l - 3; i += 4) {
            if (hex.charAt(i) == '2' && hex.charAt(i + 1) == '0' && hex.charAt(i + 2) == '0'
                    && ((hex.charAt(i + 3) == 'e') || (hex.charAt(i + 3) == 'f'))) {
                sb.append("ssss");
                defaultStyle = false;
            } else {
                sb.append("!!!!");
            }
        }
        if (defaultStyle) {
            return "";
        }
        // A trailing incomplete group (fewer than 4 digits) gets '!' for each of its digits.
        while (sb.length() < l) {
            sb.append('!');
        }
        return sb.toString();
    }

    /**
     * Decodes hex typed in a byte row back to text. charSize is the hex digits per encoding unit
     * (2, or 4 for the Unicode row). Null means the hex cannot be decoded yet: the length is not a
     * multiple of charSize, a shift run is left open, or decoding produced nothing from non-empty
     * input.
     */
    protected String stringFromHexAscii(String s, String encoding, int charSize, boolean isSiso, boolean checkHex) {
        int l = s.length();
        if (l % charSize != 0) {
            return null;
        }
        // check if valid combination
        if (charSize < 4 && isSiso) {
            boolean dbcs = false;
            for (int i = 0; i < l - 1; i += 2) {
                if (s.charAt(i) == '0' && s.charAt(i + 1) == 'e')
                    dbcs = true;
                else if (s.charAt(i) == '0' && s.charAt(i + 1) == 'f')
                    dbcs = false;
                else {
                    if (dbcs) {
                        i += 2;
                    }
                }
            }
            if (dbcs) {
                return null;
            }
        }

        // Two hex digits per byte. The length is even here, because charSize 2 or 4 divides it.
        byte[] bytebuff = new byte[l / 2];
        for (int i = 0; i + 2 <= l; i += 2) {
            int value = Integer.parseInt(s.substring(i, i + 2), 16);
            bytebuff[i / 2] = (byte) value;
        }

        // Any exception below returns whatever text has been built so far, which is empty if
        // decoding itself failed.
        StringBuffer text = new StringBuffer();
        try {
            String convin = new String(bytebuff, encoding);

            if (convin.length() == 0 && l != 0) {
                //something bad happened, return nothing
                return null;
            }

            text.append(convin);
            for (int i = 0; i < bytebuff.length; i++) {
                // Unsigned byte value, so it matches the 0..255 keys of _hexSubsReverse.
                int sourceCharValue = bytebuff[i] & 0xff;
                if (checkHex && _hexSubsReverse.size() > 0 && (_hexSubsReverse.containsKey(sourceCharValue))) {
                    // map the byte offset to the char it starts in the converted text
                    int charIndex = LpexNls.indexFromEncodingIndex(convin, i, encoding, 0);
                    // Substitutes only when byte i is the first byte of a decoded character, so a
                    // byte value inside a multibyte character is left alone.
                    if (charIndex >= 0 && charIndex < text.length()
                            && LpexNls.encodingIndex(convin, charIndex, encoding, 0) == i) {
                        text.setCharAt(charIndex, (char) (int) _hexSubsReverse.get(sourceCharValue));
                    }
                }
            }

        } catch (Exception e) {
        }
        return text.toString();
    }

    protected String getPasteTextForText(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }

        StringBuilder sb = new StringBuilder(text.length());
        loop: for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '\r':
            case '\n':
                break loop;
            case '\\':
                // An escape needs six characters from i: the backslash, 'u' and four digits.
                if (i <= text.length() - 6 && text.charAt(i + 1) == 'u') {
                    try {
                        c = (char) Integer.parseInt(text.substring(i + 2, i + 6), 16);
                        // Moves past the 'u' and the four digits; the loop's own increment moves
                        // past the backslash.
                        i += 5;
                    } catch (Exception e) {
                    }
                }
            }
            sb.append(c);
        }

        return sb.toString();
    }

    protected String getPasteTextForUnicode(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }

        StringBuilder sb = new StringBuilder(text.length());
        loop: for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '\r':
            case '\n':
                break loop;
            case '\\':
                if (i <= text.length() - 6 && text.charAt(i + 1) == 'u') {
                    c = text.charAt(i + 2);
                    i += 2;
                }
            }
            sb.append(c);
        }

        return sb.toString();
    }

    /**
     * Label text without its mnemonic marker, for the accessible name; for example "&Text" gives
     * "Text". A '&' at the very end is left in place.
     */
    String getLabelText(int labelIndex) {
        String text = _label[labelIndex].getText();
        if (text != null) {
            int indexOfMnemonic = text.indexOf('&');
            if (indexOfMnemonic >= 0 && indexOfMnemonic + 1 < text.length()) {
                text = text.substring(0, indexOfMnemonic) + text.substring(indexOfMnemonic + 1);
            }
        }
        return text;
    }

    /**
     * Accessible keyboard shortcut built from the mnemonic: "&Text" gives the localized Alt name
     * plus "+t". It returns null when there is no usable mnemonic.
     */
    String getLabelShortcut(int labelIndex) {
        String text = _label[labelIndex].getText();
        if (text != null) {
            int indexOfMnemonic = text.indexOf('&');
            if (indexOfMnemonic >= 0 && indexOfMnemonic + 1 < text.length()) {
                return LpexResources.message("key.alt") + '+' + Character.toLowerCase(text.charAt(indexOfMnemonic + 1));
            }
        }
        return null;
    }

    //
    //
    //
    //
    // edit line layout manager
    //

    final class EditLineLayout extends Layout {
        /**
         * Row height is the larger of the text row window's preferred height and every shown
         * label's height. The total is (rowHeight + 1) * shownRows + 1, leaving 1-pixel gaps; for
         * example 20-pixel rows with 3 shown give 64. Width is fixed at 1000 whatever the hints.
         */
        protected Point computeSize(Composite parent, int wHint, int hHint, boolean flushCache) {
            int linePreferredHeight = _editField[0]._lpexWindow.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache).y;
            int fieldsCount = 0;
            for (int i = 0; i < _editField.length; i++) {
                if (_showEditField[i]) {
                    fieldsCount++;
                    int labelPreferredHeight = _label[i].computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache).y;
                    if (linePreferredHeight < labelPreferredHeight) {
                        linePreferredHeight = labelPreferredHeight;
                    }
                }
            }
            int height = (linePreferredHeight + 1) * fieldsCount + 1;
            int width = 1000;
            return new Point(width, height);
        }

        /**
         * Labels go at x=5, all as wide as the widest shown label. Fields start at 10 + that width
         * and fill the client width minus 11 minus that width, so a 500-pixel client with 80-pixel
         * labels gives 409-pixel fields at x=90. Rows 0 and 1 are always placed; row 3 moves up
         * when row 2 is hidden.
         */
        protected void layout(Composite parent, boolean flushCache) {
            Rectangle parentRect = parent.getClientArea();
            int lineHeight = _editField[0]._lpexWindow.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache).y;
            int labelsWidth = 0;
            int labelsHeight = 0;
            for (int i = 0; i < _editField.length; i++) {
                if (_showEditField[i]) {
                    Point labelSize = _label[i].computeSize(SWT.DEFAULT, SWT.DEFAULT);
                    if (labelsHeight < labelSize.y) {
                        labelsHeight = labelSize.y;
                    }
                    // The row height grows to the tallest label, so a large label font does not
                    // clip.
                    if (lineHeight < labelsHeight) {
                        lineHeight = labelsHeight;
                    }
                    if (labelsWidth < labelSize.x) {
                        labelsWidth = labelSize.x;
                    }
                }
            }
            int lpexWidth = parentRect.width - 11 - labelsWidth;
            // Centres each label vertically within its row.
            int labelY = (lineHeight - labelsHeight) / 2;

            _label[0].setBounds(5, 1 + labelY, labelsWidth, labelsHeight);
            _editField[0]._lpexWindow.setBounds(10 + labelsWidth, 1, lpexWidth, lineHeight);
            _label[1].setBounds(5, 2 + lineHeight + labelY, labelsWidth, labelsHeight);
            _editField[1]._lpexWindow.setBounds(10 + labelsWidth, 2 + lineHeight, lpexWidth, lineHeight);

            // The third row starts below two rows and their two 1-pixel gaps, plus the top pixel.
            int labelBoundsY = 3 + lineHeight * 2 + labelY;
            int fieldBoundsY = 3 + lineHeight * 2;

            if (_showEditField[2]) {
                _label[2].setBounds(5, labelBoundsY, labelsWidth, labelsHeight);
                _editField[2]._lpexWindow.setBounds(10 + labelsWidth, fieldBoundsY, lpexWidth, lineHeight);
                labelBoundsY += 1 + lineHeight;
                fieldBoundsY += 1 + lineHeight;
            }
            if (_showEditField[3]) {
                _label[3].setBounds(5, labelBoundsY, labelsWidth, labelsHeight);
                _editField[3]._lpexWindow.setBounds(10 + labelsWidth, fieldBoundsY, lpexWidth, lineHeight);
                // labelsY and fieldsY dont need to get updated
            }
        }
    }

    //
    //
    //
    //
    // maintain sync between scratch fields

    //text 1:1 to the other edit fields
    protected boolean textChanged(int index) {
        // Decoded text from the edited row. Null, meaning incomplete hex, returns false and leaves
        // the other rows as they are.
        String s = _editField[index].getEditText();
        if (s == null) {
            return false;
        }

        for (int i = 0; i < _editField.length; i++) {
            // Every other shown row is re-rendered from the decoded text. The edited row is
            // rewritten only when it uses a shifting encoding, so merged or normalized shift bytes
            // appear; recording is switched off around that rewrite.
            if (_showEditField[i] && (i != index || _editField[i]._isSosiEncoding)) {
                if (i == index) {
                    _editField[i].cmd("set recording off");
                }
                _editField[i].setEditText(s);
                if (i == index) {
                    _editField[i].cmd("set recording on");
                }
            }
        }

        return true;
    }

    // Match all the fields (or as close as possible)
    protected void positionChanged(int fieldIndex) {
        // Converts the edited row's cursor to a 1-based text index, snaps it to the start of its
        // cluster in the text row, and sends that to each other shown row, which converts it to
        // its own columns. For example, Unicode column 9 is text index 3.
        int fieldPosition = _editField[fieldIndex]._position;

        // find the text index that corresponds to the position in this field
        int newFieldPosition = _editField[fieldIndex].getEditIndex(fieldPosition);
        // move to the starting position of the cluster
        newFieldPosition = DisplayTextLayout.getClusterOffset(_editField[0].getText(), newFieldPosition - 1) + 1;

        // current position for the other fields
        for (int i = 0; i < _editField.length; i++) {
            if (_showEditField[i]) {
                if (i != fieldIndex) {
                    _editField[i].setEditPosition(newFieldPosition);
                }
            }
        }
    }

    // Hilight across edit fields
    protected void highlightChanged(int fieldIndex) {
        // Like positionChanged, but it computes the whole cluster, from its start to the start of
        // the next one, and highlights it in every shown row, including the edited one, then
        // redraws each row.
        int fieldPosition = _editField[fieldIndex]._position;

        // find the text index that corresponds to the position in this field,
        // and the cluster around it
        int newFieldPosition = _editField[fieldIndex].getEditIndex(fieldPosition);
        newFieldPosition = DisplayTextLayout.getClusterOffset(_editField[0].getText(), newFieldPosition - 1) + 1;
        // Exclusive end of the cluster, in the same 1-based text indexes as the start.
        int newFieldPositionAfter = DisplayTextLayout.getClusterOffsetNext(_editField[0].getText(), newFieldPosition - 1) + 1;

        // all highlight position for all fields are same now
        for (int i = 0; i < _editField.length; i++) {
            if (_showEditField[i]) {
                _editField[i].setEditHighlight(newFieldPosition, newFieldPositionAfter);
                _editField[i]._lpexView._view.screen().show();
            }
        }
    }

    //
    //
    //
    //
    // subclass for each edit field
    //

    class EditField {
        // called direct from base - do not override
        void setVisible(boolean visible) {
            // Hiding the window is enough, because layout and sync also check _showEditField.
            _lpexWindow.setVisible(visible);
        }

        /**
         * Replaces the line while keeping the read-only state, cursor and scroll. Read-only is
         * lifted for the duration and restored. _text is updated, so handleShowing does not
         * mistake this for a user edit.
         */
        void setText(String text) {
            _text = text;
            boolean readonly = _lpexView.queryOn("readonly");
            if (readonly) {
                cmd("set readonly off");
            }
            int position = _lpexView.queryInt("position");
            int scroll = _lpexView.queryInt("scroll");
            cmd("set text " + text);
            int elements = _lpexView.queryInt("elements");
            // If the text produced more than one line, the extra lines are removed and _text is
            // taken from what actually remains.
            if (elements > 1) {
                // get rid of extra lines
                LpexDocumentLocation loc = new LpexDocumentLocation(2, 1);
                for (int i = elements - 1; i > 0; i--) {
                    _lpexView.doDefaultCommand(loc, "delete");
                }
                // should only have one line now
                _text = _lpexView.elementText(1);
            }
            // Keeps the old cursor column but clamps it to one past the end; for example column 12
            // on a line now 8 long becomes 9.
            cmd("set position " + Math.min(position, _lpexView.queryInt("length") + 1));
            cmd("set scroll " + scroll);
            if (readonly) {
                cmd("set readonly on");
            }
        }

        /**
         * The field's document always holds a single line, element 1.
         */
        String getText() {
            return _lpexView.elementText(1);
        }

        /**
         * Stores the clamped column before moving, so a later showing event comparing against
         * _position sees no change. It issues no command when the column is unchanged.
         */
        void setPosition(int position) {
            position = Math.min(position, _lpexView.queryInt("length") + 1);
            if (_position != position) {
                _position = position;
                cmd("set position " + _position);
            }
        }

        // end of methods used by base class/don't normally need to override

        final void cmd(String lpexCommand) {
            _lpexView.doDefaultCommand(lpexCommand);
        }

        // hook methods - can be overridden
        void setEncoding(String characterEncoding) {
        }

        /**
         * Tags the window with the id under "ID" and attaches the help context "com.ibm.lpex."
         * followed by the id.
         */
        void setEditId(String id) {
            _lpexWindow.setData("ID", id);
            LpexUtilities.setHelp(_lpexWindow.textWindow(), "com.ibm.lpex." + id);
        }

        void setEditText(String text) {
            setText(text);
        }

        String getEditText() {
            return getText();
        }

        /**
         * The text row's columns are text indexes, so no conversion is needed; hex rows override
         * this.
         */
        int getEditIndex(int position) {
            return position;
        }

        /**
         * The text row highlights directly in text indexes; hex subclasses convert to digit
         * columns first.
         */
        void setEditHighlight(int start, int after) {
            _startHighlight = start;
            _postHighlight = after;
            setEditStyle();
        }

        void setEditPosition(int position) {
            setPosition(position);
        }

        // don't override these

        EditField(int index) {
            // Each row owns an LpexView and a bordered LpexWindow. Focus events are forwarded to
            // the command line with the widget swapped for this row's window. The accessible name
            // and shortcut come from the matching label.
            _index = index;
            _lpexView = new LpexView(false);
            _lpexWindow = new LpexWindow(EditLine.this, SWT.BORDER);
            _lpexWindow.setForceNoScrollBars(true);
            _lpexView.setWindow(_lpexWindow);
            _lpexWindow.textWindow().addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    e.widget = _lpexWindow;
                    _commandLine.focusGained(e);
                }

                public void focusLost(FocusEvent e) {
                    e.widget = _lpexWindow;
                    _commandLine.focusLost(e);
                }
            });
            _lpexWindow.textWindow().getAccessible().addAccessibleListener(new AccessibleAdapter() {
                public void getName(AccessibleEvent e) {
                    e.result = getLabelText(_index);
                }

                public void getKeyboardShortcut(AccessibleEvent e) {
                    e.result = getLabelShortcut(_index);
                }
            });

            // The showing hook drives edit syncing, and the updateProfile hook installs this row's
            // actions.
            _lpexView.addLpexViewListener(new LpexViewAdapter() {
                public void showing(LpexView view) {
                    handleShowing(view);
                }

                public void updateProfile(LpexView view) {
                    handleUpdateProfile(view);
                }
            });
            // The profile is set up with no base profile, a white palette and the key and mouse
            // binding tables below, then applied. The listener registered above is in place by
            // then, so handleUpdateProfile runs.
            cmd("set updateProfile.baseProfile none");
            cmd("set updateProfile.palette white");
            cmd("set updateProfile.userActions");
            cmd("set updateProfile.userCommands");
            cmd("set updateProfile.userKeyActions " + editLineKeyActions);
            cmd("set updateProfile.userMouseActions " + editLineMouseActions);
            cmd("set updateProfile.userProfile");
            cmd("updateProfile");
            // Strips the editor to one bare line: no status, format or message line, no prefix
            // area and no current-line highlight.
            cmd("set statusLine off");
            cmd("set formatLine off");
            cmd("set messageLine off");
            cmd("set prefixArea off");
            cmd("set highlightCurrentLine off");
        }

        /**
         * Acts only for the focused row, so the showing events caused by programmatic updates of
         * other rows do not feed back. In a hex row, any non-hex character is undone with a beep;
         * for example typing 'g' into "0041" is rejected.
         */
        final void handleShowing(LpexView lpexView) {
            if (!_lpexWindow.textWindow().isFocusControl()) {
                return;
            }
            String newText = lpexView.elementText(1);
            boolean textChanged = !newText.equals(_text);
            boolean validTextChange = false;

            // change occurred on a hex field
            if (_index != 0 && textChanged) {
                // disregard non-hex characters
                for (int i = 0; i < newText.length(); i++) {
                    if (HEX.indexOf(newText.charAt(i)) < 0) {
                        lpexView.doDefaultCommand("undo discard");
                        setEditStyle();
                        LpexUtilities.beep();
                        return;
                    }
                }
            }

            // A valid change updates _text, pushes the decoded text to the other rows and closes
            // the undo step.
            if (textChanged) {
                _text = newText;
                validTextChange = textChanged(_index);
                lpexView.doDefaultCommand("undo check");
            }

            int newPosition = lpexView.queryInt("position");
            boolean positionChanged = (newPosition != _position);
            if (positionChanged) {
                _position = newPosition;
                positionChanged(_index);
            }

            // The highlight is recomputed after a text change that synced, or after a pure cursor
            // move. An undecodable edit, such as an odd digit count, leaves it as it was.
            if (validTextChange || (positionChanged && !textChanged)) {
                highlightChanged(_index);
            }
        }

        /**
         * Runs each time this row's profile is applied. It turns the command line off, re-applies
         * the editable state and styles, and replaces the named actions used by the key table.
         */
        final void handleUpdateProfile(LpexView lpexView) {
            lpexView.doDefaultCommand("set commandLine off");
            setEditable(_editable);
            setEditStyle();

            // Enter in any row writes the text row back through handleOk.
            lpexView.defineAction("enter", new LpexAction() {
                public void doAction(LpexView lpexView) {
                    handleOk();
                }

                public boolean available(LpexView lpexView) {
                    return true;
                }
            });
            // Escape returns focus to the main text window without writing anything back.
            lpexView.defineAction("esc", new LpexAction() {
                public void doAction(LpexView lpexView) {
                    _commandLine._lpexWindow.textWindowRequestFocus();
                }

                public boolean available(LpexView lpexView) {
                    return true;
                }
            });

            // Runs the default action, then pulls the cursor back to at most one past the end of
            // the line.
            lpexView.defineAction("right", new LpexAction() {
                public void doAction(LpexView lpexView) {
                    lpexView.doDefaultAction(175);
                    int lineLen = lpexView.queryInt("length");
                    if (lpexView.queryInt("position") > lineLen + 1) {
                        lpexView.doDefaultCommand("set position " + (lineLen + 1));
                    }
                }

                public boolean available(LpexView lpexView) {
                    return true;
                }
            });
            // Moves to the next shown row, skipping hidden ones and wrapping past the last to row
            // 0. For example, from row 1 with row 2 hidden focus goes to 3, and from 3 it goes to
            // 0.
            lpexView.defineAction("down", new LpexAction() {
                public void doAction(LpexView lpexView) {
                    int newIndex = _index + 1;
                    while (newIndex < _editField.length && !_showEditField[newIndex]) {
                        newIndex++;
                    }
                    if (newIndex >= _editField.length) {
                        newIndex = 0;
                    }

                    _editField[newIndex]._lpexWindow.textWindow().setFocus();
                }

                public boolean available(LpexView lpexView) {
                    return true;
                }
            });
            // From row 0 this wraps to the last row, then walks down past hidden rows. It stops at
            // row 0 at the latest, and row 0 is always shown.
            lpexView.defineAction("up", new LpexAction() {
                public void doAction(LpexView lpexView) {
                    int newIndex = _index == 0 ? _editField.length - 1 : _index - 1;
                    while (newIndex > 0 && !_showEditField[newIndex]) {
                        newIndex--;
                    }
                    _editField[newIndex]._lpexWindow.textWindow().setFocus();
                }

                public boolean available(LpexView lpexView) {
                    return true;
                }
            });
            // Deletes exactly the highlighted cluster in this row's columns. In the Unicode row a
            // highlight from 5 to 9 removes four digits, one whole character. The action is
            // unavailable while the row is read-only.
            lpexView.defineAction("delete", new LpexAction() {
                public void doAction(LpexView lpexView) {
                    lpexView.doDefaultCommand(new LpexDocumentLocation(1, _startHighlight),
                            "deleteText " + (_postHighlight - _startHighlight));
                }

                public boolean available(LpexView lpexView) {
                    return (!lpexView.queryOn("readonly"));
                }
            });
            // The text and Unicode rows clean up clipboard text first, while byte rows use the
            // default paste. Availability follows the default paste action for every row.
            lpexView.defineAction("paste", new LpexAction() {
                public void doAction(LpexView lpexView) {
                    if (_index == 0) { //text
                        String pasteText = getPasteTextForText(LpexUtilities.getClipboardContents());
                        ActionUtilities.doPasteAction(lpexView._view, pasteText);
                    } else if (_index == 1) { //unicode
                        String pasteText = getPasteTextForUnicode(LpexUtilities.getClipboardContents());
                        ActionUtilities.doPasteAction(lpexView._view, pasteText);
                    } else { //ascii hex
                        lpexView.doDefaultAction(153);
                    }
                }

                public boolean available(LpexView lpexView) {
                    return lpexView.defaultActionAvailable(153);
                }
            });
            // Clears the shared block, anchors it at the top and extends it at the bottom, which
            // selects the whole single line.
            lpexView.defineAction("selectAll", new LpexAction() {
                public void doAction(LpexView lpexView) {
                    View v = lpexView._view;
                    v.block().clear();
                    v.documentPosition().top();
                    v.block().set(1, v);
                    v.documentPosition().bottom();
                    v.block().set(1, v);
                }

                public boolean available(LpexView lpexView) {
                    return lpexView.defaultActionAvailable(37);
                }
            });
            // In the text row with the cursor inside the text, this runs the default tab action
            // and clamps the cursor to one past the end. Otherwise Tab acts like Down and moves to
            // the next row.
            lpexView.defineAction("tab", new LpexAction() {
                public void doAction(LpexView lpexView) {
                    if (_index == 0 && lpexView.queryInt("position") <= lpexView.queryInt("length")) {
                        lpexView.doDefaultAction(129);
                        int lastPosition = lpexView.queryInt("length") + 1;
                        if (lpexView.queryInt("position") > lastPosition) {
                            lpexView.doDefaultCommand("set position " + lastPosition);
                        }
                    } else {
                        lpexView.doAction(lpexView.actionId("down"));
                    }
                }

                public boolean available(LpexView lpexView) {
                    return true;
                }
            });
            // In the text row past column 1 this runs the default back-tab action; otherwise it
            // acts like Up.
            lpexView.defineAction("backTab", new LpexAction() {
                public void doAction(LpexView lpexView) {
                    if (_index == 0 && lpexView.queryInt("position") > 1) {
                        lpexView.doDefaultAction(166);
                    } else {
                        lpexView.doAction(lpexView.actionId("up"));
                    }
                }

                public boolean available(LpexView lpexView) {
                    return true;
                }
            });
            setPopup();
        }

        // hook methods - can be overridden

        void setPopup() {
            // offer Bidi mark insertion when Bidi marks are ignored
            if (_commandLine._lpexWindow.getLpexView().nls().isIgnoringBidiMarks())
                cmd("set popup popup.insertLrm insertLtrMark popup.insertRlm insertRtlMark");
            else
                cmd("set popup");
        }

        /**
         * Sets the emphasis to the highlight range, with zero length if the range is reversed or
         * ends beyond one past the text. Then it applies the row's styles and scrolls horizontally
         * so the highlight can be seen. For example, with scroll 0, width 300 and the end at pixel
         * 420, the scroll becomes 120.
         */
        void setEditStyle() {
            String text = _lpexView.elementText(1);
            int len = text.length();
            View view = _lpexView._view;
            int emphasisLength = _postHighlight - _startHighlight;
            if (emphasisLength < 0 || _postHighlight - 1 > len) {
                emphasisLength = 0;
            }
            view.documentPosition().setEmphasisPosition(_startHighlight);
            view.documentPosition().setEmphasisLength(emphasisLength);

            setElementStyle();
            int scroll = view.screen().scroll();
            // The start column is clamped to the text length so the pixel query stays on the line.
            int startHilite = (_startHighlight <= len ? _startHighlight : len);
            LpexDocumentLocation loc = new LpexDocumentLocation(1, startHilite);
            int startPixelPosition = _lpexView.queryInt("pixelPosition", loc);

            if ((startPixelPosition - scroll) < 0) {
                view.screen().setScroll(startPixelPosition);
            } else {
                // End pixel taken at one past the last highlighted column, capped at one past the
                // text.
                loc.position = 1 + (_postHighlight - 1 < len ? _postHighlight - 1 : len);
                int endPixelPosition = _lpexView.queryInt("pixelPosition", loc);
                int width = view.screen().textAreaWidth();
                if (width > 0 && (endPixelPosition - scroll) > width) {
                    view.screen().setScroll(endPixelPosition - width);
                }
            }
        }

        // show any field-specific styles

        void setElementStyle() {
            // The Unicode row marks bidi-mark groups, and rows in a shifting encoding mark shift
            // bytes. The style is written only when it differs, and other rows keep theirs.
            String newStyle = "";
            if (_index == 1) {
                newStyle = setUnicodeStyle(_lpexView.elementText(1));
                if (!newStyle.equals(_lpexView.elementStyle(1))) {
                    _lpexView.setElementStyle(1, newStyle);
                }
            } else if (_isSosiEncoding) // hex field, show SOSI style in hex field
            {
                newStyle = setSosiStyle(_lpexView.elementText(1));
                if (!newStyle.equals(_lpexView.elementStyle(1))) {
                    _lpexView.setElementStyle(1, newStyle);
                }
            }
        }

        /**
         * Records the state for handleUpdateProfile and switches read-only only when it disagrees,
         * since readonly being on equal to editable means a mismatch. The default style takes the
         * white or gray palette colour, and style 's' its matching control style.
         */
        void setEditable(boolean editable) {
            _editable = editable;
            if (_lpexView.queryOn("readonly") == editable) {
                cmd("set readonly " + (editable ? "off" : "on"));
            }

            String style = (editable
                    ? LpexView.globalQuery("current.updateProfile.paletteAttributes.default.white")
                    : LpexView.globalQuery("current.updateProfile.paletteAttributes.default.gray"));
            cmd("set styleAttributes.default " + style);
            cmd("set styleAttributes.s " + (editable ? CONTROL_STYLE : CONTROL_STYLE_RO));
        }

        /**
         * Safe to call twice, because the first call clears _lpexView.
         */
        void dispose() {
            if (_lpexView != null) {
                _lpexView.dispose();
                _lpexView = null;
            }
        }

        /**
         * Row position in the EditLine arrays; it selects row-specific behaviour in the actions
         * and styles.
         */
        int _index;
        LpexView _lpexView;
        LpexWindow _lpexWindow;
        /**
         * Set only by EditFieldAsciiHex.setEncoding; it stays null in the text and Unicode rows.
         */
        String _encoding;
        /**
         * True only for byte rows whose encoding uses shift bytes; it enables SOSI styling and the
         * self-rewrite in textChanged.
         */
        boolean _isSosiEncoding;
        /**
         * Last known cursor column in this row, compared in handleShowing to detect moves.
         */
        int _position;
        /**
         * Highlight start column in this row's own coordinates, 1-based.
         */
        int _startHighlight;
        /**
         * Exclusive highlight end column; it equals _startHighlight for an empty highlight.
         */
        int _postHighlight;

        // last known text of the field
        String _text;
        /**
         * Last requested editable state, re-applied whenever the profile is updated.
         */
        boolean _editable;
    }

    //
    //
    //
    //
    // Unicode hex edit field

    final class EditFieldUnicodeHex extends EditField {
        EditFieldUnicodeHex(int index) {
            super(index);
        }

        /**
         * No bidi-mark menu items here; the marks can be typed as hex.
         */
        void setPopup() {
            cmd("set popup");
        }

        /**
         * Shows four hex digits per UTF-16 char.
         */
        void setEditText(String t) {
            setText(hexUnicode(t));
        }

        /**
         * Null while the digit count is not a multiple of 4.
         */
        String getEditText() {
            return stringFromHexUnicode(getText());
        }

        /**
         * Four digits per char: columns 1 to 4 are char 1, columns 5 to 8 are char 2.
         */
        int getEditIndex(int position) {
            return (position - 1) / 4 + 1;
        }

        void setEditHighlight(int start, int after) {
            // Converts text indexes to digit columns: char 3 starts at column 9, and the end index
            // becomes the column after the last highlighted digit.
            _startHighlight = (start - 1) * 4 + 1;
            _postHighlight = (after - 1) * 4 + 1;
            setEditStyle();
        }

        void setEditPosition(int position) {
            // The cursor goes to the first digit of the target char.
            setPosition((position - 1) * 4 + 1);
        }

    }

    //
    //
    //
    //
    // ASCII hex edit field

    final class EditFieldAsciiHex extends EditField {
        /**
         * Text last rendered into or decoded from this row, needed to convert between byte offsets
         * and char indexes. After getEditText on undecodable hex it holds null.
         */
        private String _textString;
        /**
         * True only for UnicodeLittleUnmarked, where each char unit is four hex digits.
         */
        private boolean _isUnicodeEncoding;

        EditFieldAsciiHex(int index) {
            super(index);
        }

        void setPopup() {
            cmd("set popup");
        }

        /**
         * Called by setEditLine before the row is filled; it fixes the conversions used by every
         * later call.
         */
        void setEncoding(String characterEncoding) {
            _encoding = characterEncoding;
            _isSosiEncoding = LpexNls.isSosiEncoding(_encoding);
            _isUnicodeEncoding = "UnicodeLittleUnmarked".equals(_encoding);
        }

        // maintain _textString for the other translations
        void setEditText(String textString) {
            _textString = textString;
            // Substitution applies only in the source row, index 3.
            setText(hexAscii(textString, _encoding, _index == 3));
        }

        String getEditText() {
            // Decodes the typed hex, substituting back only in the source row, and keeps the
            // result for later index conversions.
            _textString = stringFromHexAscii(getText(), _encoding, (_isUnicodeEncoding ? 4 : 2), _isSosiEncoding, _index == 3);
            return _textString;
        }

        int getEditIndex(int position) {
            // Columns 1 and 2 are byte 0, columns 3 and 4 are byte 1; the byte offset is then
            // mapped to its char index and made 1-based.
            int encodingOffset = (position - 1) / 2; //2 hex digits per byte
            return LpexNls.indexFromEncodingIndex(_textString, encodingOffset, _encoding, 0) + 1;
        }

        //maintained _textString for the other translations
        void setEditHighlight(int start, int after) {
            int len = _lpexView.queryInt("length");
            // Converts the 0-based start char index to a byte offset, doubled for two digits per
            // byte. When that column is at or past the line length, the highlight is left empty.
            _startHighlight = LpexNls.encodingCharIndex(_textString, start - 1, _encoding, 0) * 2 + 1;
            if (_startHighlight < len) {
                _postHighlight = LpexNls.encodingIndex(_textString, after - 1, _encoding, 0) * 2 + 1;
            } else {
                _postHighlight = _startHighlight;
            }
            setEditStyle();
        }

        void setEditPosition(int position) {
            // The cursor goes to the first hex digit of the char's bytes.
            position = LpexNls.encodingCharIndex(_textString, position - 1, _encoding, 0) * 2 + 1;
            setPosition(position);
        }

    }

    //
    //
    //
    //
    // edit line key and mouse bindings
    private static final String editLineKeyActions = "a-backSpace.secondary undo "
            + "a-i blockLowerCase " + "a-k blockUpperCase " + "a-l selectAll " + "a-u blockUnmark " + "backSpace backSpace "
            + "c-a selectAll " // not popup.selectAll
            + "c-backSpace deleteLine " + "c-c copy " + "c-delete truncate " + "c-end end " + "c-home top "
            + "c-insert.secondary copy " + "c-j findLastChange " + "c-n findNext " + "c-pageDown pageRight "
            + "c-pageUp pageLeft " + "c-s-z.secondary redo " + "c-u findUp " + "c-v paste " + "c-x cut " + "c-y redo "
            + "c-z undo " + "decimal enterDecimalSeparator " + "delete delete " + "down down " + "end end "
            + "enter enter " + "escape esc " + "f1 help " + "home home " + "insert toggleInsert "
            + "left left " + "numpadEnter enter " + "right right " + "s-delete.secondary cut " + "s-enter nullAction "
            + "s-insert.secondary paste " + "s-tab backTab " + "tab tab " + "up up ";

    /**
     * Event/action pairs installed through updateProfile.userMouseActions. Plain and modified
     * single presses and drags only move the cursor, a second press with Ctrl selects all, and
     * presses with both Alt and Ctrl clear the block. The popup trigger opens the menu at the
     * mouse.
     */
    private static final String editLineMouseActions = "1-dragged cursorToMouse "
            + "1-pressed.1 cursorToMouse " // not blockCopy
            + "a-1-pressed.1 cursorToMouse " + "a-c-1-pressed.1 blockUnmark " + "a-c-pressed.1 blockUnmark "
            + "a-c-s-1-pressed.1 blockUnmark " + "a-c-s-pressed.1 blockUnmark " + "a-pressed.1 cursorToMouse "
            + "c-1-pressed.1 cursorToMouse " + "c-1-pressed.2 selectAll "
            + "c-pressed.1 cursorToMouse " + "c-pressed.2 selectAll " + "dragged cursorToMouse "
            + ActionHandler.LPEX_POPUP_DEFINITION + " popupAtMouse " + "pressed.1 cursorToMouse ";
}
