package com.ibm.lpex.core;

import java.io.InputStream;
import java.util.Properties;

/**
 * The install profile: the editor's settings as installed, from the file
 * InstallProfile.properties beside this class, extended by the plug-ins that
 * bring parsers (LpexView.extendInstallProfile()).  Keys are parameter names,
 * as "updateProfile.palette".
 */
final class InstallProfile {

    private static Properties _properties;

    private InstallProfile() {}

    private static Properties properties() {
        // The properties are loaded once. A failed load is logged and not retried, leaving
        // whatever was read, possibly nothing.
        if (_properties == null) {
            _properties = new Properties();
            try (InputStream in = InstallProfile.class.getResourceAsStream("InstallProfile.properties")) {
                // A missing resource gives a null stream, which load() rejects. That failure is
                // caught below.
                _properties.load(in);
            }
            catch (Exception x) {
                LpexLog.log(x);
            }
        }
        return _properties;
    }

    static java.util.Set<String> keys() {
        return properties().stringPropertyNames();
    }

    static String getString(String key) {
        return properties().getProperty(key);
    }

    static void extend(Properties properties) {
        // Extension entries replace installed ones with the same key.
        properties().putAll(properties);
    }
}
