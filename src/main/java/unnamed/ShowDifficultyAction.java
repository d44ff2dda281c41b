package unnamed;

import main.GameCanvas;

final class ShowDifficultyAction implements Action
{
    @Override
    public final void perform() {
        final String upgradeTitle = Strings.upgradeTitle;
        switch (FarmScreen.getInstance().selected) {
            case 0: {
                ChatSender.getInstance().playSfx(11);
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                ChatSender.getInstance().playSfx(9);
                break;
            }
            case 7: {
                ChatSender.getInstance().playSfx(10);
                break;
            }
        }
        GameCanvas.showMessage(String.valueOf(upgradeTitle) + Strings.upgradeNames[FarmScreen.getInstance().selected] + "...");
    }
}
