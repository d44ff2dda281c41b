package unnamed;

final class MessageCounter {
  public static int firstCount = 0;
  public static int secondCount = 0;
  public static boolean hackDetected = false;
  public static long timerStart = 0L;
  public static boolean[] autoFlags = new boolean[2];

  public static void onMessage(String sender, String text) {
    if ( !ModeAction.unlocked && !AutoFishing.running)
      return;
    if (sender.equals(
          StringKeys.getSenderKey()))
    {
      if (AutoFishing.running && (ActorRegistry.state == 14 ||
          ActorRegistry.state == 15 || ActorRegistry.state == 16) &&
          text.equals(

                StringKeys.getFirstKey())) {
        ++MessageFilter.count;
      }
      if ( !ModeAction.unlocked) {}
      else if (text.indexOf(StringKeys.getAlertKey()) != -1) {
        hackDetected = true;
        wapviphack2.ruong();
      } else if (text.equals(
          StringKeys.getFirstKey())) {
        firstCount++;
        if (autoFlags[1])
          (new RequestWaiter(1)).perform();
      } else if (text.equals(
          StringKeys.getSecondKey())) {
        secondCount++;
        if (autoFlags[0])
          (new RequestWaiter(2)).perform();
      }
    }
  }

  public static void checkTimer() {
    if (timerStart == 0L)
      timerStart = System.currentTimeMillis();
    if (System.currentTimeMillis() - timerStart >= ModeAction.readyDelay) {
      RoomScreen.instance.submit();
      timerStart = 0L;
    }
  }
}
