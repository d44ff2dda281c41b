package unnamed;

import java.util.Vector;

public final class ShopItemData {

	public short x;
	public short y;
	public short width;
	public short height;
	public String name;
	public short price;
	public short count;
	public int quantity;
	public byte kind;
	public Vector options;

}
