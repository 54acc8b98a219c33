/*
 * A bowling game screen for a MIDP phone. A background thread in run ticks a state machine held in
 * mode: 0 cycles the lane pointer, 1 swings the power bar, 2 rolls the ball, 3 runs the pin lift
 * and sweep, 4 slides in the scoreboard, and 5 shows the final score. keyPressed moves between
 * these states. On a throw it picks the pins hit, the fall sprites and the ball path from a fixed
 * table keyed by lane and power. moveBall steps the ball to its target and calls scoreRoll, which
 * records the roll and recomputes every frame score. paint draws all of this from the same fields
 * that run and keyPressed update.
 */
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * All layout coordinates assume a 176x220 play area, which paint centers on the real screen with
 * translate.
 */
public final class BowlingCanvas extends GameCanvas implements Runnable {

	private BowlingMidlet midlet;

	/**
	 * run keeps looping only while this field holds the thread executing it. Replacing or clearing
	 * it ends the loop after the current sleep.
	 */
	Thread gameThread;

	private Random random;

	private Image pointerImage;
	private Image pointerActiveImage;
	private Image powerImage;
	private Image pinImage;
	private Image ballFrameImage;
	private Image scoreboardImage;
	private Image numberFontImage;
	private Image symbolImage;
	private Image backgroundImage;
	private Image cleanImage;
	private Image pinCleanImage;
	private Image resultBoardImage;
	private Image finishImage;

	/**
	 * Ranges 0 to 4. In mode 0 it advances every fourth tick and wraps, and it indexes the x,y
	 * pairs in pointerPositions.
	 */
	private byte lane;


	private int pointerTimer;



	/**
	 * Filled by resetGame in rows of 4, 3, 2 and 1 pins (indices 0-3, 4-6, 7-8, 9). Index is the
	 * pin number used by pinHit, pinStanding and pinType.
	 */
	private byte pinX[];
	private byte pinY[];
	/**
	 * Two slots per frame for ten frames plus two bonus frames. Slot codes: 0-10 are pin counts,
	 * 20 is a gutter (read as 0 when scored or drawn), 52 fills the slot after a strike, and 51 is
	 * empty. Because 20, 51 and 52 are large, a sum that includes them can never equal 10.
	 */
	private byte rolls[];
	/**
	 * Holds cumulative totals, so frameScores[k] already includes every earlier frame. scoreRoll
	 * refills it after each roll.
	 */
	private int frameScores[];
	private int pointerPositions[] = {
			-20, 217,
			30, 199,
			85, 187,
			141, 199,
			182, 217};

	/**
	 * Ranges 0 to 159 and also sets the width of the black bar drawn over the power image. It is
	 * reset to 159 after each roll.
	 */
	private int powerLevel;
	/**
	 * Grows by random steps in mode 1. powerLevel is derived from it, and it is cleared when the
	 * ball stops.
	 */
	private int powerCounter;
	private int ballX;
	private int ballY;
	/**
	 * These are the offsets from the ball start to its target. ballDy is always negative because
	 * every table entry starts the ball at y 220 above a target near the top.
	 */
	private int ballDx;
	private int ballDy;
	private int ballStartX;
	private int ballStartY;
	private int targetX;
	private int targetY;
	/**
	 * Counts the ball's progress along its main axis. moveBall turns it into x and y offsets.
	 */
	private int ballStep;
	private int ballFrame;

	/**
	 * Records the pins marked by the throw table during the current frame. scoreRoll counts a pin
	 * only if it is also still standing, so a pin hit again on the second throw is not counted
	 * twice.
	 */
	private boolean pinHit[];
	private boolean pinStanding[];
	/**
	 * Set on the press that throws and cleared after scoreRoll runs, so each throw is scored
	 * exactly once.
	 */
	private boolean ballThrown;

	private byte mode;

	/**
	 * Counts used roll slots, not presses: a strike adds one extra. The current roll's slot is
	 * rolls[throwCount-1].
	 */
	private byte throwCount;
	/**
	 * Holds 1 or 2. A strike forces it to 2, and reaching 2 ends the frame in mode 3.
	 */
	private byte throwsInFrame;

	private boolean pinCleanMoving;
	private boolean cleanMoving;
	private boolean pinsLifted;
	private boolean sweeping;

	private int pinCleanHeight;
	private int cleanHeight;
	private int pinLift; 
	private int pinCleanCounter;
	private int cleanCounter;
	private int sweepCounter;
	private int sweepStep;


	private byte sweepOffset;
	private boolean sweepOut;
	private int sweepTick;


	private int scoreboardY;
	/**
	 * Sets the sleep in milliseconds between run ticks. Each state sets its own pace.
	 */
	private byte tickDelay;
	int lastScore;
	private boolean pinFalling[];

	/**
	 * Selects which of the nine pinFallImages strips animates each pin that falls.
	 */
	private byte pinType[];
	private byte pinAnimFrame;
	private boolean pinsFalling;
	private int fallTimer;
	private boolean paused;
	boolean finished;
	private boolean topScore;
	/**
	 * Counts the bonus frames granted after the tenth. The scoreboard adds it to the number of
	 * slots it draws.
	 */
	private byte bonusRolls;
	private Image pinFallImages[];


	private boolean strikeShown;
	private boolean spareShown;
	private boolean gutterShown;
	/**
	 * Counted up in paint, not in run. A message therefore lasts 20 repaints.
	 */
	private byte messageTimer;
	private Image messageImage;

	private Player player;
	/**
	 * Never reset by resetGame, so the banner in mode 5 is created at most once per canvas.
	 */
	private boolean adShown;

