package com.ibm.lpex.core;

/**
 * A view of a document in the LPEX editor: an application opens a file in
 * it, runs editor commands on it and queries its parameters.
 */
public class LpexView {

    static {
        // parsers and commands named in the profile are looked for where the editor is
        ClassLoaderList.setClassLoader(LpexView.class.getClassLoader());
    }

    /** The view; null once the LpexView is disposed. */
    View _view;

    /**
     * Opens a view of the file and updates its profile (see the updateProfile command).
     */
    public LpexView(String fileName) {
        this(fileName, true);
    }

    /**
     * Opens a view of a new untitled document.
     */
    public LpexView(boolean updateProfile) {
        this(null, updateProfile);
    }

    /**
     * Opens a view of the file, or of a new untitled document for null;
     * query("status") tells whether the file was loaded.
     */
    public LpexView(String fileName, boolean updateProfile) {
        // The status is cleared first, so after the load it holds only what loading the file set.
        _view = new View(this, new Document(fileName));
        CommandHandler.setStatus(null);
        _view.document().load(_view, null);
        String status = CommandHandler.status();
        if (updateProfile) {
            // Updating the profile sets a status of its own. The load's status is put back, so
            // query("status") still tells of the file.
            UpdateProfileCommand.updateProfile(_view);
            CommandHandler.setStatus(status);
        }
    }

    /**
     * Adds settings to the install profile, as a plug-in that brings a parser
     * does with its "updateProfile.parserClass.NAME" and "updateProfile.parserAssociation.EXT".
     */
    public static void extendInstallProfile(java.util.Properties properties) {
        InstallProfile.extend(properties);
    }

    LpexNls nls() {
        return _view.nls();
    }

    /**
     * Adds a class loader, as a plug-in's, that the editor loads parser and user classes with; the
     * class loader added last is tried first.
     */
    public static void addClassLoader(ClassLoader classLoader) {
        ClassLoaderList.setClassLoader(classLoader);
    }

    /** The parser of the view, null when it has none. */
    public LpexParser parser() {
        return _view.parsePendingList().lpexParser();
    }

    /** Runs an editor command on this view; false when it failed. */
    public boolean doCommand(String command) {
        return CommandHandler.doCommand(_view, command);
    }

    /** Runs an editor command, passing over the commands defined on this view. */
    public boolean doDefaultCommand(String command) {
        return CommandHandler.doDefaultCommand(_view, command);
    }

    /** Runs an editor command at a location of the document; the cursor stays where it is, with its emphasis. */
    public boolean doDefaultCommand(LpexDocumentLocation location, String command) {
        DocumentPosition position = _view.documentPosition();
        Element element = position.element();
        int oldPosition = position.position(), emphasisLength = position.emphasisLength();
        // The command runs at the location. The old element, position and emphasis length were
        // kept to return the cursor to afterwards.
        jump(location);
        boolean result = doDefaultCommand(command);
        // The command may have removed the old cursor element. The cursor goes back only while
        // that element is still in the document.
        if (element != null && element._partOfList) {
            position.jump(element, oldPosition);
            position.setEmphasisLength(emphasisLength);
        }
        return result;
    }

    /**
     * Makes the view use the block of another view.  The block is one for all the views
     * of the editor (Block), so every view uses it already and nothing is left to do.
     */
    public void setBlockInstance(LpexView lpexView) {
    }

    /**
     * The view follows the theme of the desktop: when its settings change and "useTheme"
     * is on, the view's profile is updated, which takes the palette of the theme.
     */
    public void addThemeChangeListener() {
        org.eclipse.swt.widgets.Display display = org.eclipse.swt.widgets.Display.getCurrent();
        // With no display on this thread, no listener is added.
        if (display == null)
            return;
        org.eclipse.swt.widgets.Listener listener = event -> {
            // _view is null once the view is disposed, and this listener may still run until the
            // dispose listener below removes it.
            if (_view != null && SettingParameters.on(_view, "useTheme")) {
                doDefaultCommand("updateProfile");
                doDefaultCommand("screenShow view");
            }
        };
        // The display outlives the view, so the listener is removed when the view is disposed,
        // unless the display is disposed already.
        display.addListener(org.eclipse.swt.SWT.Settings, listener);
        addLpexViewListener(new LpexViewAdapter() {
            public void disposed(LpexView lpexView) {
                if (!display.isDisposed())
                    display.removeListener(org.eclipse.swt.SWT.Settings, listener);
            }
        });
    }

    /** Adds a listener that hears of the keys pressed in the view's window before its actions run them. */
    public void addLpexKeyListener(LpexKeyListener listener) {
        _view.keyListeners().add(listener);
    }

    /** The full text of a line: the text of its element with its sequence numbers, as the file holds it. */
    public String lineFullText(int line) {
        Element element = _view.document().elementList().elementAt(elementOfLine(line));
        return element != null ? _view.document().fullText(element) : null;
    }

