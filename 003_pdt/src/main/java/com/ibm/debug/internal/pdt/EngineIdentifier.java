package com.ibm.debug.internal.pdt;

/**
 * Identifies a kind of debug engine by platform, major and minor values; -1 in any position
 * stands for any value.
 */
public class EngineIdentifier
{
  private final short platform;
  private final short major;
  private final short minor;

  public EngineIdentifier(short platform, short major, short minor)
  {
    this.platform = platform;
    this.major = major;
    this.minor = minor;
  }

  private static boolean matches(short pattern, short value)
  {
    // For example, the pattern (-1, 2, -1) matches any platform and any minor value with major 2.
    return pattern == -1 || pattern == value;
  }

  /**
   * Tells whether the given engine is of the kind this identifier names.
   */
  public boolean matches(EngineIdentifier engine)
  {
    // Only this identifier's -1 acts as a wildcard; the engine's values are compared as they are.
    return matches(platform, engine.platform) && matches(major, engine.major) && matches(minor, engine.minor);
  }
}
