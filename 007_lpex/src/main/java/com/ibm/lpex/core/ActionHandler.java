package com.ibm.lpex.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * The actions of a view and the keys and mouse buttons that run them.  The
 * built-in actions are named by the words of their LpexActionConstants ids in
 * lower camel case (ACTION_BLOCK_MARK_WORD is "blockMarkWord"); those the editor
 * gives behaviour to are available, the others are not.  A view may define its
 * own actions, which come before a built-in action of the same name.  A key is
 * bound to an action for the text window ("t"), the prefix area ("p") and the
 * command line ("c"), by the keys of the base profile and by "keyAction.KEY.CONTEXTS".
 */
final class ActionHandler {

    /** The mouse event that opens the popup menu, as the mouse actions name events: the right button pressed. */
    static final String LPEX_POPUP_DEFINITION = "3-pressed.1";
    /** The base profile, whose keys a view starts with. */
    static final String BASE_PROFILE = "lpex";
    /** The base profiles: the key maps that "updateProfile.baseProfile" names. */
    static final String[] BASE_PROFILES = {"brief", "emacs", "epm", "ispf", "lpex", "none", "seu", "vi", "xedit"};

    // the keys of the base profile, for the text window and prefix area; then those of the command line
    private static final String LPEX_KEYS =
        "a-u blockUnmark backSpace backSpace c-c copy c-enter newLine c-insert copy c-left prevWord c-right nextWord " +
        "c-s-left blockMarkPrevWord c-s-right blockMarkNextWord c-v paste c-w blockMarkWord c-x cut c-y redo c-z undo " +
        "delete delete down down end end enter splitLine escape commandLine home home left left pageDown pageDown " +
        "pageUp pageUp right right s-delete cut s-down blockMarkDown s-end blockMarkEnd s-f10 popupAtCursor " +
        "s-home blockMarkHome s-insert paste s-left blockMarkLeft s-right blockMarkRight s-tab prevTabStop s-up blockMarkUp " +
        "tab nextTabStop up up";
    /**
     * Escape moves between the command line and the text window: here back to the text, in t and p
     * to the command line.
     */
    private static final String LPEX_COMMAND_LINE_KEYS = "escape textWindow";
    // the keys that the other base profiles share: the cursor keys, marking with the shifted ones, editing
    private static final String COMMON_KEYS =
        "backSpace backSpace delete delete down down end end enter splitLine home home left left pageDown pageDown " +
        "pageUp pageUp right right s-down blockMarkDown s-end blockMarkEnd s-f10 popupAtCursor s-home blockMarkHome " +
        "s-left blockMarkLeft s-right blockMarkRight s-tab prevTabStop s-up blockMarkUp tab nextTabStop up up ";
    // the keys of each base profile, after the common ones, for the text window and prefix area
    private static final Map<String, String> BASE_PROFILE_KEYS = Map.of(
        "brief", COMMON_KEYS + "a-c blockMarkRectangle a-d deleteLine a-k truncate a-l blockMarkElement " +
            "a-m blockMarkCharacter a-u undo c-left prevWord c-pageDown bottom c-pageUp top c-right nextWord " +
            "c-insert copy escape blockUnmark f10 commandLine insert paste s-delete cut",
        "emacs", COMMON_KEYS + "a-b prevWord a-f nextWord a-v pageUp a-w copy a-x commandLine c-/ undo c-a home " +
            "c-b left c-d delete c-e end c-end bottom c-f right c-g blockUnmark c-home top c-k truncate c-n down " +
            "c-p up c-v pageDown c-w cut c-y paste",
        "epm", COMMON_KEYS + "a-b blockMarkRectangle a-j join a-l blockMarkElement a-u blockUnmark " +
            "a-z blockMarkCharacter c-backSpace deleteLine c-end bottom c-home top c-insert copy c-left prevWord " +
            "c-right nextWord escape commandLine f9 undo s-delete cut s-insert paste",
        "ispf", COMMON_KEYS + "c-delete deleteLine c-end bottom c-home top c-insert copy c-left prevWord " +
            "c-right nextWord c-z undo escape commandLine f7 pageUp f8 pageDown home commandLine s-delete cut " +
            "s-insert paste",
        "seu", COMMON_KEYS + "c-delete deleteLine c-end bottom c-home top c-insert copy c-left prevWord " +
            "c-right nextWord c-z undo escape commandLine f10 commandLine s-delete cut s-insert paste",
        "xedit", COMMON_KEYS + "c-delete deleteLine c-end bottom c-home top c-insert copy c-left prevWord " +
            "c-right nextWord c-z undo f12 commandLine f2 newLine f4 nextTabStop f7 pageUp f8 pageDown " +
            "home commandLine s-delete cut s-insert paste");
    /**
     * A left press moves the cursor; a right press opens the popup at the mouse.
     */
    private static final String MOUSE_ACTIONS = "1-pressed.1 cursorToMouse " + LPEX_POPUP_DEFINITION + " popupAtMouse";