    /** Sets the font of the view from an SWT font: its "font" setting. */
    public void setFont(org.eclipse.swt.graphics.Font font) {
        // Only the first FontData of the font is used.
        org.eclipse.swt.graphics.FontData fontData = font.getFontData()[0];
        doDefaultCommand("set font.fontData " + fontData.toString());
    }

    /**
     * Runs an action as a key does: with key true, the action argument set for it
     * ("actionArgument") goes after it.
     */
    public void triggerAction(int id, boolean key) {
        triggerAction(id);
        if (key && _view != null)
            _view._actionArgument = null;
    }

    /** Runs an editor command with no view, as on the settings of the profile. */
    public static boolean doGlobalCommand(String command) {
        return CommandHandler.doCommand(null, command);
    }

    /** Defines a command on this view; a null command removes it. */
    public void defineCommand(String name, LpexCommand command) {
        _view.defineCommand(name, command);
    }

    /** Defines an action on this view; a null action leaves the name without one. */
    public void defineAction(String name, LpexAction action) {
        _view.defineAction(name, action);
    }

    /** The id of an action: the editor's own or one this view defines; ACTION_INVALID for another name. */
    public int actionId(String name) {
        return _view.actionId(name);
    }

    /** Runs an action by its id, when it is available. */
    public void doAction(int id) {
        _view.doAction(id);
    }

    /** Runs an action and shows the view as it is after it, as a key that runs it does. */
    public void triggerAction(int id) {
        _view.actionHandler().triggerAction(id);
    }

    /** Whether an action can run now. */
    public boolean actionAvailable(int id) {
        return _view.actionHandler().actionAvailable(id);
    }

    /** Runs the editor's own action of an id, passing over an action this view defines by its name. */
    public void doDefaultAction(int id) {
        _view.actionHandler().doDefaultAction(id);
    }

    public boolean defaultActionAvailable(int id) {
        return _view.actionHandler().defaultActionAvailable(id);
    }

    /** The action of a name: one this view defines, or the editor's own; null when there is none. */
    public LpexAction action(String name) {
        return _view.actionHandler().action(name);
    }

    /** The key that runs an action, as "Ctrl+Z"; null when no key does. */
    public String actionKeyText(int id) {
        return _view.actionHandler().actionKeyText(id);
    }

    /** Queries a parameter at the cursor; null when it has no value there. */
    public String query(String parameter) {
        return Parameters.query(_view, _view.documentLocation(), parameter);
    }

    /** Queries a parameter at a location of the document. */
    public String query(String parameter, LpexDocumentLocation location) {
        return Parameters.query(_view, location, parameter);
    }

    /** Queries a parameter with no view. */
    public static String globalQuery(String parameter) {
        return Parameters.query(null, null, parameter);
    }

    /** Queries an integer parameter; -1 when its value is not an integer. */
    public int queryInt(String parameter) {
        return integer(query(parameter));
    }

    public int queryInt(String parameter, LpexDocumentLocation location) {
        return integer(query(parameter, location));
    }

    /** Queries an on/off parameter. */
    public boolean queryOn(String parameter) {
        // A parameter with no value (null) counts as off.
        return "on".equals(query(parameter));
    }

    public boolean queryOn(String parameter, LpexDocumentLocation location) {
        return "on".equals(query(parameter, location));
    }

    private static int integer(String value) {
        try {
            // Integer.parseInt also throws NumberFormatException for null, so a parameter with no
            // value gives -1, the same as a value of -1.
            return Integer.parseInt(value);
        }
        catch (NumberFormatException x) {
            return -1;
        }
    }

    /** Shows the view in a window, or in none for null. */
    public void setWindow(LpexWindow window) {
        _view.setWindow(window);
    }

    /** The window that shows the view, null when none does. */
    public LpexWindow window() {
        return _view.window();
    }

    /** The font the view's text is shown in. */
    public org.eclipse.swt.graphics.Font getFont() {
        return _view.screen().currentFont().getFont();
    }

    /** The element shown in a row of the window, 0 when none is. */
    public int elementOfRow(int row) {
        Element element = _view.screen().element(row);
        return element != null ? _view.document().elementList().ordinalOf(element) : 0;
    }

    /** The number of elements of the document. */
    public int elements() {
        return _view.document().elementList().count();
    }

    /** The text of an element, or null when there is no such element. */
    public String elementText(int element) {
        Element e = _view.document().elementList().elementAt(element);
        return e != null ? e.text() : null;
    }

    /** Sets the text of an element. */
    public void setElementText(int element, String text) {
        Element e = _view.document().elementList().elementAt(element);
        // Nothing changes in a view that does not allow changes. undo().check then records the
        // change.
        if (e != null && _view.changeAllowed()) {
            _view.document().setElementText(_view, e, text);
            _view.document().undo().check(_view);
        }
    }

    /** The style of an element, one style character for each character of its text. */
    public String elementStyle(int element) {
        Element e = _view.document().elementList().elementAt(element);
        return e != null ? e.elementView(_view).style() : null;
    }

    /** Sets the style of an element, as a parser does. */
    public void setElementStyle(int element, String style) {
        Element e = _view.document().elementList().elementAt(element);
        if (e != null)
            e.elementView(_view).setStyle(style);
    }

