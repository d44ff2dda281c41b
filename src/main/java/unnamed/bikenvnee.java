package unnamed;

import java.util.Vector;

public class bikenvnee {

	private Vector parts = new Vector();

	public int size() {
		return this.parts.size();
	}

	public void addPart(String str) {
		this.parts.insertElementAt(str, this.size());
	}

	public String[] toArray() {
		String[] ret = new String[this.parts.size()];
		this.parts.copyInto(ret);
		return ret;
	}

	public bikenvnee(String str, String sectorChar) {
		if (str.indexOf(sectorChar) == -1) {
			this.addPart(str);
			return;
		}
		int k = 0;
		int sectorLen = sectorChar.length();
		str = String.valueOf(str).concat(String.valueOf(sectorChar));
		int z = str.indexOf(sectorChar);
		while (z != -1) {
			this.addPart(str.substring(k, z));
			k = z + sectorLen;
			z = str.indexOf(sectorChar, k);
		}
	}
}
