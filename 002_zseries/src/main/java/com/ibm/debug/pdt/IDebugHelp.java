package com.ibm.debug.pdt;

/**
 * Maps the debugger's help IDs to the context help IDs of a product's documentation.
 */
public interface IDebugHelp
{
    /**
     * Returns the context help ID for the given help ID, or null.
     */
    public String lookUpHelpID(String helpID);
}