    /** Sets the classes of an element, as a parser does. */
    public void setElementClasses(int element, long classes) {
        Element e = _view.document().elementList().elementAt(element);
        if (e != null)
            e.elementView(_view).setClasses(classes);
    }

    /**
     * Inserts a show line of this view after an element (0 for the first line), as a parser
     * shows a message; undo does not keep it.
     */
    public void insertShowElement(int element, String text) {
        // The new line goes at element + 1, that is, after the element, so 0 puts it first.
        _view.document().insertShowElement(_view, element + 1, new Element(text, true));
    }

    /** Removes a show line that insertShowElement() inserted. */
    public void removeShowElement(int element) {
        Element e = _view.document().elementList().elementAt(element);
        // Only a show line of this view is removed, never a text line or another view's show line.
        if (e != null && e._view == _view)
            _view.document().removeShowElement(e);
    }

    /** The bit of an element class, as a parser names the kinds of its elements; the same name gives the same bit. */
    public long registerClass(String name) {
        return _view.registerClass(name);
    }

    /** The classes of an element, its class bits. */
    public long elementClasses(int element) {
        Element e = _view.document().elementList().elementAt(element);
        return e != null ? e.elementView(_view).classes() : 0;
    }

    /** Bit 1 is set when an element changed since the parser parsed it. */
    public int parsePending(int element) {
        Element e = _view.document().elementList().elementAt(element);
        return e != null && _view.parsePendingList().pending(e) ? 1 : 0;
    }

    /** Whether an element is a show line. */
    public boolean show(int element) {
        Element e = _view.document().elementList().elementAt(element);
        return e != null && e.show();
    }

    /** The cursor element, 0 in an empty document. */
    public int currentElement() {
        return _view.documentLocation().element;
    }

    public int currentPosition() {
        return _view.documentPosition().position();
    }

    /** The cursor location. */
    public LpexDocumentLocation documentLocation() {
        return _view.documentLocation();
    }

    /** Moves the cursor to an element and a position in it. */
    public void jump(int element, int position) {
        Element e = _view.document().elementList().elementAt(element);
        if (e != null)
            _view.documentPosition().jump(e, position);
    }

    public void jump(LpexDocumentLocation location) {
        jump(location.element, location.position);
    }

    /** The text of the document: its lines, without show lines, each ended by a line feed. */
    public String text() {
        StringBuilder text = new StringBuilder();
        ElementList elements = _view.document().elementList();
        // Elements count from 1. Every line, the last one too, ends with a line feed.
        for (int i = 1; i <= elements.count(); i++)
            if (!elements.elementAt(i).show())
                text.append(elements.elementAt(i).text()).append('\n');
        return text.toString();
    }

    /** Replaces the text of the document. */
    public void setText(String text) {
        if (!_view.changeAllowed())
            return;
        Document document = _view.document();
        // Elements are removed from the first until none is left.
        while (document.elementList().count() > 0)
            document.removeElement(_view, document.elementList().elementAt(1));
        if (text.length() > 0) {
            // One trailing line feed is dropped, matching text(), which ends every line with one.
            _view.insertText(text.endsWith("\n") ? text.substring(0, text.length() - 1) : text);
            // The cursor goes to position 1 of the first element. An empty text leaves the
            // document empty and the cursor is not moved.
            _view.documentPosition().jump(document.elementList().elementAt(1), 1);
        }
        document.undo().check(_view);
    }

    /** The line of the file an element holds; 0 for a show line. */
    public int lineOfElement(int element) {
        ElementList elements = _view.document().elementList();
        Element e = elements.elementAt(element);
        if (e == null || e.show())
            return 0;
        int line = linesBeforeStart();
        for (int i = 1; i <= element; i++)
            if (!elements.elementAt(i).show())
                line++;
        return line;
    }

    /** The element that holds a line of the file; 0 when none does. */
    public int elementOfLine(int line) {
        ElementList elements = _view.document().elementList();
        int l = linesBeforeStart();
        // Show lines are skipped, so a line number never maps to one.
        for (int i = 1; i <= elements.count(); i++)
            if (!elements.elementAt(i).show() && ++l == line)
                return i;
        return 0;
    }

    public int linesBeforeStart() {
        return _view.document().linesBeforeStart();
    }

    public int linesAfterEnd() {
        return _view.document().linesAfterEnd();
    }

    public void addLpexViewListener(LpexViewListener listener) {
        _view.addViewListener(listener);
    }

    public void removeLpexViewListener(LpexViewListener listener) {
        _view.removeViewListener(listener);
    }

    public void addLpexDocumentListener(LpexDocumentListener listener) {
        _view.addDocumentListener(listener);
    }

    /** Closes the view; its listeners hear of it. */
    public void dispose() {
        if (_view != null) {
            // _view becomes null, so a second dispose does nothing. Other methods called after
            // dispose meet a null view.
            _view.dispose();
            _view = null;
        }
    }
}
