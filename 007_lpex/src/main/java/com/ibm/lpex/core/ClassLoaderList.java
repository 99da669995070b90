package com.ibm.lpex.core;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * A list of class loaders. <tt>LpexCommand</tt> classes and other
 * resources are loaded using these class loaders.
 */
final class ClassLoaderList extends List
{
  /**
   * The static instance of <tt>ClassLoaderList</tt>.
   */
  private static ClassLoaderList _classLoaderList;
  
  /**
   * Loads classes using the feature extensions class loader.
   */
  private static ClassLoader _extensionsClassLoader;

  /**
   * Adds a class loader to the class loader list.
   *
   * @param classLoader ClassLoader for the jar file.
   */
  static void setClassLoader( ClassLoader classLoader )
  {
    // ---- CORE PRIVATE ----
    // Use the class loaders "last in first out": the class loader added last
    // will be the first one checked when loading classes.

    // First create the class loader list if not already created.
    if ( _classLoaderList == null ) 
    {
      _classLoaderList = new ClassLoaderList();
    }

    // A loader already in the list is not added again, so each loader is kept once and its place
    // in the search order stays the same.
    if ( _classLoaderList.find( classLoader ) != null )
    {
      return;
    }

    // Adding after null puts the new node at the head, so the loader added last is tried first
    // when loading classes.
    _classLoaderList.addAfter( null, new ClassLoaderNode( classLoader ) );
    return;
  }
  
  /**
   * Loads a class with the class loaders in the list.  If none of them can
   * load it, the document's extensions class loader of the view (if set) or
   * else the feature extensions class loader is used.
   *
   * @param className name of the class to load.
   * @param view a <tt>View</tt>.
   * @return the <tt>Class</tt>, or null if it could not be loaded.
   */
  static Class<?> loadClass( String className, View view )
  {
    // ---- CORE PRIVATE ----
    if ( ( className == null ) || ( className.length() == 0 ) ) return null;

    if ( _classLoaderList != null )
    {
      ClassLoaderNode classLoaderNode = (ClassLoaderNode)_classLoaderList.first();

      Class<?> loadClass = null;
      // Loaders are tried in list order; the first that loads the class wins, and any failure just
      // moves on to the next loader.
      while ( classLoaderNode != null )
      {
        try
        {
          loadClass = Class.forName( className, true, classLoaderNode.classLoader() );
          return loadClass;
        }
        catch ( Throwable t ) {}

        classLoaderNode = (ClassLoaderNode)classLoaderNode.next();
      }
    }

    // -- Use feature extension class loader.
    // First check the view document's extensions class loader, then the
    // profile's Extensions Classpath.

    if ( view != null && view.document().extensionsClassLoader() != null )
    {
      try
      {
        // When the view's document has its own extensions loader, only that loader is tried; the
        // profile extensions classpath is not used as a fallback.
        return Class.forName( className, true, view.document().extensionsClassLoader() );
      }
      catch ( Throwable t ) {}
      
      return null;
    }
    else if ( extensionsClassLoader() != null )
    {
      try
      {      
        return Class.forName( className, true, extensionsClassLoader() );
      }
      catch ( Throwable t ) {}
      
      return null;
    }

    return null;
  }
  
  /**
   * Return the feature extensions class loader.
   * 
   * @return The class loader, or null if no extensions classpath is set.
   */
  private static ClassLoader extensionsClassLoader()
  {
    // The loader is built once and reused until extensionsClasspathChanged() clears it; while no
    // classpath is set, the parameter is read again on each call.
    if ( _extensionsClassLoader == null )
    {
      // Extension classes - from the extensions classpath parameter.
      String classpath = UpdateProfileCommand.ExtensionsClasspathParameter.getParameter().currentValue( null );
      
      if ( classpath != null )
      {
        _extensionsClassLoader = getClassLoader( classpath ); 
      }
    }
    
    return _extensionsClassLoader;
  }
  
  /**
   * Creates a class loader for the files in the given class path.
   *
   * @param cp class path, its entries separated by the path separator.
   * @return the class loader, or null if it could not be created.
   */
  static ClassLoader getClassLoader( String cp )
  {
    ClassLoader cl = null;
    
    if ( cp != null )
    {
      cp = LpexStringTokenizer.trimQuotes( cp );
      // Each entry becomes one URL, so "a.jar" and "lib/b.jar" joined by the path separator give
      // two URLs, searched in that order.
      String filenames[] =  cp.split( File.pathSeparator );

      URL[] urls = new URL[filenames.length];
      try
      {
        for (int i = 0; i < filenames.length; i++)
        {
          File file = new File(filenames[i]);
          // Going through toURI() adds a trailing slash to an existing directory, which
          // URLClassLoader needs in order to read it as a class directory and not as a jar.
          urls[i] = file.toURI().toURL();
        }
      }
      catch( MalformedURLException x )
      {
        // A single bad entry fails the whole class path, and no loader is returned.
        return null;
      }
      
      try
      {
        cl = AccessController.doPrivileged( new PrivilegedAction<URLClassLoader>() 
        {
          @Override
          public URLClassLoader run() 
          {
            return new URLClassLoader( urls );
          }
        });
      }
      catch( Exception ex )
      {
      
      }
    }
    
    return cl;
  }
  
  /**
   * An extensions classpath parameter change drops the feature extensions
   * class loader, so that it is rebuilt from the updated class path.
   */
  static void extensionsClasspathChanged()
  {
    // The next extensionsClassLoader() call reads the parameter again and creates a new loader.
    _extensionsClassLoader = null;
  }

  /**
   * Finds the node of the given class loader in the list.
   * 
   * @param classLoader
   *          the class loader to look for
   * @return its node if found, else null
   */
  private ClassLoaderNode find( ClassLoader classLoader )
  {
    ClassLoaderNode classLoaderNode = (ClassLoaderNode)first();

    while ( classLoaderNode != null )
    {
      // Identity comparison: two distinct loaders are treated as different even if they cover the
      // same paths.
      if ( classLoaderNode.classLoader() == classLoader ) return classLoaderNode;

      classLoaderNode = (ClassLoaderNode)classLoaderNode.next();
    }

    return null;
  }
  
  
  /**
   * A Node that keeps ClassLoader object.
   */
  private static class ClassLoaderNode extends ListNode
  {
    /**
     * ClassLoader
     */
    private ClassLoader _classLoader;

    /**
     * Constructor.
     * 
     * @param classLoader
     */
    ClassLoaderNode( ClassLoader classLoader )
    {
      // ---- PACKAGE ----
      _classLoader = classLoader;
    }

    /**
     * Returns the classLoader.
     *
     * @return classLoader
     */
    ClassLoader classLoader()
    {
      // ---- PACKAGE ----
      return _classLoader;
    }

  }
}
