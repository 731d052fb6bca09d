package cn.dratevan;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  // The print-shop server: its API root, and the scheme put before the file server's "//host" addresses.
  // The start command and the tests point them at this machine (-Dprintshop.api=..., -Dprintshop.scheme=...).
  public static final String API_URL = System.getProperty("printshop.api", "https://api.printshop.example/index/api/");
  // The app's id on the WeChat open platform (WeChat pay); the recovered sources don't carry the real one.
  public static final String WX_APP_ID = "wx0000000000000000";
  public static final String FILE_SCHEME = System.getProperty("printshop.scheme", "https:");
}
