/*
 * Exercises the main menu canvas of a single MIDlet launched once for the whole class. It covers
 * cursor wrapping and the painted highlight, option toggles, top-score ranking, wrapped help text,
 * TextWrapper's breaking rules and the about screen. Tests share this state in no fixed order, so
 * each one starts from the main menu.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest{

    private static BowlingMidlet midlet;
    private static GameAssets menu;

    @BeforeClass
    public static void launch() throws Exception{
        midlet=Harness.launchToMenu();
        menu=midlet.menu;
    }

    @Before
    public void backToMainMenu(){
        // Right soft returns a sub-screen to screen 1, but on screen 1 itself it exits, so it is
        // pressed only when the menu is off the main screen.
        if (menu.screen!=1) menu.keyPressed(Harness.RIGHT_SOFT);
    }

    private static Harness.Recorder paint(){
        Harness.Recorder g=new Harness.Recorder();
        menu.paint(g);
        return g;
    }

    @Test
    public void upAndDownMoveAndWrapAndTheSelectedRowIsBlack(){
        while (menu.selectedItem!=1) menu.keyPressed(Harness.UP);
        // With no game to resume, the items run 1 to 5: UP from 1 wraps to 5 and DOWN from 5 wraps
        // back to 1.
        menu.keyPressed(Harness.UP);
        assertEquals(5,menu.selectedItem);
        menu.keyPressed(Harness.DOWN);
        assertEquals(1,menu.selectedItem);
        menu.keyPressed(Harness.DOWN);
        assertEquals(2,menu.selectedItem);

        Image screen=Image.createImage(240,320);
        menu.paint(screen.getGraphics());
        int[] pixel=new int[1];
        for (int item=1;item<6;item++){
            // Samples x 120, the centre of the 240-wide screen, at y 130+item*28, so item 2 is
            // read at y 186. Only the selected row reads black, and the mask drops the alpha byte.
            screen.getRGB(pixel,0,1,120,130+item*28,1,1);
            assertEquals("row "+item,item==2?0x000000:0xffffff,pixel[0]&0xffffff);
        }
    }

    @Test
    public void optionsFlipUnderTheCursorAndRightSoftKeyReturns(){
        Harness.choose(midlet,2);
        assertEquals(2,menu.screen);
        menu.keyPressed(Harness.SELECT);
        // The first select flips Sound, options[0], so the cursor opens on the first row; both
        // options start on.
        assertArrayEquals(new boolean[]{false,true},GameAssets.options);
        menu.keyPressed(Harness.DOWN);
        menu.keyPressed(Harness.SELECT);
        assertArrayEquals(new boolean[]{false,false},GameAssets.options);
        menu.keyPressed(Harness.UP);
        menu.keyPressed(Harness.SELECT);
        assertArrayEquals(new boolean[]{true,false},GameAssets.options);
        assertTrue(paint().texts.containsAll(Arrays.asList("Sound","ON","Vibration","OFF")));
        menu.keyPressed(Harness.RIGHT_SOFT);
        assertEquals(1,menu.screen);
    }

    @Test
    public void topScoresShowTheStoreHighestFirstAndANewScoreTakesItsRank(){
        // Each score beats a table of zeros, and every updateRecord keeps the table sorted highest
        // first and leaves the menu on screen 3.
        int[] scores={50,150,100,200,120};
        for (int i=0;i<scores.length;i++){
            assertTrue(midlet.calculateTopers(scores[i]));
            midlet.updateRecord("P"+scores[i],scores[i]);
        }
        assertEquals(3,menu.screen);
        assertArrayEquals(new int[]{200,150,120,100,50},midlet.topScores);
        // a tie does not beat an entry; the new score goes below it and the last one drops out
        assertFalse(midlet.calculateTopers(50));
        assertTrue(midlet.calculateTopers(150));
        midlet.updateRecord("Tie",150);
        // Traced: {200,150,120,100,50} plus a new 150 gives {200,150,150,120,100}, and the names
        // move with their scores.
        assertArrayEquals(new int[]{200,150,150,120,100},midlet.topScores);
        assertArrayEquals(new String[]{"P200","P150","Tie","P120","P100"},midlet.topNames);
        assertTrue(paint().texts.containsAll(Arrays.asList("P200","200","Tie","150","P100","100")));
    }

    @Test
    public void helpIsWrappedIntoTheScreenWidth(){
        Harness.choose(midlet,4);
        assertEquals(4,menu.screen);
        Harness.Recorder g=paint();
        String text="";
        int lines=0;
        for (String line : g.texts){
            if (line.equals("HELP") || line.equals("BACK")) continue;
            // Every help line must measure at most 210 pixels in TextWrapper.smallFont.
            assertTrue(line, TextWrapper.smallFont.stringWidth(line)<=210);
            // Lines are rejoined with spaces so that phrases split across line breaks still match.
            text+=line+" ";
            lines++;
        }
        assertTrue(lines>3);
        assertTrue(text, text.startsWith("Press 5 or Fire key to throw the ball. The power bar"));
        assertTrue(text, text.contains("in 10 frames"));
    }

    @Test
    public void textWrapperBreaksAtSpacesAndNewlinesAndSplitsLongWords(){
        Harness.Recorder g=new Harness.Recorder();
        Font f=g.getFont();
        // A width one pixel wider than "ab cd" fits two words but not three, so "ef" starts a
        // second line.
        TextWrapper.drawWrapped("ab cd ef",g,0,0,f.stringWidth("ab cd")+1,100);
        assertEquals(Arrays.asList("ab cd","ef"),g.texts);

        g.texts.clear();
        TextWrapper.drawWrapped("ab\n\ncd",g,0,0,200,100);
        assertEquals(Arrays.asList("ab","","cd"),g.texts);

        g.texts.clear();
        String word="abcdefghijklmnop";
        // A word wider than the line is cut into pieces, each narrower than the width, that rejoin
        // with nothing lost.
        TextWrapper.drawWrapped(word,g,0,0,f.stringWidth("abcdef"),100);
        assertTrue(g.texts.size()>2);
        String joined="";
        for (String piece : g.texts){
            assertTrue(piece, f.stringWidth(piece)<f.stringWidth("abcdef"));
            joined+=piece;
        }
        assertEquals(word,joined);

        // a first word too wide for the line that ends in a newline is split the same way
        g.texts.clear();
        TextWrapper.drawWrapped(word+"\nab",g,0,0,f.stringWidth("abcdef"),100);
        assertEquals("ab",g.texts.get(g.texts.size()-1));
        assertEquals(word+"ab",String.join("",g.texts));
    }

    @Test
    public void aboutShowsTheVersionAndTheAboutLogo() throws Exception{
        Harness.choose(midlet,5);
        assertEquals(5,menu.screen);
        Harness.Recorder g=paint();
        assertTrue(g.texts.contains("VERSION 1.0"));
        Image logo=(Image)Harness.get(menu,"logoImage");
        assertTrue(g.images.contains(logo));
        // Comparing sizes against a fresh load of /aboutlogo.png identifies the logo without
        // needing the same Image instance.
        Image about=Image.createImage("/aboutlogo.png");
        assertEquals(about.getWidth()+"x"+about.getHeight(),logo.getWidth()+"x"+logo.getHeight());
    }
}
