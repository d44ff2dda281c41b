package unnamed;

/**
 * Menu action of sukien.effectMenu/petMenu: 0..6, 15 and 16 switch one screen effect on or off, 7..14
 * pick the cosmetic pet (7 none).
 */
public final class hieuungx implements Action {
    private final int type;

    public hieuungx(int type) {
        this.type = type;
    }

    public final void perform() {
        hieuung fx = hieuung.getInstance();
        switch (type) {
            case 0:
                fx.b1 = !fx.b1;
                break;
            case 1:
                fx.b2 = !fx.b2;
                break;
            case 2:
                fx.b3 = !fx.b3;
                break;
            case 3:
                fx.b4 = !fx.b4;
                break;
            case 4:
                fx.b5 = !fx.b5;
                break;
            case 5:
                fx.bl1 = !fx.bl1;
                break;
            case 6:
                fx.b6 = !fx.b6;
                break;
            case 15:
                fx.b7 = !fx.b7;
                break;
            case 16:
                fx.b8 = !fx.b8;
                break;
            default:
                fx.pet = type - 7;
                break;
        }
        fx.save();
    }
}
