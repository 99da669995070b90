package com.ibm.lpex.xsl;

import com.ibm.lpex.core.LpexCharStream;
import com.ibm.lpex.xml.XmlLexer;

/**
 * A scanner of XSL: an XSL style sheet is XML, and is scanned as XML is, in the
 * same style characters (XslParser shows 'u', the entity references, as text).
 */
public class XslLexer extends XmlLexer {

    public XslLexer(LpexCharStream stream) {
        // The same states, classes and styles as XmlLexer.
        super(stream);
    }
}
