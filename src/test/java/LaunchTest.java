/*
 * Launches the MIDlet and checks the splash screen. Keys are ignored while it shows. The game
 * canvas loads and the BowlingRMS store is seeded with five entries named "None" scoring 0. The
 * main menu follows no sooner than two seconds after launch.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class LaunchTest{

    @Test
    public void splashLoadsTheGameAndSeedsTheTableThenTheMenuFollows() throws Exception{
        long start=System.currentTimeMillis();
        BowlingMidlet midlet=Harness.launch();
        Harness.waitFor("the menu canvas", 5000, () -> midlet.display.getCurrent()==midlet.menu);
        assertEquals(0,midlet.menu.screen);
        // keys do nothing on the splash, not even the right soft key's exit
        midlet.menu.keyPressed(Harness.DOWN);
        midlet.menu.keyPressed(Harness.SELECT);
        midlet.menu.keyPressed(Harness.RIGHT_SOFT);
        assertEquals(0,midlet.menu.screen);
        assertEquals(1,midlet.menu.selectedItem);

        // Loading counts as finished once the canvas exists, and the splash must still be showing
        // at that point.
        Harness.waitFor("loading", 10000, () -> midlet.canvas!=null);
        assertEquals("loading runs during the splash",0,midlet.menu.screen);
        assertArrayEquals(new String[]{"None","None","None","None","None"},midlet.topNames);
        assertArrayEquals(new int[5],midlet.topScores);
        // Opened with createIfNecessary false, so this throws if loading did not create the store.
        RecordStore rs=RecordStore.openRecordStore("BowlingRMS",false);
        assertEquals(5,rs.getNumRecords());
        rs.closeRecordStore();

        Harness.waitFor("the main menu", 10000, () -> midlet.menu.screen==1);
        assertTrue(System.currentTimeMillis()-start>=2000);
        assertSame(midlet.menu,midlet.display.getCurrent());
    }
}