	/**
	 * Passing false to GameCanvas keeps key events flowing to keyPressed.
	 */
	public BowlingCanvas(BowlingMidlet midlet) {
		super(false);
		this.midlet = midlet;
		gameThread = new Thread(this);
		setFullScreenMode(true);
		random = new Random();
		pinX= new byte[10];
		pinY= new byte[10];
		rolls = new byte[24];
		frameScores=new int[12];
		pinHit=new boolean[10];
		pinStanding=new boolean[10];
		pinFalling=new boolean[10];
		pinType=new byte[10];
		pinFallImages= new Image[9];
		// loadImage swallows its own failures and returns null, so this catch only sees errors
		// from creating the sound player. In that case player stays null.
		try {
			backgroundImage = loadImage("/bg.png");
			pointerImage = loadImage("/pointer1.png");
			pointerActiveImage = loadImage("/pointer2.png");
			powerImage = loadImage("/power.png");
			pinImage = loadImage("/pin.png");
			ballFrameImage = loadImage("/ballframe.png");
			scoreboardImage = loadImage("/scoreboard.png");
			numberFontImage = loadImage("/numberfont.png");
			symbolImage = loadImage("/symbol.png");
			cleanImage = loadImage("/clean.png");
			pinCleanImage = loadImage("/pinclean.png");
			resultBoardImage = loadImage("/resultboard.png");
			finishImage = loadImage("/finish.png");
			messageImage = loadImage("/rtext.png");
			for(int i=0;i<9;++i)
				pinFallImages[i] = loadImage("/"+i+".png");
			player = Manager.createPlayer(getClass().getResourceAsStream("/bowl.wav"),"audio/x-wav");

		}catch(Exception e){
			System.out.println("Exception in Image init"+e);
		}
		// Runs after loading, so a new canvas always starts in mode 0 with empty frames.
		resetGame();
	}

	/**
	 * Returns to lane selection with all frames empty and every pin standing. It does not touch
	 * the sound player, the ad flag or the thread.
	 */
	public final void resetGame() {
		mode=0;
		paused = false;
		lane = 0;
		pointerTimer = 0;
		powerLevel=159;
		powerCounter = 0;
		ballDx = 0;
		ballDy = 0;
		ballStep = 0;
		ballFrame=0;
		throwCount=0;
		throwsInFrame=0;
		scoreboardY=0;
		tickDelay=35;
		pinAnimFrame=0;
		pinsFalling=false;
		finished=false;
		bonusRolls=0;
		topScore=false;

		// Traced: pins 0-3 get x 65, 80, 95, 110 at y 12; pins 4-6 get x 72, 87, 102 at y 15; pins
		// 7-8 get x 80, 95 at y 18; pin 9 gets x 87 at y 21. Each y is shifted up by 20.
		byte x=65;int y=32;
		try {
			for(int i=0;i<10;++i) 
			{
				pinX[i]=x;pinY[i]=(byte)(y-20);
				x+=15;
				if(i==3) 
				{
					x=72;y=35;	
				}else if(i==6) {x=80;y=38;
				}else if(i==8) {x=87;y=41;}

			}

			for(int i=0;i<12;++i)
			{

				// Fills both ends at once, so all 24 roll slots start as empty (51) after 12
				// passes. A frame not scored yet holds -1.
				rolls[i]=51;
				rolls[(23-i)]=51;
				frameScores[i]=-1;
			}

			for(int i=0;i<10;++i){
				pinHit[i]=false;
				pinStanding[i]=true;
				pinFalling[i]=false;
				pinType[i]=0;
			}


			pinCleanMoving = false;
			cleanMoving = false;
			pinsLifted = false;
			sweeping = false;


			pinCleanHeight = 0;
			cleanHeight = 0;
			pinLift = 0;


			pinCleanCounter = 0;
			cleanCounter = 0;


			sweepCounter = 0;
			sweepStep = 0;


			sweepOffset = 0;

			sweepOut = false;
			sweepTick = 0;
			strikeShown=false;
			spareShown=false;
			gutterShown=false;
			messageTimer=0;
		}catch(Exception e)
		{
			System.out.println("Exception in init Game"+e);
		}

	}

	public final void showNotify() {
	}

	/**
	 * Pauses the game. showNotify does nothing, so play stays paused until the next key press. Any
	 * failure to stop the sound is ignored.
	 */
	public final void hideNotify() {
		paused = true;
		try
		{
			if(player!=null)	
				player.stop();	
		}catch(Exception e)
		{
		}
	}

