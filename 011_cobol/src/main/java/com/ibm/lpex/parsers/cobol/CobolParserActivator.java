/*
 * Keeps a static reference to the running plug-in instance. It is set in start after the
 * superclass starts and cleared in stop before it stops, so getDefault returns null outside that
 * window.
 */
package com.ibm.lpex.parsers.cobol;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class CobolParserActivator extends AbstractUIPlugin
{
    public static final String PLUGIN_ID="com.ibm.lpex.parsers.cobol";
    private static CobolParserActivator plugin;
    private final static Object lockObject=new Object();
    
    public void start(BundleContext context) throws Exception {
       super.start(context);
       // Both start and stop write the field under the same lock.
       synchronized (lockObject) {
           plugin=this;
       }
    }
    
    public void stop(BundleContext context) throws Exception {
       synchronized (lockObject) {
           plugin=null;
       }
       super.stop(context);
    }

    public static CobolParserActivator getDefault() {
        return plugin;
    }
}
