/*
 * Maps parameter names, compared without regard to case, to factories that build the Parameter
 * object for a name and qualifier, and routes "set" and query calls to that object. set and query
 * strip a level prefix, then find looks the rest up whole and, failing that, splits it at its
 * first period into a family name and a qualifier. set calls setDefault for a "default." name and
 * set otherwise. query calls queryCurrent, queryDefault or queryInstall for a level prefix, or
 * plain query when isQueryAvailable allows it. The nested classes are the simple parameters whose
 * state lives in the view, its document or its screen.
 */
package com.ibm.lpex.core;

import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The registry of the editor parameters, by name, behind "set NAME value" and
 * the queries of LpexView.  A name may carry a level prefix ("current.",
 * "default.", "install.") and a qualifier after the parameter's own name.
 */
final class Parameters {

    // parameter name -> parameter for a qualifier (null when the qualifier is not one of it)
    private static final TreeMap<String, Function<String, Parameter>> _parameters =
        new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * A plain entry builds its parameter only when there is no qualifier, or when its name ends in
     * a period and so names a family that takes any qualifier; otherwise it yields null and the
     * name counts as unknown.
     */
    private static void add(String name, Supplier<? extends Parameter> parameter) {
        // The supplier is called on every lookup, so a constructor reference such as
        // StatusParameter::new gives a fresh object each time and carries no state between
        // commands.
        _parameters.put(name, qualifier -> qualifier == null || name.endsWith(".") ? parameter.get() : null);
    }

