package com.my.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.example.tv";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "prod";

  public static final int VERSION_CODE = 2012340408;

  public static final String VERSION_NAME = "30.5.6";

  public static final String API = "https://api.streaming.example/";

  public static final String GAMERAPVIET_API = "https://game-api.streaming.example/";

  public static final String ENV = "production";

  public static final String OS = "production";

  public static final String PLATFORM = "sony_androidtv";

  public static final String SOCKET = "wss://socket.streaming.example/socketcluster/";

  public static final String USER_API = "https://api.streaming.example/";

  public static final String SIGMA_DRM_LICENSE = "https://license.sigmadrm.com/license/verify/widevine";

  public static final String SIGMA_MERCHANCE_ID = "YOUR_SIGMA_MERCHANT_ID";

  public static final String SIGMA_APP_ID = "YOUR_SIGMA_APP_ID";

  public static final String QNET_OPERATOR_ID = "7";

  public static final String QNET = "https://api.msky.vn/";

  public static final String VIEON_HOST = "https://tracking.streaming.example/topics/tracking-android-tv";

  public static final String VIEON_RECOMMEND = "https://recommend-engine.streaming.example";

  public static final String DRMTODAY = "https://lic.drmtoday.com";
}
