/*
 * Test helper: runs the real BowlingMidlet in MicroEmulator's headless device, in the test JVM,
 * and plays it through the canvases' keyPressed. Fields private to the game are read, and the
 * lane and power of a throw set, by reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

final class Harness{

    static final int UP=-1, DOWN=-2, SELECT=-5, RIGHT_SOFT=-7;

    interface Condition{ boolean holds() throws Exception; }

    /** Starts the MIDlet by class name and returns it once it has built its menu. */
    static BowlingMidlet launch(String... options) throws Exception{
        Object previous=MIDletBridge.getCurrentMIDlet();
        List<String> args=new ArrayList<String>(Arrays.asList(options));
        args.addAll(Arrays.asList("--resizableDevice","240","320","--appclassloader","system","BowlingMidlet"));
        Headless.main(args.toArray(new String[0]));
        waitFor("the MIDlet", 10000, () -> MIDletBridge.getCurrentMIDlet()!=previous
                && MIDletBridge.getCurrentMIDlet() instanceof BowlingMidlet
                && ((BowlingMidlet)MIDletBridge.getCurrentMIDlet()).menu!=null);
        return (BowlingMidlet)MIDletBridge.getCurrentMIDlet();
    }

    /** launch, then wait for the main menu that follows the splash. */
    static BowlingMidlet launchToMenu(String... options) throws Exception{
        BowlingMidlet midlet=launch(options);
        waitFor("the main menu", 10000, () -> midlet.menu.screen==1);
        return midlet;
    }

    static void waitFor(String what, long millis, Condition condition) throws Exception{
        long end=System.currentTimeMillis()+millis;
        while (!condition.holds()){
            assertTrue("timed out waiting for "+what, System.currentTimeMillis()<end);
            Thread.sleep(10);
        }
    }

    static Object get(Object target, String name) throws Exception{
        return field(target,name).get(target);
    }

    static void set(Object target, String name, Object value) throws Exception{
        field(target,name).set(target,value);
    }

    private static Field field(Object target, String name) throws Exception{
        Field f=target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static int mode(BowlingCanvas canvas) throws Exception{
        return ((Byte)get(canvas,"mode")).intValue();
    }

    static byte[] rolls(BowlingCanvas canvas) throws Exception{
        return (byte[])get(canvas,"rolls");
    }

    /** Moves down the main menu to item and selects it. */
    static void choose(BowlingMidlet midlet, int item){
        while (midlet.menu.selectedItem!=item) midlet.menu.keyPressed(DOWN);
        midlet.menu.keyPressed(SELECT);
    }

    static BowlingCanvas newGame(BowlingMidlet midlet) throws Exception{
        choose(midlet,1);
        waitFor("the game canvas", 5000, () -> midlet.display.getCurrent()==midlet.canvas);
        return midlet.canvas;
    }

    /** In mode 1: holds the power meter at power and sets the lane, for the throw to read. */
    static void aim(BowlingCanvas canvas, int lane, int power) throws Exception{
        // the meter moves by a random step each tick; a zero step holds the power powerCounter gives
        set(canvas,"random",new Random(){ public int nextInt(){ return 0; } });
        waitFor("the power meter", 2000, () -> {
            set(canvas,"powerCounter",Integer.valueOf(159-power));
            return ((Integer)get(canvas,"powerLevel")).intValue()==power;
        });
        set(canvas,"lane",Byte.valueOf((byte)lane));
    }

    /** Waits for the ball, the pin fall and the sweep: mode 0 for the next throw, 4 after a frame. */
    static void waitForThrow(BowlingCanvas canvas) throws Exception{
        waitFor("the throw", 20000, () -> mode(canvas)==0 || mode(canvas)==4);
    }

    static void throwBall(BowlingCanvas canvas, int lane, int power) throws Exception{
        assertEquals(0,mode(canvas));
        canvas.keyPressed(SELECT);
        aim(canvas,lane,power);
        canvas.keyPressed(SELECT);
        waitForThrow(canvas);
    }

    /** Plays frames of {lane, power, ...} throws, pressing select on each scoreboard. */
    static void play(BowlingCanvas canvas, int[][] frames) throws Exception{
        for (int f=0;f<frames.length;f++){
            for (int t=0;t<frames[f].length;t+=2) throwBall(canvas,frames[f][t],frames[f][t+1]);
            assertEquals("mode after frame "+(f+1),4,mode(canvas));
            canvas.keyPressed(SELECT);
        }
    }

    /** Records what a paint draws: its strings, and its images. */
    static final class Recorder extends Graphics{
        final List<String> texts=new ArrayList<String>();
        final List<Image> images=new ArrayList<Image>();
        private Font font=Font.getDefaultFont();

        public Font getFont(){ return font; }
        public void setFont(Font f){ font=f; }
        public void setColor(int rgb){}
        public void fillRect(int x, int y, int w, int h){}
        public void setClip(int x, int y, int w, int h){}
        public void drawImage(Image img, int x, int y, int anchor){ images.add(img); }
        public void drawString(String s, int x, int y, int anchor){ texts.add(s); }
    }
}