    static {
        add(LpexParameters.PARAMETER_ACTION_CLASS, UserClassParameter::getActionParameter);
        add(LpexParameters.PARAMETER_ACTIONS, () -> new ActionsParameter(LpexParameters.PARAMETER_ACTIONS));
        add(LpexParameters.PARAMETER_BASE_PROFILE, BaseProfileParameter::new);
        // Entries put straight into the map, like this one, receive the qualifier themselves and
        // decide which qualifiers they accept.
        _parameters.put(LpexParameters.PARAMETER_BLOCK, BlockCommand::getParameter);
        add(LpexParameters.PARAMETER_COMMAND_CLASS, UserClassParameter::getParameter);
        _parameters.put(LpexParameters.PARAMETER_COMPARE, CompareCommand.CompareOptionParameter::getParameter);
        add(LpexParameters.PARAMETER_CURSOR_ROW, CursorRowParameter::new);
        add(LpexParameters.PARAMETER_ROW_HEIGHT, RowHeightParameter::new);
        add(LpexParameters.PARAMETER_DOCUMENT_VIEWS, DocumentViewsParameter::new);
        add(LpexParameters.PARAMETER_DEFAULT_ACTIONS, () -> new ActionsParameter(LpexParameters.PARAMETER_DEFAULT_ACTIONS));
        add(LpexParameters.PARAMETER_DIRTY, DirtyParameter::new);
        add(LpexParameters.PARAMETER_DOCUMENT_ID, DocumentIdParameter::new);
        add(LpexParameters.PARAMETER_ELEMENT, ElementParameter::new);
        add(LpexParameters.PARAMETER_ELEMENTS, ElementsParameter::new);
        add(LpexParameters.PARAMETER_EMPHASIS_LENGTH, () -> new EmphasisParameter(LpexParameters.PARAMETER_EMPHASIS_LENGTH));
        add(LpexParameters.PARAMETER_EMPHASIS_POSITION, () -> new EmphasisParameter(LpexParameters.PARAMETER_EMPHASIS_POSITION));
        add(LpexParameters.PARAMETER_ENTER_ARABIC_DIGITS, EnterArabicDigitsParameter::getParameter);
        add(LpexParameters.PARAMETER_EXPAND_HIDE, ExpandHideParameter::new);
        add(LpexParameters.PARAMETER_EXPAND_TABS, ExpandTabsParameter::getParameter);
        add(LpexParameters.PARAMETER_HELP_TOPIC, HelpTopicParameter::getParameter);
        add(LpexParameters.PARAMETER_HIGHLIGHT_CURRENT_LINE, HighlightCurrentLineParameter::getParameter);
        add(LpexParameters.PARAMETER_HOST_CHAR_MAPPING, HostCharMappingParameter::getParameter);
        add(LpexParameters.PARAMETER_INSERT_MODE, InsertModeParameter::getParameter);
        add(LpexParameters.PARAMETER_KEY_ACTION, KeyActionParameter::getParameter);
        add(LpexParameters.PARAMETER_KEYS, KeysParameter::getParameter);
        _parameters.put(LpexParameters.PARAMETER_LINES, LinesParameter::getParameter);
        _parameters.put(LpexParameters.PARAMETER_LINE_NUMBERS, LineNumbersParameters::getParameter);
        add(LpexParameters.PARAMETER_LOG_MESSAGES, LogMessagesParameter::getParameter);
        add(LpexParameters.PARAMETER_MARK, MarkParameters.MarkParameter::new);
        add(LpexParameters.PARAMETER_MARK_ID, MarkParameters.MarkIdParameter::new);
        add(LpexParameters.PARAMETER_MARK_INCLUDED, MarkParameters.MarkIncludedParameter::new);
        // Mark protect and mark highlight reuse the included-mark class, each under its own name.
        add(LpexParameters.PARAMETER_MARK_PROTECT,
            () -> new MarkParameters.MarkIncludedParameter(LpexParameters.PARAMETER_MARK_PROTECT));
        add(LpexParameters.PARAMETER_MARK_HIGHLIGHT,
            () -> new MarkParameters.MarkIncludedParameter(LpexParameters.PARAMETER_MARK_HIGHLIGHT));
        add(LpexParameters.PARAMETER_MARK_STYLE, MarkParameters.MarkStyleParameter::new);
        add(LpexParameters.PARAMETER_VISUAL_EDIT_LINE_DIALOG, VisualEditLineDialogParameter::getParameter);
        add(LpexParameters.PARAMETER_MESSAGE_TEXT, MessageTextParameter::new);
        add(LpexParameters.PARAMETER_NAME, NameParameter::new);
        add(LpexParameters.PARAMETER_PARSER, ParserParameter::new);
        add(LpexParameters.PARAMETER_PARSER_PROPERTY, ParserPropertyParameter::getParameter);
        add(LpexParameters.PARAMETER_PIXEL_POSITION, PixelPositionParameter::getParameter);
        add(LpexParameters.PARAMETER_POPUP, PopupParameter::getParameter);
        add(LpexParameters.PARAMETER_POSITION, PositionParameter::getParameter);
        add(LpexParameters.PARAMETER_PREFIX_AREA_MARGIN, PrefixAreaMarginParameter::getParameter);
        add(LpexParameters.PARAMETER_PREFIX_POSITION, PrefixPositionParameter::getParameter);
        add(LpexParameters.PARAMETER_REAL_COLUMN_NUMBERS, RealColumnNumbersParameter::getParameter);
        add(LpexParameters.PARAMETER_READONLY, ReadonlyParameter::getParameter);
        add(LpexParameters.PARAMETER_RECORDING, RecordingParameter::getParameter);
        add(LpexParameters.PARAMETER_ROWS, RowsParameter::getParameter);
        // The key is the joined name, so find reaches it through the whole-name lookup before any
        // split.
        add(LpexParameters.PARAMETER_SAVE + "lineSeparator", SaveCommand.LineSeparatorParameter::getParameter);
        add(LpexParameters.PARAMETER_SCROLL_WHILE_ADJUSTING, ScrollWhileAdjustingParameter::getParameter);
        add(LpexParameters.PARAMETER_SEQUENCE_DEFAULT_TEXT, SequenceDefaultTextParameter::getParameter);
        add(LpexParameters.PARAMETER_SEQUENCE_NUMBERS, SequenceNumbersParameter::getParameter);
        add(LpexParameters.PARAMETER_SHOW_HOST_CHAR, ShowHostCharParameter::getParameter);
        add(LpexParameters.PARAMETER_SHOW_WHITESPACE_CHAR, ShowWhitespaceCharParameter::getParameter);
        add(LpexParameters.PARAMETER_SOURCE_LENGTH, SourceLengthParameter::getParameter);
        add(LpexParameters.PARAMETER_SOURCE_NAME, SourceNameParameter::getParameter);
        _parameters.put(LpexParameters.PARAMETER_SPLIT_WINDOW, SplitWindowParameters::getParameter);
        add(LpexParameters.PARAMETER_STATUS, StatusParameter::new);
        add(LpexParameters.PARAMETER_STATUS_LINE, StatusLineParameter::getParameter);
        add(LpexParameters.PARAMETER_STYLE_ATTRIBUTES, StyleAttributesParameter::getParameter);
        add(LpexParameters.PARAMETER_SYSTEM_PROPERTY, SystemPropertyParameter::getParameter);
        add(LpexParameters.PARAMETER_TABS, TabsParameter::getParameter);
        add(LpexParameters.PARAMETER_TEXT_WIDTH, TextWidthParameter::getParameter);
        add(LpexParameters.PARAMETER_TOP_EXPANDED, TopExpandedParameter::getParameter);
        add(LpexParameters.PARAMETER_TRACE_KEYS, TraceKeysParameter::getParameter);
        add(LpexParameters.PARAMETER_TRACE_MOUSE_EVENTS, TraceMouseEventsParameter::getParameter);
        add(LpexParameters.PARAMETER_UPDATE_PROFILE, UpdateProfileCommand.UpdateProfileParameter::getParameter);
        add(LpexParameters.PARAMETER_USER_PARAMETER, UserParameterParameter::getParameter);
        add(LpexParameters.PARAMETER_VIEW_ID, ViewIdParameter::getParameter);
        add(LpexParameters.PARAMETER_VISIBLE, VisibleParameter::new);
        add(LpexParameters.PARAMETER_WHITESPACE_CHAR_MAPPING, WhitespaceCharMappingParameter::getParameter);
        // These groups register their entries through add, so their names follow the same
        // qualifier rule as the ones above.
        SettingParameters.register(Parameters::add);
        ElementParameters.register(Parameters::add);
        EditFieldParameters.register(Parameters::add);
        add(LpexParameters.PARAMETER_SOURCE_CCSID, SourceCcsidParameter::getParameter);
        add(LpexParameters.PARAMETER_SHIFT_IN_CHARACTER, ShiftInCharacterParameter::getParameter);
        add(LpexParameters.PARAMETER_SHOW_SOSI, ShowSosiParameter::getParameter);
        add(LpexParameters.PARAMETER_SOURCE_HEX_SUB, SourceHexSubstitutesParameter::getParameter);
        add(LpexParameters.PARAMETER_HEX, HexParameter::getParameter);
    }

