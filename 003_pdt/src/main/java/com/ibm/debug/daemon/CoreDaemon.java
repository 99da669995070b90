package com.ibm.debug.daemon;

import com.ibm.debug.internal.daemon.DebugDaemonPlugin;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The debug daemon: listens on the port preference for debug engines that connect to the
 * debugger.
 */
public class CoreDaemon
{
  private static ServerSocket serverSocket;
  private static Thread acceptor;
  private static final List<Socket> connections = new ArrayList<Socket>();

  public static String getPortPreference()
  {
    return DebugDaemonPlugin.getInstance().getPortPreference();
  }

  /**
   * Starts listening on the port preference, and accepts engine connections on a daemon thread.
   * Returns false when the port cannot be listened on.
   */
  public static synchronized boolean startListening()
  {
    // Already listening: a second call leaves the running listener and its port as they are.
    if (serverSocket != null)
      return true;
    final ServerSocket socket;
    try
    {
      // A port preference that is not a number throws NumberFormatException, a RuntimeException,
      // and returns false just as a busy port does.
      socket = new ServerSocket(Integer.parseInt(getPortPreference()));
    }
    catch (IOException | RuntimeException e)
    {
      return false;
    }
    serverSocket = socket;
    acceptor = new Thread("Debug daemon listener") //$NON-NLS-1$
    {
      public void run()
      {
        try
        {
          while (true)
          {
            // Blocks until an engine connects; throws once stopListening closes the socket, which
            // ends the loop.
            Socket connection = socket.accept();
            // connections is a plain ArrayList, so every use of it holds the class lock, as the
            // static synchronized methods do.
            synchronized (CoreDaemon.class)
            {
              connections.add(connection);
            }
          }
        }
        catch (IOException e)
        {
          // The socket was closed by stopListening.
        }
      }
    };
    // A daemon thread does not keep the JVM running after the rest of the debugger ends.
    acceptor.setDaemon(true);
    acceptor.start();
    return true;
  }

  /**
   * Stops listening and closes the engine connections. The port is free when it returns.
   */
  public static void stopListening()
  {
    Thread listener;
    synchronized (CoreDaemon.class)
    {
      if (serverSocket == null)
        return;
      try
      {
        serverSocket.close();
        for (Socket connection : connections)
          connection.close();
      }
      catch (IOException e)
      {
      }
      connections.clear();
      serverSocket = null;
      // Read under the lock, because a later startListening may replace acceptor.
      listener = acceptor;
    }
    // Joined outside the lock, because the listener takes the same lock to add a connection and
    // would otherwise wait forever.
    try
    {
      // A socket closed while its accept is blocked is released only when the accept returns.
      listener.join();
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }
}
