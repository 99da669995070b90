package com.ibm.lpex.core;

import java.util.Arrays;
import java.util.List;

/**
 * The block settings.
 */
final class BlockCommand {

    private BlockCommand() {}

    /**
     * "block.defaultType": the type of block that marking starts, one of stream,
     * character, element, rectangle (types 1 to 4); like the block, one for every view.
     */
    static final class DefaultTypeParameter extends Parameter {

        private static final List<String> TYPES = Arrays.asList("stream", "character", "element", "rectangle");
        private static DefaultTypeParameter _parameter;
        private int _type = 1;

        static DefaultTypeParameter getParameter() {
            if (_parameter == null)
                _parameter = new DefaultTypeParameter();
            return _parameter;
        }

        private DefaultTypeParameter() {
            super("block.defaultType");
        }

        boolean set(View view, String qualifier, String parameters) {
            String word = parameters.trim();
            if (word.length() == 0)
                return CommandHandler.incomplete(view, "set " + name());
            if (!TYPES.contains(word))
                return CommandHandler.invalidParameter(view, word, "set " + name());
            _type = TYPES.indexOf(word) + 1;
            return true;
        }

        String query(View view, LpexDocumentLocation documentLocation, String qualifier) {
            return TYPES.get(_type - 1);
        }

        // the type of block, 1 to 4
        int currentValue(View view) {
            return _type;
        }
    }
}