    /**
     * Holds only static members and is never instantiated.
     */
    private Parameters() {}

    // a parameter word as the families look it up
    static String getParameterString(String word) {
        // A null word becomes the empty string, so callers can test its length without a null
        // check.
        return word == null ? "" : word.trim();
    }

    // the parameter of a name with no level prefix, and its qualifier in qualifier[0]
    private static Parameter find(String name, String[] qualifier) {
        // The exact name is tried first, so a registered name that itself contains a period is
        // found whole; for such a match the qualifier is null unless the name ends in a period.
        Function<String, Parameter> parameter = _parameters.get(name);
        if (parameter != null)
            // a name of a family with nothing after its period has an empty qualifier
            return parameter.apply(qualifier[0] = name.endsWith(".") ? "" : null);
        // A name with no period and no entry is unknown.
        int dot = name.indexOf('.');
        if (dot < 0)
            return null;
        // The split is at the first period: for "abc.def.ghi" the qualifier is "def.ghi", and the
        // lookups try "abc." and then "abc".
        qualifier[0] = name.substring(dot + 1);
        // The key with its period names a family added through add, which accepts any qualifier.
        // The key without it names an entry put directly, or a plain add entry, which returns null
        // for a qualifier.
        parameter = _parameters.get(name.substring(0, dot + 1));
        if (parameter == null)
            parameter = _parameters.get(name.substring(0, dot));
        return parameter != null ? parameter.apply(qualifier[0]) : null;
    }

