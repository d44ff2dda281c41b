package unnamed;

import java.io.IOException;

/**
 * Base of every sender singleton: beginMessage starts one outgoing message with its type byte,
 * the append calls write its payload big-endian in order, and sendMessage hands it to the
 * session, which frames and writes it. A write error on the in-memory buffer cannot happen, so
 * the IOExceptions of DataOutputStream are ignored here.
 */
public abstract class MessageSender {
    protected Packet message;

    public final void beginMessage(byte type) {
        message = new Packet(type);
    }

    public final void appendByte(int value) {
        try {
            message.writer().writeByte(value);
        } catch (IOException ex) {
        }
    }

    public final void appendBoolean(boolean value) {
        try {
            message.writer().writeBoolean(value);
        } catch (IOException ex) {
        }
    }

    public final void appendShort(int value) {
        try {
            message.writer().writeShort(value);
        } catch (IOException ex) {
        }
    }

    public final void appendInt(int value) {
        try {
            message.writer().writeInt(value);
        } catch (IOException ex) {
        }
    }

    public final void appendString(String value) {
        try {
            message.writer().writeUTF(value);
        } catch (IOException ex) {
        }
    }

    public final void sendMessage() {
        wapviphack1.toServer(message.type);
        Session.getInstance().send(message);
    }
}
