/*
 * Runs a bowling game as a MIDlet: it builds the menu canvas, then on loading creates the game
 * canvas and reads a five-entry score table from a record store. Each record holds an int score
 * followed by a UTF name, and record IDs 1 to 5 map to table slots 0 to 4. After a game,
 * calculateTopers finds the slot the score earns, getname asks for a name, and commandAction
 * passes it to updateRecord. updateRecord shifts lower entries down, reloads the table and shows
 * it on the menu. startApp and exit each construct an AdBanner with parameter tables that differ
 * only in showAt.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class BowlingMidlet extends MIDlet implements MainAppCallbacks, CommandListener{
    
    Display display;
    BowlingCanvas canvas;
    GameAssets menu;
    /**
     * Opened and closed inside each record method, not held open between calls.
     */
    public RecordStore rs;
    int[] topScores;
    String[] topNames;
    
    /**
     * 1-based record ID of the slot the last score earns, set by calculateTopers and read by
     * updateRecord; 6 means no slot.
     */
    private int topRank=0;

    private Command enterCommand;
    private TextBox nameBox;

    public Displayable vservDisplayable;
    
    /**
     * Called once from the menu's splash paint; the arrays must exist before initRecords fills
     * them.
     */
    public void loading(){
        canvas = new BowlingCanvas(this);
        topScores=new int[5];
        topNames=new String[5];
        initRecords();
    }
    
    public void showCanvas(){
        // A Thread can be started only once, so this path serves only the first game; later games
        // go through resetGame.
        canvas.gameThread.start();
        display.setCurrent(canvas);
    }
    public void showMenu(){
        menu.start();
        display.setCurrent(menu);
    }
    
    public void constructorMainApp() {
        display=Display.getDisplay(this);
        menu=new GameAssets(this);
    }

    public void resumeMainApp() {
        Display.getDisplay(this).setCurrent(vservDisplayable);
    }

    public void startMainApp() {
        menu.start();
        display.setCurrent(menu);
    }
    
    public void startApp() {
        Hashtable params = new Hashtable();
        params.put("adTitle", "Advt");
        params.put("appId", "YOUR_APP_ID");
        params.put("categoryId", "30");
        params.put("viewMandatory", "true");
        params.put("showAt", "start");
        new AdBanner(this, params);
    }   

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
    
    /**
     * Only the Enter command on the name box saves, pairing the typed name with canvas.lastScore.
     */
    public void commandAction(Command c, Displayable d) {   
        if (c == enterCommand){
           updateRecord(nameBox.getString(),canvas.lastScore);
         }
    }
    
    public void getname(){
        enterCommand = new Command("Enter", Command.OK, 0);
        // Name limited to 15 characters with no input constraint.
        nameBox = new TextBox("Enter Your Name", "", 15, 0);
        nameBox.addCommand(enterCommand);
        nameBox.setCommandListener(this);
        display.setCurrent(nameBox);
    }
    
    public void initRecords(){
       
        try {
            
            int numRecords=0;
            rs=RecordStore.openRecordStore("BowlingRMS",true);
            // An empty store is seeded with five identical records so that IDs 1 to 5 always exist
            // for updateRecord to overwrite.
            boolean newStore=(rs.getNumRecords()==0);
            
            if (newStore) {
                ByteArrayOutputStream baos= new ByteArrayOutputStream();
                DataOutputStream dos=new DataOutputStream(baos);
                dos.writeInt(0);
                dos.writeUTF("None");
                byte[] temp=baos.toByteArray();
                for (int i=0;i<5;i++){
                    topScores[i]=0;
                    topNames[i]="None";
                    rs.addRecord(temp,0,temp.length);
                }
                dos.close();
                baos.close();      

            }else{
                // Assumes IDs run from 1 to n without gaps; record i fills slot i-1, e.g. ID 5
                // goes into slot 4.
                numRecords=rs.getNextRecordID()-1;
                for (int i=numRecords;i>0;i--){ 
                    byte[] temp=rs.getRecord(i);
                    DataInputStream dis=new DataInputStream(new ByteArrayInputStream(temp,0,temp.length));
                    topScores[i-1]=dis.readInt();
                    topNames[i-1]=dis.readUTF();
                    dis.close();
                }
            }
            
            // The store is closed after every load; updateRecord reopens it.
            rs.closeRecordStore();

        } 
        catch (Exception e) {
            System.out.println("Exception in initRecord  "+e);
        }
    }//end of method
    
    public boolean calculateTopers(int lastScore){
        // Scores are kept highest first, so scanning from slot 4 upward and overwriting leaves the
        // first slot the score beats. Example: scores 300, 200, 150, 100, 50 and lastScore 160 set
        // topRank to 5, then 4, then 3, and it stays 3 at 200.
        topRank=6;
        for (int i=4;i>=0;i--){
            if (topScores[i]<lastScore){
              topRank=i+1;
            }
        }
        if (topRank!=6){
            return true;
        }else{
            return false;
        }
    }
    
    public void updateRecord(String name,int lastScore){
        try{

            rs=RecordStore.openRecordStore("BowlingRMS",true);
            ByteArrayOutputStream baos= new ByteArrayOutputStream();
            DataOutputStream dos=new DataOutputStream(baos);

            try{
                dos.writeInt(lastScore);
                dos.writeUTF(name);
            }catch(IOException e)
            {   
                System.out.println("Exception in IOE"+e);
            }

            byte[] temp=baos.toByteArray();

            try{
                // Each pass writes the pending record into slot i and carries the old one down;
                // for topRank 3 the new score lands in 3, old 3 moves to 4, old 4 to 5, and old 5
                // is dropped.
                for (int i=topRank;i<=5;i++){
                      byte[] temp2=rs.getRecord(i);
                      rs.setRecord(i,temp,0,temp.length);    
                      temp=temp2;
                }
            }catch (RecordStoreException e){
                System.out.println("Exception in RSE"+e);
            }
            
            rs.closeRecordStore();
        } 
        catch (Exception e){
            System.out.println("Exception in add Record"+e);
        }
        // Reloads the arrays so the top-scores screen (screen 3) shows the new order; firstItem 1
        // removes item 0 from the main menu.
        initRecords();
        canvas.finished=true;
        menu.firstItem=1;
        menu.selectedItem=1;
        menu.screen=3;
        showMenu();
        
    }//end of method
    
    public void exit(){
        Hashtable params = new Hashtable();
        params.put("adTitle", "Advt");
        params.put("appId", "YOUR_APP_ID");
        params.put("categoryId", "30");
        params.put("viewMandatory", "true");
        params.put("showAt", "end");
        new AdBanner(this, params);
    }
    
    
    
}//end of class


// end of file
