package com.ibm.lpex.core;

import java.util.ArrayList;

/**
 * The updateProfile command: applies the "updateProfile." settings of a view
 * (palette, base profile, extensions class path, user commands and actions, parser), at their current
 * level, and tells the view's listeners.  "updateProfile all" updates every view.
 */
final class UpdateProfileCommand {

    private UpdateProfileCommand() {}

    static boolean doCommand(View view, String parameters) {
        LpexStringTokenizer st = new LpexStringTokenizer(parameters);
        boolean all = false;
        // "all" is the only word taken, and nothing may follow it.
        if (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (!token.equalsIgnoreCase("all"))
                return CommandHandler.invalidParameter(view, token, "updateProfile");
            if (st.hasMoreTokens())
                return CommandHandler.invalidParameter(view, st.nextToken(), "updateProfile");
            all = true;
        }
        if (all) {
            for (View v : View.views())
                updateProfile(v);
        }
        else if (view != null)
            updateProfile(view);
        return true;
    }

    static void updateProfile(View view) {
        String classpath = UpdateProfileParameter.current(view, "extensionsClasspath");
        // The class loader is set before the steps below that load user, profile and parser
        // classes.
        view.document().setExtensionsClassLoader(classpath != null ? ClassLoaderList.getClassLoader(classpath) : null);
        updatePalette(view);
        // the keys of the base profile; ispf, seu and xedit show the prefix area
        String baseProfile = UpdateProfileParameter.current(view, "baseProfile");
        view.actionHandler().setBaseProfile(baseProfile);
        // These base profiles turn the prefix area on; the others leave it as it is.
        if (baseProfile.equals("ispf") || baseProfile.equals("seu") || baseProfile.equals("xedit"))
            Parameters.set(view, "prefixArea", "on");

        // the user commands and actions: pairs of name and class name; the user key actions:
        // pairs of key and action
        defineUserClasses(view, "userCommands", UserClassParameter.getParameter());
        defineUserClasses(view, "userActions", UserClassParameter.getActionParameter());
        runUserProfile(view);

        // The parser is set after the user classes and the user profile have run.
        view.parsePendingList().setParser(view, parserName(view));
        for (LpexViewListener listener : view.viewListeners())
            listener.updateProfile(view.lpexView());
        // after the listeners, which may define the actions that the keys run
        defineUserClasses(view, "userKeyActions", KeyActionParameter.getParameter());
    }

    // the user profile: a class whose static userProfile(LpexView) method sets up the view
    private static void runUserProfile(View view) {
        String className = UpdateProfileParameter.current(view, "userProfile");
        if (className == null || className.length() == 0)
            return;
        try {
            // userProfile must be a public static method taking an LpexView; null is the target of
            // a static call.
            ClassLoaderList.loadClass(className, view).getMethod("userProfile", LpexView.class)
                .invoke(null, view.lpexView());
        }
        catch (Exception x) {
            // Any failure to load, find or run it is reported as an invalid setting.
            CommandHandler.invalidParameter(view, className, "set updateProfile.userProfile");
        }
    }

    private static void defineUserClasses(View view, String setting, Parameter parameter) {
        String userClasses = UpdateProfileParameter.current(view, setting);
        LpexStringTokenizer st = new LpexStringTokenizer(userClasses != null ? userClasses : "");
        while (st.hasMoreTokens()) {
            String name = st.nextToken();
            // A name left without a value at the end is ignored.
            if (st.hasMoreTokens())
                parameter.set(view, name, st.nextToken());
        }
    }

