package com.ibm.lpex.core;

/**
 * "commandClass.NAME className": defines the command NAME in the view, run by a
 * new instance of the class, an LpexCommand with a public constructor that
 * takes nothing.
 */
final class CommandClassParameter extends Parameter {

    private static CommandClassParameter _parameter;

    static CommandClassParameter getParameter() {
        if (_parameter == null)
            _parameter = new CommandClassParameter();
        return _parameter;
    }

    private CommandClassParameter() {
        super(LpexParameters.PARAMETER_COMMAND_CLASS);
    }

    boolean set(View view, String qualifier, String parameters) {
        String className = parameters.trim();
        if (qualifier.length() == 0)
            return CommandHandler.incomplete(view, "set " + name());
        if (view == null)
            return true;
        if (className.length() == 0) {
            view.defineCommand(qualifier, null);
            return true;
        }
        try {
            Class<?> commandClass = ClassLoaderList.loadClass(className, view);
            view.defineCommand(qualifier, (LpexCommand) commandClass.getConstructor().newInstance());
            return true;
        }
        catch (Exception x) {
            return CommandHandler.invalidParameter(view, className, "set " + name(qualifier));
        }
    }

    String query(View view, LpexDocumentLocation location, String qualifier) {
        Command command = view != null ? view.command(qualifier) : null;
        return command != null ? command.lpexCommand().getClass().getName() : null;
    }
}
