package com.ibm.lpex.core;

/**
 * The parameters of an element at a location (the cursor's when set): "style",
 * "prefixText", "prefixProtect", "elementClasses" and "line"; the element classes
 * of a view: "class.NAME", "includedClasses" and "excludedClasses"; and "inPrefix",
 * "currentMousePoint.x|y" and "version".
 */
final class ElementParameters {

    private ElementParameters() {}

    static void register(java.util.function.BiConsumer<String, java.util.function.Supplier<Parameter>> add) {
        // Each supplier captures its own loop value, so each parameter keeps its own name.
        for (String name : new String[] {LpexParameters.PARAMETER_STYLE, LpexParameters.PARAMETER_PREFIX_TEXT,
                LpexParameters.PARAMETER_ELEMENT_CLASSES})
            add.accept(name, () -> new ElementTextParameter(name));
        add.accept(LpexParameters.PARAMETER_PREFIX_PROTECT, PrefixProtectParameter::new);
        add.accept(LpexParameters.PARAMETER_LINE, LineParameter::new);
        add.accept(LpexParameters.PARAMETER_CLASS, ClassParameter::new);
        add.accept(LpexParameters.PARAMETER_INCLUDED_CLASSES,
            () -> new ClassesFilterParameter(LpexParameters.PARAMETER_INCLUDED_CLASSES));
        add.accept(LpexParameters.PARAMETER_EXCLUDED_CLASSES,
            () -> new ClassesFilterParameter(LpexParameters.PARAMETER_EXCLUDED_CLASSES));
        add.accept(LpexParameters.PARAMETER_IN_PREFIX, InPrefixParameter::new);
        add.accept(LpexParameters.PARAMETER_CURRENT_MOUSE_POINT, CurrentMousePointParameter::new);
        add.accept(LpexParameters.PARAMETER_VERSION, VersionParameter::new);
    }

    // the element of a location, null when there is none
    private static Element element(View view, LpexDocumentLocation location) {
        // No view, no location, or an ordinal outside the list gives null.
        return view != null && location != null ? view.document().elementList().elementAt(location.element) : null;
    }

    // "style": the style string of the element, as a parser sets it; "prefixText": the text its prefix
    // area shows; "elementClasses": the names of its classes, each registered in the view
    private static final class ElementTextParameter extends Parameter {
        ElementTextParameter(String name) {
            super(name);
        }

        boolean set(View view, String qualifier, String parameters) {
            // Setting acts on the view's document location, while querying acts on the location
            // given.
            Element element = element(view, view != null ? view.documentLocation() : null);
            // With no element there, the set does nothing and succeeds.
            if (element == null)
                return true;
            ElementView elementView = element.elementView(view);
            if (name().equals(LpexParameters.PARAMETER_STYLE))
                elementView.setStyle(parameters.trim());
            else if (name().equals(LpexParameters.PARAMETER_PREFIX_TEXT))
                elementView._prefixText = parameters.trim().length() != 0 ? parameters.trim() : null;
            else {
                // classes() gives null for a name the view does not know. The element's classes
                // then stay as they were.
                Long classes = view.classes(parameters);
                if (classes == null)
                    return CommandHandler.invalidParameter(view, parameters.trim(), "set " + name());
                elementView.setClasses(classes);
            }
            return true;
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            Element element = element(view, location);
            if (element == null)
                return null;
            ElementView elementView = element.elementView(view);
            return name().equals(LpexParameters.PARAMETER_STYLE) ? elementView.style() :
                name().equals(LpexParameters.PARAMETER_PREFIX_TEXT) ? elementView._prefixText :
                view.classNames(elementView.classes());
        }
    }

    // "prefixProtect": whether the prefix area of the element is protected
    private static final class PrefixProtectParameter extends ParameterOnOffOnly {
        PrefixProtectParameter() {
            super(LpexParameters.PARAMETER_PREFIX_PROTECT);
        }

        boolean setValue(View view, String qualifier, boolean value) {
            Element element = element(view, view != null ? view.documentLocation() : null);
            if (element != null)
                element.elementView(view)._prefixProtect = value;
            return true;
        }

