package com.ibm.lpex.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A document: the elements of a file, with its name and encoding, shown in one
 * or more views.  Its changes go through setElementText(), insertElement() and
 * removeElement(), which record them for undo and tell the views' listeners.
 */
final class Document {

    /**
     * Ids count up through the session and are never reused.
     */
    private static int _lastId;
    /**
     * Every document is listed from its construction until its last view is removed; screenShow()
     * goes through this list.
     */
    private static final ArrayList<Document> _documents = new ArrayList<>();

    private final ElementList _elementList = new ElementList(this);
    private final Undo _undo = new Undo(this);
    private final ArrayList<View> _views = new ArrayList<>();
    private final HashMap<String, String> _userParameters = new HashMap<>();
    private final String _id = String.valueOf(++_lastId);
    private String _name;
    private String _sourceName;
    private String _fileEncoding;
    // whether the document holds its text in visual order (an edit field of bidi text), and whether
    // its source is Arabic text
    boolean _visual;
    boolean _sourceArabic;
    boolean _sourceHebrew;
    // the "sourceEncoding" set, null for none (that of the "sourceCcsid", or else the file's)
    String _sourceEncodingParm;
    // the "sourceCcsid" of the document: a host code page, 0 for none
    int _sourceCcsidParm;
    boolean _useDefaultSourceCcsid = true;
    /**
     * This is the system's line end until a loaded file gives its own.
     */
    private String _lineSeparator = System.lineSeparator();
    private String _lineSeparatorParm;
    private ClassLoader _extensionsClassLoader;
    private int _enterArabicDigits = 2;
    // the "sequenceNumbers" setting of the document, null for the default
    String _sequenceNumbersParm;

    Document(String name) {
        _name = name;
        _documents.add(this);
    }

    ElementList elementList() {
        return _elementList;
    }

    Undo undo() {
        return _undo;
    }

    // the document's number in this session, as text
    String id() {
        return _id;
    }

    // the file name, or null for an untitled document
    String name() {
        return _name;
    }

    String sourceName() {
        return _sourceName;
    }

    void setSourceName(String sourceName) {
        _sourceName = sourceName;
    }

    HashMap<String, String> userParameters() {
        return _userParameters;
    }

    int enterArabicDigits() {
        return _enterArabicDigits;
    }

    void setEnterArabicDigits(int enterArabicDigits) {
        _enterArabicDigits = enterArabicDigits;
    }

    // the encoding the file is read and saved in
    String fileEncoding() {
        // Until a file is loaded, this is the default charset.
        return _fileEncoding != null ? _fileEncoding : Charset.defaultCharset().name();
    }

    // the line end of the file, as loaded
    String lineSeparator() {
        return _lineSeparator;
    }

    // the "save.lineSeparator" setting of the document, null for the default
    String lineSeparatorParm() {
        return _lineSeparatorParm;
    }

    void setLineSeparatorParm(String lineSeparator) {
        _lineSeparatorParm = lineSeparator;
    }

    // the class loader of the document's "updateProfile.extensionsClasspath", or null
    ClassLoader extensionsClassLoader() {
        return _extensionsClassLoader;
    }

    void setExtensionsClassLoader(ClassLoader classLoader) {
        _extensionsClassLoader = classLoader;
    }

    // a document holds the whole of its file: no lines are left out before or after it
    int linesBeforeStart() {
        return 0;
    }

    int linesAfterEnd() {
        return 0;
    }

    // the lines of the file: the elements that are not show lines
    int linesCount() {
        // Both counts are 0, so this is the number of elements that are not show lines.
        int lines = linesBeforeStart() + linesAfterEnd();
        for (int i = 1; i <= _elementList.count(); i++)
            if (!_elementList.elementAt(i).show())
                lines++;
        return lines;
    }

    void addView(View view) {
        _views.add(view);
    }

    void removeView(View view) {
        _views.remove(view);
        if (_views.isEmpty())
            _documents.remove(this);
    }

