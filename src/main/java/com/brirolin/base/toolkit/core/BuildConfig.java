package com.brirolin.base.toolkit.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.brirolin.base.toolkit.core";
  public static final String BUILD_TYPE = "release";
  public static final String CORE_POM_VERSION_NAME = "2024.1024.1056.20904";

  public static final String CORE_POM_BRANCH_NAME = "develop";
}
