/*
 * Stand-in for the ad service, which this build cannot have: it shows no ad and only hands
 * control back to the MIDlet through MainAppCallbacks, as showAt asks. "start" builds and starts
 * the main app, "mid" resumes it and "end" ends the MIDlet. The other parameters are ignored.
 */
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class AdBanner{

    public AdBanner(MIDlet midlet, Hashtable params){
        String showAt=(String)params.get("showAt");
        MainAppCallbacks app=(MainAppCallbacks)midlet;
        if ("start".equals(showAt)){
            app.constructorMainApp();
            app.startMainApp();
        }else if ("mid".equals(showAt)){
            app.resumeMainApp();
        }else if ("end".equals(showAt)){
            midlet.notifyDestroyed();
        }
    }
}
