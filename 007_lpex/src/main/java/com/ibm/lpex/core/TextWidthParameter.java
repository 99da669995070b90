package com.ibm.lpex.core;

/**
 * Returns the width in pixels of the element text.
 */
final class TextWidthParameter
    extends ParameterIntegerQuery
{

    /** The parameter instance */
    private static TextWidthParameter _parameter;

    /**
     * Returns the parameter instance
     */
    static TextWidthParameter getParameter()
    {
        if (_parameter == null)
            _parameter = new TextWidthParameter();
        return _parameter;
    }

    /**
     * Constructs the parameter
     */
    private TextWidthParameter()
    {
        super("textWidth"); // $NON-NLS-1$
    }

    /**
     * Returns true if the query is available. This is always true, for
     * valid combinations of view and location.
     */
    boolean isQueryAvailable(View view, LpexDocumentLocation documentLocation,
            String qualifier)
    {
        // Available only when the location's element exists in the view's document.
        if (view == null || documentLocation == null || view.document().elementList().elementAt(documentLocation.element) == null)
            return false;
        return true;
    }

    /**
     * Returns the text width
     */
    int value(View view, LpexDocumentLocation documentLocation, String qualifier)
    {
        // 0 is returned for a missing view, location or element, as well as for an element with no
        // width.
        if (view == null || documentLocation == null)
            return 0;
        Element element = view.document().elementList().elementAt(documentLocation.element);
        if (element != null)
            return element.elementView(view).width();
        return 0;
    }

}
