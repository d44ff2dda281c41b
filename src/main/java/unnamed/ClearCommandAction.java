package unnamed;

final class ClearCommandAction implements Action
{
    private TutorialScreen owner;
    
    ClearCommandAction(final TutorialScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void perform() {
        TutorialScreen.advanceTutorial(this.owner);
    }
}
