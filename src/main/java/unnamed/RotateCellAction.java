package unnamed;

import main.GameCanvas;

final class RotateCellAction implements Action
{
    @Override
    public final void perform() {
        int selected = FarmScreen.getInstance().selected;
        if (GameCanvas.isKeyDown(8)) {
            if (selected == 0) {
                selected = 5;
            }
            else if (selected == 1) {
                selected = 4;
            }
            else if (selected == 3) {
                selected = 6;
            }
            else if (selected == 2) {
                selected = 7;
            }
            else if (selected == 4) {
                selected = 7;
            }
            FarmScreen.getInstance().needsRefresh = true;
        }
        else if (GameCanvas.isKeyDown(2)) {
            if (selected == 4) {
                selected = 1;
            }
            else if (selected == 5) {
                selected = 0;
            }
            else if (selected == 6) {
                selected = 3;
            }
            else if (selected == 7) {
                selected = 4;
            }
            else if (selected == 3) {
                selected = 0;
            }
            FarmScreen.getInstance().needsRefresh = true;
        }
        else if (GameCanvas.isKeyDown(6)) {
            if (selected == 0) {
                selected = 3;
            }
            else if (selected == 1) {
                selected = 2;
            }
            else if (selected == 3) {
                selected = 4;
            }
            else if (selected == 4) {
                selected = 2;
            }
            else if (selected == 6) {
                selected = 7;
            }
            else if (selected == 5) {
                selected = 3;
            }
            FarmScreen.getInstance().needsRefresh = true;
        }
        else if (GameCanvas.isKeyDown(4)) {
            if (selected == 1) {
                selected = 3;
            }
            else if (selected == 2) {
                selected = 1;
            }
            else if (selected == 3) {
                selected = 0;
            }
            else if (selected == 6) {
                selected = 5;
            }
            else if (selected == 7) {
                selected = 6;
            }
            else if (selected == 4) {
                selected = 3;
            }
            FarmScreen.getInstance().needsRefresh = true;
        }
        if (FarmScreen.getInstance().needsRefresh) {
            FarmScreen.getInstance().selected = selected;
        }
    }
}