    // the built-in actions: names by id, ids by name
    private static final String[] _names = new String[LpexActionConstants.ACTION_USER];
    private static final HashMap<String, Integer> _ids = new HashMap<>();
    static {
        for (Field field : LpexActionConstants.class.getFields()) {
            String word = field.getName();
            // Instance fields and fields of other names are skipped.
            if (!word.startsWith("ACTION_") || !Modifier.isStatic(field.getModifiers()))
                continue;
            StringBuilder name = new StringBuilder();
            // "ACTION_BLOCK_MARK_WORD" loses its 7-character prefix and becomes "block", "mark",
            // "word", then "blockMarkWord".
            for (String part : word.substring(7).toLowerCase().split("_"))
                name.append(name.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
            try {
                int id = field.getInt(null);
                // Only ids strictly between ACTION_INVALID and ACTION_USER are named, so they fit
                // _names, which has ACTION_USER entries.
                if (id > LpexActionConstants.ACTION_INVALID && id < LpexActionConstants.ACTION_USER) {
                    _names[id] = name.toString();
                    _ids.put(name.toString(), id);
                }
            }
            catch (IllegalAccessException x) {
                // A field that cannot be read is logged and left without a name.
                LpexLog.log(x);
            }
        }
    }

    // the SWT key codes with a name of their own
    private static final int[] KEY_CODES = {SWT.ARROW_UP, SWT.ARROW_DOWN, SWT.ARROW_LEFT, SWT.ARROW_RIGHT, SWT.HOME,
        SWT.END, SWT.PAGE_UP, SWT.PAGE_DOWN, SWT.INSERT, SWT.DEL, SWT.BS, SWT.TAB, SWT.CR, SWT.KEYPAD_CR, SWT.ESC, ' '};
    /**
     * Parallel to KEY_CODES: the name at an index is that of the code at the same index.
     */
    private static final String[] KEY_NAMES = {"up", "down", "left", "right", "home", "end", "pageUp", "pageDown",
        "insert", "delete", "backSpace", "tab", "enter", "numpadEnter", "escape", "space"};

    private final View _view;
    // the actions the view defines, by name; those not built in have ids from ACTION_USER on, in this order
    private final ArrayList<String> _actionNames = new ArrayList<>();
    /**
     * Parallel to _actionNames: the action at an index is that of the name at the same index.
     */
    private final ArrayList<LpexAction> _actions = new ArrayList<>();
    // "key.context" -> action name
    private final TreeMap<String, String> _keyActions = new TreeMap<>();
    // the mouse event that runs an action now, in the text window
    private int _mouseX, _mouseY;
    private Menu _popupMenu;
    // the base profile whose keys are bound, and the character of the key that runs an action now
    private String _baseProfile = BASE_PROFILE;
    char _keyCharacter;

    ActionHandler(View view) {
        _view = view;
        bind(LPEX_KEYS, "tp");
        bind(LPEX_COMMAND_LINE_KEYS, "c");
    }

    String baseProfile() {
        return _baseProfile;
    }

    // the keys of a base profile replace those bound: "none" has none, "vi" in its insert mode those of "lpex"
    void setBaseProfile(String baseProfile) {
        _baseProfile = baseProfile;
        // The old bindings, those of setKeyAction included, go before the new ones are bound;
        // "none" leaves no key at all, the command line's Escape included. Names with no entry in
        // BASE_PROFILE_KEYS, "lpex" and "vi" among them, get LPEX_KEYS.
        _keyActions.clear();
        if (baseProfile.equals("none"))
            return;
        bind(BASE_PROFILE_KEYS.getOrDefault(baseProfile, LPEX_KEYS), "tp");
        bind(LPEX_COMMAND_LINE_KEYS, "c");
    }

    private void bind(String keyActions, String contexts) {
        // Keys and actions alternate, one space apart; a last word with no partner is ignored. A
        // later pair replaces an earlier one for the same key and context, so the profile keys
        // after COMMON_KEYS win: in "ispf", "home commandLine" replaces "home home".
        String[] words = keyActions.split(" ");
        for (int i = 0; i + 1 < words.length; i += 2)
            for (char context : contexts.toCharArray())
                _keyActions.put(words[i] + "." + context, words[i + 1]);
    }

    void defineAction(String name, LpexAction action) {
        // Redefining a name keeps its place, so its id stays the same; names are never removed, so
        // the ids of later ones never shift.
        int index = _actionNames.indexOf(name);
        if (index < 0) {
            _actionNames.add(name);
            _actions.add(action);
        }
        else
            _actions.set(index, action);
    }

    // the action of that name the view defines, or null
    LpexAction definedAction(String name) {
        int index = _actionNames.indexOf(name);
        return index >= 0 ? _actions.get(index) : null;
    }

    // the name of an action id, null for none
    private String name(int id) {
        if (id >= LpexActionConstants.ACTION_USER) {
            int index = id - LpexActionConstants.ACTION_USER;
            return index < _actionNames.size() ? _actionNames.get(index) : null;
        }
        return id > 0 && id < _names.length ? _names[id] : null;
    }

    // the id of an action: a built-in one's, else that of one the view defines, else ACTION_INVALID
    int actionId(String name) {
        // Built-in names are looked up first, so a name that is both built in and defined by the
        // view gets the built-in id; doAction and actionAvailable still run the view's definition
        // for it, since they go back through name(id).
        Integer id = _ids.get(name);
        if (id != null)
            return id;
        // The id is ACTION_USER plus the place of the name: the third action the view defines gets
        // ACTION_USER + 2.
        return definedAction(name) != null ? LpexActionConstants.ACTION_USER + _actionNames.indexOf(name) :
            LpexActionConstants.ACTION_INVALID;
    }

    // the action of a name: one the view defines, or a built-in one that has behaviour
    LpexAction action(String name) {
        LpexAction action = definedAction(name);
        // Returns the view's action, or null for a name that is not built in or has no behaviour.
        if (action != null || !_ids.containsKey(name) || !hasBehaviour(_ids.get(name)))
            return action;
        int id = _ids.get(name);
        // The built-in action wrapped as an LpexAction; it works on this handler's view whatever
        // view it is given.
        return new LpexAction() {
            public void doAction(LpexView lpexView) {
                doDefaultAction(id);
            }

            public boolean available(LpexView lpexView) {
                return defaultActionAvailable(id);
            }
        };
    }

    boolean actionAvailable(int id) {
        LpexAction action = name(id) != null ? definedAction(name(id)) : null;
        return action != null ? action.available(_view.lpexView()) : defaultActionAvailable(id);
    }

    // runs an action, when it is available: one the view defines before a built-in one
    void doAction(int id) {
        // An action the view defines is checked and followed by actionDone here; doDefaultAction
        // does both itself.
        LpexAction action = name(id) != null ? definedAction(name(id)) : null;
        if (action == null)
            doDefaultAction(id);
        else if (action.available(_view.lpexView())) {
            action.doAction(_view.lpexView());
            actionDone();
        }
    }

    // runs an action and shows the view as it is after it
    void triggerAction(int id) {
        doAction(id);
        if (_view.lpexView()._view != null)
            Document.screenShow(_view.document());
    }

    // the changes of an action undo together, and are parsed
    void actionDone() {
        if (_view.lpexView()._view != null) {
            _view.document().undo().check(_view);
            _view.parsePendingList().parse();
        }
    }

    // the key text of the first key that runs an action, as "Ctrl+Z"; null when none does
    String actionKeyText(int id) {
        String name = name(id);
        // The first key in "key.context" string order, in any context, command line included: for
        // copy, "c-c.p" comes before "c-insert.p", so the text is "Ctrl+C". A null name matches no
        // entry.
        for (Map.Entry<String, String> entry : _keyActions.entrySet()) {
            if (entry.getValue().equals(name)) {
                // lastIndexOf, because the key may itself be a dot: "c-..t" gives "c-.".
                String key = entry.getKey().substring(0, entry.getKey().lastIndexOf('.'));
                StringBuilder text = new StringBuilder();
                while (key.length() > 2 && key.charAt(1) == '-') {
                    text.append(key.charAt(0) == 'a' ? "Alt+" : key.charAt(0) == 'c' ? "Ctrl+" : "Shift+");
                    key = key.substring(2);
                }
                return text.append(Character.toUpperCase(key.charAt(0))).append(key.substring(1)).toString();
            }
        }
        return null;
    }

    // the keys and their actions: "KEY.CONTEXTS action" for each key whose action is there
    String keys() {
        TreeMap<String, String> contexts = new TreeMap<>();
        for (Map.Entry<String, String> entry : _keyActions.entrySet()) {
            // Bindings whose action name has no id are left out.
            if (actionId(entry.getValue()) == LpexActionConstants.ACTION_INVALID)
                continue;
            String key = entry.getKey();
            int dot = key.lastIndexOf('.');
            String binding = key.substring(0, dot) + " " + entry.getValue();
            // Contexts of the same key and action are joined with their dots: "escape.p" and
            // "escape.t", both commandLine, give "escape.p.t commandLine", in the form
            // setKeyAction accepts.
            contexts.merge(binding, key.substring(dot), String::concat);
        }
        StringBuilder keys = new StringBuilder();
        for (Map.Entry<String, String> entry : contexts.entrySet()) {
            // The key is the part before the space and the action the part after it; neither can
            // hold a space.
            String[] binding = entry.getKey().split(" ");
            keys.append(keys.length() == 0 ? "" : " ").append(binding[0]).append(entry.getValue())
                .append(' ').append(binding[1]);
        }
        return keys.toString();
    }

    // "set keyAction.KEY[.CONTEXTS] action": the contexts are any of t, p, c (t and p when none is given)
    boolean setKeyAction(String key, String action) {
        String[] words = key.split("\\.");
        StringBuilder contexts = new StringBuilder();
        // a "secondary" key is bound only where the key has no action yet
        boolean secondary = false;
        // "secondary" may come anywhere after the key; any word other than t, p, c or secondary
        // makes the whole setting fail.
        for (int i = 1; i < words.length; i++) {
            if (words[i].equals("secondary"))
                secondary = true;
            else if (!words[i].equals("t") && !words[i].equals("p") && !words[i].equals("c"))
                return false;
            else
                contexts.append(words[i]);
        }
        String name = normalizedKey(words[0]);
        // A built-in action with no behaviour can be bound only when the view defines an action of
        // that name.
        if (name == null || actionId(action) == LpexActionConstants.ACTION_INVALID ||
            (definedAction(action) == null && !hasBehaviour(actionId(action))))
            return false;
        // Only the first context given (t when none is) is checked; the call counts as done even
        // though nothing is bound.
        if (secondary && _keyActions.get(name + "." + (contexts.length() == 0 ? 't' : contexts.charAt(0))) != null)
            return true;
        bind(name + " " + action, contexts.length() == 0 ? "tp" : contexts.toString());
        return true;
    }

    // the action of a key in a context, null when none
    String keyAction(String key, char context) {
        String name = normalizedKey(key);
        return name != null ? _keyActions.get(name + "." + context) : null;
    }

    // a key with its modifiers in the order a-, c-, s-; null when it is no key
    private static String normalizedKey(String key) {
        boolean alt = false, ctrl = false, shift = false;
        while (key.length() > 2 && key.charAt(1) == '-') {
            char modifier = key.charAt(0);
            if (modifier == 'a')
                alt = true;
            else if (modifier == 'c')
                ctrl = true;
            else if (modifier == 's')
                shift = true;
            else
                return null;
            key = key.substring(2);
        }
        // A single character above a space, f1 to f12 (not f0 or f13), or a name of KEY_NAMES; a
        // space must be written "space".
        boolean named = key.length() == 1 && key.charAt(0) > ' ' || key.matches("f([1-9]|1[0-2])");
        for (String name : KEY_NAMES)
            named |= name.equals(key);
        return named ? (alt ? "a-" : "") + (ctrl ? "c-" : "") + (shift ? "s-" : "") + key : null;
    }

    // the key of a key event, as "c-s-left"; null for a key with no name
    static String key(Event event) {
        String name = null;
        for (int i = 0; i < KEY_CODES.length; i++)
            if (event.keyCode == KEY_CODES[i])
                name = KEY_NAMES[i];
        // F1 to F12 are taken as consecutive codes: F5 gives "f5".
        if (event.keyCode >= SWT.F1 && event.keyCode <= SWT.F12)
            name = "f" + (event.keyCode - SWT.F1 + 1);
        else if (name == null && event.keyCode > ' ' && event.keyCode < 0x10000)
            name = String.valueOf(Character.toLowerCase((char) event.keyCode));
        if (name == null)
            return null;
        // Modifiers in the same a-, c-, s- order as normalizedKey, so a pressed key matches its
        // binding.
        return ((event.stateMask & SWT.ALT) != 0 ? "a-" : "") + ((event.stateMask & SWT.CTRL) != 0 ? "c-" : "") +
            ((event.stateMask & SWT.SHIFT) != 0 ? "s-" : "") + name;
    }

    /**
     * A key pressed in the text window or prefix area (context 't' or 'p') or the command
     * line ('c'): runs the action of the key, or in the text window types its character.
     * Tells whether it did either.
     */
    boolean keyPressed(Event event, char context) {
        // the view's key listeners hear of the key first, and may take it
        for (LpexKeyListener listener : new java.util.ArrayList<>(_view.keyListeners())) {
            listener.keyPressed(event);
            // A listener that clears doit takes the key: no binding runs and nothing is typed.
            if (!event.doit)
                return true;
        }
        String key = key(event);
        // The character is kept before any action runs, so appendToActionArgument reads the digit
        // of this key; when a listener takes the key, the character of the key before stays.
        _keyCharacter = event.character;
        // in vi a key is a command, but in its insert mode, where Escape goes back to the commands
        if (context != 'c' && key != null && _view.vi()) {
            _view.viHandler().processCharacter(event.character);
            return true;
        }
        // vi() is false here, so with the "vi" base profile Escape goes back to the commands
        // before any binding is looked up; a binding of escape in t or p is never reached in that
        // profile.
        if (context != 'c' && "escape".equals(key) && _baseProfile.equals("vi")) {
            _view.viHandler().commandMode();
            return true;
        }
        String action = key != null ? _keyActions.get(key + "." + context) : null;
        if (_view._traceKeys)
            _view.screen().setMessageTraceText("traceKeys " + key + " " + (action != null ? action : ""));
        // A key bound to a name with no id falls through to typing.
        if (action != null && actionId(action) != LpexActionConstants.ACTION_INVALID) {
            triggerAction(actionId(action));
            return true;
        }
        // Characters below a space, DEL, and keys with Ctrl or Alt are not typed; Shift is
        // allowed.
        if (context != 'c' && event.character >= ' ' && event.character != SWT.DEL &&
            (event.stateMask & (SWT.CTRL | SWT.ALT)) == 0) {
            // a document that may not change shows why
            if (_view.changeAllowed())
                _view.receiveCharacter(event.character);
            // Run whether or not the character went in, and the key counts as handled either way.
            actionDone();
            Document.screenShow(_view.document());
            return true;
        }
        // No action ran and nothing was typed.
        return false;
    }

    // a mouse button pressed in the text window, at a point of it
    void mousePressed(Event event) {
        // Button, then click count: a right button single press is "3-pressed.1", as
        // LPEX_POPUP_DEFINITION.
        String mouseEvent = event.button + "-pressed." + event.count;
        // The same event again, as each press of a multiple click, is traced once.
        if (_view._traceMouseEvents && !mouseEvent.equals(_view._mouseTrace))
            _view.screen().setMessageTraceText("traceMouseEvents " + mouseEvent);
        _view._mouseTrace = mouseEvent;
        _view._mouseX = event.x;
        _view._mouseY = event.y;
        // the user mouse actions ("updateProfile.userMouseActions") come before the editor's own; an
        // event named with areas (".t" text, ".p" prefix area) is one in those areas only
        String area = event.x < _view.screen().prefixAreaWidth() ? "p" : "t";
        String userMouseActions = UpdateProfileCommand.UpdateProfileParameter.current(_view, "userMouseActions");
        // The user actions come first and the first match ends the search, so they win over
        // MOUSE_ACTIONS; runs of spaces are allowed.
        String[] words = ((userMouseActions != null ? userMouseActions + " " : "") + MOUSE_ACTIONS).trim().split(" +");
        for (int i = 0; i + 1 < words.length; i += 2) {
            // "1-pressed.2.p" gives areas "p"; "1-pressed.10" does not start with "1-pressed.1.",
            // so counts cannot be mixed up.
            String areas = words[i].startsWith(mouseEvent + ".") ? words[i].substring(mouseEvent.length() + 1) : null;
            if (words[i].equals(mouseEvent) || areas != null && java.util.Arrays.asList(areas.split("\\.")).contains(area)) {
                // Kept for cursorToMouse and popupAtMouse; the point changes only on a press that
                // runs an action.
                _mouseX = event.x;
                _mouseY = event.y;
                triggerAction(actionId(words[i + 1]));
                // The first matching word ends the search even when its action name is unknown.
                break;
            }
        }
    }

    // the built-in actions the editor gives behaviour to
    private static boolean hasBehaviour(int id) {
        switch (id) {
            case LpexActionConstants.ACTION_LEFT: case LpexActionConstants.ACTION_RIGHT:
            case LpexActionConstants.ACTION_UP: case LpexActionConstants.ACTION_DOWN:
            case LpexActionConstants.ACTION_HOME: case LpexActionConstants.ACTION_END:
            case LpexActionConstants.ACTION_PAGE_UP: case LpexActionConstants.ACTION_PAGE_DOWN:
            case LpexActionConstants.ACTION_NEXT_WORD: case LpexActionConstants.ACTION_PREV_WORD:
            case LpexActionConstants.ACTION_CURSOR_TO_MOUSE:
            case LpexActionConstants.ACTION_BLOCK_MARK_LEFT: case LpexActionConstants.ACTION_BLOCK_MARK_RIGHT:
            case LpexActionConstants.ACTION_BLOCK_MARK_UP: case LpexActionConstants.ACTION_BLOCK_MARK_DOWN:
            case LpexActionConstants.ACTION_BLOCK_MARK_HOME: case LpexActionConstants.ACTION_BLOCK_MARK_END:
            case LpexActionConstants.ACTION_BLOCK_MARK_NEXT_WORD: case LpexActionConstants.ACTION_BLOCK_MARK_PREV_WORD:
            case LpexActionConstants.ACTION_BLOCK_MARK_WORD: case LpexActionConstants.ACTION_BLOCK_UNMARK:
            case LpexActionConstants.ACTION_BACK_SPACE: case LpexActionConstants.ACTION_DELETE:
            case LpexActionConstants.ACTION_NEW_LINE: case LpexActionConstants.ACTION_SPLIT_LINE:
            case LpexActionConstants.ACTION_UNDO: case LpexActionConstants.ACTION_REDO:
            case LpexActionConstants.ACTION_CUT: case LpexActionConstants.ACTION_COPY:
            case LpexActionConstants.ACTION_PASTE:
            case LpexActionConstants.ACTION_POPUP_AT_CURSOR: case LpexActionConstants.ACTION_POPUP_AT_MOUSE:
            case LpexActionConstants.ACTION_COMMAND_LINE: case LpexActionConstants.ACTION_TEXT_WINDOW:
            case LpexActionConstants.ACTION_SCROLL_UP: case LpexActionConstants.ACTION_SCROLL_DOWN:
            case LpexActionConstants.ACTION_SHOW_ALL:
            case LpexActionConstants.ACTION_NEXT_TAB_STOP: case LpexActionConstants.ACTION_PREV_TAB_STOP:
            case LpexActionConstants.ACTION_HEX_EDIT_LINE: case LpexActionConstants.ACTION_VISUAL_EDIT_LINE:
            case LpexActionConstants.ACTION_PREFERENCES:
            case LpexActionConstants.ACTION_COMPARE_NEXT: case LpexActionConstants.ACTION_COMPARE_PREVIOUS:
            case LpexActionConstants.ACTION_COMPARE_REFRESH: case LpexActionConstants.ACTION_COMPARE_CLEAR:
            case LpexActionConstants.ACTION_INSERT_LTR_MARK: case LpexActionConstants.ACTION_INSERT_RTL_MARK:
            case LpexActionConstants.ACTION_TOP: case LpexActionConstants.ACTION_BOTTOM:
            case LpexActionConstants.ACTION_DELETE_LINE: case LpexActionConstants.ACTION_JOIN:
            case LpexActionConstants.ACTION_TRUNCATE: case LpexActionConstants.ACTION_APPEND_TO_ACTION_ARGUMENT:
            case LpexActionConstants.ACTION_BLOCK_MARK_CHARACTER: case LpexActionConstants.ACTION_BLOCK_MARK_ELEMENT:
            case LpexActionConstants.ACTION_BLOCK_MARK_RECTANGLE:
                return true;
        }
        return compareOption(id) != null;
    }

    // the compare setting that a compare action switches, null for another action
    private static String compareOption(int id) {
        switch (id) {
            case LpexActionConstants.ACTION_COMPARE_CASE: return "ignoreCase";
            case LpexActionConstants.ACTION_COMPARE_LEADING_BLANKS: return "ignoreLeadingBlanks";
            case LpexActionConstants.ACTION_COMPARE_TRAILING_BLANKS: return "ignoreTrailingBlanks";
            case LpexActionConstants.ACTION_COMPARE_ALL_BLANKS: return "ignoreAllBlanks";
            case LpexActionConstants.ACTION_COMPARE_COMMENTS: return "ignoreComments";
            case LpexActionConstants.ACTION_COMPARE_SEQUENCE_NUMBERS: return "ignoreSequenceNumbers";
        }
        return null;
    }

    // the names of the built-in actions with behaviour
    static String defaultActions() {
        StringBuilder names = new StringBuilder();
        for (int id = 1; id < _names.length; id++)
            if (_names[id] != null && hasBehaviour(id))
                names.append(names.length() == 0 ? "" : " ").append(_names[id]);
        return names.toString();
    }

    // the names of the actions the view defines
    String actions() {
        return String.join(" ", _actionNames);
    }

    // whether a built-in action can run now
    boolean defaultActionAvailable(int id) {
        if (!hasBehaviour(id))
            return false;
        DocumentPosition cursor = _view.documentPosition();
        Block block = _view.block();
        // Something counts as selected only when the block is in this view.
        boolean selected = Block.view() == _view && block.anythingSelected();
        switch (id) {
            case LpexActionConstants.ACTION_BACK_SPACE:
            case LpexActionConstants.ACTION_NEW_LINE: case LpexActionConstants.ACTION_SPLIT_LINE:
            case LpexActionConstants.ACTION_PASTE:
                return !_view.readonly();
            case LpexActionConstants.ACTION_DELETE:
            case LpexActionConstants.ACTION_DELETE_LINE: case LpexActionConstants.ACTION_JOIN:
            case LpexActionConstants.ACTION_TRUNCATE:
                return !_view.readonly() && cursor.element() != null;
            case LpexActionConstants.ACTION_APPEND_TO_ACTION_ARGUMENT:
                return true;
            case LpexActionConstants.ACTION_UNDO:
                return !_view.readonly() && _view.document().undo().undoAvailable();
            case LpexActionConstants.ACTION_REDO:
                return !_view.readonly() && _view.document().undo().redoAvailable();
            case LpexActionConstants.ACTION_CUT:
                return selected && !_view.readonly();
            case LpexActionConstants.ACTION_COPY:
                return selected;
            case LpexActionConstants.ACTION_BLOCK_UNMARK:
                // Available when any view has a block.
                return Block.view() != null;
            case LpexActionConstants.ACTION_SHOW_ALL:
                return true;
            case LpexActionConstants.ACTION_POPUP_AT_CURSOR: case LpexActionConstants.ACTION_POPUP_AT_MOUSE:
            case LpexActionConstants.ACTION_COMMAND_LINE: case LpexActionConstants.ACTION_TEXT_WINDOW:
            case LpexActionConstants.ACTION_CURSOR_TO_MOUSE:
                return LpexUtilities.okToUse(_view.window());
            case LpexActionConstants.ACTION_HEX_EDIT_LINE: case LpexActionConstants.ACTION_VISUAL_EDIT_LINE:
                return LpexUtilities.okToUse(_view.window()) && cursor.element() != null;
            case LpexActionConstants.ACTION_PREFERENCES:
                return LpexUtilities.okToUse(_view.window());
            case LpexActionConstants.ACTION_INSERT_LTR_MARK: case LpexActionConstants.ACTION_INSERT_RTL_MARK:
                return !_view.readonly() && cursor.element() != null;
            case LpexActionConstants.ACTION_COMPARE_NEXT: case LpexActionConstants.ACTION_COMPARE_PREVIOUS:
            case LpexActionConstants.ACTION_COMPARE_REFRESH: case LpexActionConstants.ACTION_COMPARE_CLEAR:
                return _view.compareSession();
        }
        if (compareOption(id) != null)
            return _view.compareSession();
        // All the others, scrolling and paging included, need an element at the cursor;
        // doDefaultAction relies on this and uses element with no null check for them.
        return cursor.element() != null;
    }

    // runs a built-in action, when it is available
    void doDefaultAction(int id) {
        if (!defaultActionAvailable(id))
            return;
        DocumentPosition cursor = _view.documentPosition();
        Element element = cursor.element();
        // Positions count from 1; element length + 1 is just past the last character.
        int position = cursor.position();
        Block block = _view.block();
        switch (id) {
            case LpexActionConstants.ACTION_LEFT:
                cursor.jump(position - 1);
                break;
            case LpexActionConstants.ACTION_RIGHT:
                cursor.jump(position + 1);
                break;
            case LpexActionConstants.ACTION_UP: case LpexActionConstants.ACTION_DOWN:
                // Up and down keep the position and go by visible element; at the first or last
                // one the cursor stays.
                Element next = _view.visibleElementAt(_view.visibleElementOrdinalOf(element) +
                                                      (id == LpexActionConstants.ACTION_UP ? -1 : 1));
                if (next != null)
                    cursor.jump(next, position);
                break;
            case LpexActionConstants.ACTION_HOME:
                cursor.jump(1);
                break;
            case LpexActionConstants.ACTION_END:
                cursor.jump(element.length() + 1);
                break;
            case LpexActionConstants.ACTION_PAGE_UP: case LpexActionConstants.ACTION_PAGE_DOWN:
                // One row less than the screen, so a row stays in sight: 30 rows scroll 29, and a
                // 1-row screen still scrolls 1. The cursor is not moved here.
                int rows = Math.max(_view.screen().rows() - 1, 1);
                _view.screen().scrollRows(id == LpexActionConstants.ACTION_PAGE_UP ? -rows : rows);
                break;
            case LpexActionConstants.ACTION_SCROLL_UP: case LpexActionConstants.ACTION_SCROLL_DOWN:
                _view.screen().scrollRows(id == LpexActionConstants.ACTION_SCROLL_UP ? -1 : 1);
                break;
            case LpexActionConstants.ACTION_SHOW_ALL:
                // no mark or element class keeps elements out of the view
                _view.markList().includeNone();
                _view._includedClasses = _view._excludedClasses = 0;
                break;
            case LpexActionConstants.ACTION_NEXT_TAB_STOP: case LpexActionConstants.ACTION_PREV_TAB_STOP:
                // the tab stops are columns as the text shows
                ElementView elementView = element.elementView(_view);
                // The tab stop is found as a display column, then turned back into a position,
                // since a tab character makes the two differ.
                int column = elementView.displayPosition(position);
                cursor.jump(elementView.position(id == LpexActionConstants.ACTION_NEXT_TAB_STOP ?
                    TabsParameter.nextTabStop(_view, column) : TabsParameter.prevTabStop(_view, column)));
                break;
            case LpexActionConstants.ACTION_NEXT_WORD:
                WordActions.nextWord(_view, element, position);
                break;
            case LpexActionConstants.ACTION_PREV_WORD:
                WordActions.prevWord(_view, element, position);
                break;
            case LpexActionConstants.ACTION_CURSOR_TO_MOUSE:
                Screen screen = _view.screen();
                int height = screen.textFontMetrics().textHeight();
                // Text rows count from 1: y from 0 to height - 1 is row 1. Below the last row, or
                // with a zero height, the cursor goes to the last visible element.
                Element row = height > 0 ? screen.element(_mouseY / height + 1) : null;
                if (row == null)
                    row = _view.visibleElementAt(_view.visibleElementCount());
                if (row != null)
                    cursor.jump(row, DisplayTextLayout.textPosition(row.elementView(_view),
                        Math.max(0, _mouseX - screen.prefixAreaWidth() + screen.scroll())));
                cursor.setPrefixPosition(_mouseX < screen.prefixAreaWidth() ? 1 : 0);
                if (Block.view() == _view)
                    block.clear();
                _view.window().textWindow().setFocus();
                break;
            case LpexActionConstants.ACTION_BLOCK_MARK_LEFT: case LpexActionConstants.ACTION_BLOCK_MARK_RIGHT:
            case LpexActionConstants.ACTION_BLOCK_MARK_UP: case LpexActionConstants.ACTION_BLOCK_MARK_DOWN:
            case LpexActionConstants.ACTION_BLOCK_MARK_HOME: case LpexActionConstants.ACTION_BLOCK_MARK_END:
                // the block goes from where the cursor was to where the cursor key takes it
                if (Block.view() != _view || block.type() == 4)
                    block.clear();
                // The block is set before the move and again after it, so it reaches from the old
                // cursor to the new one; without the first set it would start wherever an earlier
                // mark left it.
                block.set(_view);
                // The move goes through doDefaultAction again, which checks availability and calls
                // actionDone once more; each of these moves needs an element at the cursor, as the
                // mark does.
                doDefaultAction(id == LpexActionConstants.ACTION_BLOCK_MARK_LEFT ? LpexActionConstants.ACTION_LEFT :
                    id == LpexActionConstants.ACTION_BLOCK_MARK_RIGHT ? LpexActionConstants.ACTION_RIGHT :
                    id == LpexActionConstants.ACTION_BLOCK_MARK_UP ? LpexActionConstants.ACTION_UP :
                    id == LpexActionConstants.ACTION_BLOCK_MARK_DOWN ? LpexActionConstants.ACTION_DOWN :
                    id == LpexActionConstants.ACTION_BLOCK_MARK_HOME ? LpexActionConstants.ACTION_HOME :
                    LpexActionConstants.ACTION_END);
                block.set(_view);
                break;
            case LpexActionConstants.ACTION_BLOCK_MARK_NEXT_WORD: case LpexActionConstants.ACTION_BLOCK_MARK_PREV_WORD:
                WordActions.doBlockMarkWordAction(_view, 1, id == LpexActionConstants.ACTION_BLOCK_MARK_NEXT_WORD);
                break;
            case LpexActionConstants.ACTION_BLOCK_MARK_WORD:
                // the word at the cursor: from its start to its end
                block.clear();
                // Starting from position + 1 takes the cursor to the start of the word it is in or
                // at; when that leaves the element, the cursor is put back.
                if (WordActions.prevWord(_view, element, position + 1) && cursor.element() == element) {
                    WordActions.doBlockMarkWordAction(_view, 1, true);
                    // A mark that selected nothing leaves no empty block.
                    if (!block.anythingSelected())
                        block.clear();
                }
                else
                    cursor.jump(element, position);
                break;
            case LpexActionConstants.ACTION_BLOCK_UNMARK:
                block.clear();
                break;
            case LpexActionConstants.ACTION_BACK_SPACE:
                // At the start of a line the line joins the visible one above; on the first
                // visible line nothing happens.
                if (position > 1) {
                    cursor.jump(position - 1);
                    _view.deleteText(1);
                }
                else if (_view.visibleElementOrdinalOf(element) > 1)
                    _view.joinLine(_view.visibleElementAt(_view.visibleElementOrdinalOf(element) - 1));
                break;
            case LpexActionConstants.ACTION_DELETE:
                // Past the end of the text the next line is joined on.
                if (position <= element.length())
                    _view.deleteText(1);
                else
                    _view.joinLine(element);
                break;
            case LpexActionConstants.ACTION_NEW_LINE:
                // in a document with no element (a new file) the new line is its first
                Element newLine = new Element("");
                // An empty line after the current one, with the cursor at its start; the current
                // line is not split, unlike splitLine.
                _view.document().insertElement(_view, _view.document().elementList().ordinalOf(element) + 1, newLine);
                cursor.jump(newLine, 1);
                break;
            case LpexActionConstants.ACTION_SPLIT_LINE:
                _view.insertText("\n");
                break;
            case LpexActionConstants.ACTION_UNDO:
                _view.document().undo().undo(_view);
                break;
            case LpexActionConstants.ACTION_REDO:
                _view.document().undo().redo(_view);
                break;
            case LpexActionConstants.ACTION_COPY:
                LpexUtilities.setClipboardContents(block.text(), null);
                break;
            case LpexActionConstants.ACTION_CUT:
                LpexUtilities.setClipboardContents(block.text(), null);
                block.delete();
                break;
            case LpexActionConstants.ACTION_PASTE:
                ActionUtilities.doPasteAction(_view, LpexUtilities.getClipboardContents());
                break;
            case LpexActionConstants.ACTION_POPUP_AT_CURSOR: case LpexActionConstants.ACTION_POPUP_AT_MOUSE:
                popup(id == LpexActionConstants.ACTION_POPUP_AT_MOUSE);
                break;
            case LpexActionConstants.ACTION_COMMAND_LINE:
                _view.window().commandLine().text().setFocus();
                break;
            case LpexActionConstants.ACTION_TEXT_WINDOW:
                _view.window().textWindow().setFocus();
                break;
            case LpexActionConstants.ACTION_HEX_EDIT_LINE:
                _view.window().commandLine().toggleEditLine(false);
                break;
            case LpexActionConstants.ACTION_PREFERENCES:
                com.ibm.lpex.alef.Utilities.doDefaultActionPreferences(_view.lpexView());
                break;
            case LpexActionConstants.ACTION_COMPARE_NEXT: case LpexActionConstants.ACTION_COMPARE_PREVIOUS:
            case LpexActionConstants.ACTION_COMPARE_REFRESH: case LpexActionConstants.ACTION_COMPARE_CLEAR:
                CompareCommand.doCommand(_view, id == LpexActionConstants.ACTION_COMPARE_NEXT ? "next" :
                    id == LpexActionConstants.ACTION_COMPARE_PREVIOUS ? "previous" :
                    id == LpexActionConstants.ACTION_COMPARE_REFRESH ? "refresh" : "clear");
                break;
            case LpexActionConstants.ACTION_INSERT_LTR_MARK: case LpexActionConstants.ACTION_INSERT_RTL_MARK:
                _view.insertText(id == LpexActionConstants.ACTION_INSERT_LTR_MARK ? "\u200e" : "\u200f");
                cursor.jump(cursor.position() + 1);
                break;
            case LpexActionConstants.ACTION_TOP: case LpexActionConstants.ACTION_BOTTOM:
                // Top goes to the start of the first visible element, bottom just past the end of
                // the last.
                Element end = _view.visibleElementAt(id == LpexActionConstants.ACTION_TOP ? 1 : _view.visibleElementCount());
                cursor.jump(end, id == LpexActionConstants.ACTION_TOP ? 1 : end.length() + 1);
                break;
            case LpexActionConstants.ACTION_DELETE_LINE:
                // the last line of the document is emptied
                if (_view.document().elementList().count() > 1 && _view.changeAllowed()) {
                    _view.document().removeElement(_view, element);
                    cursor.jump(cursor.element(), position);
                }
                else if (_view.changeAllowed())
                    _view.document().setElementText(_view, element, "");
                break;
            case LpexActionConstants.ACTION_JOIN:
                _view.joinLine(element);
                break;
            case LpexActionConstants.ACTION_TRUNCATE:
                // From the cursor to the end: length 10 at position 4 deletes 7 characters; past
                // the end, 0.
                _view.deleteText(element.length() - position + 1);
                break;
            case LpexActionConstants.ACTION_APPEND_TO_ACTION_ARGUMENT:
                // the digit of the key, as a count typed before a command
                if (Character.isDigit(_keyCharacter))
                    _view._actionArgument = (_view._actionArgument != null ? _view._actionArgument : "") + _keyCharacter;
                break;
            case LpexActionConstants.ACTION_BLOCK_MARK_CHARACTER: case LpexActionConstants.ACTION_BLOCK_MARK_ELEMENT:
            case LpexActionConstants.ACTION_BLOCK_MARK_RECTANGLE:
                // a block of the type from the cursor, or to it when the view has one of that type
                int type = id == LpexActionConstants.ACTION_BLOCK_MARK_CHARACTER ? 2 :
                    id == LpexActionConstants.ACTION_BLOCK_MARK_ELEMENT ? 3 : 4;
                // A block of the same type in this view is taken to the cursor; otherwise a new
                // block of that type starts.
                if (Block.view() == _view && Block.type() == type)
                    Block.set(_view);
                else
                    Block.set(type, _view);
                break;
            // the visual edit line, or with "visualEditLineDialog" on the visual element over the line
            case LpexActionConstants.ACTION_VISUAL_EDIT_LINE:
                if (VisualEditLineDialogParameter.getParameter().currentValue(_view))
                    _view.window().visualElement().display();
                else
                    _view.window().commandLine().toggleEditLine(true);
                break;
            default:
                // a compare setting switched, and the compare made again with it
                String option = compareOption(id);
                // The switch flips: "on" when it is now off, "off" when it is on.
                Parameters.set(_view, "compare." + option,
                    CompareCommand.CompareOptionParameter.current(_view, option) ? "off" : "on");
                CompareCommand.doCommand(_view, "refresh");
        }
        // After every built-in action, the nested cursor moves of the marks included.
        actionDone();
    }

    // the popup menu of the "popup" setting, at the mouse or at the cursor
    private void popup(boolean atMouse) {
        TextWindow textWindow = _view.window().textWindow();
        // The menu before is disposed, so only one exists at a time.
        if (_popupMenu != null && !_popupMenu.isDisposed())
            _popupMenu.dispose();
        _popupMenu = new Menu(textWindow);
        String definition = PopupParameter.getParameter().currentPopupMenu(_view);
        // the views of the parser, in a submenu
        String parserItems = _view.parsePendingList().lpexParser() instanceof LpexCommonParser ?
            ((LpexCommonParser) _view.parsePendingList().lpexParser()).getPopupViewItems() : null;
        if (parserItems != null)
            definition = (definition != null ? definition : "") + " separator beginSubmenu popup.parserViews " +
                parserItems + " separator popup.showAll showAll endSubmenu";
        String[] words = LpexStringTokenizer.split(definition);
        Menu menu = _popupMenu;
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            // A "MARK-" word is skipped alone, not with the word after it.
            if (word.startsWith("MARK-") || word.length() == 0)
                continue;
            if (word.equals("separator"))
                new MenuItem(menu, SWT.SEPARATOR);
            else if (word.equals("endSubmenu"))
                menu = menu.getParentMenu() != null ? menu.getParentMenu() : _popupMenu;
            else if (word.equals("beginSubmenu") && i + 1 < words.length) {
                MenuItem item = new MenuItem(menu, SWT.CASCADE);
                item.setText(label(words[++i]));
                item.setMenu(menu = new Menu(menu));
            }
            else if (i + 1 < words.length) {
                int id = actionId(words[++i]);
                MenuItem item = new MenuItem(menu, SWT.PUSH);
                item.setText(label(word));
                // An unknown action makes a disabled item; the enabled state is that of when the
                // menu is built.
                item.setEnabled(id != LpexActionConstants.ACTION_INVALID && actionAvailable(id));
                item.addListener(SWT.Selection, event -> triggerAction(id));
            }
        }
        Screen screen = _view.screen();
        // At the last mouse press that ran an action, or at the cursor.
        Point location = atMouse ? new Point(_mouseX, _mouseY) :
            new Point(screen.prefixAreaWidth() - screen.scroll() + DisplayTextLayout.cursorPixelPosition(_view),
                      screen.cursorRow() * screen.textFontMetrics().textHeight());
        // The points are in text window pixels; the menu wants display ones.
        _popupMenu.setLocation(textWindow.toDisplay(location));
        _popupMenu.setVisible(true);
    }

    // the popup menu now open, null when none is
    Menu popupMenu() {
        return _popupMenu != null && !_popupMenu.isDisposed() ? _popupMenu : null;
    }

    private static String label(String key) {
        String label = LpexResources.message(key);
        // A word with no resource message is shown as written, without its quotes.
        return label != null ? label : LpexStringTokenizer.removeQuotes(key);
    }
}
