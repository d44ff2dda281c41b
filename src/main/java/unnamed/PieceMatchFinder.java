package unnamed;

import main.GameMidlet;

public final class PieceMatchFinder {
    private final Particle[][] grid;
    private int matchStart = 0;
    private int matchEnd = -1;
    public static long expiryTime = 0L;
    
    public PieceMatchFinder(final Particle[][] grid) {
        this.grid = grid;
        this.findMatches();
    }
    
    // Looks for one swap that lines up three equal pieces; matchStart and matchEnd are the two cells to swap.
    private void findMatches() {
        // Closes the game once the expiry time has passed.
        if (expiryTime > 0L && System.currentTimeMillis() >= expiryTime) {
            GameMidlet.instance.notifyDestroyed();
        }
        final short[] types = new short[64];
        int index = 0;
        for (int row = 0; row < 8; ++row) {
            for (int col = 0; col < 8; ++col) {
                types[index] = this.grid[row][col].pieceType;
                ++index;
            }
        }
        int cell = 0;
        for (int row = 0; row < 8; ++row) {
            for (int col = 0; col < 8; ++col) {
                if (col < 7 && types[cell] == types[cell + 1]) {
                    if (col > 1 && types[cell] == types[cell - 2]) {
                        this.matchStart = cell - 2;
                        this.matchEnd = cell - 1;
                    }
                    if (col < 5 && types[cell] == types[cell + 3]) {
                        this.matchStart = cell + 3;
                        this.matchEnd = cell + 2;
                    }
                    if (row > 0) {
                        if (col > 0 && types[cell] == types[cell - 9]) {
                            this.matchStart = cell - 9;
                            this.matchEnd = cell - 1;
                        }
                        if (col < 6 && types[cell] == types[cell - 6]) {
                            this.matchStart = cell - 6;
                            this.matchEnd = cell + 2;
                        }
                    }
                    if (row < 7) {
                        if (col > 0 && types[cell] == types[cell + 7]) {
                            this.matchStart = cell + 7;
                            this.matchEnd = cell - 1;
                        }
                        if (col < 6 && types[cell] == types[cell + 10]) {
                            this.matchStart = cell + 10;
                            this.matchEnd = cell + 2;
                        }
                    }
                }
                if (col < 6 && types[cell] == types[cell + 2]) {
                    if (row > 0 && types[cell] == types[cell - 7]) {
                        this.matchStart = cell - 7;
                        this.matchEnd = cell + 1;
                    }
                    if (row < 7 && types[cell] == types[cell + 9]) {
                        this.matchStart = cell + 9;
                        this.matchEnd = cell + 1;
                    }
                }
                ++cell;
            }
        }
        if (this.matchEnd != -1) {
            return;
        }
        cell = 0;
        int rowsChecked = 0;
        for (int row = 0; row < 8; ++row) {
            for (int col = 0; col < 8; ++col) {
                if (row < 7 && types[cell] == types[cell + 8]) {
                    if (row > 1 && types[cell] == types[cell - 16]) {
                        this.matchStart = cell - 16;
                        this.matchEnd = cell - 8;
                    }
                    if (row < 5 && types[cell] == types[cell + 24]) {
                        this.matchStart = cell + 24;
                        this.matchEnd = cell + 16;
                    }
                    if (row > 0) {
                        if (col > 0 && types[cell] == types[cell - 9]) {
                            this.matchStart = cell - 9;
                            this.matchEnd = cell - 8;
                        }
                        if (col < 7 && types[cell] == types[cell - 7]) {
                            this.matchStart = cell - 7;
                            this.matchEnd = cell - 8;
                        }
                    }
                    if (row < 6) {
                        if (col > 0 && types[cell] == types[cell + 15]) {
                            this.matchStart = cell + 15;
                            this.matchEnd = cell + 16;
                        }
                        if (col < 7 && types[cell] == types[cell + 17]) {
                            this.matchStart = cell + 17;
                            this.matchEnd = cell + 16;
                        }
                    }
                }
                if (row < 6 && types[cell] == types[cell + 16]) {
                    if (col > 0 && types[cell] == types[cell + 7]) {
                        this.matchStart = cell + 7;
                        this.matchEnd = cell + 8;
                    }
                    if (col < 7 && types[cell] == types[cell + 9]) {
                        this.matchStart = cell + 9;
                        this.matchEnd = cell + 8;
                    }
                }
                ++cell;
            }
            if (rowsChecked > 3 && this.matchEnd != -1) {
                return;
            }
            ++rowsChecked;
        }
    }
    
    public final int getMatchStart() {
        return this.matchStart;
    }
    
    public final int getMatchEnd() {
        return this.matchEnd;
    }
}
