package unnamed;

import java.util.Vector;

public final class ShopItemData {

	public short id;
	public short iconId;
	public short width;
	public short height;
	public String name;
	public short price;
	public short count;
	public int quantity;
	public byte kind;
	public Vector options;

}