    /**
     * "set NAME value": sets a parameter, or its default level with "default.NAME".
     */
    static boolean set(View view, String name, String value) {
        // The "default." prefix is removed before the lookup, and it sends the value to setDefault
        // instead of set.
        boolean toDefault = name.startsWith(LpexParameters.PARAMETER_DEFAULT);
        // A one-slot array through which find hands back the qualifier together with the
        // parameter.
        String[] qualifier = new String[1];
        Parameter parameter = find(toDefault ? name.substring(LpexParameters.PARAMETER_DEFAULT.length()) : name,
            qualifier);
        if (parameter == null)
            return CommandHandler.invalidParameter(view, name, "set");
        return toDefault ? parameter.setDefault(view, qualifier[0], value) :
            parameter.set(view, qualifier[0], value);
    }

    /**
     * Queries a parameter at a location of the view; null for a name that is no
     * parameter, or a query that is not available there.
     */
    static String query(View view, LpexDocumentLocation location, String name) {
        String level = null;
        // Prefixes are tried in this order and each match is removed from the name, so level ends
        // as the last prefix that matched.
        for (String prefix : new String[] {LpexParameters.PARAMETER_CURRENT, LpexParameters.PARAMETER_DEFAULT,
                                           LpexParameters.PARAMETER_INSTALL}) {
            if (name.startsWith(prefix)) {
                level = prefix;
                name = name.substring(prefix.length());
            }
        }
        String[] qualifier = new String[1];
        Parameter parameter = find(name, qualifier);
        // Both a name that is not registered and a family entry that refuses the qualifier end
        // here with null.
        if (parameter == null)
            return null;
        // level holds one of the constant strings itself, so an identity test tells which prefix
        // matched.
        if (level == LpexParameters.PARAMETER_CURRENT)
            return parameter.queryCurrent(view, qualifier[0]);
        if (level == LpexParameters.PARAMETER_DEFAULT)
            return parameter.queryDefault(qualifier[0]);
        if (level == LpexParameters.PARAMETER_INSTALL)
            return parameter.queryInstall(qualifier[0]);
        // A plain name is answered only where isQueryAvailable allows it for this view, location
        // and qualifier; otherwise the result is null, as for an unknown name.
        return parameter.isQueryAvailable(view, location, qualifier[0]) ?
            parameter.query(view, location, qualifier[0]) : null;
    }

    // "status": the status of the last command, a message key, or null when it went well
    private static final class StatusParameter extends ParameterQuery {
        StatusParameter() {
            super(LpexParameters.PARAMETER_STATUS);
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            // The answer comes from CommandHandler rather than from the view, so it is available
            // even without a view.
            return CommandHandler.status();
        }
    }

    // "actions": the actions the view defines; "defaultActions": the editor's own that have behaviour
    private static final class ActionsParameter extends ParameterQuery {
        ActionsParameter(String name) {
            super(name);
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            // One class serves both names, so the name decides which list is given; the default
            // actions need no view.
            if (name().equals(LpexParameters.PARAMETER_DEFAULT_ACTIONS))
                return ActionHandler.defaultActions();
            // Without a view there are no view actions, and the answer is null.
            return view != null ? view.actionHandler().actions() : null;
        }
    }

