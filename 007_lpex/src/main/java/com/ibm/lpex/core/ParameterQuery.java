package com.ibm.lpex.core;

/**
 * A parameter that can only be queried.
 */
abstract class ParameterQuery extends Parameter {

    ParameterQuery(String name) {
        super(name);
    }

    /**
     * Refused as query-only for any value, even an empty one.
     */
    boolean set(View view, String qualifier, String parameters) {
        return CommandHandler.queryOnly(view, name(qualifier));
    }
}