	public final void keyPressed(int key) {
		System.out.println("Mode"+mode);
		// While paused, a key only unpauses and does nothing else.
		if (paused) {
			paused = false;
			return;
		}
		// Key -7 leaves for the menu. After that, only -5 and 53 act; every other key is ignored.
		if(key==-7)
		{
			midlet.menu.screen=0;
			midlet.menu.firstItem=0;
			midlet.showMenu();
			return;
		}
		if((key!=-5)&&(key!=53)) 
			return;
		switch(mode) {
			case 0:
				mode=1;
				break;
			case 1:
				// Pressing in mode 1 freezes powerLevel and throws. The lane chosen in mode 0 and the
				// frozen power decide which pins fall.
				mode=2;
				ballThrown=true;
				throwCount++;
				throwsInFrame++;
				// Keeps a 50 ms tick while the ball rolls.
				tickDelay= 50; 
				try {
					targetY = 0;
					ballY = 0;
					// pick the pins hit and the ball path from lane and power
					try {
					// In the table, branches are tested in order, so each powerLevel falls into
					// the first range that matches. A branch that marks no pins sends the ball to
					// a miss point, and scoreRoll then records a gutter.
					if(lane==0){
						if(powerLevel>43&&powerLevel<140){
							pinHit[0] = true;
							targetX=63;
							targetY=39;
							ballX=20;
							ballY=0xDC;
							pinType[0] = 7;	
						}else {
							targetX=58;
							targetY=37;
							ballX=9;
							ballY=0xDC;
						}
					}
					else if(lane==1){
						if(powerLevel<=43){
							pinHit[0] = true;
							targetX=63;
							targetY=39;
							ballX=35;
							ballY=0xDC;
							pinType[0] = 7;
						}else if(powerLevel<=78){
							pinHit[0] = true;
							pinHit[4] = true;
							targetX=71;
							targetY=42;
							ballX=45;
							ballY=0xDC;
							pinType[0] = 0;
							pinType[4] = 7;	
						}else if(powerLevel<=83){
							pinHit[1] = true;
							pinHit[4] = true;
							pinHit[7] = true;
							targetX=78;
							targetY=45;
							ballX=60;
							ballY=0xDC;
							pinType[1] = 6;	
							pinType[4] = 2;	
							pinType[7] = 7;						
						}else if(powerLevel<=125){
							pinHit[0] = true;
							pinHit[1] = true;
							pinHit[4] = true;
							pinHit[7] = true;
							targetX=78;
							targetY=45;
							ballX=60;
							ballY=0xDC;
							pinType[0] = 6;	
							pinType[1] = 4;	
							pinType[4] = 7;	
							pinType[7] = 5;	
						}else if(powerLevel<=135){
							pinHit[0] = true;
							targetX=63;
							targetY=39;
							ballX=78;
							ballY=0xDC;
							pinType[0] = 7;
						}else {
							targetX=68;
							targetY=45;
							ballX=70;
							ballY=0xDC;
						}
					}
					else if(lane==2){
						if(powerLevel<=20){
							pinHit[3] = true;
							pinHit[6] = true;
							targetX=108;
							targetY=40;
							ballX=108;
							ballY=0xDC;
							pinType[3] = 1;	
							pinType[6] = 2;	
						}else if(powerLevel<=43){
							pinHit[2] = true;
							pinHit[3] = true;
							pinHit[6] = true;
							pinHit[8] = true;
							targetX=82;
							targetY=45;
							ballX=76;
							ballY=0xDC;	
							pinType[2] = 0;	
							pinType[3] = 8;	
							pinType[6] = 2;	
							pinType[8] = 5;	
						}else if(powerLevel<=78){					
							pinHit[2] = true;
							pinHit[3] = true;
							pinHit[5] = true;
							pinHit[6] = true;
							pinHit[8] = true;
							pinHit[9] = true;
							targetX=92;
							targetY=40;
							ballX=92;
							ballY=0xDC;
							pinType[2] = 6;	
							pinType[3] = 8;	
							pinType[5] = 1;	
							pinType[6] = 2;	
							pinType[8] = 0;	
							pinType[9] = 5;	
						}else if(powerLevel==83){
							pinHit[0] = true;
							pinHit[1] = true;
							pinHit[2] = true;
							pinHit[3] = true;
							pinHit[4] = true;
							pinHit[5] = true;
							pinHit[6] = true;
							pinHit[7] = true;
							pinHit[8] = true;
							pinHit[9] = true;
							targetX=89;
							targetY=47;
							ballX=89;
							ballY=0xDC;	
							pinType[0] = 7;	
							pinType[1] = 1;	
							pinType[2] = 3;	
							pinType[3] = 8;	
							pinType[4] = 0;	
							pinType[5] = 5;	
							pinType[6] = 6;	
							pinType[7] = 4;	
							pinType[8] = 2;	
							pinType[9] = 4;	
						}else if(powerLevel<83){
							pinHit[1] = true;
							pinHit[2] = true;
							pinHit[4] = true;
							pinHit[5] = true;
							pinHit[6] = true;
							pinHit[7] = true;
							pinHit[8] = true;
							pinHit[9] = true;
							targetX=87;
							targetY=47;
							ballX=87;
							ballY=0xDC;	
							pinType[1] = 1;	
							pinType[2] = 3;	
							pinType[4] = 0;	
							pinType[5] = 5;	
							pinType[6] = 6;	
							pinType[7] = 4;	
							pinType[8] = 2;	
							pinType[9] = 4;	
						}else if(powerLevel<=125){
							pinHit[0] = true;
							pinHit[1] = true;
							pinHit[4] = true;
							pinHit[5] = true;
							pinHit[7] = true;
							pinHit[9] = true;
							targetX=84;
							targetY=47;
							ballX=84;
							ballY=0xDC;	
							pinType[0] = 7;	
							pinType[1] = 6;	
							pinType[4] = 0;	
							pinType[5] = 5;
							pinType[7] = 4;		
							pinType[9] = 0;		
						}else if(powerLevel<=135){
							pinHit[0] = true;
							pinHit[1] = true;
							pinHit[4] = true;
							pinHit[7] = true;
							targetX=77;
							targetY=45;
							ballX=87;
							ballY=0xDC;	
							pinType[0] = 0;	
							pinType[1] = 2;	
							pinType[4] = 7;	
							pinType[7] = 5;
						}else {
							pinHit[0] = true;
							pinHit[4] = true;
							targetX=73;
							targetY=42;
							ballX=79;
							ballY=0xDC;
							pinType[0] = 8;	
							pinType[4] = 5;	
						}
					}
					else if(lane==3){
						if(powerLevel<=20){
							pinHit[2] = true;
							pinHit[6] = true;
							pinHit[8] = true;
							targetX=97;
							targetY=45;
							ballX=115;
							ballY=0xDC;
							pinType[2] = 6;	
							pinType[6] = 5;	
							pinType[8] = 4;
						}else if(powerLevel<=43){
							pinHit[2] = true;
							pinHit[3] = true;
							pinHit[6] = true;
							pinHit[8] = true;
							targetX=103;
							targetY=45;
							ballX=123;
							ballY=0xDC;	
							pinType[2] = 4;	
							pinType[3] = 8;	
							pinType[6] = 6;	
							pinType[8] = 5;
						}else if(powerLevel<=78){
							pinHit[2] = true;
							pinHit[3] = true;
							pinHit[5] = true;
							pinHit[6] = true;
							pinHit[8] = true;
							targetX=98;
							targetY=47;
							ballX=131;
							ballY=0xDC;	
							pinType[2] = 4;	
							pinType[3] = 8;	
							pinType[5] = 2;	
							pinType[6] = 7;	
							pinType[8] = 5;
						}else if(powerLevel<=83){
							pinHit[2] = true;
							pinHit[3] = true;
							pinHit[5] = true;
							pinHit[6] = true;
							pinHit[8] = true;
							pinHit[9] = true;
							targetX=93;
							targetY=47;
							ballX=139;
							ballY=0xDC;	
							pinType[2] = 2;	
							pinType[3] = 8;	
							pinType[5] = 1;	
							pinType[6] = 2;	
							pinType[8] = 6;	
							pinType[9] = 5;
						}else if(powerLevel<=125){
							pinHit[2] = true;
							pinHit[3] = true;
							pinHit[6] = true;
							targetX=104;
							targetY=42;
							ballX=143;
							ballY=0xDC;	
							pinType[2] = 7;	
							pinType[3] = 8;	
							pinType[6] = 5;							
						}else if(powerLevel<=140){
							pinHit[3] = true;
							pinHit[6] = true;
							targetX=107;
							targetY=42;
							ballX=144;
							ballY=0xDC;
							pinType[3] = 8;	
							pinType[6] = 5;								
						}else {
							pinHit[3] = true;
							targetX=114;
							targetY=39;
							ballX=149;
							ballY=0xDC;
							pinType[3] = 8;	
						}
					}
					else if(lane==4){
						if(powerLevel>43&&powerLevel<130){
							pinHit[3] = true;
							targetX=113;
							targetY=39;
							ballX=160;
							ballY=0xDC;
							pinType[3] = 8;
						}else {
							targetX=118;
							targetY=37;
							ballX=146;
							ballY=0xDC;
						}

					}	
					// Applies the same 20-pixel shift that resetGame applies to pinY, so targets
					// line up with the drawn pins.
					targetY-=20;
					} catch (Exception e) {
						System.out.println("Exception in pinhits Calculation "+e);
					}
					ballStartX=ballX;
					ballStartY=ballY;
					ballDx=targetX-ballStartX;
					ballDy=targetY-ballStartY;
					ballStep=0;
					// Widens a small nonzero sideways offset. Example: lane 2 at power 30 gives 82
					// − 76 = 6, which becomes 18. targetX itself is not changed.
					if((Math.abs(ballDx)<18)&&(ballDx!=0))
					{
						if(ballDx>0)
							ballDx=18;
						else ballDx=-18;
					}
				} catch (Exception e) {
					System.out.println("Exception in Pin Hits"+e);
				}

				break;
			case 2:

				break;
			// Mode 4 is the scoreboard. While the tenth frame waits for its bonus rolls (a strike or
			// spare there, and a strike in the first bonus frame after a tenth strike), a bonus frame
			// follows. Otherwise the game ends in mode 5 and the score is checked against the top
			// scores.
			case 4:

				scoreboardY=0;
				// A frame ends only with throwsInFrame at 2, so reaching mode 4 with throwCount at
				// 19 or more means the tenth frame has been played. frameScores[9] stays -1 while
				// its bonus rolls are still pending.
				if(throwCount>=19)
				{
					if(frameScores[9]<0)
					{
						bonusRolls++;
						mode=0;		
					}else 
					{
						mode=5;
						topScore=midlet.calculateTopers(lastScore);
					}
				}
				else 	mode=0;
				if(mode==0)
				{
					tickDelay=35;
				}
				break;
			case 5:
				// A top score hands off to midlet.getname(). Otherwise the game is marked finished
				// and the menu opens on screen 1.
				if(topScore)
					midlet.getname();
				else
				{
					finished=true;
					midlet.menu.screen=1;
					midlet.showMenu();
				}
				break;
		}               

	}

