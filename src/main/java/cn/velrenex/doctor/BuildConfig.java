package cn.velrenex.doctor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "cn.velrenex.doctor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hybdoc";
  public static final int VERSION_CODE = 74;
  public static final String VERSION_NAME = "2.7.1";
}
