package com.ibm.debug.idebug.pdt;

import com.ibm.debug.internal.pdt.EngineIdentifier;

/**
 * Constants used by the PDT plugin.
 *   -- plugin ID
 *   -- resource bundle references
 *   -- product IDs
 *   -- supported daemon connection sets
 */
public class PDTConstants
{

  /**
   * Also used as the plugin id in error statuses built by PlatformAdvisor.
   */
  public final static String ID_PLUGIN = "com.ibm.debug.idebug.pdt";

  /**
   * Base name is the plugin id plus a suffix, giving
   * "com.ibm.debug.idebug.pdt.PDTPluginResources".
   */
  public final static String RESOURCE_BUNDLE_BASE_NAME = ID_PLUGIN + ".PDTPluginResources";

  // Plugin's preference keys and strings

  public final static String PRODUCT_CONFIGURATION_KEY = "configId";


  //
  // IDs of products that use the PDT and compiled language debugging
  //
  public final static String ID_PRODUCT_DEVELOPMENT      = "com.ibm.debug.idebug.product.dev.standalone"; //$NON-NLS-1$
  /**
   * Each product id is compared exactly against the running product's id; an id not listed here
   * falls through to no daemon connections.
   */
  public final static String ID_PRODUCT_TPF_TOOLKIT      = "com.ibm.debug.idebug.product.tpf.standalone"; //$NON-NLS-1$
  public final static String ID_PRODUCT_CPP_FOR_AIX      = "com.ibm.debug.idebug.product.cpp.standalone"; //$NON-NLS-1$
  public final static String ID_PRODUCT_FOR_ZSERIES      = "com.ibm.debug.idebug.product.zseries.standalone"; //$NON-NLS-1$


  /////////////////////////////////////
  // Constants used to create the set of supported daemon connections (engine identifiers)
  // Arguments are platform, major and minor values; -1 means any value
  /////////////////////////////////////
  protected final static EngineIdentifier ANY_DAEMON_CONNECTION_TYPE = new EngineIdentifier((short) -1, (short) -1, (short) -1);

  /**
   * A -1 in any position acts as a wildcard, so this matches every minor value for platform 3,
   * major 13.
   */
  protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_ZDBX = new EngineIdentifier((short) 3, (short) 13, (short) -1);
  /**
   * Fully specified, so only this exact platform, major and minor combination matches.
   */
  protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_ZTPF = new EngineIdentifier((short) 11, (short) 12, (short) 4);
  /**
   * Platform 10 with any major and minor value.
   */
  protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_DEBUGTOOL = new EngineIdentifier((short) 10, (short) -1, (short) -1);
  protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_PICL_MVS = new EngineIdentifier((short) 4, (short) 2, (short) -1);
  protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_PICL_VM370 = new EngineIdentifier((short) 4, (short) 3, (short) -1);
  protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_PICL_ZOS = new EngineIdentifier((short) 4, (short) 13, (short) -1);

  /**
   * The AIX and Windows entries share platform 4 and differ only in the major value.
   */
  protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_AIX = new EngineIdentifier((short) 4, (short) 5, (short) -1);
  protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_WIN = new EngineIdentifier((short) 4, (short) 6, (short) -1);

  /**
   * The two Linux entries share platform 4 and major 10 and are told apart only by the minor
   * value, 5 or 6.
   */
  protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_LINUX_PPC32 = new EngineIdentifier((short) 4, (short) 10, (short) 5);
  protected final static EngineIdentifier DAEMON_CONNECTION_TYPE_LINUX_PPC64 = new EngineIdentifier((short) 4, (short) 10, (short) 6);

  ////////////////////////////////////
  //  Product and feature specific daemon connection support sets
  //
  //     These are the collections of daemon connections (EngineID objects)
  //     that are supported in the product/feature.
  ////////////////////////////////////
  protected final static EngineIdentifier[] DAEMON_CONNECTION_PROFILE_DEVELOPMENT    = {ANY_DAEMON_CONNECTION_TYPE}; // everything is supported
  /**
   * Each profile is the full set of engine identifiers registered for one product; postStartup
   * adds every non-null entry.
   */
  protected final static EngineIdentifier[] DAEMON_CONNECTION_PROFILE_TPF_TOOLKIT    = {DAEMON_CONNECTION_TYPE_ZTPF};
  protected final static EngineIdentifier[] DAEMON_CONNECTION_PROFILE_CPP_FOR_AIX    = {DAEMON_CONNECTION_TYPE_AIX};

  /**
   * Order does not matter here; each entry is registered separately.
   */
  protected final static EngineIdentifier[] DAEMON_CONNECTION_PROFILE_FOR_ZSERIES    = {DAEMON_CONNECTION_TYPE_DEBUGTOOL,
                                                                                        DAEMON_CONNECTION_TYPE_PICL_MVS,
                                                                                        DAEMON_CONNECTION_TYPE_PICL_VM370,
                                                                                        DAEMON_CONNECTION_TYPE_PICL_ZOS,
                                                                                        DAEMON_CONNECTION_TYPE_ZDBX};

  /**
   * Empty array rather than null, so the registration loop runs zero times without a null check.
   */
  protected final static EngineIdentifier[] DAEMON_CONNECTION_PROFILE_NO_DMN_CONN    = new EngineIdentifier[0];

  /**
   * Command-line option whose value gives the daemon listening port.
   */
  protected final static String QPORT = "-qport";

}
