package com.ibm.lpex.core;

import java.util.Locale;

/**
 * This is the parameter for setting or removing the system properties.
 */
final class SystemPropertyParameter
    extends Parameter
{

    /** The parameter instance */
    private static SystemPropertyParameter _parameter;

    /**
     * Returns the parameter instance
     */
    static SystemPropertyParameter getParameter()
    {
        if (_parameter == null)
            _parameter = new SystemPropertyParameter();
        return _parameter;
    }

    /**
     * Constructs the parameter
     */
    private SystemPropertyParameter()
    {
        super("systemProperty."); // $NON-NLS-1$
    }

    /**
     * Execute a `set systemProperty.&lt;property&gt; [value]`
     */
    boolean set(View view, String qualifier, String parameter)
    {
        // A missing property name makes the command incomplete.
        if (qualifier.length() == 0)
            return CommandHandler.incomplete
                    (view, "set " + name() + qualifier); // $NLX-SystemPropertyParameter.systemProperty-1$

        // An empty value becomes null, which removes the property instead of setting it to "".
        return setValue(view, qualifier, parameter.length() != 0 ? parameter : null);
    }

    /**
     * Sets the system property to this value. If the value is not set
     * (null), the property with this name will be removed.
     * 
     * @param view the view from which this function is called
     * @param qualifier the name of the system property
     * @param value the value of the system property
     * @return <code>true</code> if the system property is set
     */
    boolean setValue(View view, String qualifier, String value)
    {
        // Quotes are stripped before any special qualifier is handled, so quoted locale or
        // look-and-feel values work too.
        if (LpexStringTokenizer.isValidQuotedString(value))
            value = LpexStringTokenizer.removeQuotes(value);

        // special handling needed for some parameters
        if ("_locale".equalsIgnoreCase(qualifier)) // $NON-NLS-1$
            return setValueLocale(view, qualifier, value);
        // Only "gc" is special for _memory; any other value falls through and is stored as an
        // ordinary system property named "_memory".
        if ("_memory".equalsIgnoreCase(qualifier) && "gc".equalsIgnoreCase(value)) // $NON-NLS-1$ $NON-NLS-2$
        {
            System.gc();

            if (view != null)
                view.screen().setMessageText("gc: " + jvmMemory()); // $NLX-SystemPropertyParameter.gcJvmmemory-1$ $NON-NLS-1$

            return true;
        }
        // The look-and-feel is only switched on platform 0; elsewhere "_laf" is stored as an
        // ordinary property.
        if ("_laf".equalsIgnoreCase(qualifier) && LpexUtilities.getPlatform() == 0) // $NON-NLS-1$
            return setValueLookAndFeel(view, qualifier, value);

        // set the system property
        try
        {
            if (value == null)
                System.clearProperty(qualifier);
            else
                System.setProperty(qualifier, value);
            return true;
        }
        // thrown for a null property name
        catch (NullPointerException x)
        {
            CommandHandler.noParameters(view, "set " + name(qualifier)); // $NLX-Parameter.set-1$
        }
        // thrown when a security manager exists and if it denies write
        // access to the system property
        catch (Exception x)
        {
            CommandHandler.invalidParameter(view, value, "set " + name(qualifier)); // $NLX-SystemPropertyParameter.s-1$
        }
        return false;
    }

    /**
     * Returns a system property
     */
    String query(View view, LpexDocumentLocation documentLocation,
            String qualifier)
    {
        String property = null;
        try
        {
            // A real system property takes precedence, so one named like a pseudo-property (for
            // example "_memory" set with a non-gc value) hides the computed value.
            property = System.getProperty(qualifier);
        }
        // ignore
        catch (Exception x)
        {}
        if (property == null)
        {
            if (qualifier.equalsIgnoreCase("_locale")) // $NON-NLS-1$
                property = Locale.getDefault().toString();
            else if (qualifier.equalsIgnoreCase("_bidi")) // $NON-NLS-1$
                property = LpexNls.isBidi() ? "true" : "false"; // $NON-NLS-2$ $NON-NLS-1$
            // return an environment variable
            else if (qualifier.startsWith("_env.")) // $NON-NLS-1$
                property = System.getenv(qualifier.substring("_env.".length())); // $NON-NLS-1$
            // return the look and feel
            else if (qualifier.equalsIgnoreCase("_laf")) // $NON-NLS-1$
                property = LpexUtilities.getLookAndFeel();
            // return the available look and feels
            else if (qualifier.equalsIgnoreCase("_lafs")) // $NON-NLS-1$
                property = LpexUtilities.getLookAndFeels();
            else if (qualifier.equalsIgnoreCase("_memory")) // $NON-NLS-1$
                property = jvmMemory();
        }

        return property;
    }

    /**
     * Sets the default locale.
     * 
     * @param view the view from which this function is called
     * @param qualifier the parameter qualifier
     * @param value the locale: language, optional country and optional variant
     * @return <code>true</code> if the locale is set
     */
    private boolean setValueLocale(View view, String qualifier, String value)
    {
        // For example "de_DE" becomes "de DE" and gives Locale("de", "DE"). Tokens after the third
        // are ignored, and a null or empty value passes a null locale to setDefaultLocale.
        Locale locale = null;
        // The fields of the locale may be separated by underscores
        // or by blanks.

        if (value != null)
            value = value.replace('_', ' '); // $NON-NLS-1$ $NON-NLS-1$

        // get the three fields
        LpexStringTokenizer st = new LpexStringTokenizer(value);
        if (st.hasMoreTokens())
        {
            String language = st.nextToken();
            if (!st.hasMoreTokens())
                locale = new Locale(language);
            else
            {
                String country = st.nextToken();
                if (!st.hasMoreTokens())
                    locale = new Locale(language, country);
                else 
                    locale = new Locale(language, country, st.nextToken());
            }
        }
        // set the locale
        return LpexNls.setDefaultLocale(locale) ? true : CommandHandler.invalidParameter
            (view, value, "set " + name(qualifier)); // $NLX-SystemPropertyParameter.s-3$
    }

    /**
     * Sets the look-and-feel to this value. If the value is not set
     * (null), the look-and-feel will be changed to the default look-and-feel.
     * 
     * @param view the view from which this function is called
     * @param qualifier the name of the system property
     * @param value the value of the system property
     * @return <code>true</code> if the look-and-feel is set
     */
    private boolean setValueLookAndFeel(View view, String qualifier,
            String value)
    {
        // trim leading and trailing blanks
        if (value != null)
        {
            // A blank value selects the default look-and-feel, the same as no value.
            value = value.trim();
            if (value.length() == 0)
                value = null;
        }

        // set the property
        return LpexUtilities.setLookAndFeel(value) ? true
                : CommandHandler.invalidParameter(view, value,
                        "set " + name(qualifier)); // $NLX-SystemPropertyParameter.s-2$
    }

    /**
     * Returns the memory information.
     */
    private String jvmMemory()
    {
        Runtime rt = Runtime.getRuntime();
        long freeMemory = rt.freeMemory();
        long totalMemory = rt.totalMemory();
        // Uses 1000, not 1024, for KB. Total 2,000,000 and free 500,000 report 1500 KB in use.
        return "total(" + totalMemory + ") - free(" + freeMemory + ") = " + (int)((totalMemory - freeMemory) / 1000) + " KB in use"; // $NON-NLS-4$ $NON-NLS-3$ $NON-NLS-2$ $NON-NLS-1$
    }

}
