/*
 * A singleton that builds outgoing messages. Each method opens a message with a command byte
 * through beginMessage, adds fields with the append helpers or directly on message.writer(), and
 * ends with sendMessage. Where writes are wrapped in an empty catch, a failed write still lets
 * sendMessage run with the fields written so far. Several requests also put up the please-wait
 * message after sending.
 */
package unnamed;

import java.io.IOException;

import main.GameCanvas;
import main.GameMidlet;

public final class PacketSender extends MessageSender {
   private static PacketSender instance;

   public static PacketSender getInstance() {
      if(instance == null) {
         instance = new PacketSender();
      }

      return instance;
   }

   /**
    * Carries Session.userId as an int.
    */
   public final void sendLogin() {
      this.beginMessage((byte)-11);
      this.appendInt(Session.userId);
      this.sendMessage();
   }

   // The map the server has put the player on; the reply brings its id and tiles.
   public final void requestMap() {
      this.beginMessage((byte)-17);
      this.sendMessage();
   }

   // The reply brings the player's data (MessageHandler.handle, -18).
   public final void requestPlayer(int playerId) {
      this.beginMessage((byte)-18);
      this.appendInt(playerId);
      this.sendMessage();
   }

   public final void requestRoom(int room) {
      this.beginMessage((byte)-19);
      this.appendByte(room);
      this.sendMessage();
   }

   // The reply is the list of kind (1: the friend list), read by FriendList.parseResponse.
   public final void requestFriends(int kind) {
      this.beginMessage((byte)-45);
      this.appendByte(kind);
      this.sendMessage();
   }

   /**
    * The value goes out as a short, and the wait message appears once it is sent.
    */
   public final void sendSetValue(short value) {
      this.beginMessage((byte)-14);
      this.appendShort(value);
      this.sendMessage();
      GameCanvas.showMessage(Strings.pleaseWait);
   }

   public final void sendPing() {
      this.beginMessage((byte)-15);
      this.sendMessage();
      GameCanvas.showMessage(Strings.pleaseWait);
   }

   public final void sendRefresh() {
      this.beginMessage((byte)-16);
      this.sendMessage();
      GameCanvas.showMessage(Strings.pleaseWait);
   }

   public final void sendClose() {
      this.beginMessage((byte)-37);
      this.sendMessage();
      GameCanvas.showMessage(Strings.pleaseWait);
   }

   public final void sendConfirm() {
      this.beginMessage((byte)-40);
      this.sendMessage();
   }

   public final void sendCancel() {
      this.beginMessage((byte)-41);
      this.sendMessage();
   }

   /**
    * Sent only while GameMidlet.state is 9 or 11; in any other state nothing goes out.
    */
   public final void sendSelectItem(int value) {
      if(GameMidlet.state == 9 || GameMidlet.state == 11) {
         this.beginMessage((byte)57);
         this.appendShort(value);
         this.sendMessage();
      }
   }
   /**
    * The id is written as a short and the count as a byte, and BiteSolver.idle() runs after
    * sending.
    */
   public final void sendQuantity(int id, int count) {
      this.beginMessage((byte)-24);

      try {
         message.writer().writeShort(id);
         message.writer().writeByte(count);
      } catch (Exception ex) {}

      this.sendMessage();
      BiteSolver.idle();
   }
   /**
    * Layout: key as a short, element count as a short, each value as one byte, then a closing
    * short 0. writeByte keeps only the low 8 bits, so 300 is sent as 44.
    */
   public final void sendBatch(short[] values, int key) {
      this.beginMessage((byte)-46);

      try {
         message.writer().writeShort(key);
         message.writer().writeShort(values.length);

         for(int i = 0; i < values.length; ++i) {
            message.writer().writeByte(values[i]);
         }

         message.writer().writeShort(0);
      } catch (Exception ex) {}

      this.sendMessage();
   }
   /**
    * Pixel positions become 24-pixel tiles, so posX 72 is sent as 3. The type id is also printed
    * to standard output.
    */
   public final void sendBuyHouseItem(PlacedObject obj) {
      System.out.println((new StringBuffer("doBuyItemHouse; ")).append(obj.typeId).toString());
      this.beginMessage((byte)-74);

      try {
         message.writer().writeShort(obj.typeId);
         message.writer().writeByte(obj.posX / 24);
         message.writer().writeByte(obj.posY / 24);
         message.writer().writeByte(obj.currency);
      } catch (IOException ex) {}

      this.sendMessage();
   }
   public final void sendSellItem(int id) {
      // Open dialogs are closed before the sale request is built.
      GameCanvas.closeDialogs();
      this.beginMessage((byte)-65);
      this.appendInt(id);
      this.sendMessage();
   }
   /**
    * Same tile layout as sendBuyHouseItem, except that the last byte is the orientation instead of
    * the currency.
    */
   public final void sendSellHouseItem(PlacedObject obj) {
      this.beginMessage((byte)-66);

      try {
         message.writer().writeShort(obj.typeId);
         message.writer().writeByte(obj.posX / 24);
         message.writer().writeByte(obj.posY / 24);
         message.writer().writeByte(obj.orientation);
      } catch (Exception ex) {}

      this.sendMessage();
   }
   public final void sendEquip(int id) {
      this.beginMessage((byte)-67);
      this.appendShort(id);
      this.sendMessage();
   }
   public final void sendUnequip(int id) {
      this.beginMessage((byte)-69);
      this.appendInt(id);
      this.sendMessage();
   }
   public final void sendUse(int id) {
      this.beginMessage((byte)-70);
      this.appendInt(id);
      this.sendMessage();
   }
   /**
    * x is written as a short and the remaining five values as single bytes.
    */
   public final void sendPosition(int x, int y, int z, int w, int h, int d) {
      this.beginMessage((byte)-71);

      try {
         message.writer().writeShort(x);
         message.writer().writeByte(y);
         message.writer().writeByte(z);
         message.writer().writeByte(w);
         message.writer().writeByte(h);
         message.writer().writeByte(d);
      } catch (IOException ex) {}

      this.sendMessage();
   }
   /**
    * Writes the type byte, then the UTF name. The int value follows only when type is 1.
    */
   public final void sendNamedValue(String name, int value, int type) {
      this.beginMessage((byte)-75);

      try {
         message.writer().writeByte(type);
         message.writer().writeUTF(name);
         if(type == 1) {
            message.writer().writeInt(value);
         }
      } catch (IOException ex) {}

      this.sendMessage();
   }
   public final void sendRemove(short v) {
      this.beginMessage((byte)-80);
      this.appendShort(v);
      this.sendMessage();
   }
   public final void sendDrop(short x) {
      this.beginMessage((byte)-84);
      this.appendShort(x);
      this.sendMessage();
   }
   public final void sendDelete(int v) {
      this.beginMessage((byte)-104);
      this.appendInt(v);
      this.sendMessage();
   }

   // The home's new name (MapEditScene, rename); the two values are kept 0 there.
   public final void sendText(String text, int kind, int value) {
      this.beginMessage((byte)-76);
      this.appendString(text);
      this.appendByte(kind);
      this.appendByte(value);
      this.sendMessage();
   }
   // Asks the player with this id to leave the home.
   public final void sendUnitAction(int playerId) {
      this.beginMessage((byte)-77);
      this.appendInt(playerId);
      this.sendMessage();
   }
}
