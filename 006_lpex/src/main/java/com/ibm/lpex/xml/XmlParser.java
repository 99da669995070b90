/*
 * Colours XML in an LPEX view by passing each parse request straight to an XmlLexer that reads the
 * view through an LpexCharStream. The constructor sets the style attributes, following the
 * tokenHighlight property, before building the stream and lexer. parseAll runs the lexer over the
 * whole document and parseElement hands it the changed element.
 */
package com.ibm.lpex.xml;

import com.ibm.lpex.core.LpexCharStream;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexView;

import java.util.ResourceBundle;

public class XmlParser
    extends
        LpexCommonParser
{
    private LpexCharStream stream;

    private XmlLexer lexer;

    /**
     * Loaded once for the class and shared by every instance through getProfile.
     */
    static private ResourceBundle resource =
            ResourceBundle.getBundle("com.ibm.lpex.xml.Profile");

    public XmlParser(LpexView view)
    {
        super(view);
        initializeParser();
        stream = new LpexCharStream(this.view);
        lexer = new XmlLexer(stream);
    }

    public void parseAll()
    {
        lexer.totalParse();
    }

    public void parseElement(int beginElement)
    {
        // Range widening for the change is left entirely to the lexer.
        lexer.parse(beginElement);
    }

    public ResourceBundle getProfile()
    {
        return resource;
    }

    public String getLanguage()
    {
        return "XML";
    }

    private void initializeParser()
    {
        //set default/custom style attributes
        String tokenHighlight = getProperty("tokenHighlight");
        // Highlighting stays on when the property is unset or holds anything other than exactly
        // "off".
        setStyleAttributes((tokenHighlight == null || !tokenHighlight
                .equals("off")));
    }

    /**
     * Maps style letters to display attributes converted against the view's palette background;
     * with highlighting off, every letter set in the highlighted branch gets the same plain
     * attributes, so text keeps its styles but shows no colour.
     */
    public void setStyleAttributes(boolean tokenHighlight)
    {
        String defaultBackground = LpexPaletteAttributes
                .background(view);
        String defaultHtmlAttrs = LpexPaletteAttributes.convert(
                "0 0 0 255 255 255", "255 255 255",
                defaultBackground);
        if (tokenHighlight)
        {
            //white background for all styles
            //in non-token-highlight mode, all styles are treated like
            //normal text

            setStyle("_t=", defaultHtmlAttrs);

            //blue for keywords
            setStyle("kdu", LpexPaletteAttributes.convert(
                    "0 0 255 255 255 255", "255 255 255",
                    defaultBackground));

            //dark blue for attribute names
            setStyle("a", LpexPaletteAttributes.convert(
                    "0 0 128 255 255 255", "255 255 255",
                    defaultBackground));

            //purple for attribute values
            setStyle("v", LpexPaletteAttributes.convert(
                    "128 0 128 255 255 255", "255 255 255",
                    defaultBackground));

            //dark cyan for comments
            setStyle("c", LpexPaletteAttributes.convert(
                    "0 100 100 255 255 255", "255 255 255",
                    defaultBackground));

            //red background for errors
            setStyle("e", LpexPaletteAttributes.convert(
                    "0 0 0 255 0 0", "255 255 255",
                    defaultBackground));
        }
        else
            setStyle("_t=kduavce", defaultHtmlAttrs);
    }

    /**
     * Names the style letter that gets the comment colour above.
     */
    public String getCommentStyleCharacters()
    {
        return "c";
    }
}
