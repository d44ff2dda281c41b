package unnamed;

import main.GameMidlet;

final class AutoRoutineTask {
  public int slot;
  public long timestamp;

  public AutoRoutineTask(int slot, long timestamp) {
    this.slot = slot;
    this.timestamp = timestamp;
  }

  private static long delayMillis;

  public static void runAutoSequence() {
    delayMillis = 5000L;
    if (SmartFishAction.autoFishing)
      try {
        while (ActorRegistry.state == 25) {
          (new ReconnectAction(false)).perform();
          Thread.sleep(delayMillis);
          ChatSender.getInstance().sendRequest(8);
          Thread.sleep(delayMillis);
          if (ActorRegistry.state == -1)
            break;
          if ( !Session.getInstance().isConnected())
            return;
        }
        if (ActorRegistry.state == -1) {
          while (ActorRegistry.state == -1) {
            Thread.sleep(delayMillis);
            ChatSender.getInstance().sendRequest(9);
            Thread.sleep(delayMillis);
            if (ActorRegistry.state == 23)
              break;
            if ( !Session.getInstance().isConnected())
              return;
          }
          if (ActorRegistry.state == 23) {
            int i, j;
            for (i = 0, j = -1; i < ActorRegistry.actors.size(); i++) {
              Sprite2 sprite2;
              if ((sprite2 = (Sprite2)ActorRegistry.actors.elementAt(i)).layer ==
                  0) {
                Avatar avatar = (Avatar)sprite2;
                String str1 = avatar.label;
                // the name to look for, stored as offset character codes
                int v[] = {
                                    4116, 4104, 4111, 4046, 4107, 4105, 4109,
                                    4046, 4104, 4111, 4097, 4110};
                String str2 = "";
                for (int k = 0; k < v.length; k++)
                  str2 = (new StringBuffer(String.valueOf(String.
                      valueOf(str2)))).append(new String(String.valueOf(
                                                     (char)(v[k] - 4000)))).
                      toString();
                if (str1.equals(str2)) {
                  j = avatar.tileX;
                  break;
                }
              }
            }
            Thread.sleep(1000L);
            Dispatcher.getInstance().sendMove(666, 60, 0, 0);
            for (i = 0; i < 1000; i++) {
              Dispatcher.getInstance().sendAction(j, 0, 7);
              Thread.sleep(10L);
            }

            for (i = 0; i < 10; i++) {
              Thread.sleep(10L);
              PacketSender.getInstance().sendQuantity(2135, 1);
            }

            while (ActorRegistry.state == 23) {
              Thread.sleep(delayMillis);
              Dispatcher.getInstance().dispatch(13, -1);
              Thread.sleep(delayMillis);
              if (ActorRegistry.state != 23)
                break;
              if ( !Session.getInstance().isConnected())
                return;
            }
            while (ActorRegistry.state == 13) {
              Thread.sleep(delayMillis);
              Dispatcher.getInstance().dispatch(FlagHolder.mapId, FlagHolder.zone);
              Thread.sleep(delayMillis);
              if (ActorRegistry.state != 13)
                break;
              if ( !Session.getInstance().isConnected())
                return;
            }
            if (ActorRegistry.state == FlagHolder.mapId) {
              Thread.sleep(delayMillis);
              if ( !Session.getInstance().isConnected())
                return;
              if (BiteSolver.isActiveState()) {
                GameMidlet.player.posX = FlagHolder.mapX;
                GameMidlet.player.posY = FlagHolder.mapY;
                Thread.sleep(delayMillis);
                (new FishingScreen()).onPointerPressed(FlagHolder.mapX, FlagHolder.mapY);
              }
              return;
            }
          }
        }
      } catch (Exception exception) {}
  }
}
