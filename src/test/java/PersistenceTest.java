/*
 * Checks that a score saved with MicroEmulator's file record store survives the MIDlet's exit and
 * is loaded by a second launch.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class PersistenceTest{

    @Test
    public void theScoreTableIsKeptForTheNextRun() throws Exception{
        // MicroEmulator's file record store, under a home of the test's own
        File home=Files.createTempDirectory("bowling").toFile();
        System.setProperty("user.home",home.getPath());
        BowlingMidlet first=Harness.launchToMenu("--rms","file");
        assertTrue(first.calculateTopers(77));
        first.updateRecord("Ann",77);
        // The first press leaves the Top scores screen that updateRecord opened, and the second
        // exits from the main menu.
        first.menu.keyPressed(Harness.RIGHT_SOFT);
        first.menu.keyPressed(Harness.RIGHT_SOFT);

        BowlingMidlet second=Harness.launchToMenu("--rms","file");
        assertNotSame(first,second);
        assertArrayEquals(new String[]{"Ann","None","None","None","None"},second.topNames);
        assertArrayEquals(new int[]{77,0,0,0,0},second.topScores);
    }
}
