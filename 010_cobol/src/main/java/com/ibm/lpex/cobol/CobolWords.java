package com.ibm.lpex.cobol;

/**
 * Searches and lists the sorted word tables of the COBOL word lists
 * (Cobol400Words, ILECobolWords).
 */
public final class CobolWords
{
    /**
     * A word of a table, with the id that the table gives it (0 if none).
     */
    public static class Word
    {
        private final String _word;
        private final int _id;

        public Word(String word)
        {
            this(word, 0);
        }

        public Word(String word, int id)
        {
            _word = word;
            _id = id;
        }

        public int id()
        {
            return _id;
        }
    }

    private CobolWords() {}

    /**
     * Finds a word, in upper case, in a table of Words or Strings kept in
     * ASCII binary order.  Returns the table's entry, or null if not found.
     */
    public static Object findWord(Object[] list, StringBuffer word)
    {
        // The key is upper-cased, so a word stored in lower or mixed case in a table is never
        // found.
        String key = word.toString().toUpperCase();
        int low = 0;
        int high = list.length - 1;
        while (low <= high)
        {
            // The unsigned shift keeps the midpoint correct even when low + high overflows an int.
            int middle = (low + high) >>> 1;
            // String.compareTo orders by char value, which for ASCII is binary order, so a table
            // sorted any other way makes the search miss words.
            int rc = text(list[middle]).compareTo(key);
            if (rc == 0)
                return list[middle];
            if (rc < 0)
                low = middle + 1;
            else
                high = middle - 1;
        }
        return null;
    }

    /**
     * Returns the words of a table of Words or Strings, in table order.
     */
    public static String[] listWords(Object[] list)
    {
        String[] words = new String[list.length];
        for (int i = 0; i < list.length; i++)
            words[i] = text(list[i]);
        return words;
    }

    private static String text(Object entry)
    {
        // An entry that is neither a Word nor a String throws ClassCastException here.
        return (entry instanceof Word) ? ((Word)entry)._word : (String)entry;
    }
}