    // "documentViews": the number of views of the view's document
    private static final class DocumentViewsParameter extends ParameterIntegerQuery {
        DocumentViewsParameter() {
            super(LpexParameters.PARAMETER_DOCUMENT_VIEWS);
        }

        int value(View view, LpexDocumentLocation location, String qualifier) {
            // Without a view, this and the other integer queries here report 0.
            return view != null ? view.document().viewCount() : 0;
        }
    }

    // "rowHeight": the height of a row of the text window, in pixels
    private static final class RowHeightParameter extends ParameterIntegerQuery {
        RowHeightParameter() {
            super(LpexParameters.PARAMETER_ROW_HEIGHT);
        }

        int value(View view, LpexDocumentLocation location, String qualifier) {
            // The height is taken from the screen's text font metrics, so it follows the current
            // font.
            return view != null ? view.screen().textFontMetrics().textHeight() : 0;
        }
    }

    // "cursorRow": the row of the cursor; setting it scrolls the cursor to that row
    private static final class CursorRowParameter extends ParameterIntegerOnly {
        CursorRowParameter() {
            super(LpexParameters.PARAMETER_CURSOR_ROW);
        }

        boolean setValue(View view, String qualifier, int value) {
            // Rows are counted from 1; zero or less is refused, and the check comes before the
            // view test, so it applies with no view as well.
            if (value < 1)
                return CommandHandler.invalidParameter(view, String.valueOf(value), "set " + name());
            if (view != null)
                view.screen().setCursorRow(value);
            return true;
        }

        int value(View view, LpexDocumentLocation location, String qualifier) {
            return view != null ? view.screen().cursorRow() : 0;
        }
    }

    // "emphasisPosition", "emphasisLength": the text emphasized in the cursor element, from a
    // position (0 for the cursor's) for a length (0 for none)
    private static final class EmphasisParameter extends ParameterIntegerOnly {
        EmphasisParameter(String name) {
            super(name);
        }

        boolean setValue(View view, String qualifier, int value) {
            // Negative values are refused for both names, while 0 passes because it carries the
            // meaning given above.
            if (value < 0)
                return CommandHandler.invalidParameter(view, String.valueOf(value), "set " + name());
            // The name picks which document-position field is written, and the same test in value
            // picks the field that is read.
            if (view != null && name().equals(LpexParameters.PARAMETER_EMPHASIS_LENGTH))
                view.documentPosition().setEmphasisLength(value);
            else if (view != null)
                view.documentPosition().setEmphasisPosition(value);
            return true;
        }

        int value(View view, LpexDocumentLocation location, String qualifier) {
            if (view == null)
                return 0;
            return name().equals(LpexParameters.PARAMETER_EMPHASIS_LENGTH) ?
                view.documentPosition().emphasisLength() : view.documentPosition().emphasisPosition();
        }
    }

    // "expandHide": whether the prefix area has the expand/hide area of the elements hidden
    private static final class ExpandHideParameter extends ParameterOnOffDefault {
        ExpandHideParameter() {
            super(LpexParameters.PARAMETER_EXPAND_HIDE, false);
        }

        boolean setValue(View view, int value) {
            // The int is stored as it is (0 off, 1 on, 2 default), in the form
            // ParameterOnOffDefault expects.
            if (view != null)
                view._expandHide = value;
            return true;
        }

        int value(View view) {
            // With no view, 2 makes currentValue fall back to the profile default or the install
            // value.
            return view != null ? view._expandHide : 2;
        }
    }

    // "visible": whether the view shows the element of the location
    private static final class VisibleParameter extends ParameterQuery {
        VisibleParameter() {
            super(LpexParameters.PARAMETER_VISIBLE);
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            // Both a view and a location are needed; without either, or for an element number the
            // list has no element for, the query gives null.
            Element element = view != null && location != null ?
                view.document().elementList().elementAt(location.element) : null;
            // Visibility is asked of the element for this view, so two views of one document can
            // answer differently.
            return element == null ? null : element.visible(view) ? "on" : "off";
        }
    }

