package arl.terminal.marinelogger;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "arl.terminal.containerinterchange";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "COINProd";
  public static final int VERSION_CODE = 203900999;
  public static final String VERSION_NAME = "2.39.0";
  // Field from product flavor: COIN
  public static final String FLAVOR_client = "COIN";
  // Field from product flavor: Prod
  public static final String FLAVOR_server = "Prod";
}
