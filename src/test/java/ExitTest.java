/*
 * Checks that the right soft key leaves a game for the main menu and, pressed again there, stops
 * the game and menu threads and ends the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest{

    @Test
    public void rightSoftKeyOnTheMainMenuStopsBothThreadsAndEndsTheMidlet() throws Exception{
        BowlingMidlet midlet=Harness.launchToMenu();
        BowlingCanvas canvas=Harness.newGame(midlet);
        // Kept before leaving so that the thread's end can be checked after the exit.
        Thread gameThread=canvas.gameThread;
        canvas.keyPressed(Harness.RIGHT_SOFT);
        Harness.waitFor("the main menu", 10000, () -> midlet.menu.screen==1);
        Thread menuThread=(Thread)Harness.get(midlet.menu,"thread");

        midlet.menu.keyPressed(Harness.RIGHT_SOFT);
        Harness.waitFor("the threads to stop", 5000, () -> !gameThread.isAlive() && !menuThread.isAlive());
        assertNotSame(midlet,MIDletBridge.getCurrentMIDlet());
    }
}