        boolean value(View view, LpexDocumentLocation location, String qualifier) {
            Element element = element(view, location);
            // No element reads as off.
            return element != null && element.elementView(view)._prefixProtect;
        }
    }

    // "line": the line of the file that the element is; a show line has none
    private static final class LineParameter extends ParameterQuery {
        LineParameter() {
            super(LpexParameters.PARAMETER_LINE);
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            Element element = element(view, location);
            // A show line has no line, so it reads as null.
            return element == null || element.show() ? null : view.lineNumbersText(element, 0, true, ' ');
        }
    }

    // "class.NAME": on registers an element class in the view
    private static final class ClassParameter extends ParameterOnOffOnly {
        ClassParameter() {
            super(LpexParameters.PARAMETER_CLASS);
        }

        boolean setValue(View view, String qualifier, boolean value) {
            // A missing class name is checked before the view, so it is reported even with no
            // view.
            if (qualifier.length() == 0)
                return CommandHandler.incomplete(view, "set " + name());
            // Off registers nothing.
            if (view != null && value)
                view.registerClass(qualifier);
            return true;
        }

        boolean value(View view, LpexDocumentLocation location, String qualifier) {
            // On when the view knows the name.
            return view != null && view.classes(qualifier) != null;
        }
    }

    // "includedClasses": with some set, the view shows only the elements of one of them;
    // "excludedClasses": the view shows none of the elements of one of them
    private static final class ClassesFilterParameter extends Parameter {
        ClassesFilterParameter(String name) {
            super(name);
        }

        boolean set(View view, String qualifier, String parameters) {
            if (view == null)
                return true;
            // An unknown class name rejects the value and leaves both filters as they were.
            Long classes = view.classes(parameters);
            if (classes == null)
                return CommandHandler.invalidParameter(view, parameters.trim(), "set " + name());
            if (name().equals(LpexParameters.PARAMETER_INCLUDED_CLASSES))
                view._includedClasses = classes;
            else
                view._excludedClasses = classes;
            // The set of shown elements may change, so the text window is rebuilt.
            view.screen().buildTextWindow();
            return true;
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            // 0 means no classes are set, which is queried as null.
            long classes = view == null ? 0 : name().equals(LpexParameters.PARAMETER_INCLUDED_CLASSES) ?
                view._includedClasses : view._excludedClasses;
            return classes != 0 ? view.classNames(classes) : null;
        }
    }

    // "inPrefix": whether the cursor is in the prefix area; off takes it to the text
    private static final class InPrefixParameter extends ParameterOnOffOnly {
        InPrefixParameter() {
            super(LpexParameters.PARAMETER_IN_PREFIX);
        }

        boolean setValue(View view, String qualifier, boolean value) {
            if (view != null)
                view.documentPosition().setPrefixPosition(value ? Math.max(1, view.documentPosition().prefixPosition()) : 0);
            return true;
        }

        boolean value(View view, LpexDocumentLocation location, String qualifier) {
            return view != null && view.documentPosition().prefixPosition() > 0;
        }
    }

    // "currentMousePoint.x", "currentMousePoint.y": where in the text window the last mouse event was
    private static final class CurrentMousePointParameter extends ParameterIntegerQuery {
        CurrentMousePointParameter() {
            super(LpexParameters.PARAMETER_CURRENT_MOUSE_POINT);
        }

        boolean isQueryAvailable(View view, LpexDocumentLocation location, String qualifier) {
            // Only the qualifiers "x" and "y" can be queried.
            return "x".equals(qualifier) || "y".equals(qualifier);
        }

        int value(View view, LpexDocumentLocation location, String qualifier) {
            // Any qualifier other than "x" reads the y value here, so the availability check above
            // is what keeps other qualifiers out.
            return view == null ? 0 : "x".equals(qualifier) ? view._mouseX : view._mouseY;
        }
    }

    // "version": the editor's version
    private static final class VersionParameter extends ParameterQuery {
        VersionParameter() {
            super(LpexParameters.PARAMETER_VERSION);
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            return LpexResources.message("version");
        }
    }
}
