package com.ibm.lpex.core;

/**
 * "sequenceNumbers numColumn numWidth textColumn textWidth": where the sequence
 * numbers of the document's records stand (columns from 1; 0 0 0 0 for none).
 */
final class SequenceNumbersParameter extends ParameterWordsDefault {

    private static SequenceNumbersParameter _parameter;

    static SequenceNumbersParameter getParameter() {
        if (_parameter == null)
            _parameter = new SequenceNumbersParameter();
        return _parameter;
    }

    private SequenceNumbersParameter() {
        // "0 0 0 0" means the records have no sequence numbers.
        super(LpexParameters.PARAMETER_SEQUENCE_NUMBERS, "0 0 0 0");
    }

    boolean setValue(View view, String value) {
        // Null is accepted and leaves the document to the default; any other value must be four
        // numbers of 0 or more.
        if (value != null && numbers(value) == null)
            return CommandHandler.invalidParameter(view, value, "set " + name());
        if (view != null) {
            // Taken before the new value is stored, so sequenceNumbersChanged gets the old
            // numbers.
            int[] old = current(view.document());
            view.document()._sequenceNumbersParm = value;
            view.document().sequenceNumbersChanged(old);
        }
        return true;
    }

    String value(View view) {
        return view != null ? view.document()._sequenceNumbersParm : null;
    }

    int currentNumColumn(Document document) {
        return current(document)[0];
    }

    int currentNumWidth(Document document) {
        return current(document)[1];
    }

    int currentTextWidth(Document document) {
        return current(document)[3];
    }

    // the numbers in effect for a document: numColumn numWidth textColumn textWidth
    int[] current(Document document) {
        int[] numbers = document._sequenceNumbersParm != null ? numbers(document._sequenceNumbersParm) : null;
        // A stored value that does not parse counts as the default.
        return numbers != null ? numbers : numbers(defaultValue());
    }

    // the four numbers of a value, null when it is not four numbers of 0 or more
    private static int[] numbers(String value) {
        // Trimmed first so leading blanks give no empty first word: " 73 8 1 72 " gives 73, 8, 1,
        // 72. A blank value gives one word and is rejected.
        String[] words = value.trim().split("\\s+");
        if (words.length != 4)
            return null;
        int[] numbers = new int[4];
        try {
            for (int i = 0; i < 4; i++)
                if ((numbers[i] = Integer.parseInt(words[i])) < 0)
                    return null;
        }
        catch (NumberFormatException x) {
            return null;
        }
        return numbers;
    }
}
