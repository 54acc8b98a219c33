import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class FullGameTest{

    // {lane, power} pairs: lane 2 at 83 drops every standing pin, lane 0 at 100 pin 0, lane 1 at
    // 60 pins 0 and 4, lane 0 at 150 none
    private static final int[] STRIKE={2,83}, SPARE={0,100,2,83}, ONE_GUTTER={0,100,0,150}, ONE_ONE={0,100,1,60};

    @Test
    public void tenFramesScoreByTheRulesEndOnTheResultScreenAndTheNameTakesItsRank() throws Exception{
        BowlingMidlet midlet=Harness.launchToMenu();
        BowlingCanvas canvas=Harness.newGame(midlet);
        // the spare in the tenth frame adds a bonus frame
        Harness.play(canvas,new int[][]{STRIKE,STRIKE,STRIKE,SPARE,ONE_GUTTER,STRIKE,STRIKE,ONE_ONE,STRIKE,SPARE,ONE_GUTTER});

        // three strikes 30; two strikes and a spare 30; a strike, a spare and its next roll 21;
        // a spare and the next roll 11; a gutter counts 0; two strikes and two rolls 22; a strike
        // and two rolls 12; the bonus frame adds to the tenth and counts on its own
        assertArrayEquals(new int[]{30,60,81,92,93,115,127,129,150,161,162,0},(int[])Harness.get(canvas,"frameScores"));
        assertEquals(162,canvas.lastScore);
        assertEquals(5,Harness.mode(canvas));
        Harness.waitFor("the ad stand-in to hand the screen back", 5000, () -> (Boolean)Harness.get(canvas,"adShown"));
        assertSame(canvas,midlet.vservDisplayable);
        assertSame(canvas,midlet.display.getCurrent());

        // the hand-back hid and showed the canvas, so the first key only unpauses it
        Harness.waitFor("the pause", 5000, () -> (Boolean)Harness.get(canvas,"paused"));
        canvas.keyPressed(Harness.SELECT);
        canvas.keyPressed(Harness.SELECT);
        TextBox nameBox=(TextBox)Harness.get(midlet,"nameBox");
        Harness.waitFor("the name box", 5000, () -> midlet.display.getCurrent()==nameBox);
        assertEquals(15,nameBox.getMaxSize());
        nameBox.setString("Ann");
        midlet.commandAction((Command)Harness.get(midlet,"enterCommand"),nameBox);
        assertEquals(3,midlet.menu.screen);
        Harness.waitFor("Top scores", 5000, () -> midlet.display.getCurrent()==midlet.menu);
        assertArrayEquals(new String[]{"Ann","None","None","None","None"},midlet.topNames);
        assertArrayEquals(new int[]{162,0,0,0,0},midlet.topScores);
    }
}