    // sets the screen styles of the view from its palette; a style the palette does not
    // give is the install palette's, moved onto the palette's background
    private static void updatePalette(View view) {
        String palette = UpdateProfileParameter.current(view, "palette");
        // with "useTheme" on, a dark theme of the desktop takes the dark palette
        if (SettingParameters.on(view, "useTheme") && org.eclipse.swt.widgets.Display.getCurrent() != null &&
            org.eclipse.swt.widgets.Display.isSystemDarkTheme())
            palette = "dark";
        String installPalette = InstallProfile.getString("updateProfile.palette");
        String installBackground = background(installAttributes("default", installPalette));
        String paletteDefault = UpdateProfileParameter.current(view, "paletteAttributes.default." + palette);
        // Without a default style for the palette, the install background is kept.
        String background = paletteDefault != null ? background(paletteDefault) : installBackground;
        for (int i = 0; i < Screen.STYLES.length; i++) {
            String attributes = UpdateProfileParameter.current(view,
                "paletteAttributes." + Screen.STYLES[i] + "." + palette);
            // The install style is moved from the install background onto this palette's.
            if (attributes == null)
                attributes = StyleAttributes.convert(installAttributes(Screen.STYLES[i], installPalette),
                                                     installBackground, background);
            // A malformed palette value throws here.
            view.screen().setStyleAttributes(i, new StyleAttributes(attributes));
        }
    }

    private static String installAttributes(String style, String palette) {
        return InstallProfile.getString("updateProfile.paletteAttributes." + style + "." + palette);
    }

    private static String background(String attributes) {
        return new StyleAttributes(attributes).background();
    }

    // the parser of the view: the one named, or else the one associated with the file's
    // extension; null for none
    private static String parserName(View view) {
        // Only the exact "on" turns the parser off.
        if ("on".equals(UpdateProfileParameter.current(view, "noParser")))
            return null;
        String parser = UpdateProfileParameter.current(view, "parser");
        if (parser == null || parser.equals("associated")) {
            String name = view.document().name();
            int dot = name != null ? name.lastIndexOf('.') : -1;
            // The dot must come after the last path separator, so "dir.d/file" has no extension.
            // The extension matches case-sensitively.
            parser = dot >= 0 && dot > name.lastIndexOf(java.io.File.separatorChar) ?
                UpdateProfileParameter.current(view, "parserAssociation." + name.substring(dot + 1)) : null;
        }
        return parser;
    }

    /**
     * The "updateProfile." settings, by qualifier: a view's own, else the default
     * profile's ("default.updateProfile.x"), else the install profile's.
     */
    static class UpdateProfileParameter extends Parameter {

        private static UpdateProfileParameter _parameter;

        static UpdateProfileParameter getParameter() {
            if (_parameter == null)
                _parameter = new UpdateProfileParameter();
            return _parameter;
        }

        UpdateProfileParameter() {
            super(LpexParameters.PARAMETER_UPDATE_PROFILE);
        }

        static String current(View view, String qualifier) {
            // These two qualifiers give computed lists, not single settings.
            if (qualifier.equals("parserAssociation."))
                return associations(view, false);
            if (qualifier.equals("parsers"))
                return parsers(view, false);
            // A view's own setting wins, then the default profile's, then the install profile's.
            String value = view != null ? view.updateProfileSettings().get(qualifier) : null;
            if (value == null)
                value = Profile.getString(LpexParameters.PARAMETER_DEFAULT + getParameter().name(qualifier));
            return value != null ? value : InstallProfile.getString(getParameter().name(qualifier));
        }

        // the parser associations at the current or the install level: "extension parser ...",
        // those with no parser left out
        private static String associations(View view, boolean install) {
            return settings(view, "parserAssociation.", install, true);
        }

        // the parsers at the current or the install level: the names that have a parser class, less
        // those of an install class only that a default list of the parsers leaves out
        private static String parsers(View view, boolean install) {
            String names = settings(view, "parserClass.", install, false);
            // At the install level, the default list of the parsers does not apply.
            String listed = install ? null : Profile.getString(LpexParameters.PARAMETER_DEFAULT + getParameter().name("parsers"));
            if (listed == null)
                return names;
            StringBuilder parsers = new StringBuilder();
            // A name is kept when the default list holds it, or when a parser class is set for it
            // at the default level.
            for (String name : names.split(" "))
                if ((" " + listed + " ").contains(" " + name + " ") ||
                    Profile.getString(LpexParameters.PARAMETER_DEFAULT + getParameter().name("parserClass." + name)) != null)
                    parsers.append(parsers.length() > 0 ? " " : "").append(name);
            return parsers.toString();
        }

