package com.ibm.lpex.alef;

import org.osgi.framework.Bundle;

/**
 * A class loader that delegates to a specified plugin for class loading.
 */
class PluginClassLoader extends ClassLoader {

    private Bundle _bundle;

    /**
     * Create a class loader that loads classes from the specified bundle.
     * 
     * @param  bundle  the bundle to use for loading classes
     */
    PluginClassLoader(Bundle bundle) {
        _bundle = bundle;
    }

    /**
     * Find the class with the specified name.
     * 
     * @param  className  the name of the class
     * @return the class 
     */
    protected Class findClass(String className) throws ClassNotFoundException {
        // Called only after parent-loader delegation fails to find the class; the bundle then
        // resolves the name with its own class space.
        return _bundle.loadClass(className);
    }

}
