/*
 * Draws and drives the menu screens of a 240-pixel-wide portrait layout: a timed splash, the main
 * menu, options, top scores, help and about, chosen by the screen field. A thread started by start
 * repaints about every 20 ms and advances the splash. keyPressed changes the screen, the selected
 * item and the option flags, and hands control to the midlet's game canvas. Leaving the menu sets
 * thread to null, which ends run because it loops only while thread is the running thread. Any
 * other screen width shows a message and ignores keys.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameAssets extends GameCanvas implements Runnable{
    
    private BowlingMidlet midlet;
    private Thread thread;
    private Image logoImage;
    private Image splashImage;
    private Image menuBackground;
    
    private Image fontWhite;
    private Image fontBlack;
    
    
    /**
     * 0 splash, 1 main menu, 2 options, 3 top scores, 4 help, 5 about; chooses both the drawing
     * and the key handling.
     */
    byte screen=0;
    /**
     * Splash tick count, one per run pass.
     */
    private byte frameCounter=0;
    /**
     * Lowest main-menu item listed and reachable: 0 lists the resume entry, 1 hides it.
     */
    byte firstItem;
    byte selectedItem;
    
    /**
     * Ensures midlet.loading runs only once during the splash.
     */
    private boolean introPending=true;

    
    /**
     * Static, so all instances share one set: index 0 is sound and index 1 vibration, as labelled
     * on the options screen.
     */
    public static boolean[] options;
    /**
     * 0 or 1, the highlighted row on the options screen.
     */
    private byte optionCursor;
    
    
    public static final Font menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

    
    /** Creates a new instance of GameAssets */
    public GameAssets(BowlingMidlet _midlet){
        // false keeps key events delivered to keyPressed.
        super(false);
        midlet=_midlet;
        firstItem=1;
        selectedItem=1;
        setFullScreenMode(true);

        options= new boolean[2];
        //Default Settings -- Everything is ON at Start
        options[0]=true;options[1]=true;
        
        // Load failures are only printed, leaving the affected image null.
        try{
            logoImage=Image.createImage("/logo.png");
            splashImage=Image.createImage("/splash.png");
            menuBackground=Image.createImage("/menubg.png");
            
            fontWhite=Image.createImage("/fontw.png");
            fontBlack=Image.createImage("/fontb.png");
        }
        catch (Exception e){System.out.println("Exception in Image Init"+e);}
        
    }//end of constructor
    
    public final void start(){
        // A new thread each time; the previous one leaves run once thread no longer refers to it.
        thread=new Thread(this);
        thread.start();
    }
    
    public final void keyPressed(int keyCode) { 
         // Keys are ignored on any width but 240 and on the splash.
         if (getWidth()!=240) return;

        if (screen==0) return;
        switch (keyCode){
            // Matches the right-hand EXIT/BACK label: exits from the main menu and returns to the
            // main menu from any other screen.
            case -7 :
                 // Clearing thread ends the menu loop before exit runs.
                 if (screen==1) {thread=null;midlet.canvas.gameThread=null;midlet.exit();}
                 else screen=1;
                 break;
            case -6:       
            case -5:
            case 53:{
                if (screen==1){//main menu
                    // Item 0 shows the game canvas as it stands; items 2 to 5 open the matching
                    // screen.
                    switch (selectedItem){
                        case 0 : thread=null;midlet.display.setCurrent(midlet.canvas);break;
                        case 1 ://new game
                            // The game thread is started only while firstItem is 1 and no game has
                            // finished; otherwise the existing game is reset, since its thread
                            // cannot be started again.
                            if (firstItem==1 && !midlet.canvas.finished){
                                thread=null;
                                midlet.showCanvas();
                                break;
                            }
                            else{
                                thread=null;
                                midlet.canvas.resetGame();
                                midlet.display.setCurrent(midlet.canvas);
                                break;
                            }
                        case 2 ://options
                            screen=2;
                            break;
                        case 3: screen=3;
                            break;
                        case 4: screen=4;
                            break;    
                        case 5://about
                            screen=5;
                            break;      
                    }
                //end of main menu
                }else if (screen==2){
                    // Select flips the highlighted flag.
                    if (options[optionCursor]) options[optionCursor]=false;
                    else options[optionCursor]=true;
                    break;
                }
               }
                break;

            case -1:    
            case 50:{//move up key or number 2
                  if (screen==1){//main menu
                      // Up from the first reachable item wraps to 5; e.g. with firstItem 1, item 1
                      // goes to 5.
                      if ((selectedItem==0 && firstItem==0) || (selectedItem==1 && firstItem==1) ) selectedItem=5;  
                      else selectedItem--;
                  }
                  else if (screen==2){
                     // With only two options, up and down both toggle the cursor.
                     if (optionCursor==0) optionCursor=1;
                     else optionCursor=0;
                  }  
                }
                break;
            case -2:
            case 56:{//move down key or number 8
                  if (screen==1){//main menu
                      // Down from 5 wraps to firstItem.
                      if (selectedItem==5) selectedItem=firstItem;
                      else selectedItem++;
                  }
                  else if (screen==2){
                     if (optionCursor==0) optionCursor=1;
                     else optionCursor=0;
                  }  
                }
                break;

            case -3:

                break;
            case -4:
            default:

                break;
        }
    }
    
    public final void run(){
        Thread currentThread = Thread.currentThread();
      while (thread == currentThread){

            // Nothing is repainted or advanced while the width differs from 240.
            if (getWidth()!=240) continue;

            if (screen==0){
                frameCounter++;
                // With 20 ms sleeps, 120 ticks give about 2.4 s of splash; paint switches from the
                // logo to the splash image at 60.
                if (frameCounter>120){
                    frameCounter=0;
                    screen=1;
                    try{
                        logoImage=null;
                        // logoImage is reused for the about screen once the splash is over.
                        logoImage=Image.createImage("/aboutlogo.png");
                    }
                    catch (IOException e){e.printStackTrace();}
                }
            }
            
            repaint();
            try{
                    //sleep for 20 millis
                    Thread.sleep(20);
            }catch(Exception e){
                System.out.println("Exception in run"+e);
            }
        }
    }//end of run class Thread
    
    /**
     * fontWhite and fontBlack hold one 21-pixel row per item; clipping to a 124x21 window at x 58
     * and shifting the image up by itemNumber*21 shows only that row. Example: item 3 at y 214
     * clips to y 204 to 224 and draws the image at y 141, so its rows 63 to 83 show.
     */
    private void drawItem(Image img,int itemNumber,Graphics g,int x,int y,int iw,int ih){
        try{
            g.setClip(58,y-10,124,21);
            g.drawImage(img,58,y-10-(itemNumber)*21, Graphics.LEFT|Graphics.TOP);
            // Restores the full clip so later drawing is not cut.
            g.setClip(0,0,getWidth(),getHeight());
        }
        catch (Exception e){System.out.println("Exception in Draw Image Method"+e);  }
       
    }
    
    public final void paint(Graphics g){

        // Fills a fixed 240x320 area before the width check.
        g.setColor(0xff0000);
        g.fillRect(0,0,240,320);

        if (getWidth()!=240) {
               
               g.setColor(0xffffff);
               g.fillRect(0,0,getWidth(),getHeight());
               g.setColor(0);
               g.setFont(TextWrapper.smallFont);
               TextWrapper.drawWrapped("Landscape view is not supported. Please switch back to Portrait view",g,5,110,300,20);
               return;
            }
        
        // Centres the 240x320 layout; e.g. a 240x340 screen shifts it down 10 pixels, and all
        // later coordinates assume this frame.
        g.translate((getWidth()-240)/2,(getHeight()-320)/2);
        
        g.setFont(menuFont); 
        //Now the rendering of the screen
        switch (screen){    

            case 0://introSplash
                if (frameCounter<60){
                    g.setColor(0xffffff);
                    g.fillRect(0,0,240,320);

                    g.drawImage(logoImage,120, 160, Graphics.VCENTER | Graphics.HCENTER);
                    return;
                }
                // The game canvas is created and the scores are read here, inside paint, once the
                // logo has shown for 60 ticks.
                if (introPending){
                    introPending=false;
                    midlet.loading();
                }   

                g.drawImage(splashImage,120, 160, Graphics.VCENTER | Graphics.HCENTER);
                return;

            case 1://initial options

                g.drawImage(menuBackground,120, 160, Graphics.VCENTER | Graphics.HCENTER);   
              
                // Rows sit 28 pixels apart from y 130, and the selected row uses the black strip.
                for (int i=firstItem;i<6;i++){
                    if (i==selectedItem){
                        drawItem(fontBlack,selectedItem,g,120,130+i*28,124,21);
                    }else{
                        drawItem(fontWhite,i,g,120,130+i*28,124,21);
                    }
                }
                    
                //Drawing Menu second stage                
                g.setColor(0);
                g.drawString("SELECT",2,300,Graphics.LEFT|Graphics.TOP);
                g.drawString("EXIT",238,300,Graphics.RIGHT|Graphics.TOP);
                    
                break;

        
            case 2://options screen

                g.drawImage(menuBackground,120, 160, Graphics.VCENTER | Graphics.HCENTER);   
                // Shifts the option rows; undone before the soft-key labels so they sit in the
                // centred frame.
                g.translate(32,50);
      
                g.setColor(0xffffff);
                g.drawString("OPTIONS",64,100,Graphics.LEFT|Graphics.TOP);

                //Drawing Option 0
                g.setColor(optionCursor==0?0x000000:0xffffff);
                g.drawString("Sound",0,130,Graphics.LEFT|Graphics.TOP);
                g.drawString(options[0]?"ON":"OFF",176,130,Graphics.RIGHT|Graphics.TOP);
              
                g.setColor(0xffffff);
                //Drawing Option 1    
                g.setColor(optionCursor==1?0x000000:0xffffff);
                g.drawString("Vibration",0,150,Graphics.LEFT|Graphics.TOP);
                g.drawString(options[1]?"ON":"OFF",176,150,Graphics.RIGHT|Graphics.TOP);                
                
                g.translate(-32,-50);        
                
                //Drawing Menu Second Stage
                g.setColor(0);
                g.drawString("CHANGE",2,300,Graphics.LEFT|Graphics.TOP);
                g.drawString("BACK",238,300,Graphics.RIGHT|Graphics.TOP);
                
                break;
        
            case 3://Top Strikes
                g.drawImage(menuBackground,120, 160, Graphics.VCENTER | Graphics.HCENTER);   
                
                g.setColor(0xffffff);
                g.drawString("TOP STRIKES",120,130,Graphics.HCENTER|Graphics.TOP);
                
                for(int i=0;i<5;i++){
                    // Reads the arrays that initRecords fills; updateRecord reloads them before
                    // switching to this screen.
                    g.drawString(midlet.topNames[i],60,180+i*20,Graphics.LEFT|Graphics.TOP);
                    g.drawString(""+midlet.topScores[i],180,180+i*20,Graphics.LEFT|Graphics.TOP);
                }

                //Drawing Menu Second Stage
                g.setColor(0);
                g.drawString("BACK",238,300,Graphics.RIGHT|Graphics.TOP);  
                break;
        
            case 4://Help

                g.drawImage(menuBackground,120, 160, Graphics.VCENTER | Graphics.HCENTER);   

                g.setColor(0xffffff);
                g.drawString("HELP",120,120,Graphics.HCENTER|Graphics.TOP);
                
                // Small font for the wrapped text, then menuFont again for the label below.
                g.setFont(TextWrapper.smallFont);
                TextWrapper.drawWrapped("Press 5 or Fire key to throw the ball. The power bar sets you the spin and speed of the ball. \n\nYou get 2 balls per turn.Try to get the highest score\nin 10 frames",g,15,150,210,20);
                
                g.setFont(menuFont);
                
                //Drawing Menu Second Stage
                g.setColor(0);
                g.drawString("BACK",238,300,Graphics.RIGHT|Graphics.TOP);
                break;
        
            case 5://About
                g.drawImage(menuBackground,120, 160, Graphics.VCENTER | Graphics.HCENTER);   
                
                g.setColor(0xffffff);
                g.drawString("VERSION 1.0",120,138,Graphics.HCENTER|Graphics.TOP);
                g.drawString("DEVELOPED BY",120,163,Graphics.HCENTER|Graphics.TOP);
              
                g.drawImage(logoImage,120,240, Graphics.VCENTER | Graphics.HCENTER);
                
                //Drawing Menu Second Stage
                g.setColor(0);
                g.drawString("BACK",238,300,Graphics.RIGHT|Graphics.TOP);
                break;


        }

    } 
    
    
}//end of class
