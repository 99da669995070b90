package com.ibm.lpex.core;

import java.util.Arrays;

/**
 * A name and its id in a table of names, sorted and searched by name.
 */
class TableNode {

    private final String _name;
    private final int _id;

    TableNode(String name, int id) {
        _name = name;
        _id = id;
    }

    public final int id() {
        return _id;
    }

    /**
     * Sorts a table by name, for binarySearch.
     */
    static void sort(TableNode[] table) {
        // The order is String.compareTo, which is case-sensitive; binarySearch needs exactly this
        // order.
        Arrays.sort(table, (a, b) -> a._name.compareTo(b._name));
    }

    /**
     * Returns the node of the name in a sorted table, or null.
     */
    static TableNode binarySearch(TableNode[] table, String name) {
        // The table must have been sorted by sort(). When a name appears more than once, any one
        // of its nodes may be returned.
        int low = 0;
        int high = table.length - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even when low + high overflows an int.
            int middle = (low + high) >>> 1;
            int rc = table[middle]._name.compareTo(name);
            if (rc == 0) {
                return table[middle];
            }
            if (rc < 0) {
                low = middle + 1;
            } else {
                high = middle - 1;
            }
        }
        return null;
    }
}
