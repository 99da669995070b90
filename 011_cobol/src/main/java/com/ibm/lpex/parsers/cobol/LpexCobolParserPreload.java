/*
 * Loads a properties resource stored beside this class and merges it into the LPEX install
 * profile, logging any failure instead of throwing it; the preload priority it reports is zero.
 */
package com.ibm.lpex.parsers.cobol;

import com.ibm.lpex.alef.LpexPreload;
import com.ibm.lpex.alef.internal.LpexPreloadPriority;
import com.ibm.lpex.core.LpexLog;
import com.ibm.lpex.core.LpexView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LpexCobolParserPreload implements LpexPreload, LpexPreloadPriority
{
    /**
	 * Create a new instance of this class.
	 */
	public LpexCobolParserPreload()
	{
	}

	/**
     * Preload the CobolParser.
     */
    public void preload()
    {
        InputStream instream=null;
        // If the resource is missing, the stream stays null and load throws; like any other
        // Throwable here, that is logged and swallowed.
        try {
            // Extend the install profile with the preload properties

            instream=this.getClass().getResourceAsStream(
              "cobolParserPreload.properties");
            Properties baseProperties=new Properties();
            baseProperties.load(instream);
            LpexView.extendInstallProfile(baseProperties);
            instream.close();
        }
        catch(Throwable e) {
            LpexLog.log(e);
        }
        finally {
            // Closes the stream again when it opened, even if the try block already closed it.
            if (instream!=null)
                try {
                    instream.close();
                }
                catch(IOException e) {
                    LpexLog.log(e);
                }
        }
    }

    public int getPriority()
    {
        return 0;
    }
}
