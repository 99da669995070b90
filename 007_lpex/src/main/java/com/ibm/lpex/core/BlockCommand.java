/*
 * Parses the block command and answers the block parameters, working on the single block that
 * Block keeps in static fields. A "block set" either extends the block already in the same view to
 * the cursor or starts a new one, of the type given or else of the type DefaultTypeParameter
 * resolves for the view. Types are carried as 1 to 4, their index in TYPES plus one, with 0
 * meaning no type given. Every query qualifier shares one BlockQueryParameter, which reports only
 * on a block in the asking view.
 */
package com.ibm.lpex.core;

import java.util.Arrays;
import java.util.List;

/**
 * The block command, "block clear" and "block set [TYPE]" (a block of the type, or of
 * the default type, from the cursor; in a view that has the block, it goes on to the
 * cursor), and the block parameters: "block.defaultType", and the queries
 * "block.inView", "block.anythingSelected", "block.topElement", "block.bottomElement",
 * "block.topPosition", "block.bottomPosition", "block.type", "block.text".
 */
final class BlockCommand {

    private BlockCommand() {}

    static boolean doCommand(View view, String parameters) {
        String word = parameters.trim();
        if (word.length() == 0)
            return CommandHandler.incomplete(view, "block");
        // Splitting on runs of whitespace lets any blanks separate "set" from its type; a "set"
        // with three or more words falls through to the clear check below and is reported as an
        // invalid parameter.
        String[] words = word.split("\\s+");
        if (words[0].equals("set") && words.length <= 2) {
            // An unknown type gives indexOf -1, so 0, the same as no type at all; the check below
            // tells the two apart by the word count. For example "set element" gives 2 + 1 = 3.
            int type = words.length == 2 ? DefaultTypeParameter.TYPES.indexOf(words[1]) + 1 : 0;
            if (words.length == 2 && type == 0)
                return CommandHandler.invalidParameter(view, words[1], "block set");
            // A view with no cursor element has nothing to anchor a block to, so the command does
            // nothing and still succeeds.
            if (view != null && view.documentPosition().element() != null) {
                // Only no type, or the block's own type, keeps the anchor and moves the block's
                // end to the cursor; another type, or a block in another view, restarts marking
                // from the cursor.
                if (Block.view() == view && (type == 0 || type == Block.type()))
                    Block.set(view);
                else
                    Block.set(type != 0 ? type : DefaultTypeParameter.getParameter().currentValue(view), view);
            }
            return true;
        }
        if (!word.equals("clear"))
            return CommandHandler.invalidParameter(view, word, "block");
        // A block in another view is left as it is.
        if (view != null && Block.view() == view)
            view.block().clear();
        return true;
    }

    // the block parameter of a qualifier, null for none
    static Parameter getParameter(String qualifier) {
        if (LpexParameters.BLOCK_PARAMETER_DEFAULT_TYPE.equals(qualifier))
            return DefaultTypeParameter.getParameter();
        // Each of the eight query qualifiers maps to the one shared BlockQueryParameter, which
        // then switches on the qualifier.
        for (String query : new String[] {LpexParameters.BLOCK_PARAMETER_IN_VIEW,
                LpexParameters.BLOCK_PARAMETER_ANYTHING_SELECTED, LpexParameters.BLOCK_PARAMETER_TOP_ELEMENT,
                LpexParameters.BLOCK_PARAMETER_BOTTOM_ELEMENT, LpexParameters.BLOCK_PARAMETER_TOP_POSITION,
                LpexParameters.BLOCK_PARAMETER_BOTTOM_POSITION, LpexParameters.BLOCK_PARAMETER_TYPE,
                LpexParameters.BLOCK_PARAMETER_TEXT})
            if (query.equals(qualifier))
                return BlockQueryParameter._parameter;
        return null;
    }

    private static final class BlockQueryParameter extends ParameterQuery {
        static final BlockQueryParameter _parameter = new BlockQueryParameter();

        private BlockQueryParameter() {
            super(LpexParameters.PARAMETER_BLOCK);
        }

