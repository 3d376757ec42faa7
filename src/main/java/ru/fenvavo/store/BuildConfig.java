package ru.fenvavo.store;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "ru.fenvavo.store";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 548;
  public static final String VERSION_NAME = "3.0.548";

  public static final String BASE_URL = "https://store.example/";
  public static final String CA_CERTIFICATION_CHAIN_ASSETS_PATH = "keystore/ca-chain.crt";
  public static final String UPDATE_MODE_WITH_PERMISSION = "false";
  public static final String SSL_CONFIGURATION_TYPE = "SYSTEM_TRUST";
}
