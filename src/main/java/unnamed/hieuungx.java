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
                fx.fallingLeaves = !fx.fallingLeaves;
                break;
            case 1:
                fx.snow = !fx.snow;
                break;
            case 2:
                fx.flowers = !fx.flowers;
                break;
            case 3:
                fx.meteors = !fx.meteors;
                break;
            case 4:
                fx.rain = !fx.rain;
                break;
            case 5:
                fx.thunder = !fx.thunder;
                break;
            case 6:
                fx.fireworks = !fx.fireworks;
                break;
            case 15:
                fx.electricAura = !fx.electricAura;
                break;
            case 16:
                fx.energyRegen = !fx.energyRegen;
                break;
            default:
                fx.pet = type - 7;
                break;
        }
        fx.save();
    }
}
