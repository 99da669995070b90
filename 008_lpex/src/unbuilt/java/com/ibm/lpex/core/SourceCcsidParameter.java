/*
 * Stores the source CCSID, limited to 0 through 0xFFFF, in the view's document, together with a
 * flag saying whether the default is in use. The document's sourceCcsidChanged runs only when the
 * number itself changes. Without a view, value gives 0 and useDefaultValue gives true.
 */
package com.ibm.lpex.core;

/**
* Parameter setting the source CCSID of the view's document.
*/
final class SourceCcsidParameter extends ParameterIntegerDefault {

    private static SourceCcsidParameter _parameter;
    private static int DEFAULT_CCSID = 0;

    static SourceCcsidParameter getParameter() {
        if (_parameter == null) {
            _parameter = new SourceCcsidParameter();
        }
        return _parameter;
    }

    private SourceCcsidParameter() {
        super("sourceCcsid", DEFAULT_CCSID); // NLS-CHECK
    }

    @Override
    boolean setValue(View view, int value, boolean useDefaultValue) {
        // Checked before the null-view test, so 65536 is rejected even without a view, while 65535
        // passes.
        if (value < 0 || value > 0xFFFF) {
            return CommandHandler.invalidParameter(view, String.valueOf(value),
                                                   "set "+name()); // NLS-CHECK
        }

        if (view != null) {
            Document document = view.document();
            // Only the number counts as a change, so setting 37 again with a different default
            // flag stores the flag but sends no notification.
            boolean changed = (document._sourceCcsidParm != value);
            document._sourceCcsidParm = value;
            document._useDefaultSourceCcsid = useDefaultValue;
            if (changed) {
                currentValueChanged(view);
            }
        }

        return true;
    }

    @Override
    void currentValueChanged(View view) {
        view.document().sourceCcsidChanged();
    }

    @Override
    boolean useDefaultValue(View view) {
        return (view != null) ? view.document()._useDefaultSourceCcsid : true;
    }

    @Override
    int value(View view) {
        return (view != null) ? view.document()._sourceCcsidParm : DEFAULT_CCSID;
    }
}
