import static org.junit.Assert.*;

import org.junit.Test;

public class LeaveResumeTest{

    @Test
    public void leftGamePausesResumesFromItemZeroAndNewGameResetsIt() throws Exception{
        BowlingMidlet midlet=Harness.launchToMenu();
        GameAssets menu=midlet.menu;
        BowlingCanvas canvas=Harness.newGame(midlet);
        Thread gameThread=canvas.gameThread;
        assertTrue(gameThread.isAlive());
        Harness.throwBall(canvas,1,100);
        assertEquals(4,Harness.rolls(canvas)[0]);

        // leaving goes through the splash to a main menu that lists item 0 and wraps to it
        canvas.keyPressed(Harness.RIGHT_SOFT);
        assertEquals(0,menu.screen);
        Harness.waitFor("the main menu", 10000, () -> menu.screen==1);
        assertEquals(0,menu.firstItem);
        assertTrue((Boolean)Harness.get(canvas,"paused"));
        menu.keyPressed(Harness.UP);
        menu.keyPressed(Harness.UP);
        assertEquals(5,menu.selectedItem);
        menu.keyPressed(Harness.DOWN);
        assertEquals(0,menu.selectedItem);

        // item 0 shows the game where it stood, paused; the first key only unpauses
        menu.keyPressed(Harness.SELECT);
        Harness.waitFor("the game canvas", 5000, () -> midlet.display.getCurrent()==canvas);
        assertEquals(4,Harness.rolls(canvas)[0]);
        Harness.Recorder g=new Harness.Recorder();
        canvas.paint(g);
        assertTrue(g.texts.contains("Press a key to continue"));
        canvas.keyPressed(Harness.SELECT);
        assertFalse((Boolean)Harness.get(canvas,"paused"));
        assertEquals(0,Harness.mode(canvas));

        // New game after leaving resets the kept game on the same thread
        canvas.keyPressed(Harness.RIGHT_SOFT);
        Harness.waitFor("the main menu", 10000, () -> menu.screen==1);
        Harness.newGame(midlet);
        assertEquals(51,Harness.rolls(canvas)[0]);
        assertEquals(0,((Byte)Harness.get(canvas,"throwCount")).intValue());
        assertSame(gameThread,canvas.gameThread);
        assertTrue(gameThread.isAlive());
    }
}
