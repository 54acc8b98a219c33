/*
 * Checks that the canvas plays its sound only for a roll that knocks pins down while options[0],
 * Sound, is on. A hit with Sound off and a gutter with it on play nothing, and a later hit with it
 * on plays once.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

public class SoundTest{

    /**
     * Volatile because the player's listener thread increments it while the test thread reads it.
     */
    private volatile int played;

    @Test
    public void aRollThatDropsPinsPlaysOnlyWithSoundOn() throws Exception{
        BowlingMidlet midlet=Harness.launchToMenu();
        BowlingCanvas canvas=Harness.newGame(midlet);
        Player player=(Player)Harness.get(canvas,"player");
        // MicroEmulator's player reports the end of the sound that it played
        player.addPlayerListener(new PlayerListener(){
            public void playerUpdate(Player p, String event, Object data){
                if (PlayerListener.END_OF_MEDIA.equals(event)) played++;
            }
        });

        GameAssets.options[0]=false;
        Harness.throwBall(canvas,1,100);
        assertEquals(4,Harness.rolls(canvas)[0]);
        GameAssets.options[0]=true;
        Harness.throwBall(canvas,0,150);
        assertEquals(20,Harness.rolls(canvas)[1]);
        assertEquals("nothing plays with Sound off or on a gutter",0,played);

        canvas.keyPressed(Harness.SELECT);
        Harness.throwBall(canvas,1,100);
        Harness.waitFor("bowl.wav to play", 5000, () -> played==1);
    }
}
