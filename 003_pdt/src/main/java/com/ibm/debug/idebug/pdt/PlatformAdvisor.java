package com.ibm.debug.idebug.pdt;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.idebug.platform.IPlatformAdvisor;
import com.ibm.debug.idebug.platform.commandline.ICommandLineArgument;
import com.ibm.debug.idebug.platform.ui.IBMDebuggerWorkbenchAdvisor;
import com.ibm.debug.internal.daemon.DebugDaemonPlugin;
import com.ibm.debug.internal.pdt.EngineIdentifier;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;

import java.io.IOException;
import java.text.MessageFormat;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;

/**
 * The platform integration for IBM debugger.
 */
public class PlatformAdvisor implements IPlatformAdvisor
{

  /**
   * Called before startup.
   */
  public void preStartup()
  {
  }

  /**
   * Called after the platform is initialized.
   * Necessary plugin preferences are set and necessary daemon listeners are attached.
   */
  public void postStartup()
  {
    // parse command line arguments to get the port number for listening daemon
    ICommandLineArgument arg = IBMDebuggerWorkbenchAdvisor.getInstance().getArguments(PDTConstants.QPORT);
    String portNumber = null;
    boolean error = false;

    // With no -qport argument at all there is no error; the port preference is left as it was.
    if (arg != null)
    {
      portNumber = arg.getValue();
      if (portNumber != null)
      {
        try
        {
          // Leading and trailing spaces or non-digits throw and count as an error.
          int number = Integer.parseInt(portNumber);
          // Valid TCP ports span 0 to 65535; a value outside that range is rejected and the
          // preference is left unchanged.
          if (number < 0 || number > 65535)
            error = true;
          else
          {
            // set the preference of the port number
            DebugDaemonPlugin.getInstance().putPortPreference(portNumber);
          }
        }
        catch (NumberFormatException e)
        {
          error = true;
        }
      }
      else
      {
        // The option given without a value is an error too; the message then formats a null port.
        error = true;
      }
    }

    // On an error the daemon is not started at all, while the perspective and engine setup below
    // still run.
    if (error)
    {
      // display the "missing port number error" message dialog if no proper port number is
      // specified in the command line
      IStatus error1 = new Status(IStatus.ERROR,
                                  PDTConstants.ID_PLUGIN,
                                  0,
                                  Messages.getString("PlatformAdvisor.1"), //$NON-NLS-1$
                                  new IllegalArgumentException());
      ErrorDialog.openError(null,
                            Messages.getString("PlatformAdvisor.2"), //$NON-NLS-1$
                            MessageFormat.format(Messages.getString("PlatformAdvisor.3"), //$NON-NLS-1$
                                                 new String[] {portNumber}),
                            error1);
    }
    else
    {
      // Listens on the stored port preference, which may come from an earlier run if -qport was
      // absent.
      boolean ok = CoreDaemon.startListening();
      if (!ok)
      {
        IStatus error1 = new Status(IStatus.ERROR,
                                    PDTConstants.ID_PLUGIN,
                                    0,
                                    MessageFormat.format(Messages.getString("PlatformAdvisor.6"), //$NON-NLS-1$
                                                  new String[] {CoreDaemon.getPortPreference()}),
                                                  new IOException());
        ErrorDialog.openError(null,
                              Messages.getString("PlatformAdvisor.4"), //$NON-NLS-1$
                              Messages.getString("PlatformAdvisor.5"), //$NON-NLS-1$
                              error1);
      }
    }

    // Runs whether or not the daemon started.
    PICLDebugPlugin.setPrefSwitchPerspectiveID("com.ibm.debug.idebug.platform.CompiledDebugPerspective");


    //
    //  Now set the "supported" daemon connection types based on the 'product' context we're starting up in
    //    When there is no product id or it is unrecognized, no connection types are supported
    //
    EngineIdentifier[] supportedEngineConnections = null;                                 // connection types to add
    // Platform.getProduct() can be null when no product is defined, which is treated as no
    // product id.
    String             productId                  = Platform.getProduct() == null ? null : Platform.getProduct().getId(); // installed product

    if (productId == null)                                                                // no product id
      supportedEngineConnections = PDTConstants.DAEMON_CONNECTION_PROFILE_NO_DMN_CONN;    // No daemon connections

    else if (productId.equals(PDTConstants.ID_PRODUCT_CPP_FOR_AIX))                       // C/C++ for AIX (compiled)
      supportedEngineConnections = PDTConstants.DAEMON_CONNECTION_PROFILE_CPP_FOR_AIX;

    else if  (productId.equals(PDTConstants.ID_PRODUCT_DEVELOPMENT))                      // Eclipse dev (compiled)
      supportedEngineConnections = PDTConstants.DAEMON_CONNECTION_PROFILE_DEVELOPMENT;

    else if (productId.equals(PDTConstants.ID_PRODUCT_TPF_TOOLKIT))                       // Toolkit for TPF
      supportedEngineConnections = PDTConstants.DAEMON_CONNECTION_PROFILE_TPF_TOOLKIT;

    else if (productId.equals(PDTConstants.ID_PRODUCT_FOR_ZSERIES))                       // Debugger for z/Series
      supportedEngineConnections = PDTConstants.DAEMON_CONNECTION_PROFILE_FOR_ZSERIES;

    else
      supportedEngineConnections = PDTConstants.DAEMON_CONNECTION_PROFILE_NO_DMN_CONN;    // Default will be no connections if unrecognized product



    // Profiles are shared static arrays, so they are only read here and never changed.
    for (int s=0; s<supportedEngineConnections.length; s++)
    {
      EngineIdentifier engineId = supportedEngineConnections[s];
      // Null entries are skipped rather than passed on.
      if (engineId != null)
        PICLDebugTarget.addSupportedEngine(engineId);
    }

  }

  /**
   * Called before shutdown. Daemon listeners are detached.
   */
  public void preShutdown()
  {
    // Stops the listener that postStartup may have started; it is called even when listening never
    // began.
    CoreDaemon.stopListening();
  }

  /**
   * Called after shutdown.
   */
  public void postShutdown()
  {
  }

}
