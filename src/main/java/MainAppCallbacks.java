/**
 * Declares three hooks BowlingMidlet implements to build, start and resume its screens.
 */
public interface MainAppCallbacks {
    
    public void constructorMainApp();

    public void startMainApp();

    public void resumeMainApp();
}