    // "baseProfile": the base profile, whose keys the views start with
    private static final class BaseProfileParameter extends ParameterQuery {
        BaseProfileParameter() {
            super(LpexParameters.PARAMETER_BASE_PROFILE);
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            return view != null ? view.actionHandler().baseProfile() : null;
        }
    }

    // "name": the document's file name; setting it renames the document
    private static final class NameParameter extends Parameter {
        NameParameter() {
            super(LpexParameters.PARAMETER_NAME);
        }

        boolean set(View view, String qualifier, String parameters) {
            String name = parameters.trim();
            // A badly quoted name is refused before anything changes.
            if (LpexStringTokenizer.isInvalidQuotedString(name))
                return CommandHandler.invalidQuotedParameter(view, name, "set " + name());
            if (view != null)
                view.document().rename(view, name.length() != 0 ? LpexStringTokenizer.trimQuotes(name) : null);
            return true;
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            // Without a view this and the other string queries here give null.
            return view != null ? view.document().name() : null;
        }
    }

    // "parser": the name of the view's parser, null when it has none
    private static final class ParserParameter extends ParameterQuery {
        ParserParameter() {
            super(LpexParameters.PARAMETER_PARSER);
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            // The name comes from the view's parse-pending list, which answers null when the view
            // has no parser.
            return view != null ? view.parsePendingList().parserName() : null;
        }
    }

    // "documentId": the document's number in this session
    private static final class DocumentIdParameter extends ParameterQuery {
        DocumentIdParameter() {
            super(LpexParameters.PARAMETER_DOCUMENT_ID);
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            return view != null ? view.document().id() : null;
        }
    }

    // "dirty": whether the document changed since it was loaded or saved
    private static final class DirtyParameter extends ParameterQuery {
        DirtyParameter() {
            super(LpexParameters.PARAMETER_DIRTY);
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            // With no view the answer is "off", the same as a document without changes.
            return view != null && view.document().undo().dirty() ? "on" : "off";
        }
    }

    // "elements": the number of elements of the document
    private static final class ElementsParameter extends ParameterIntegerQuery {
        ElementsParameter() {
            super(LpexParameters.PARAMETER_ELEMENTS);
        }

        int value(View view, LpexDocumentLocation location, String qualifier) {
            return view != null ? view.document().elementList().count() : 0;
        }
    }

    // "element": the element of the location; setting it moves the cursor there
    private static final class ElementParameter extends ParameterIntegerOnly {
        ElementParameter() {
            super(LpexParameters.PARAMETER_ELEMENT);
        }

        boolean setValue(View view, String qualifier, int value) {
            // Without a view the call succeeds and does nothing.
            if (view == null)
                return true;
            Element element = view.document().elementList().elementAt(value);
            // A number that the element list has no element for is refused, and the cursor stays
            // where it was.
            if (element == null)
                return CommandHandler.invalidParameter(view, String.valueOf(value), "set " + name());
            // The cursor's current position is passed along, so the cursor moves to the new
            // element at the same position number.
            view.documentPosition().jump(element, view.documentPosition().position());
            return true;
        }

        int value(View view, LpexDocumentLocation location, String qualifier) {
            // The answer is the element of the location passed in, not the view's cursor element;
            // with no location it is 0.
            return location != null ? location.element : 0;
        }
    }

    // "messageText": the text of the view's message line
    private static final class MessageTextParameter extends Parameter {
        MessageTextParameter() {
            super(LpexParameters.PARAMETER_MESSAGE_TEXT);
        }

        boolean set(View view, String qualifier, String parameters) {
            // An empty value clears the message line by passing null; the text is not trimmed, so
            // any leading blanks are kept.
            if (view != null)
                view.screen().setMessageText(parameters.length() != 0 ? parameters : null);
            return true;
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            // This returns whatever the screen holds, which is null after the line has been
            // cleared.
            return view != null ? view.screen().messageText() : null;
        }
    }
}
