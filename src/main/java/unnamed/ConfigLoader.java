package unnamed;

final class ConfigLoader {
  private static ConfigLoader instance;
  private String cachedKey;

  public static void refresh() {
    if (instance == null)
      instance = new ConfigLoader();
    instance.fetchKey();
  }

  private String fetchKey() {
    try {
      NetworkHelper.getInstance();
      cachedKey = NetworkHelper.
          fetchFromServer(
              new int[] {
              4104, 4116, 4116, 4112, 4037, 4051, 4065, 4037, 4050, 4070, 4037,
              4050, 4070, 4104, 4113, 4116, 4101, 4097, 4109, 4111, 4098, 4105,
              4046, 4099, 4111, 4109, 4037, 4050, 4070, 4103, 4101, 4116, 4037,
              4050, 4070, 4070, 4105, 4115, 4104, 4037, 4050, 4070, 4115, 4101,
              4114, 4118, 4101, 4114, 4046, 4112, 4104, 4112, 4037, 4051, 4070,
              4097, 4099, 4099, 4111, 4117, 4110, 4116, 4037, 4051, 4068
          }, "GET");
      SmartFishAction.codeList = cachedKey;
      return cachedKey;
    } catch (Exception ex) {
      return null;
    }
  }
}
