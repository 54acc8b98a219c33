/*
 * Fills all five score entries with 300 directly in the BowlingRMS store, then plays a perfect
 * game. A score that only ties the lowest entry must skip the name box. The first key after the
 * game unpauses, and the second returns to the main menu.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class NoRankTest{

    @Test
    public void aScoreThatBeatsNoEntryGoesStraightBackToTheMainMenu() throws Exception{
        BowlingMidlet midlet=Harness.launchToMenu();
        ByteArrayOutputStream bytes=new ByteArrayOutputStream();
        DataOutputStream out=new DataOutputStream(bytes);
        // Each record is an int score followed by a UTF name, the layout initRecords reads back.
        out.writeInt(300);
        out.writeUTF("Best");
        RecordStore rs=RecordStore.openRecordStore("BowlingRMS",false);
        // Record ids 1 to 5 are the five entries seeded at launch.
        for (int id=1;id<=5;id++) rs.setRecord(id,bytes.toByteArray(),0,bytes.size());
        rs.closeRecordStore();
        // Reloads the table from the store so the MIDlet's arrays hold the 300s.
        midlet.initRecords();
        BowlingCanvas canvas=Harness.newGame(midlet);
        int[] strike={2,83};
        // strikes in the tenth frame and the first bonus frame add a second bonus frame, and then
        // the game ends
        Harness.play(canvas,new int[][]{strike,strike,strike,strike,strike,strike,strike,strike,strike,strike,strike,strike});
        assertEquals(300,canvas.lastScore);
        assertEquals(5,Harness.mode(canvas));

        Harness.waitFor("the pause", 5000, () -> (Boolean)Harness.get(canvas,"paused"));
        canvas.keyPressed(Harness.SELECT);
        canvas.keyPressed(Harness.SELECT);
        assertTrue(canvas.finished);
        assertEquals(1,midlet.menu.screen);
        Harness.waitFor("the main menu", 5000, () -> midlet.display.getCurrent()==midlet.menu);
        assertArrayEquals(new int[]{300,300,300,300,300},midlet.topScores);
    }
}
