package cn.dratevan;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  // The print-shop server: its API root, and the scheme put before the file server's "//host" addresses.
  // The start command and the tests point them at this machine (-Dprintshop.api=..., -Dprintshop.scheme=...).
  public static final String API_URL = System.getProperty("printshop.api", "https://api.printshop.example/index/api/");
  public static final String FILE_SCHEME = System.getProperty("printshop.scheme", "https:");
}
