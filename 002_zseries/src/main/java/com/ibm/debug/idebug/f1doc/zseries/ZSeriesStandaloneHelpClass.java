package com.ibm.debug.idebug.f1doc.zseries;

import com.ibm.debug.pdt.IDebugHelp;

/**
 * Maps help IDs to their fully qualified zSeries context help IDs.
 */
public class ZSeriesStandaloneHelpClass implements IDebugHelp
{
    @Override
    public String lookUpHelpID(final String helpID)
    {
        if (helpID != null)
        {
            // Prefixes the given ID with the zSeries context help namespace, so "step" becomes
            // "com.ibm.debug.idebug.zseries.cshelp.step".
            return new StringBuffer("com.ibm.debug.idebug.zseries.cshelp.").append(helpID).toString(); //$NON-NLS-1$
        }
        // A null ID yields null rather than a bare prefix.
        return null;
    }
}