    /**
     * Loads the file of the document, in the encoding (the system's when null or empty).
     */
    void load(View view, String encoding) {
        // an untitled document starts with one empty element
        if (_name == null) {
            // Only an empty untitled document gets its element, so loading again keeps any text it
            // has.
            if (_elementList.count() == 0) {
                _elementList.insert(1, new Element(""));
                view.documentPosition().jump(_elementList.elementAt(1), 1);
            }
            return;
        }
        // An encoding given wins. Otherwise a valid source encoding is used, and otherwise, as for
        // "", the default charset.
        if (encoding == null && LpexNls.isValidEncoding(sourceEncoding()))
            encoding = sourceEncoding();
        String text;
        try {
            Charset charset = encoding == null || encoding.length() == 0 ? Charset.defaultCharset() :
                Charset.forName(encoding);
            File file = new File(_name);
            // A directory counts as not found.
            if (!file.isFile())
                throw new FileNotFoundException(_name);
            // Bytes not valid in the charset become replacement characters rather than failing the
            // load.
            text = new String(Files.readAllBytes(file.toPath()), charset);
            // The encoding is set only after a good read, so a failed load keeps the encoding and
            // the elements it had.
            _fileEncoding = charset.name();
            // The charset name is matched anywhere and without case: "windows-1256" and
            // "ISO-8859-6" both count.
            _sourceArabic = _fileEncoding.matches("(?i).*(420|864|1256|8859-6).*");
            _sourceHebrew = _fileEncoding.matches("(?i).*(424|856|862|1255|8859-8).*");
        }
        catch (FileNotFoundException x) {
            CommandHandler.setStatus("file.notFound");
            view.setLpexMessageText("file.notFound", _name);
            return;
        }
        catch (IOException x) {
            CommandHandler.setStatus("file.errorReading");
            view.setLpexMessageText("file.errorReading", _name);
            return;
        }
        _elementList.clear();
        int start = 0;
        // Each of "\n", "\r" and "\r\n" ends a line: "a\r\nb\nc" gives a, b and c.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' || c == '\r') {
                int end = i;
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n')
                    i++;
                // Only the first line end sets the line separator, "\r\n" in that example; mixed
                // line ends are not recorded.
                if (start == 0)
                    _lineSeparator = text.substring(end, i + 1);
                _elementList.insert(_elementList.count() + 1, record(text.substring(start, end)));
                start = i + 1;
            }
        }
        // A file ending in a line end gets no empty last element: "a\n" is one element.
        if (start < text.length())
            _elementList.insert(_elementList.count() + 1, record(text.substring(start)));
        // an empty file, like an untitled document, starts with one empty element
        if (_elementList.count() == 0)
            _elementList.insert(1, new Element(""));
        _undo.clear();
        for (View v : _views) {
            v.documentPosition().jump(_elementList.elementAt(1), 1);
            if (v.parsePendingList().lpexParser() != null)
                v.parsePendingList().lpexParser().totalParse();
        }
    }

    /**
     * Saves the document to its file, or to another file when a name is given.
     */
    void save(View view, String fileName) {
        // A listener that answers true stops the save before anything is written; later listeners
        // are not asked.
        for (LpexViewListener listener : view.viewListeners())
            if (listener.saving(view.lpexView()))
                return;
        String name = fileName != null ? fileName : _name;
        // An untitled document saved with no name only sets the status.
        if (name == null) {
            CommandHandler.setStatus("save.failed");
            return;
        }
        String eol = SaveCommand.LineSeparatorParameter.getParameter().currentEol(view);
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= _elementList.count(); i++) {
            Element element = _elementList.elementAt(i);
            // Show lines are not saved.
            if (!element.show())
                text.append(savedText(view, fullText(element))).append(eol);
        }
        // with "fileEndingEol" off, the last line has no line end
        if (!SettingParameters.on(view, "fileEndingEol") && text.length() >= eol.length())
            text.setLength(text.length() - eol.length());
        try {
            // An encoding this runtime lacks fails here as a write error, since
            // UnsupportedEncodingException is an IOException.
            Files.write(new File(name).toPath(), text.toString().getBytes(fileEncoding()));
        }
        catch (IOException x) {
            view.setLpexMessageText("file.errorWriting", name);
            CommandHandler.setStatus("save.failed");
            return;
        }
        // Saving to another file leaves the document counted as changed.
        if (fileName == null || fileName.equals(_name))
            _undo.saved();
        // Listeners hear of every good save, also one to another file.
        for (LpexViewListener listener : view.viewListeners())
            listener.saved(view.lpexView());
    }

    // a record as it is saved: without its trailing blanks when "save.trim" is on, and cut at
    // "save.textLimit" characters when that is not 0
    private static String savedText(View view, String text) {
        // Only blanks are trimmed, not tabs. The limit cuts after the trim and counts the sequence
        // numbers too: "abc  " with a limit of 2 gives "ab".
        int end = text.length();
        if (SettingParameters.on(view, "save.trim"))
            while (end > 0 && text.charAt(end - 1) == ' ')
                end--;
        int limit = SettingParameters.integer(view, "save.textLimit");
        return text.substring(0, limit > 0 ? Math.min(end, limit) : end);
    }

    int viewCount() {
        return _views.size();
    }

    // the host code page of the "sourceCcsid", Cp and at least three digits (37 is Cp037); null for none
    String sourceEncoding() {
        int ccsid = SourceCcsidParameter.getParameter().currentValue(_views.isEmpty() ? null : _views.get(0));
        // %03d pads to three digits only: 1140 gives Cp1140. With no view, the setting is read for
        // a null view.
        return ccsid == 0 ? _sourceEncodingParm : String.format("Cp%03d", ccsid);
    }

    void setVisual(boolean visual) {
        _visual = visual;
    }

    // parses the changes waiting for the parser of each view
    void parse() {
        for (View view : _views)
            view.parsePendingList().parse();
    }

    // the source code page changed: a file not changed since it was loaded is read again in it;
    // a code page this Java runtime lacks is refused, and the one before stays
    private int _acceptedCcsid;
    /**
     * These hold the last accepted setting, which a refused code page puts back. At first they
     * hold no ccsid and the default.
     */
    private boolean _acceptedUseDefaultCcsid = true;

    void sourceCcsidChanged() {
        // The document must have at least one view.
        View view = _views.get(0);
        String encoding = sourceEncoding();
        // A refused code page puts back the last accepted one and loads nothing.
        if (encoding != null && !LpexNls.isValidEncoding(encoding)) {
            String ccsid = String.valueOf(SourceCcsidParameter.getParameter().currentValue(view));
            _sourceCcsidParm = _acceptedCcsid;
            _useDefaultSourceCcsid = _acceptedUseDefaultCcsid;
            CommandHandler.invalidParameter(view, ccsid, "set sourceCcsid");
            return;
        }
        _acceptedCcsid = _sourceCcsidParm;
        _acceptedUseDefaultCcsid = _useDefaultSourceCcsid;
        // Only a named file with no changes is read again. A null encoding is passed as "", so
        // load() takes the default charset.
        if (_name != null && _undo.changes() == 0)
            load(view, encoding != null ? encoding : "");
        // Every view rebuilds its text window, whether or not the file was read again.
        for (View v : _views)
            v.screen().buildTextWindow();
    }

    // gives the document another file name
    void rename(View view, String name) {
        // Any listener of this view can refuse the rename; the name then stays.
        for (LpexViewListener listener : view.viewListeners())
            if (listener.renaming(view.lpexView()))
                return;
        _name = name;
        // The listeners of every view hear of the new name.
        for (View v : _views)
            for (LpexViewListener listener : v.viewListeners())
                listener.renamed(v.lpexView());
    }

    void setElementText(View view, Element element, String text) {
        int ordinal = _elementList.ordinalOf(element);
        // The old text is recorded for undo before it is replaced.
        _undo.record(view, ordinal, element.text(), text, element.show());
        element.setText(text);
        for (View v : _views)
            v.parsePendingList().add(element);
        // Listeners get the ordinal, position 1 and the length of the new text.
        changed(LpexDocumentListener.TEXT_REPLACED, ordinal, 1, text.length());
    }

    void insertElement(View view, int ordinal, Element element) {
        // a new record gets the default sequence numbers
        if (element._sequenceText == null && !element.show())
            element._sequenceText = sequenceDefaultText(view);
        // Undo records the insert after the list holds the element.
        _elementList.insert(ordinal, element);
        _undo.record(view, ordinal, null, element.text(), element.show());
        for (View v : _views)
            v.parsePendingList().add(element);
        changed(LpexDocumentListener.ELEMENT_INSERTED, ordinal, 1, element.length());
    }

    void removeElement(View view, Element element) {
        // The element leaves the list, and cursors move off it, before undo records it.
        int ordinal = removeFromList(element);
        _undo.record(view, ordinal, element.text(), null, element.show());
        changed(LpexDocumentListener.ELEMENT_REMOVED, ordinal, 1, element.length());
    }

    private int removeFromList(Element element) {
        int ordinal = _elementList.ordinalOf(element);
        // a cursor on the element goes to the next one, or else to the one before
        Element other = _elementList.elementAt(ordinal < _elementList.count() ? ordinal + 1 : ordinal - 1);
        for (View v : _views)
            if (v.documentPosition().element() == element)
                v.documentPosition().jump(other, 1);
        _elementList.remove(element);
        return ordinal;
    }

    // a show line of one view that undo does not keep, as a parser's message; the changes undo
    // keeps follow it
    void insertShowElement(View view, int ordinal, Element element) {
        // Undo keeps no record and listeners hear nothing. shift moves the recorded ordinals past
        // the show line, so they keep pointing at their elements.
        element._view = view;
        _elementList.insert(ordinal, element);
        _undo.shift(ordinal, 1);
    }

    void removeShowElement(Element element) {
        _undo.shift(removeFromList(element), -1);
    }

    private void changed(int type, int ordinal, int position, int length) {
        // The views are copied, so a listener may close a view while being told.
        for (View v : new ArrayList<>(_views))
            for (LpexDocumentListener listener : v.documentListeners())
                listener.documentChanged(v.lpexView(), type, ordinal, position, length);
    }

    // the element of a record of the file: its text, and its sequence numbers when the
    // document has them ("sequenceNumbers numColumn numWidth textColumn textWidth")
    private Element record(String line) {
        // numbers holds numColumn, numWidth, textColumn and textWidth; a numWidth of 0 means no
        // sequence numbers. With 73 8 1 72, an 80-column record gives text from columns 1 to 72
        // and numbers from 73 to 80.
        int[] numbers = SequenceNumbersParameter.getParameter().current(this);
        if (numbers[1] == 0)
            return new Element(line);
        Element element = new Element(columns(line, numbers[2], numbers[3]));
        element._sequenceText = columns(line, numbers[0], numbers[1]);
        return element;
    }

    // the part of a line from a column (from 1) for a width, 0 for the rest of it
    private static String columns(String line, int column, int width) {
        // A column below 1 counts as 1, and a column past the line gives "": columns("abcdef", 2,
        // 3) is "bcd", and columns("abc", 5, 2) is "".
        int start = Math.min(Math.max(column, 1) - 1, line.length());
        return line.substring(start, width == 0 ? line.length() : Math.min(line.length(), start + width));
    }

    // the record of an element as the file holds it: its text and its sequence numbers in their columns
    String fullText(Element element) {
        return fullText(element, SequenceNumbersParameter.getParameter().current(this));
    }

    private static String fullText(Element element, int[] numbers) {
        String numbersText = element._sequenceText;
        if (numbers[1] == 0 || numbersText == null || numbersText.length() == 0)
            return element.text();
        // the numbers are given back as the record held them: padded only to put text after them
        numbersText = numbersText.substring(0, Math.min(numbersText.length(), numbers[1]));
        // When the numbers come before the text, with 1 8 9 72 they are padded to 8 characters and
        // the text follows from column 9; an empty text gives the numbers alone, unpadded.
        if (numbers[0] < numbers[2])
            return element.text().length() == 0 ? numbersText : padded(numbersText, numbers[2] - 1) + element.text();
        // blanks that an insert pushed past the text columns make no room
        String text = element.text();
        int end = text.length();
        // Blanks are dropped only down to the number column; a text longer than that pushes the
        // numbers right.
        while (end > numbers[0] - 1 && text.charAt(end - 1) == ' ')
            end--;
        // With 73 8 1 72, "abc" is padded to 72 characters and the numbers start in column 73.
        return padded(text.substring(0, end), numbers[0] - 1) + numbersText;
    }

    private static String padded(String text, int length) {
        return text.length() >= length ? text : text + " ".repeat(length - text.length());
    }

    // the sequence numbers of a new record: the "sequenceDefaultText", blanks when there is none
    private String sequenceDefaultText(View view) {
        int[] numbers = SequenceNumbersParameter.getParameter().current(this);
        if (numbers[1] == 0)
            return null;
        String text = SequenceDefaultTextParameter.getParameter().currentValue(view);
        // The default text is padded or cut to the width: "12" for a width of 8 gives "12" and six
        // blanks.
        return padded(text != null ? text : "", numbers[1]).substring(0, numbers[1]);
    }

    // the records are split anew into text and sequence numbers
    void sequenceNumbersChanged(int[] old) {
        int[] numbers = SequenceNumbersParameter.getParameter().current(this);
        // Unchanged settings change nothing.
        if (java.util.Arrays.equals(old, numbers))
            return;
        for (int i = 1; i <= _elementList.count(); i++) {
            Element element = _elementList.elementAt(i);
            if (element.show())
                continue;
            // Each record is joined with the old columns and split with the new ones; show lines
            // stay as they are.
            Element split = record(fullText(element, old));
            element.setText(split.text());
            element._sequenceText = split._sequenceText;
            for (View view : _views)
                view.parsePendingList().add(element);
        }
        screenShow(this);
    }

    // shows every view of every document
    static void screenShow() {
        // The documents are copied, so a view or document closed meanwhile does not disturb the
        // loop.
        for (Document document : new ArrayList<>(_documents))
            screenShow(document);
    }

    static void screenShow(Document document) {
        for (View view : new ArrayList<>(document._views))
            screenShow(view.screen());
    }

    static void screenShow(Screen screen) {
        screen.show();
    }
}
