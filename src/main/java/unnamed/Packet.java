/*
 * Holds one typed message, either for writing through a byte buffer and DataOutputStream or for
 * reading a received byte array through a DataInputStream. The one-argument constructor makes a
 * writable packet and the two-argument one a readable packet. The other kind's stream stays null,
 * so getIn suits only readable packets and getBytes only writable ones.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet {

    private ByteArrayOutputStream outBuffer = null;
    private ByteArrayInputStream inBuffer = null;

    private DataInputStream in = null;
    public DataOutputStream out = null;
    public byte type;

    public Packet() {
    }

    public Packet(byte type) {
        this.type = type;
        outBuffer = new ByteArrayOutputStream();
        out = new DataOutputStream(outBuffer);
    }

    public Packet(byte type, byte[] data) {
        this.type = type;
        inBuffer = new ByteArrayInputStream(data);
        in = new DataInputStream(inBuffer);
    }

    public final byte[] getBytes() {
        // Returns everything written so far as a new byte array.
        return outBuffer.toByteArray();
    }

    public final DataInputStream getIn() {
        return in;
    }

    public final DataOutputStream writer() {
        return out;
    }

    public final void close() {
        // Closes whichever streams exist; the no-argument constructor leaves both null.
        // IOException is ignored.
        try {
            if (in != null) {
                in.close();
            }
            if (out == null) {
                return;
            }
            out.close();
        } catch (IOException ignored) {
        }
    }
}
