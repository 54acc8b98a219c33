/*
 * Plays two frames through the canvas and checks each step of a throw. The aim cycles lanes until
 * select starts the power meter, and a second select throws. Hit pins fall and are swept away,
 * gutter and strike messages show, and the scoreboard slides in after each frame.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayTest{

    @Test
    public void lanesCycleAThrowDropsItsPinsAndTheScoreboardFollowsEachFrame() throws Exception{
        BowlingMidlet midlet=Harness.launchToMenu();
        BowlingCanvas canvas=Harness.newGame(midlet);
        boolean[] standing=(boolean[])Harness.get(canvas,"pinStanding");

        // Lane is read boxed, so equals compares values and the wait ends once the aim has moved
        // to another lane.
        Object lane=Harness.get(canvas,"lane");
        Harness.waitFor("the lanes to cycle", 5000, () -> !lane.equals(Harness.get(canvas,"lane")));
        for (int key : new int[]{Harness.UP,Harness.DOWN,-6,50})
            canvas.keyPressed(key);
        assertEquals("other keys do nothing",0,Harness.mode(canvas));
        canvas.keyPressed(Harness.SELECT);
        Object power=Harness.get(canvas,"powerLevel");
        Harness.waitFor("the power meter", 5000, () -> !power.equals(Harness.get(canvas,"powerLevel")));
        // lane 1 at power 100 knocks down pins 0, 1, 4 and 7
        Harness.aim(canvas,1,100);
        canvas.keyPressed(Harness.SELECT);
        Harness.waitFor("the pins to fall", 10000, () -> (Boolean)Harness.get(canvas,"pinsFalling"));
        assertArrayEquals(new boolean[]{false,false,true,true,false,true,true,false,true,true},standing);
        Harness.waitForThrow(canvas);
        assertFalse("the sweep clears the fallen pins",(Boolean)Harness.get(canvas,"pinsFalling"));
        assertEquals(4,Harness.rolls(canvas)[0]);

        // a throw that knocks down nothing is a gutter, and the frame's scoreboard slides in
        canvas.keyPressed(Harness.SELECT);
        Harness.aim(canvas,0,150);
        canvas.keyPressed(Harness.SELECT);
        Harness.waitFor("the gutter message", 10000, () -> (Boolean)Harness.get(canvas,"gutterShown"));
        // The board must reach at least half the height less 46, so on a 320-high canvas that is
        // 114.
        Harness.waitFor("the scoreboard", 20000, () -> Harness.mode(canvas)==4
                && (Integer)Harness.get(canvas,"scoreboardY")>=canvas.getHeight()/2-46);
        // A gutter roll is stored as 20, yet the frame still totals 4.
        assertEquals(20,Harness.rolls(canvas)[1]);
        assertEquals(4,((int[])Harness.get(canvas,"frameScores"))[0]);
        assertEquals(4,canvas.lastScore);
        assertArrayEquals("the pins are set up again",new boolean[]{true,true,true,true,true,true,true,true,true,true},standing);

        // select starts the next frame; lane 2 at power 83 is a strike, which ends it at once
        canvas.keyPressed(Harness.SELECT);
        // The first select left the scoreboard for mode 0, and this one starts the power meter.
        canvas.keyPressed(Harness.SELECT);
        Harness.aim(canvas,2,83);
        canvas.keyPressed(Harness.SELECT);
        Harness.waitFor("the strike message", 10000, () -> (Boolean)Harness.get(canvas,"strikeShown"));
        Harness.waitForThrow(canvas);
        assertEquals(4,Harness.mode(canvas));
        // The strike is stored as 10 in rolls[2], and the frame ends without a second throw.
        assertEquals(10,Harness.rolls(canvas)[2]);
    }
}
