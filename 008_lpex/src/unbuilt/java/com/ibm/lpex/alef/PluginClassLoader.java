package com.ibm.lpex.alef;

import org.osgi.framework.Bundle;

/**
 * Loads classes through an OSGi bundle.
 */
class PluginClassLoader extends ClassLoader
{
   private Bundle _bundle;

   /**
    * Creates a class loader that loads classes through the given bundle.
    */
   PluginClassLoader( Bundle bundle )
   {
      super();
      _bundle = bundle;
   }



   /**
    * @see ClassLoader#findClass(String)
    */
   protected Class findClass( String name ) throws ClassNotFoundException
   {
      // Runs only after the parent loader fails to find the class; the bundle resolves the name.
      return _bundle.loadClass( name );
   }
}
