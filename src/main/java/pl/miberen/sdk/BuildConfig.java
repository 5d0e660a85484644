package pl.miberen.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "pl.miberen.sdk";
  @Deprecated
  public static final String APPLICATION_ID = "pl.miberen.sdk";
  public static final String BUILD_TYPE = "snapshot";
  public static final String FLAVOR = "internal";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "3.3.15";
}
