package le.mes;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "le.mes";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 2605002;
  public static final String VERSION_NAME = "2605.002";
}
