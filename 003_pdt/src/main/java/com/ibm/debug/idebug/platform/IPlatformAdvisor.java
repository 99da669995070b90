package com.ibm.debug.idebug.platform;

/**
 * A product's part in the debugger platform's startup and shutdown.
 */
public interface IPlatformAdvisor
{
  /**
   * Called before startup.
   */
  public void preStartup();

  /**
   * Called after the platform is initialized.
   */
  public void postStartup();

  /**
   * Called before shutdown.
   */
  public void preShutdown();

  /**
   * Called after shutdown.
   */
  public void postShutdown();
}
