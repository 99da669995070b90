/*
 * Keeps the shift-in character as a per-view setting, reached through one shared instance that is
 * created on first use. setValue passes the character to the view's nls object, returns the
 * invalid-parameter result if setSI refuses it, and tells the view the SO/SI display changed only
 * when the stored character really differs.
 */
package com.ibm.lpex.core;

final class ShiftInCharacterParameter extends ParameterCharacterDefault {

    private static ShiftInCharacterParameter _parameter;

    static ShiftInCharacterParameter getParameter() {
        if (_parameter == null) {
            _parameter = new ShiftInCharacterParameter();
        }
        return _parameter;
    }

    private ShiftInCharacterParameter() {
        super("shiftInCharacter", ' '); // NLS-CHECK
    }

    @Override
    boolean setValue(View view, String qualifier, char value) {
        if (view != null) {
            // Read before setSI so that only a real change triggers currentValueChanged.
            char oldValue = currentValue(view);
            if (!view.nls().setSI(value)) {
                return CommandHandler.invalidParameter(view,
                                                       String.valueOf(value),
                                                       "set "+name()); // NLS-CHECK
            }
            if (oldValue != currentValue(view)) {
                currentValueChanged(view);
            }
        }
        return true;
    }

    @Override
    void currentValueChanged(View view) {
        view.showSosiChanged();
    }

    @Override
    char value(View view) {
        // Without a view there is no nls state, so 0 is reported.
        return (view != null) ? view.nls().SI : 0;
    }
}