        String query(View view, LpexDocumentLocation documentLocation, String qualifier) {
            // With no view, or with the block in another view, the two on/off qualifiers answer
            // "off" and the rest answer null.
            boolean inView = view != null && Block.view() == view;
            Block block = inView ? view.block() : null;
            switch (qualifier) {
                case LpexParameters.BLOCK_PARAMETER_IN_VIEW:
                    return inView ? "on" : "off";
                case LpexParameters.BLOCK_PARAMETER_ANYTHING_SELECTED:
                    return inView && block.anythingSelected() ? "on" : "off";
                case LpexParameters.BLOCK_PARAMETER_TOP_ELEMENT:
                    // Elements are reported as their ordinals in the document's element list.
                    return inView ? String.valueOf(view.document().elementList().ordinalOf(block.topElement())) : null;
                case LpexParameters.BLOCK_PARAMETER_TOP_POSITION:
                    return inView ? String.valueOf(Block.topPosition()) : null;
                case LpexParameters.BLOCK_PARAMETER_BOTTOM_POSITION:
                    return inView ? String.valueOf(Block.bottomPosition()) : null;
                case LpexParameters.BLOCK_PARAMETER_TYPE:
                    // The stored type, 1 to 4, indexes TYPES from 0, hence the minus one.
                    return inView ? DefaultTypeParameter.TYPES.get(Block.type() - 1) : null;
                case LpexParameters.BLOCK_PARAMETER_TEXT:
                    return inView ? Block.selectedText() : null;
                // The one qualifier getParameter maps here with no case above is
                // block.bottomElement, so it ends up in this branch.
                default:
                    return inView ? String.valueOf(view.document().elementList().ordinalOf(block.bottomElement())) : null;
            }
        }
    }

    /**
     * "block.defaultType": the type of block that marking starts, one of stream,
     * character, element, rectangle (types 1 to 4), of a view.
     */
    static final class DefaultTypeParameter extends Parameter {

        static final List<String> TYPES = Arrays.asList("stream", "character", "element", "rectangle");
        private static DefaultTypeParameter _parameter;

        static DefaultTypeParameter getParameter() {
            // Created on first use; doCommand and Block reach it only through here.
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
            if (!TYPES.contains(word) && !word.equals("default"))
                return CommandHandler.invalidParameter(view, word, "set " + name());
            if (view != null)
                view._blockDefaultType = TYPES.indexOf(word) + 1;
            return true;
        }

        String query(View view, LpexDocumentLocation documentLocation, String qualifier) {
            // With no view, or a view that stores 0, the query reports "default".
            int type = view != null ? view._blockDefaultType : 0;
            return type == 0 ? "default" : TYPES.get(type - 1);
        }

        // the type of block, 1 to 4: the one set, else the default one, else stream
        int currentValue(View view) {
            // Maps the word back to its number: "rectangle", at index 3, gives 4.
            return TYPES.indexOf(queryCurrent(view, null)) + 1;
        }

        boolean setDefault(View view, String qualifier, String parameters) {
            String word = parameters.trim();
            // An empty word is not in TYPES, so it is reported as an invalid parameter, not as
            // incomplete.
            if (!TYPES.contains(word) && !word.equals("install"))
                return CommandHandler.invalidParameter(view, word, "set default." + name());
            if (word.equals("install"))
                Profile.remove(defaultKey());
            else
                Profile.putString(defaultKey(), word);
            return true;
        }

        String queryCurrent(View view, String qualifier) {
            String type = queryDefault(qualifier);
            int viewType = view != null ? view._blockDefaultType : 0;
            // The view's own setting comes before the profile default, and a profile answer of
            // "install" resolves through queryInstall.
            return viewType != 0 ? TYPES.get(viewType - 1) : type.equals("install") ? queryInstall(qualifier) : type;
        }

        String queryDefault(String qualifier) {
            String type = Profile.getString(defaultKey());
            return type != null ? type : "install";
        }

        String queryInstall(String qualifier) {
            return TYPES.get(0);
        }
    }
}
