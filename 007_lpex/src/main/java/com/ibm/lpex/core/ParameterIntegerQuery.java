package com.ibm.lpex.core;

/**
 * A parameter whose integer value can only be queried.
 */
abstract class ParameterIntegerQuery extends ParameterQuery {

    ParameterIntegerQuery(String name) {
        super(name);
    }

    abstract int value(View view, LpexDocumentLocation documentLocation, String qualifier);

    /**
     * The value is given in decimal. Setting it is refused by ParameterQuery.
     */
    String query(View view, LpexDocumentLocation documentLocation, String qualifier) {
        return String.valueOf(value(view, documentLocation, qualifier));
    }
}
