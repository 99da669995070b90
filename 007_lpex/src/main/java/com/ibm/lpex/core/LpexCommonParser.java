package com.ibm.lpex.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The base of the editor's parsers: a parser parses the whole document in
 * parseAll() and a changed element in parseElement(), setting the style of
 * each character with view.setElementStyle().  Its properties come from its
 * profile (getProfile()) unless set for its kind (getProperty()).
 */
public abstract class LpexCommonParser implements LpexParser {

    /** The view the parser parses. */
    protected LpexView view;

    // the style characters the parser set, and the attributes it set them to (its install styles)
    private final StringBuilder _styles = new StringBuilder();
    private final java.util.ArrayList<String> _installStyleAttributes = new java.util.ArrayList<>();

    public LpexCommonParser(LpexView lpexView) {
        view = lpexView;
    }

    /** Parses the whole document. */
    public abstract void parseAll();

    /** Parses an element that changed. */
    public abstract void parseElement(int element);

    public void totalParse() {
        parseAll();
    }

    public void parse(int element) {
        parseElement(element);
    }

    public void resetParser() {}

    /** The style characters of comments, which a compare may leave out; null for none. */
    public String getCommentStyleCharacters() {
        return null;
    }

    /** The language the parser parses, as "SQL"; null when it names none. */
    public String getLanguage() {
        return null;
    }

    /**
     * The popup items of the parser's views (message key and action pairs), which the
     * popup menu shows in a submenu; null for none.
     */
    public String getPopupViewItems() {
        return null;
    }

    /** Whether the character at a position (from 1) of an element is a word character: a letter, digit or underscore. */
    public boolean isWordCharacter(int element, int position) {
        // The position runs from 1 to the length of the element's text.
        char c = view.elementText(element).charAt(position - 1);
        return Character.isLetterOrDigit(c) || c == '_';
    }

    public String getBidiStyle(int line, String elementText) {
        return null;
    }

    /** The parser's profile, the defaults of its properties; null for none. */
    public ResourceBundle getProfile() {
        return null;
    }

    /**
     * A property: the one set for the parser's kind (its language, else its
     * parser name), else its profile's.  A "view." property is kept with the
     * view; the others ("default.", "global." and those with no scope) are kept
     * with the editor's default settings for every view.
     */
    public String getProperty(String key) {
        // Both stores use the full property key, while the parser's profile below is read with the
        // bare key.
        String value = key.startsWith("view.") ? (String) view._view._settings.get(propertyKey(key))
                                              : Profile.getString(propertyKey(key));
        if (value == null && getProfile() != null) {
            try {
                // A key missing from the profile leaves the value null.
                value = getProfile().getString(key);
            }
            catch (MissingResourceException x) {}
        }
        return value;
    }

    /** Sets a property for the parser's kind; null goes back to the profile's. */
    public void setProperty(String key, String value) {
        if (key.startsWith("view."))
            view._view._settings.put(propertyKey(key), value);
        else if (value == null)
            Profile.remove(propertyKey(key));
        else
            Profile.putString(propertyKey(key), value);
    }

    // the key a property is kept under: "default.parserProperty.KIND.NAME"
    private String propertyKey(String key) {
        // Parsers of the same language share their properties. A parser with no language keeps
        // them under its parser name.
        String kind = getLanguage() != null ? getLanguage() : view._view.parsePendingList().parserName();
        return LpexParameters.PARAMETER_DEFAULT + LpexParameters.PARAMETER_PARSER_PROPERTY + kind + "." + key;
    }

    /**
     * Sets the attributes of the styles, one character each, in the view: a style saved for the
     * parser's kind ("style.C", chosen on the background "styles.backgroundColor") wins, moved onto
     * the view's background as the parser's own are.
     */
    public void setStyle(String styleCharacters, String styleAttributes) {
        String background = LpexPaletteAttributes.background(view);
        // Saved styles were chosen on their own background. They are converted from it to the
        // view's background, or from the view's own when none was saved.
        String savedBackground = getProperty("styles.backgroundColor");
        for (int i = 0; i < styleCharacters.length(); i++) {
            char c = styleCharacters.charAt(i);
            String saved = getProperty("style." + c);
            view.doDefaultCommand("set styleAttributes." + c + " " + (saved == null ? styleAttributes :
                LpexPaletteAttributes.convert(saved, savedBackground != null ? savedBackground : background, background)));
            // _styles and _installStyleAttributes run in parallel: a character's index is its
            // attributes' index. Setting a style again replaces its attributes in place. The given
            // attributes are kept even when a saved style was applied.
            int index = _styles.indexOf(String.valueOf(c));
            if (index < 0) {
                _styles.append(c);
                _installStyleAttributes.add(styleAttributes);
            }
            else
                _installStyleAttributes.set(index, styleAttributes);
        }
    }

    /** The line before an element that is no show line, 0 when there is none. */
    protected int previousLine(int element) {
        int line = element - 1;
        // Show lines are passed over. 0 means no earlier line.
        while (line > 0 && view.show(line))
            line--;
        return line;
    }

    /** The line after an element that is no show line, past the last element when there is none. */
    protected int nextLine(int element) {
        int line = element + 1;
        while (line <= view.elements() && view.show(line))
            line++;
        return line;
    }

    /** The characters of the styles the parser sets; null for none. */
    public String getStyles() {
        // Until a style is set there are none, and null is returned.
        return _styles.length() > 0 ? _styles.toString() : null;
    }

    /** The attributes the parser gives its styles (not those saved for it), in the order of getStyles(). */
    public java.util.ArrayList<String> getInstallStyleAttributes() {
        // A copy is returned, so callers cannot change the list kept here.
        return _styles.length() > 0 ? new java.util.ArrayList<>(_installStyleAttributes) : null;
    }

    /** The name of a style of the parser, its "styleName.C" property; null when it has none. */
    public String getStyleName(char styleCharacter) {
        return getProperty("styleName." + styleCharacter);
    }
}