        // the settings of a stem at the current or the install level, those with no value left out:
        // "name value ...", or only their names
        private static String settings(View view, String qualifierStem, boolean install, boolean values) {
            String stem = "updateProfile." + qualifierStem;
            java.util.TreeSet<String> names = new java.util.TreeSet<>();
            // The set merges keys found at both levels, and the TreeSet gives the names in sorted
            // order.
            java.util.Set<String> keys = new java.util.HashSet<>(InstallProfile.keys());
            if (!install)
                keys.addAll(java.util.Arrays.asList(Profile.getKeys().split(" ")));
            for (String key : keys) {
                // Default-level keys lose their prefix so they merge with the install ones.
                if (key.startsWith(LpexParameters.PARAMETER_DEFAULT))
                    key = key.substring(LpexParameters.PARAMETER_DEFAULT.length());
                if (key.startsWith(stem) && key.length() > stem.length())
                    names.add(key.substring(stem.length()));
            }
            StringBuilder settings = new StringBuilder();
            for (String name : names) {
                String value = install ? InstallProfile.getString(stem + name) : current(view, qualifierStem + name);
                // An empty value leaves the name out, so a default set to "" hides an install
                // setting.
                if (value != null && value.length() > 0)
                    settings.append(settings.length() > 0 ? " " : "").append(name).append(values ? " " + value : "");
            }
            return settings.toString();
        }

        // whether a value is one of the setting: "baseProfile" names one of the base profiles
        private static boolean valid(String qualifier, String value) {
            return !qualifier.equals("baseProfile") || java.util.Arrays.asList(ActionHandler.BASE_PROFILES).contains(value);
        }

        boolean set(View view, String qualifier, String parameters) {
            if (qualifier.length() == 0)
                return CommandHandler.incomplete(view, "set " + name());
            String value = parameters.trim();
            // "default" or an empty value removes the view's own setting. Only "baseProfile"
            // values are checked.
            if (value.length() != 0 && !value.equalsIgnoreCase("default") && !valid(qualifier, value))
                return CommandHandler.invalidParameter(view, value, "set " + name(qualifier));
            if (view != null) {
                if (value.length() == 0 || value.equalsIgnoreCase("default"))
                    view.updateProfileSettings().remove(qualifier);
                else
                    view.updateProfileSettings().put(qualifier, value);
                // a parser set for the view is its parser at once
                if (qualifier.equals("parser"))
                    updateProfile(view);
            }
            return true;
        }

        boolean setDefault(View view, String qualifier, String parameters) {
            if (qualifier.length() == 0)
                return CommandHandler.incomplete(view, "set default." + name());
            String value = parameters.trim();
            if (value.length() != 0 && !value.equalsIgnoreCase("install") && !valid(qualifier, value))
                return CommandHandler.invalidParameter(view, value, "set default." + name(qualifier));
            // "install" removes the default, so lookups fall through to the install profile.
            if (value.equalsIgnoreCase("install"))
                Profile.remove(LpexParameters.PARAMETER_DEFAULT + name(qualifier));
            else
                Profile.putString(LpexParameters.PARAMETER_DEFAULT + name(qualifier), value);
            return true;
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            String value = view != null ? view.updateProfileSettings().get(qualifier) : null;
            // "default" when the view has no setting of its own.
            return value != null ? value : "default";
        }

        String queryCurrent(View view, String qualifier) {
            return current(view, qualifier);
        }

        String queryDefault(String qualifier) {
            String value = Profile.getString(LpexParameters.PARAMETER_DEFAULT + name(qualifier));
            // "install" when no default is set.
            return value != null ? value : "install";
        }

        String queryInstall(String qualifier) {
            if (qualifier.equals("parserAssociation."))
                return associations(null, true);
            if (qualifier.equals("parsers"))
                return parsers(null, true);
            return InstallProfile.getString(name(qualifier));
        }
    }

    /**
     * "updateProfile.extensionsClasspath": where the classes of parsers and user
     * commands are looked for, beside the editor's own.
     */
    static final class ExtensionsClasspathParameter extends UpdateProfileParameter {

        private static ExtensionsClasspathParameter _parameter;

        static ExtensionsClasspathParameter getParameter() {
            if (_parameter == null)
                _parameter = new ExtensionsClasspathParameter();
            return _parameter;
        }

        String currentValue(View view) {
            return current(view, "extensionsClasspath");
        }
    }
}
