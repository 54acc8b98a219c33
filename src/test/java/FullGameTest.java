import static org.junit.Assert.*;

import java.util.Collections;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class FullGameTest{

    // {lane, power} pairs: lane 2 at 83 drops every standing pin, lane 0 at 100 pin 0, lane 1 at
    // 60 pins 0 and 4, lane 0 at 150 none
    private static final int[] STRIKE={2,83}, SPARE={0,100,2,83}, GUTTER_TEN={0,150,2,83}, ONE_GUTTER={0,100,0,150}, ONE_ONE={0,100,1,60};

    @Test
    public void tenFramesScoreByTheRulesEndOnTheResultScreenAndTheNameTakesItsRank() throws Exception{
        BowlingMidlet midlet=Harness.launchToMenu();
        BowlingCanvas canvas=Harness.newGame(midlet);
        // a first frame of two gutters scores 0, and the scoreboard draws that total too
        Harness.throwBall(canvas,0,150);
        Harness.throwBall(canvas,0,150);
        Harness.waitFor("the scoreboard", 20000, () -> (Integer)Harness.get(canvas,"scoreboardY")>=canvas.getHeight()/2-46);
        Harness.Recorder g=new Harness.Recorder();
        canvas.paint(g);
        assertEquals("the digits of the rolls 0, 0 and the total 0",3,Collections.frequency(g.images,Harness.get(canvas,"numberFontImage")));
        canvas.keyPressed(Harness.SELECT);
        // the spare in the tenth frame adds a bonus frame
        Harness.play(canvas,new int[][]{STRIKE,STRIKE,STRIKE,GUTTER_TEN,ONE_GUTTER,STRIKE,STRIKE,ONE_ONE,SPARE,ONE_GUTTER});

        // three strikes 30; two strikes and a spare 20; a strike and a spare 20; a gutter and
        // ten is a spare, 10 and the next roll; a gutter counts 0; two strikes and a roll 21; a
        // strike and two rolls 12; the bonus frame adds to the tenth alone
        assertArrayEquals(new int[]{0,30,50,70,81,82,103,115,117,128,-1,-1},(int[])Harness.get(canvas,"frameScores"));
        assertEquals(128,canvas.lastScore);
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
        assertArrayEquals(new int[]{128,0,0,0,0},midlet.topScores);
    }
}
