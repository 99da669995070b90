package com.ibm.lpex.core;

import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * The base of the editor's parsers: a parser parses the whole document in
 * parseAll() and a changed element in parseElement(), setting the style of
 * each character with view.setElementStyle().  Its properties come from its
 * profile (getProfile()) unless set in the view.
 */
public abstract class LpexCommonParser implements LpexParser {

    /** The view the parser parses. */
    protected LpexView view;

    private final Properties _properties = new Properties();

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

    /** Whether the character at a position (from 1) of an element is a word character: a letter, digit or underscore. */
    public boolean isWordCharacter(int element, int position) {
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

    /** A property: the view's setting, else the profile's. */
    public String getProperty(String key) {
        String value = _properties.getProperty(key);
        if (value == null && getProfile() != null) {
            try {
                value = getProfile().getString(key);
            }
            catch (MissingResourceException x) {}
        }
        return value;
    }

    /** Sets a property in the view; null goes back to the profile's. */
    public void setProperty(String key, String value) {
        if (value == null)
            _properties.remove(key);
        else
            _properties.setProperty(key, value);
    }

    /** Sets the attributes of the styles, one character each, in the view. */
    public void setStyle(String styleCharacters, String styleAttributes) {
        for (int i = 0; i < styleCharacters.length(); i++)
            view.doDefaultCommand("set styleAttributes." + styleCharacters.charAt(i) + " " + styleAttributes);
    }
}
