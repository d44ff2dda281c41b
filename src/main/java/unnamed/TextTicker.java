/*
 * A list entry with text, a scrolling position and a ticks count read by other actions. Each
 * advance adds step to position. With limit 100 and margin 10, position climbs to 90, and the next
 * call resets it to -20 instead of moving to 91.
 */
package unnamed;

public final class TextTicker extends ListEntry {
   public String text;
   public String subText;
   public int limit;
   private int step;
   public int position;
   public int ticks;

   public TextTicker() {
      this.step = 1;
      this.position = 0;
      this.ticks = 0;
   }

   public TextTicker(String text, int limit) {
      this.step = 1;
      this.position = 0;
      this.ticks = 0;
      this.text = text;
      this.limit = limit;
   }

   public TextTicker(int primary, int secondary, String text) {
      this.step = 1;
      this.position = 0;
      this.ticks = 0;
      this.primary = primary;
      this.secondary = secondary;
      this.text = text;
   }

   public final void advance(int margin) {
      this.position += this.step;
      if(this.position > this.limit - margin) {
         this.position = -20;
      }

   }
}
