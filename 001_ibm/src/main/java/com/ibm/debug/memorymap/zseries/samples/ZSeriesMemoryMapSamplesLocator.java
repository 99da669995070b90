/*
 * Finds the filesystem path of the samples directory inside this plug-in's bundle for callers of
 * the default map samples location interface. The bundle is looked up by ID, the samples folder is
 * found in it, turned into a local file URL and returned as an OS-specific path. Any step that
 * fails yields null.
 */
package com.ibm.debug.memorymap.zseries.samples;

import com.ibm.debug.memorymap.utils.IDefaultMapSamplesLocation;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class ZSeriesMemoryMapSamplesLocator implements IDefaultMapSamplesLocation {

   public final static String ID_PLUGIN = "com.ibm.debug.memorymap.zseries.samples"; //$NON-NLS-1$

   public final static String SAMPLES_DIR_WITHIN_PLUGIN = "samples"; //$NON-NLS-1$

   public String getDefaultMapSamplesLocation()
   {
      String fullSamplesPath= null;

      final Bundle sampleLocatorBundle= Platform.getBundle(ID_PLUGIN);
      // Platform.getBundle gives null when the bundle is not installed, so the method returns
      // null.
      if ( sampleLocatorBundle != null )
      {
         final IPath pathToSamplesWithinPlugin= new Path(
                                SAMPLES_DIR_WITHIN_PLUGIN);
         final URL fragmentURL= FileLocator.find(sampleLocatorBundle,
                                pathToSamplesWithinPlugin, null);
         if (fragmentURL != null)
         {
            try
            {
               // toFileURL can throw IOException while producing a local file copy, and that case
               // also returns null.
               final URL localURL= FileLocator.toFileURL(fragmentURL);
               final IPath fragmentPath= new Path(localURL.getPath());

               fullSamplesPath= fragmentPath.toOSString();
            }
            catch (IOException e) 
            {
               fullSamplesPath= null;
            }
         }
      }

      return fullSamplesPath;
   }

}
