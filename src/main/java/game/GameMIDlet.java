/*
 * Sets up the game canvas and shared menu data at construction, restores five high-score entries
 * and player details from the stored record on each start, and switches the display between the
 * canvas, the high-score screen and a result form. startApp fills labels and values, which other
 * screens read. submit builds a ResultForm from the canvas's high-score entries.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.GameMenu;

public class GameMIDlet 
	extends MIDlet {
	
		
	public GameCanvas canvas;
	
	/**
	 * These are the defaults when no record is stored or parsing fails before reaching a slot;
	 * labels[i] pairs with values[i].
	 */
	String[] labels = new String[]{"A","B","C","D","E"};

	int[] values   = new int[5];
			    
	String playerName;
	String playerEmail;
	String playerCountry;
	
	ResultForm resultForm;
	SubmitInfo submitInfo;
	
    public Display display;
    
	public GameMIDlet() {
	    // The game id and platform are set on this GameMenu before the same instance is handed to
	    // the canvas.
	    GameMenu gamedata = new GameMenu();
	    GameMenu.setGameId("Barbarians");
	    gamedata.applyPlatform("SE1");
	
	    display = Display.getDisplay(this);
	    this.canvas = new GameCanvas(this,gamedata);
	    canvas.setFullScreenMode(true);
	  }


    public void startApp() {
    	HighScores.load();
    	// The stored record holds five name/score pairs and three extra fields, split by marker characters.
    	if (HighScores.data != null && !HighScores.data.equals("")) {
            try {
                    // Each field runs from just after one marker to the next, both found with
                    // indexOf, so only the first occurrence of each marker counts. For a record
                    // starting "AAA@120/BBB*90~", labels[0] is "AAA", values[0] is 120, labels[1]
                    // is "BBB" and values[1] is 90.
                    labels[0] =HighScores.data.substring(0,HighScores.data.indexOf('@'));
                    values[0]=Integer.parseInt(HighScores.data.substring(HighScores.data.indexOf('@')+1,HighScores.data.indexOf('/')));
                    labels[1]=HighScores.data.substring(HighScores.data.indexOf('/')+1,HighScores.data.indexOf('*'));
                    values[1]=Integer.parseInt(HighScores.data.substring(HighScores.data.indexOf('*')+1,HighScores.data.indexOf('~')));
                    labels[2]=HighScores.data.substring(HighScores.data.indexOf('~')+1,HighScores.data.indexOf('^'));
                    values[2]=Integer.parseInt(HighScores.data.substring(HighScores.data.indexOf('^')+1,HighScores.data.indexOf('(')));
                    labels[3]=HighScores.data.substring(HighScores.data.indexOf('(')+1,HighScores.data.indexOf(')'));
                    values[3]=Integer.parseInt(HighScores.data.substring(HighScores.data.indexOf(')')+1,HighScores.data.indexOf('!')));
                    labels[4]=HighScores.data.substring(HighScores.data.indexOf('!')+1,HighScores.data.indexOf('#'));
                    values[4]=Integer.parseInt(HighScores.data.substring(HighScores.data.indexOf('#')+1,HighScores.data.indexOf('%')));
                    playerName=HighScores.data.substring(HighScores.data.indexOf('%')+1,HighScores.data.indexOf('&'));
                    playerEmail=HighScores.data.substring(HighScores.data.indexOf('&')+1,HighScores.data.indexOf('$'));
                    playerCountry=HighScores.data.substring(HighScores.data.indexOf('$')+1,HighScores.data.indexOf('+'));
            }
            catch (Exception e){
                    // A missing marker or a non-numeric score stops parsing here; slots filled
                    // before the failure keep their new values and the rest keep their previous
                    // ones.
                    System.out.println(e);
                    System.out.println("xxxxxxxxxxxx");
            }
    	}
    	

          Displayable curDisplay =
              Display.getDisplay(this).getCurrent();
          // startApp also runs when the MIDlet resumes, and the canvas is set only when nothing is
          // showing yet, so a resume keeps the current screen.
          if (curDisplay == null) {
          display.setCurrent(canvas);
            
          }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public final void quit() {
	try {
	    destroyApp(false);
	    notifyDestroyed();
	} catch(Exception e) {
	    e.printStackTrace();
	}
    }
    public final void showMenu()
    {
        display.setCurrent(canvas.highScores);
       		
    }
    public final void submit(Image image)
    {
    	System.out.println ("gosumbit...");
    	resultForm=null;
    	// A null image selects the ResultForm constructor without an image; both paths pass the
    	// same entries and submitInfo.
    	if (image==null)
    	{
    	    	resultForm=new ResultForm(this,canvas.highScores.entries,submitInfo);
    	   	   display.setCurrent(resultForm);
    	   System.out.println ("submit...");
  		

    	}
    		else
    		{
    		resultForm=new ResultForm(this,canvas.highScores.entries,submitInfo,image);
    	   	display.setCurrent(resultForm);
    		}
    }
	
}