	public final void run() {
		// Each pass repaints and sleeps even while paused; only the state updates are skipped.
		for (Thread thread = Thread.currentThread(); gameThread == thread; ) {
			if (!paused) {
				// After the ball stops, the fall animation runs 13 ticks. Five ticks later, mode 3
				// starts the lift and the sweep together. fallTimer keeps counting afterwards, but
				// the == test fires only once per roll.
				if(pinsFalling){
					if(pinAnimFrame<13)
						pinAnimFrame++;
					else {
						fallTimer++;
						if(fallTimer==5)
						{
							mode=3;
							tickDelay=30;
							pinCleanMoving = true;
							cleanMoving = true;
						}

					}
				}
				switch(mode)
				{
				case 0: 
					pointerTimer++;
					// A lane stays lit for four ticks; at 35 ms a tick that is about 140 ms plus
					// paint time.
					if(pointerTimer>3){
						lane++;	
						pointerTimer=0;	
					}
					if(lane>=5) lane=0;
					break;
				case 1:

					// Power moves forward by a random 0–4 each tick. powerLevel follows a triangle
					// wave between 0 and 159. For example, powerCounter 200 gives |200 - 159| =
					// 41.
					pointerTimer=Math.abs(random.nextInt()%5);
					powerCounter+=pointerTimer;

					powerLevel=Math.abs(powerCounter%318-159);

					break;
				case 2:
					moveBall();
					break;
				case 3: 
					if(pinCleanMoving)
					{
						pinCleanCounter++;
						// pinCleanHeight goes 39 down to 0, then back up to 40. Reaching 40 ends the
						// pin lift.
						pinCleanHeight=Math.abs(pinCleanCounter%80-40);
						// Each throw runs this counter through two full 80-tick periods. The first
						// pass reaches 0, sets pinsLifted and raises the standing pins to pinLift
						// 40. The second pass reaches 0, clears pinsLifted and restarts the clean
						// bar. pinLift then stays at 1, so reaching 40 a second time does not
						// start another sweep.
						if(pinCleanHeight==0)
						{
							pinsLifted=!pinsLifted;
							if(!pinsLifted)
								cleanMoving=true;	
						}
						if(pinsLifted)
						{
							pinLift=pinCleanHeight;
						}
						if(pinCleanHeight==40)
						{
							pinCleanMoving=false;
							if(pinLift!=1)
							{
								sweeping=true;	
								sweepOut=true;	
							}
						}
					}
					if(cleanMoving)
					{
						cleanCounter++;
						// cleanHeight follows a 90-tick triangle. At 45 the sweep is done, and a
						// finished frame (two throws) goes to the scoreboard with the pins reset.
						cleanHeight=Math.abs(cleanCounter%90-45);
						if(cleanHeight==0)
						{
							cleanMoving=false;
						}
						else if(cleanHeight==45)
						{
							cleanMoving=false;
							mode=0;
							if(throwsInFrame==2)
							{
								throwsInFrame=0;
								mode=4;
								resetPins();
							}
							if(mode==0)
								tickDelay=35;

						}
					}
					else if(sweeping)
					{
						if(sweepOut)
						{
							sweepOffset++;	
						}else sweepOffset--;
						sweepTick++;
						if(sweepTick>2)
						{
							sweepTick=0;
							sweepCounter++;
							// sweepStep rises 0 to 4 and back, one step every 3 ticks. At 4 the
							// direction flips and the fallen pins are cleared. At 0 the sweep
							// ends.
							sweepStep=Math.abs(sweepCounter%8-4);
							sweepStep=4-sweepStep;
							if(sweepStep==0)
							{
								sweeping=false;
								pinCleanMoving = true;
								// Restores all ten pins before the lowering pass when the frame is
								// over, so a fresh rack comes down.
								if(throwsInFrame==2)resetPins();
							}
							if(sweepStep==4){
								sweepOut=false;
								pinsFalling=false;
								pinAnimFrame=0;
								for(int i=0;i<10;++i)
									pinFalling[i]=false;
							}
						}
					}
					break;
				case 4:
					// The scoreboard slides down 6 pixels a tick until its center is 46 pixels
					// above mid-screen. keyPressed then resets it to 0.
					if(scoreboardY<(getHeight()/2)-46)
						scoreboardY+=6;
					break;

				}
			}
			repaint();
			try {
				Thread.sleep(tickDelay);
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * Moves the ball in proportion along its path by integer math. Because ballDy is always
	 * negative, the ballDx > ballDy branch is the one the throw table reaches. There x moves one
	 * unit per step (three if |ballDx| > 24), and y moves the matching share of ballDy.
	 */
	private void moveBall(){

		try{
			if(ballDx==0)
			{
				ballStep+=8;
				ballY=ballStartY+((ballStep*ballDy)/Math.abs(ballDy));
			}
			else if(ballDy==0)
			{
				ballStep+=8;
				ballX=ballStartX+((ballStep*ballDx)/(Math.abs(ballDx)));
			}else if(ballDx==ballDy)
			{
				ballStep++;
				ballX=ballStartX+ballStep;
				ballY=ballStartY+ballStep;
			}
			else if(ballDx>ballDy)
			{
				if(Math.abs(ballDx)>24)
					ballStep+=3;
				else ballStep++;
				ballX=ballStartX+((ballStep*ballDx)/(Math.abs(ballDx)));
				// Example: start (76, 220), ballDx 18, ballDy −195, target y 25. Each step y drops
				// about 10.8; at step 19, 195×19/18 = 205 gives y 15, which is below 25 and ends
				// the roll.
				ballY=ballStartY+((Math.abs((ballDy*ballStep)/ballDx))*ballDy)/(Math.abs(ballDy));
			}else if(ballDy>ballDx)
			{
				if(Math.abs(ballDx)>24)
					ballStep+=3;
				else ballStep++;
				ballY=ballStartY+((ballStep*ballDy)/Math.abs(ballDy));
				ballX=ballStartX+(((Math.abs((ballDx*ballStep)/ballDy))*ballDx)/(Math.abs(ballDx)));
			}
			
			// Either this test or the next one scores the roll. ballThrown makes sure only the
			// first that matches does so.
			if(ballY<(targetY-10)&&ballThrown)
			{
				scoreRoll();	
				ballThrown=false;
			}

			if(ballY<targetY)
			{
				if(ballThrown)
				{
					scoreRoll();	
					ballThrown=false;
				}
				ballY=220;	
				// Mode 10 has no case in run or paint, so while pins fall nothing is drawn for the
				// ball or pointers. Only the pinsFalling block advances, and it later moves the
				// game to mode 3.
				mode=10;
				fallTimer=0;
				pinsFalling=true;
				tickDelay=40;	
				powerCounter = 0;
				powerLevel=159;
				ballFrame=0;

			}

			// Picks a ball sprite from its height. y 220 gives frame 2, y 100 gives frame 10, and
			// anything above y 70 is capped at 13.
			ballFrame=Math.abs((ballY/10)-20);
			if(ballFrame>13)ballFrame=13;

		}catch(Exception e)
		{
			System.out.println("Exception in Ball Movement  "+e);
		}
	}

	/**
	 * Leaves pinFalling alone; the sweep clears those flags itself.
	 */
	private void resetPins(){
		for(int i=0;i<10;++i)
		{
			pinHit[i]=false;	
			pinStanding[i]=true;
		}

	}

	/**
	 * Called once per throw from moveBall. It marks the pins that drop, writes the roll code into
	 * rolls, sets the strike, spare or gutter message, and rebuilds frameScores and lastScore from
	 * the whole rolls array.
	 */
	private void scoreRoll()
	{
		byte droppedPins=0;
		for(byte i=0;i<10;++i)
		{
			// Example: a first throw hitting pins 0 and 4 drops 2. A second throw marking 0, 1, 4
			// and 7 then drops only 1 and 7.
			if(pinHit[i]&&pinStanding[i]){
				droppedPins++;
				pinStanding[i]=false;
				pinFalling[i]=true;
			}
		}	
		if(droppedPins==10&&throwsInFrame==1)
		{
			strikeShown=true;
			// A strike fills its own slot, puts 52 in the partner slot and skips it, then marks
			// the frame as complete. Ten pins on a second throw follow a gutter and make a spare.
			rolls[throwCount-1]=droppedPins;rolls[throwCount]=52;throwCount++;
			throwsInFrame=2;
		}
		else if(droppedPins==0)
		{
			rolls[throwCount-1]=20;
			gutterShown=true;
		}
		else
		{
			rolls[throwCount-1]=droppedPins;
			// the gutter before a second-throw ten counts as 0 in the spare's sums
			if(droppedPins==10)rolls[throwCount-2]=0;
			if((throwsInFrame==2)&&(rolls[throwCount-1]+rolls[throwCount-2]==10))spareShown=true;
		}

		//calculate scores
		byte frameCounter=0;byte totalFrames=10;
		int rollCounter=0;
		int totalScore=0;
		// All scores are recomputed from scratch after each roll. A frame that still lacks its
		// bonus rolls (a 51 ahead) is skipped, so frameCounter stops there. The bonus frames only
		// add to the tenth.
		while(rollCounter<totalFrames*2)
		{
			// Each frame's first slot is at an even rollCounter, so +2 and +4 read the next two
			// frames. In the tenth frame rollCounter is 18 and reads up to slot 23, which is why
			// rolls has 24 slots.
			if(rolls[rollCounter]==10){
				//strike
				if(rolls[rollCounter+2]==10){
					if(rolls[rollCounter+4]==10){
						//3 strikes					
						frameScores[frameCounter]=totalScore+rolls[rollCounter]+rolls[rollCounter+2]+rolls[rollCounter+4];
						totalScore+=rolls[rollCounter]+rolls[rollCounter+2]+rolls[rollCounter+4];
						frameCounter++;				
					}else if((rolls[rollCounter+4]+rolls[rollCounter+5])!=10){
						if(rolls[rollCounter+4]<51&&rolls[rollCounter+5]<51){
							//2 strikes followed by 2 normal rolls
							frameScores[frameCounter]=totalScore+rolls[rollCounter]+rolls[rollCounter+2]+(rolls[rollCounter+4]==20?0:rolls[rollCounter+4]);
							totalScore=frameScores[frameCounter];
							frameCounter++;
						}
					}else{
						//2 strikes followed by a spare
						frameScores[frameCounter]=totalScore+rolls[rollCounter]+rolls[rollCounter+2]+rolls[rollCounter+4];
						totalScore=frameScores[frameCounter];
						frameCounter++;
					}
				}else if((rolls[rollCounter+2]+rolls[rollCounter+3])==10)
				{
					//spare after a strike
					frameScores[frameCounter]=totalScore+rolls[rollCounter]+rolls[rollCounter+2]+(rolls[rollCounter+3]);
					totalScore=frameScores[frameCounter];
					frameCounter++;				
				}else if(rolls[rollCounter+2]<51&&rolls[rollCounter+3]<51){

					//2 normal rolls after a strike
					frameScores[frameCounter]=totalScore+rolls[rollCounter]+(rolls[rollCounter+2]==20?0:rolls[rollCounter+2])+(rolls[rollCounter+3]==20?0:rolls[rollCounter+3]);
					totalScore+=rolls[rollCounter]+(rolls[rollCounter+2]==20?0:rolls[rollCounter+2])+(rolls[rollCounter+3]==20?0:rolls[rollCounter+3]);
					frameCounter++;				
				}
			}else if(rolls[rollCounter]+rolls[rollCounter+1]==10){	
				// spare	
				if(rolls[rollCounter+2]<51)
				{
					frameScores[frameCounter]=totalScore+rolls[rollCounter]+rolls[rollCounter+1]+(rolls[rollCounter+2]==20?0:rolls[rollCounter+2]);
					totalScore+=rolls[rollCounter]+rolls[rollCounter+1]+(rolls[rollCounter+2]==20?0:rolls[rollCounter+2]);		
					frameCounter++;				
				}
			}else if(rolls[rollCounter]<51&&rolls[rollCounter+1]<51)
			{

				frameScores[frameCounter]=totalScore+(rolls[rollCounter]==20?0:rolls[rollCounter])+(rolls[rollCounter+1]==20?0:rolls[rollCounter+1]);
				totalScore+=(rolls[rollCounter]==20?0:rolls[rollCounter])+(rolls[rollCounter+1]==20?0:rolls[rollCounter+1]);		
				frameCounter++;				


			}
			lastScore=totalScore;				
			rollCounter+=2;
		}
		// The sound plays only when options[0] is set and no gutter message is currently showing.
		if(GameAssets.options[0])
			if(!gutterShown)
				playSound();

	}

	public final void paint(Graphics g) {
		g.setColor(0);

		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(backgroundImage, getWidth()/2, getHeight()/2, Graphics.VCENTER|Graphics.HCENTER);

		// Centers the 176x220 play area. x0 and y0 below undo this shift, so clips given from them
		// cover the whole screen.
		g.translate((getWidth()-176)/2,(getHeight()-220)/2);

		if(pinsFalling)
		{
			for(byte i=0;i<10;++i)
			{
				if(pinFalling[i])
				{
					if(pinType[i]==0){
						// Each fall type has its own sprite strip, frame size and last fall frame.
						// After that frame, the sweep step advances the sprite.
						drawSprite(pinFallImages[0],pinAnimFrame>9?9+sweepStep:pinAnimFrame,g,pinX[i],pinY[i],28,20);
					}

					else if(pinType[i]==1){
						drawSprite(pinFallImages[1],pinAnimFrame>9?9+sweepStep:pinAnimFrame,g,pinX[i],pinY[i],10,21);}
					else if(pinType[i]==2){
						drawSprite(pinFallImages[2],pinAnimFrame>13?13+sweepStep:pinAnimFrame,g,pinX[i],pinY[i],35,21);
					}
					else if(pinType[i]==3)

					{
						drawSprite(pinFallImages[3],pinAnimFrame>14?14+sweepStep:pinAnimFrame,g,pinX[i],pinY[i],7,21);
					}
					else if(pinType[i]==4)
					{
						drawSprite(pinFallImages[4],pinAnimFrame>13?13+sweepStep:pinAnimFrame,g,pinX[i],pinY[i],36,22);
					}
					else if(pinType[i]==5)
					{
						drawSprite(pinFallImages[5],pinAnimFrame>14?14+sweepStep:pinAnimFrame,g,pinX[i],pinY[i],7,20);
					}
					else if(pinType[i]==6)
					{
						drawSprite(pinFallImages[6],pinAnimFrame>9?9+sweepStep:pinAnimFrame,g,pinX[i],pinY[i],29,21);
					}
					else if(pinType[i]==7)
					{
						drawSprite(pinFallImages[7],pinAnimFrame>10?10+sweepStep:pinAnimFrame,g,pinX[i],pinY[i],18,19);
					}
					else if(pinType[i]==8)
					{
						drawSprite(pinFallImages[8],pinAnimFrame>10?10+sweepStep:pinAnimFrame,g,pinX[i],pinY[i],17,19);
					}
				}
			}      	
		}
		int x0=(176-getWidth())>>1;
		int y0=(220-getHeight())>>1;

		// Clipping below y = 26 hides standing pins as they are lifted by pinLift.
		g.setClip(x0,y0+26,getWidth(),getHeight());  

		for(int i=0;i<10;++i)
		{
			if(pinStanding[i]){
				g.drawImage(pinImage,pinX[i],pinY[i]-pinLift,Graphics.HCENTER|Graphics.VCENTER);
			}
		}

		g.setClip(x0,y0,getWidth(),getHeight());  
		// Only one message shows at a time: strike before spare before gutter. Each is cleared
		// after 20 paints.
		if(strikeShown)
		{
			drawSprite(messageImage,0,g,88,150,68,15);

			messageTimer++;
			if(messageTimer==20)
			{
				messageTimer=0;
				strikeShown=false;
			}
		}
		else if(spareShown)
		{
			drawSprite(messageImage,1,g,88,150,68,15);

			messageTimer++;
			if(messageTimer==20)
			{
				messageTimer=0;
				spareShown=false;
			}
		}
		else if(gutterShown)
		{
			drawSprite(messageImage,2,g,88,150,68,15);
			messageTimer++;
			if(messageTimer==20)
			{
				messageTimer=0;
				gutterShown=false;
			}
		}

		g.setColor(0);
		// Adding y0 cancels the translate, so the power bar always sits at screen y 304 whatever
		// the screen height.
		g.drawImage(powerImage,9,304+y0,Graphics.TOP|Graphics.LEFT);
		g.fillRect(9,304+y0,powerLevel,6);
		if(paused)
		{
			g.setColor(0, 117, 159);
			g.fillRect(-31,148, 238, 27);
			g.setColor(0xffffff);
			g.setFont(GameAssets.menuFont);
			g.drawString("Press a key to continue", 88, 154, Graphics.TOP|Graphics.HCENTER);


		}else 
		{    	
			switch (mode) {
			case 0:

				for(int i=0;i<10;i+=2)
				{
					// pointerPositions holds x,y pairs. lane*2 indexes the lane that is
					// highlighted.
					if((lane<<1)==i)
						g.drawImage(pointerActiveImage, pointerPositions[i], pointerPositions[i+1],Graphics.TOP|Graphics.LEFT);
					else g.drawImage(pointerImage, pointerPositions[i], pointerPositions[i+1],Graphics.TOP|Graphics.LEFT);
				}
				break;
			case 1:  
				break;
			case 2:
				//Draw ball 
				drawSprite(ballFrameImage,ballFrame,g,ballX,ballY,45,45);
				break;
			case 3:	
				// The clip hides the lift bar and clean bar above y 26, so they appear to slide in
				// from behind the lane top.
				g.setClip(x0,y0+26,getWidth(),getHeight());  
				g.drawImage(pinCleanImage,49,-pinCleanHeight+23-25, Graphics.TOP|Graphics.LEFT);
				g.drawImage(cleanImage,42,-cleanHeight+34-sweepOffset-24-37, Graphics.TOP|Graphics.LEFT);
				break;
			case 4:

				if(scoreboardY<(getHeight()/2)-46)
				{	g.drawImage(scoreboardImage,88,scoreboardY,Graphics.HCENTER|Graphics.VCENTER);
				}else
				{
					g.drawImage(scoreboardImage,88,scoreboardY,Graphics.HCENTER|Graphics.VCENTER);
					//draw score
				

						
					byte scoreIndex=0;
					int yPos=54;int xPos=0;
					int roll=0;
					// Each pair of slots is one frame box, 46 pixels apart, with 5 boxes per row.
					// A second row starts after roll 8. The running total is drawn once the frame is
					// scored.
					while(roll<(20+bonusRolls))
					{
						// A strike draws only an X mark. A pair summing to 10 draws the first
						// count and a spare mark. Empty slots are left blank.
						if(rolls[roll]==10){
							drawMark(0,g,-19+xPos*46,yPos);
						} else if((rolls[roll]+rolls[roll+1])==10)
						{
							drawNumber(rolls[roll],g,-19+xPos*46,yPos);
							drawMark(1,g,-19+xPos*46+24,yPos);
						}
						else{ if(rolls[roll]!=51)drawNumber(rolls[roll]==20?0:rolls[roll],g,-19+xPos*46,yPos);
						if(rolls[roll+1]!=51)drawNumber(rolls[roll+1]==20?0:rolls[roll+1],g,-19+xPos*46+24,yPos);}

						if(roll%2==0)
						{
							if(frameScores[scoreIndex]>=0)
							{
								drawNumber(frameScores[scoreIndex],g,-19+xPos*46+20,yPos+22);
								scoreIndex++;
							}
						}
						xPos++;
						if(roll==8)
						{	xPos=0;yPos+=53;}
						roll+=2;
					}
				}
				break;
			case 5:
				g.drawImage(resultBoardImage,getWidth()/2-35,getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(finishImage,getWidth()/2-35,getHeight()/2-12, Graphics.HCENTER|Graphics.VCENTER);
				drawNumber(lastScore,g,getWidth()/2-35,getHeight()/2+18);

				// Builds the ad request once and hands this canvas to the midlet as the screen to
				// return to.
				if(!adShown)
				{
					adShown=true;
					midlet.vservDisplayable = this;
					Hashtable hashtable=new Hashtable();
					hashtable.put("adTitle", "Advt");
					hashtable.put("showAt", "mid");
					hashtable.put("appId", "YOUR_APP_ID");
					hashtable.put("categoryId ", "30");
					hashtable.put("viewMandatory", "true");
					new AdBanner(midlet, hashtable);	
				}
				break;
			}	           	
		}
	}

	/**
	 * Treats the image as a horizontal strip of w-by-h frames. It clips to one cell centered on
	 * x,y and shifts the strip left by frameIndex×w. Example: frame 3 of a 45-wide strip is drawn
	 * 135 pixels left of the cell.
	 */
	private void drawSprite(Image sprite,int frameIndex,Graphics g,int x,int y,int w,int h){

		try{
			g.setClip(x-w/2,y-h/2,w,h);
			g.drawImage(sprite,x-w/2-(frameIndex*w),y-h/2,Graphics.TOP|Graphics.LEFT);
			// Restore clipping to full canvas
			g.setClip((176-getWidth())>>1,(220-getHeight())>>1,getWidth(),getHeight());
		}catch (Exception e) {
		}	      
	}

	/**
	 * Starts the shared player. A failure only prints its stack trace.
	 */
	private void playSound() {
		try{
			player.start();       	
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Draws digits right to left, 7 pixels apart, each taken from a vertical font strip 10 pixels
	 * per digit. Example: 123 puts 3 at x, 2 at x−7 and 1 at x−14. Zero still draws one digit.
	 */
	private void drawNumber(int num, Graphics g, int x, int y) {
		int digit;
		do {		    
			digit=num%10;		    
			g.setClip(x,y,6,10); // 6x10 region
			g.drawImage(numberFontImage, x, y - (digit * 10), Graphics.TOP | Graphics.LEFT);
			x -= 7;
			num/=10;
		} while (num!=0);
		// Restores the clip to the 176x220 play area, not to the full screen.
		g.setClip(0,0,176,220); // restore clip
	}

	/**
	 * Works like drawNumber but reads base-3 digits from the symbol strip. Marks 0 and 1 each draw
	 * a single symbol.
	 */
	private void drawMark(int num, Graphics g, int x, int y) {
		int digit;
		do {		    
			digit=num%3;
			g.setClip(x,y,6,10); // 6x10 region
			g.drawImage(symbolImage, x, y - (digit * 10), Graphics.TOP | Graphics.LEFT);
			x -= 6;
			num/=3;
		} while (num!=0);
		g.setClip(0,0,176,220); // restore clip
	}

	/**
	 * Returns null instead of throwing when the image cannot be loaded.
	 */
	private static Image loadImage(String filePath) {
		Image img = null;
		try {img = Image.createImage(filePath);} catch (Exception exception) {};
		return img;       
	}
}
