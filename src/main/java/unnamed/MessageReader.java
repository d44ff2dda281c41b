package unnamed;

import java.io.IOException;

import main.GameCanvas;

final class MessageReader implements Runnable
{
    private Session connection;
    
    MessageReader(final Session connection) {
        this.connection = connection;
    }
    
    @Override
    public final void run() {
        try {
            while (this.connection.isConnected()) {
                byte type = this.connection.input.readByte();
                if (this.connection.encrypted) {
                    type = Session.decryptByte(this.connection, type);
                }
                int length;
                if (this.connection.encrypted) {
                    final byte high = this.connection.input.readByte();
                    final byte low = this.connection.input.readByte();
                    length = ((Session.decryptByte(this.connection, high) & 0xFF) << 8 | (Session.decryptByte(this.connection, low) & 0xFF));
                }
                else {
                    length = this.connection.input.readUnsignedShort();
                }
                final byte[] payload = new byte[length];
                int read = 0;
                int offset = 0;
                while (read != -1 && offset < length) {
                    if ((read = this.connection.input.read(payload, offset, length - offset)) > 0) {
                        offset += read;
                        this.connection.bytesReceived += offset + 5;
                        final int total = Session.getInstance().bytesReceived + Session.getInstance().bytesSent;
                        this.connection.speedText = String.valueOf(total / 1024) + "." + total % 1024 / 102 + "Kb";
                    }
                }
                if (this.connection.encrypted) {
                    for (int j = 0; j < payload.length; ++j) {
                        payload[j] = Session.decryptByte(this.connection, payload[j]);
                    }
                }
                final Packet packet = new Packet(type, payload);
                wapviphack1.getInstance().sByte(type);
                try {
                    if (packet.type == -27) {
                        this.readResponse(packet);
                    }
                    else {
                        synchronized (GameCanvas.lock) {
                        this.connection.handler.handle(packet);
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex2) {}
        if (this.connection.connected) {
            if (this.connection.handler != null) {
                if (System.currentTimeMillis() - this.connection.lastActivity > 500L) {
                    this.connection.handler.onDisconnected();
                }
                else {
                    this.connection.handler.onReconnecting();
                }
            }
            if (Session.getPendingTask(this.connection) != null) {
                Session.scheduleReconnect(this.connection);
            }
        }
    }
    
    // Reads the XOR key sent by the server; each key byte is chained with the one before it.
    private void readResponse(final Packet packet) throws IOException {
        final byte keyLength = packet.getIn().readByte();
        this.connection.xorKey = new byte[keyLength];
        for (int i = 0; i < keyLength; ++i) {
            this.connection.xorKey[i] = packet.getIn().readByte();
        }
        for (int i = 0; i < this.connection.xorKey.length - 1; ++i) {
            this.connection.xorKey[i + 1] ^= this.connection.xorKey[i];
        }
        this.connection.encrypted = true;
    }
}
