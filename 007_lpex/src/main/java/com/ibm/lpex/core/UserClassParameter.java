/*
 * Sets and queries the classes that run a view's user-defined commands and actions. Two shared
 * instances, made on first request, handle commands and actions; set loads the named class,
 * creates an instance and installs it in the view, and query returns the installed instance's
 * class name.
 */
package com.ibm.lpex.core;

/**
 * "commandClass.NAME className" defines the command NAME in the view, and
 * "actionClass.NAME className" the action NAME: run by a new instance of the
 * class, an LpexCommand or LpexAction with a public constructor that takes nothing.
 */
final class UserClassParameter extends Parameter {

    private static UserClassParameter _commandParameter, _actionParameter;

    static UserClassParameter getParameter() {
        if (_commandParameter == null)
            _commandParameter = new UserClassParameter(LpexParameters.PARAMETER_COMMAND_CLASS);
        return _commandParameter;
    }

    static UserClassParameter getActionParameter() {
        if (_actionParameter == null)
            _actionParameter = new UserClassParameter(LpexParameters.PARAMETER_ACTION_CLASS);
        return _actionParameter;
    }

    private UserClassParameter(String name) {
        super(name);
    }

    /**
     * An identity test, so only the instance from getActionParameter works on actions.
     */
    private boolean actions() {
        return this == _actionParameter;
    }

    boolean set(View view, String qualifier, String parameters) {
        String className = parameters.trim();
        if (qualifier.length() == 0)
            return CommandHandler.incomplete(view, "set " + name());
        if (view == null)
            return true;
        try {
            // A blank class name gives null, which for a command removes its definition.
            Object instance = className.length() == 0 ? null :
                ClassLoaderList.loadClass(className, view).getConstructor().newInstance();
            if (actions())
                view.defineAction(qualifier, (LpexAction) instance);
            else
                view.defineCommand(qualifier, (LpexCommand) instance);
            return true;
        }
        catch (Exception x) {
            // Ends here for a class that is not found, has no public no-argument constructor, or
            // is not of the needed type.
            return CommandHandler.invalidParameter(view, className, "set " + name(qualifier));
        }
    }

    String query(View view, LpexDocumentLocation location, String qualifier) {
        // Commands are stored wrapped, so the user's instance is taken out with lpexCommand().
        Object instance = view == null ? null : actions() ? view.action(qualifier) :
            view.command(qualifier) != null ? view.command(qualifier).lpexCommand() : null;
        return instance != null ? instance.getClass().getName() : null;
    }
}
