/*
 * Draws and drives every menu and info screen of the game on one canvas, picking what to draw from
 * the shared static Thunderbird.screenState. keyPressed and performSelectAction change that state
 * and then repaint or switch the display, and paint draws the new screen. Several states in paint
 * are one-shot transitions: they reload images, relabel the first menu item and move on to another
 * state. The canvas shares its top-score arrays and menu labels with the user and high-score
 * forms, and it hands play over to the plane canvas. Two HTTP helpers fetch the global scorecard
 * as text split by "~~" and parse it into rank and score buffers, which the scorecard screen pages
 * through.
 */
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas {
	private Thunderbird game; //Main class of the game
	/**
	 * Parsed by parseSaveData from the single final character of the save string, so it holds one
	 * digit from 0 to 9.
	 */
	int saveVersion;// Last digit of the saved data
	/**
	 * Set by drawPagedList to the list length divided by the lines per page, rounded up.
	 */
	private int pageCount; //Number of pages of the current paged text
	private Image loadingImage; //image for the loading screen
	private Image introImage; //image for the intro screen
	/**
	 * The constructor does not load this; only resetAndLoadImages does, so any screen that draws
	 * it must come after such a call, as state 11112 does before the main menu.
	 */
	private Image menuBackgroundImage; //image for the menu background
	private Image buttonImage; //background image for the buttons
	private Image soundImage; //Image for the 'sound option' screen
	/**
	 * One-based page of the paged text. Keys move it freely and drawPagedList clamps it into
	 * 1..pageCount. performSelectAction resets it to 0, which the clamp turns into page 1.
	 */
	private int pageScroll; //Current page of the paged text
	/**
	 * Counts in pixels. The loading bar adds 5 per repaint up to 125, and the sound prompt and its
	 * keys only respond once it is above 120; a byte is enough because it stops at 125 on that
	 * screen.
	 */
	private byte fadeProgress; //Used to keep a track of the progress of the loading bar
	/**
	 * Set when Yes is pressed on screen 11 or 13 and cleared by No on 13; the country screen reads
	 * it to choose between sending the score and going back to the main menu.
	 */
	boolean submitPending; // used to see if submitting is pending
	/**
	 * Set by transition state 15 and cleared when a new game or Play Again is chosen; while it is
	 * set, the game intro screen skips its text and returns straight to the plane canvas.
	 */
	private boolean continueEnabled; //Used to keep a track if the game is in pause mode
	/**
	 * Six slots, paired with savedScores: indices 0 to 4 are the top five, and index 5 holds the
	 * latest game's name before saveHighScores is called.
	 */
	String[] savedNames; //saved names
	/**
	 * Indices 0 to 4 are the five scores on the Top Score screen; index 5 receives the latest
	 * total before it is compared against them.
	 */
	int[] savedScores; //Saved scores
	/**
	 * Index 0 is a label (Start Game, Play Again or Continue) that performSelectAction compares to
	 * pick its action, and index 2 is the sound label it toggles; the other positions open screen
	 * state selection plus 20.
	 */
	String[] menuItems; //Main menu items
	private String[] continueMenuItems; //Sub menu items
	private String[] textLines; //Holds the text of the paged text screens
	/**
	 * Index into menuItems, kept in 0..6 by the up and down keys, which wrap around at both ends.
	 */
	private int mainMenuSelection; //Used to keep track of scrolling in the MainMenu
	private int subMenuSelection; //Used to keep track of scrolling in the SubMenu
	int nextScreenState; // Used to keep track of the next screen to display
	/**
	 * Parallel with countryNames: both have 26 rows, one per letter, and countryPage indexes both.
	 */
	private String[] alphabet;//Used in country selection screen
	/**
	 * Every row ends in "other", so no row is empty and countryIndex 0 is always valid.
	 */
	private String[][] countryNames;// Used in the selection of countries

	/**
	 * Set by fetchScorecard only when the first entry starts with the lowercase rank phrase, and
	 * stored upper-cased. When it is null the scorecard screen starts its rows at entry 0.
	 */
	private String yourRank;// User's rank

	/**
	 * Letter index from 0 to 25; left and right wrap it around.
	 */
	private int countryPage; //Index of the selected letter on the country screen
	/**
	 * Reset to 0 whenever the letter changes, because rows differ in length; the d row, for
	 * example, holds only two names.
	 */
	private int countryIndex; //Used to track of the current country
	/**
	 * Starts at 0, and the first left or right press on the game intro screen sets it to -1 or 1;
	 * after that the keys leave it alone.
	 */
	private int connectionState;//Set by the left and right keys on the game intro screen
	/**
	 * Ranges over 0..2 with wraparound and picks which of the three boxes on screen 7777 is filled
	 * red.
	 */
	private int warningSelection;//Selected option on the warning screen
	private int entryCount;// number of entries in the scorecard
	private String[] rankNames;//ranknames
	private String[] rankScores;//rankscores
	private String playerName;//playername
	private String playerEmail;//playeremail
	/**
	 * Filled by fetchScorecard from the text before each '-' in the reply, one buffer per
	 * "~~"-terminated entry.
	 */
	private StringBuffer[] rankEntries;//ranks of each entry
	/**
	 * Eleven buffers created by performSelectAction and filled by fetchScorecard from the text
	 * after each '-'. The first score lands at index 1 because the dash counter is incremented
	 * before use.
	 */
	private StringBuffer[] scoreEntries;//scores of each entry
	private String responseText; //response
	private String requestUrl;//urlrequest
	private HttpConnection httpConnection;//httpconnection
	/**
	 * Page offset from 0 to 5, added to the row indexes on screen 255. The cap of 5 keeps the
	 * highest score index at 10, the last of the 11 score buffers.
	 */
	private int scorecardPage;//scorecard pages

	/**
	 * Fills in the menu, country and top-score defaults, then loads the images used before the
	 * main menu. If one image fails to load, it and the images after it stay null and the trace is
	 * printed.
	 */
	public GameCanvas(Thunderbird thunderbird) {
		// Default names paired with zero scores until parseSaveData fills both.
		savedNames = new String[] { "A", "B", "C", "D", "E", "F" };
		savedScores = new int[6];
		menuItems = new String[] { "Start Game", "Instructions", "Sound On",
				"Top Score", "Global Scorecard", "About Nimbus Games", "Exit" };

		continueMenuItems = new String[] { "Continue", "New Game", "Main Menu",
				"Exit" };

		alphabet = new String[] { "a", "b", "c", "d", "e", "f", "g", "h", "i",
				"j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u",
				"v", "w", "x", "y", "z" };

		game = thunderbird;
		countryNames = new String[][] {
                new String[] { "Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other" },
                new String[] { "Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other" },
                new String[] { "Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other" },
                new String[] { "Denmark", "other" },
                new String[] { "Ecuador", "Egypt", "Estonia", "Ethiopia", "other" },
                new String[] { "Finland", "France", "other" },
                new String[] { "Germany", "Ghana", "Greece", "other" },
                new String[] { "Hong Kong", "Hungary", "other" },
                new String[] { "India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other" },
                new String[] { "Jamaica", "Japan", "Jordan", "other" },
                new String[] { "Kazakhstan", "Kenya", "Kuwait", "other" },
                new String[] { "Latvia", "Lebanon", "Libya", "Lithuania", "other" },
                new String[] { "Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other" },
                new String[] { "Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other" },
                new String[] { "Oman", "other" },
                new String[] { "Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other" },
                new String[] { "Qatar", "other" },
                new String[] { "Romania", "Russia", "other" },                
                new String[] { "Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other" },
                new String[] { "Taiwan", "Tanzania", "Thailand", "Turkey", "other" },
                new String[] { "Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other" },
                new String[] { "Venezuela", "Vietnam", "other" },
                new String[] { "other" },
                new String[] { "other" },
                new String[] { "Yemen", "other" },
                new String[] { "Zambia", "Zimbabwe", "other" } };
		try {
			loadingImage	= Image.createImage("/loading.png");
			introImage		= Image.createImage("/intro.png");
			buttonImage		= Image.createImage("/btn.png");
			soundImage		= Image.createImage("/sound.png");
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Drops four menu images, keeping the sound image, and asks for garbage collection. Each
	 * caller in paint reloads them right afterwards through resetAndLoadImages.
	 */
	public final void releaseImages() {
		loadingImage	= null;
		introImage		= null;
		menuBackgroundImage		= null;
		buttonImage		= null;
		System.gc();
	}

	/**
	 * Frees the plane canvas's images and marks it paused, then loads the menu images, including
	 * the menu background. A failure while nulling is only logged, and a failed load leaves that
	 * image and the ones after it unloaded.
	 */
	public final void resetAndLoadImages() {
		PlaneCanvas c = game.planeCanvas;
		try {
			c.backgroundImage = null;
			c.balloonImages = null;
			c.bubble1Image = null;
			c.bubble2Image = null;
			c.buttonImage = null;
			c.carImage = null;
			c.carImages = null;
			c.circleImage1 = null;
			c.circleImage2 = null;
			c.circleImage3 = null;
			c.circleImage4 = null;
			c.crashTImage = null;
			c.crashImage = null;
			c.crashXImage = null;
			c.musicImages = null;
			c.barImages = null;
			c.goImage = null;
			c.smokeImages = null;
			c.textImage = null;
			c.planeImages = null;
			c.exitPlaneImages = null;
		} catch (Exception e1) {
			System.out.println("Imgstop err...");
		}
		c.paused = true;
		try {
			loadingImage					= Image.createImage("/loading.png");
			introImage						= Image.createImage("/intro.png");
			buttonImage						= Image.createImage("/btn.png");
			menuBackgroundImage				= Image.createImage("/menubg.png");
			soundImage						= Image.createImage("/sound.png");
			return;
		} catch (Exception e1) {
			System.out.println("menushow err...");
			return;
		}
	}

	/**
	 * Clears the area, then draws the screen for the current Thunderbird.screenState. Some states
	 * only redirect: they update menu labels, change screenState and call setCurrent so that the
	 * next paint shows another screen.
	 */
	public final void paint(Graphics graphics) {
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, 320, 320);
		switch (Thunderbird.screenState) {
		case 0: // loading bar, then sound option
			graphics.setColor(255, 255, 255);
			graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
			// The bar fills 5 pixels per repaint and draws widths 0, 5, ... 120. After the 25th
			// frame fadeProgress is 125, and the sound prompt replaces the bar.
			if (fadeProgress <= 120) {
				graphics.drawImage(loadingImage, game.screenWidth / 2, game.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
				graphics.setColor(255, 255, 255);
				// White track 120 pixels wide, centred horizontally and 20 pixels above the
				// bottom. The red fill of fadeProgress pixels goes over it, and the outline is
				// drawn last.
				graphics.fillRect(game.screenWidth / 2 - 60, game.screenHeight - 20, 120, 10);
				graphics.setColor(255, 0, 0);
				graphics.fillRect(game.screenWidth / 2 - 60, game.screenHeight - 20, fadeProgress,
						10);
				fadeProgress += 5;
				graphics.setColor(0, 0, 0);
				graphics.drawRect(game.screenWidth / 2 - 60, game.screenHeight - 20, 120, 10);
			} else {
				// Sound prompt. keyPressed handles star as sound on and pound as sound off, and
				// only once fadeProgress exceeds 120.
				graphics.drawImage(soundImage, game.screenWidth / 2, game.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, game.screenHeight - 15, game.screenWidth, 20);
				game.font.setStyle(1);
				game.font.drawString(graphics, "Yes(*)", 2, game.screenHeight - 4, Graphics.BOTTOM | Graphics.LEFT);
				game.font.drawString(graphics, "No(#)", game.screenWidth - 2, game.screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
			}
			break;
			
		case 1:
			graphics.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			break;
			
		case 2: // second screen Main menu
			nextScreenState = 0;
			if (game.soundMode == 0) {
				try {
					Player player = null;
					player.start();
				} catch (Exception e) {
				}
			}
			graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			// Draws from the bottom row up. i = 0 is the bottom button at screenHeight - 20 and
			// shows the last item, so with seven items item 0 ends up at screenHeight - 140. The
			// selected item uses font style 0 and the rest style 1.
			for (int i = menuItems.length - 1; i >= 0; i--) {
				graphics.drawImage(buttonImage, 6, game.screenHeight - 20 - (i * 20), Graphics.TOP | Graphics.LEFT);
				if (menuItems.length - 1 - i != mainMenuSelection) {
					game.font.setStyle(1);
					game.font.drawString(graphics, menuItems[menuItems.length - i - 1], 7, (game.screenHeight - 20 + 4) - (i * 20), Graphics.TOP | Graphics.LEFT);
				} else {
					game.font.setStyle(0);
					game.font.drawString(graphics, menuItems[menuItems.length - i - 1], 7, (game.screenHeight - 20 + 4) - (i * 20), Graphics.TOP | Graphics.LEFT);
				}
			}
			break;
			
		case 3:
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 250, 320);
			// Hands the display over to the plane canvas.
			game.display.setCurrent(game.planeCanvas);
			break;
			
		case 9:
			graphics.drawImage(menuBackgroundImage, game.screenWidth / 2, game.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			break;
			
		case 13: // submit score screen
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
			graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			textLines = new String[] {
					"Submit your score to compete",
					"with gamers all round the",
					"globe.(This feature will",
					"depend on carrier networks",
					"and handset compatibility.)" };
			// Five lines at 9 per page fit on one page, so no arrows are drawn.
			drawPagedList(graphics, textLines, game.screenWidth / 2, 100, 9, 15, 1);
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, game.screenHeight - 15, game.screenWidth, 20);
			game.font.setStyle(1);
			game.font.drawString(graphics, "Yes(*)", 2, game.screenHeight - 4, Graphics.BOTTOM | Graphics.LEFT);
			game.font.drawString(graphics, "No(#)", game.screenWidth - 2, game.screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
			break;
			
		// One-shot transition after a pause. It reloads images without releasing them first,
		// relabels the first item Continue, turns on continue mode and goes to the sub menu, state
		// 100. setCurrent on this canvas brings it forward for the next paint.
		case 15: // Continue
			drawLoading(graphics);
			resetAndLoadImages();
			menuItems[0] = "Continue";
			continueEnabled = true;
			subMenuSelection = 0;
			Thunderbird.screenState = 100;
			nextScreenState = 0;
			game.display.setCurrent(game.gameCanvas);
			break;
			
		// States 16, 18 and 19 differ only in the first menu label: each releases and reloads
		// images and then shows the submit prompt, state 13. State 17 goes to state 9 instead.
		case 16://Play Again
			drawLoading(graphics);
			releaseImages();
			resetAndLoadImages();
			menuItems[0] = "Play Again";
			Thunderbird.screenState = 13;
			nextScreenState = 0;
			game.display.setCurrent(game.gameCanvas);
			break;
			
		case 17: // Play Again
			releaseImages();
			resetAndLoadImages();
			drawLoading(graphics);
			menuItems[0] = "Play Again";
			nextScreenState = 0;
			Thunderbird.screenState = 9;
			game.display.setCurrent(game.gameCanvas);
			break;
			
		case 18: // Continue
			drawLoading(graphics);
			releaseImages();
			resetAndLoadImages();
			menuItems[0] = "Continue";
			nextScreenState = 0;
			Thunderbird.screenState = 13;
			game.display.setCurrent(game.gameCanvas);
			break;

		case 19: // Play Again
			drawLoading(graphics);
			releaseImages();
			resetAndLoadImages();
			menuItems[0] = "Play Again";
			nextScreenState = 0;
			Thunderbird.screenState = 13;
			game.display.setCurrent(game.gameCanvas);
			break;
			
		case 20: //Game intro screen
			// In continue mode the intro text is skipped and play resumes on the plane canvas.
			if (!continueEnabled) {
				graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				if (game.soundMode == 0) {
					try {
						Player player = null;
						player.start();
					} catch (Exception e) {
					}
				}
				textLines = new String[] { 
						"Fly a stunt plane in the confines",
						"of your room when you take charge",
						"of the controls of your RC",
						"Thunderbird remote controlled", 
						"plane.Test your skills as you", 
						"fly the plane through the rings",
						"to complete levels Each successive", 
						"level gets tougher and tougher" };
				// Eight lines at 9 per page make one page, drawn 17 pixels apart starting 20
				// pixels above the centre.
				drawPagedList(graphics, textLines, game.screenWidth / 2, (game.screenHeight / 2) - 20, 9, 17, 1);
				return;
			}
			nextScreenState = 2;
			game.display.setCurrent(game.planeCanvas);
			return;
			
		case 21: // Instructions
			if (game.soundMode == 0) {
				try {
					Player player = null;
					player.start();
				} catch (Exception e) {
				}
			}

			graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(buttonImage, game.screenWidth / 2, (game.screenHeight / 2) - 24,
					Graphics.TOP | Graphics.HCENTER);
			game.font.setStyle(1);
			game.font.drawString(graphics, "Instructions", game.screenWidth / 2, (game.screenHeight / 2) - 20, Graphics.TOP | Graphics.HCENTER);
			textLines = new String[] { "Use the joystick on",
					"your mobile phone or", "press 2 to fly up",
					"and 8 to fly down.", "Control your RC ",
					"plane and avoid ", "hitting the rings." };
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, game.screenHeight - 15, game.screenWidth, 20);
			game.font.setStyle(1);
			game.font.drawString(graphics, "Back(#)", game.screenWidth - 2, game.screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
			drawPagedList(graphics, textLines, game.screenWidth / 2, (game.screenHeight / 2), 8, 13, 1);
			return;
        case 23: // Top Score
        {
            graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(buttonImage, game.screenWidth / 2, game.screenHeight / 2 - 40, Graphics.TOP | Graphics.HCENTER);
            game.font.setStyle(1);
            game.font.drawString(graphics, menuItems[3], game.screenWidth / 2, game.screenHeight / 2 - 36, Graphics.TOP | Graphics.HCENTER);
            graphics.setColor(153, 153, 153);
            graphics.fillRect(10, game.screenHeight / 2 - 20, game.screenWidth - 20, 130);
            // Three black bands 40 pixels apart, with grey bands between them, give six rows of 20
            // pixels: one header and five score rows.
            for (int i = 0; i < 3; i++)
            {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(15, game.screenHeight / 2 - 20 + 5 + i * 40, game.screenWidth - 30, 15);
            }
            for (int i = 0; i < 3; i++)
            {
                graphics.setColor(91, 91, 91);
                graphics.fillRect(15, game.screenHeight / 2 - 20 + 5 + i * 40 + 20, game.screenWidth - 30, 15);
            }
            int y = game.screenHeight / 2 - 20 + 5 + 4 + 15;
            game.font.setStyle(1);//WHITE
            game.font.drawString(graphics, "Rank", 20, game.screenHeight / 2 - 20 + 5 + 5, Graphics.TOP | Graphics.LEFT);
            game.font.drawString(graphics, "Score", 100, game.screenHeight / 2 - 20 + 5 + 5, Graphics.TOP | Graphics.LEFT);
            // Lists only the first five slots; slot 5 holds the latest score, which is not part of
            // the ranking.
            for (int i = 0; i < savedScores.length - 1; i++) 
            {
                // Rank numbers 1 to 5 sit 21 pixels apart in the left column, with scores at x
                // 100.
                game.font.drawString(graphics, String.valueOf(i + 1), 25, y + 1, Graphics.TOP | Graphics.LEFT);//WHITE
                game.font.drawString(graphics, String.valueOf(savedScores[i]), 100, y + 1, Graphics.TOP | Graphics.LEFT);//WHITE
                y += 21;
            }
            graphics.setColor(255, 255, 255);
            // White divider between the rank and score columns.
            graphics.fillRect(70, game.screenHeight / 2 - 20 + 5, 2, 120);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, game.screenHeight - 15, game.screenWidth, 20);
            game.font.setStyle(1);//WHITE
            game.font.drawString(graphics, "Back(#)", game.screenWidth - 2, game.screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
            break;
        }			
		case 24: // Global Scorecard notice
			if (game.soundMode == 0) {
				try {
					Player player = null;
					player.start();
				} catch (Exception e) {
				}
			}
			graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(buttonImage, game.screenWidth / 2, (game.screenHeight / 2) - 14,Graphics.TOP | Graphics.HCENTER);
			game.font.setStyle(1);
			game.font.drawString(graphics, "Global Scorecard", game.screenWidth / 2, (game.screenHeight / 2) - 10, Graphics.TOP | Graphics.HCENTER);
			textLines = new String[] { "Retrieval of", 
										"Global Scorecard",
										"will depend on", 
										"carrier networks", 
										"and handset",
										"compatibility" };
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, game.screenHeight - 15, game.screenWidth, 19);
			// Six lines at 6 per page make one page. Continue here reaches performSelectAction,
			// which for state 24 fetches the scorecard.
			drawPagedList(graphics, textLines, game.screenWidth / 2, (game.screenHeight / 2) + 20, 6, 15, 1);
			game.font.setStyle(1);
			game.font.drawString(graphics, "Continue(*)", 2, game.screenHeight - 4, Graphics.BOTTOM | Graphics.LEFT);
			game.font.drawString(graphics, "Back(#)", game.screenWidth - 2, game.screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
			break;
			
		case 25: // About screen
			if (game.soundMode == 0) {
				try {
					Player playerLoop = null;
					playerLoop.start();
				} catch (Exception e1) {}
			}
			graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(buttonImage, game.screenWidth / 2, (game.screenHeight / 2) - 19, Graphics.TOP | Graphics.HCENTER);
			game.font.setStyle(1);
			game.font.drawString(graphics, "About Nimbus Games", game.screenWidth / 2,(game.screenHeight / 2) - 15, Graphics.TOP | Graphics.HCENTER);
			textLines = new String[] { 
					"Did you know that Fugu is a ",
					"fatal delicacy?Now experience",
					"the same heart pounding but",
					"yet deliciously prepared menu",
					"of games @ www.nimbusgames.example.",
					"What are you waiting for?", 
					"Get Hooked!" };
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, game.screenHeight - 15, game.screenWidth, 20);
			game.font.setStyle(1);
			game.font.drawString(graphics, "Back(#)", game.screenWidth - 2, game.screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
			drawPagedList(graphics, textLines, game.screenWidth / 2, (game.screenHeight / 2) + 5, 9, 15, 1);
			break;
		
		case 26: // Exit
			if (game.soundMode == 0) {
				try {
					Player playerExit = null;
					playerExit.stop();
				} catch (Exception e1) {}
			}
			// Settings are saved before the MIDlet is destroyed and the platform notified, so the
			// stored settings outlive the exit.
			game.settings.save();
			game.destroyApp(false);
			game.notifyDestroyed();
			return;
			
		case 100: // Sub Menu
			if (game.soundMode == 0) {
				try {
					Player playerLoop = null;
					playerLoop.start();
				} catch (Exception e2) {}
			}
			// Four sub-menu rows, 20 pixels apart starting at y 140; the selected row uses style
			// 2.
			for (int i = 0; i < continueMenuItems.length; i++) {
				if (i != subMenuSelection) {
					game.font.setStyle(1);
				} else {
					game.font.setStyle(2);
				}
				game.font.drawString(graphics, continueMenuItems[i], game.screenWidth / 2, 140 + (i * 20), Graphics.TOP | Graphics.HCENTER);
			}
			return;
		case 255:
		{
			graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(buttonImage, game.screenWidth / 2, 80, Graphics.TOP | Graphics.HCENTER);
			graphics.setColor(0, 0, 0);
			graphics.fillRect(10, 100, game.screenWidth - 20, 130);
			game.font.setStyle(1);
			game.font.drawString(graphics, "GLOBAL SCORECARD", game.screenWidth / 2, 84, Graphics.TOP | Graphics.HCENTER);
			// Light and dark bands alternate from y 120 in 20-pixel rows, one band for each of the
			// five shown entries.
			for (int i = 0; i < 3; i++)
			{
				graphics.setColor(153, 153, 153);
				graphics.fillRect(15, 120 + i * 40, game.screenWidth - 30, 20);
			}
			for (int i = 0; i < 2; i++)
			{
				graphics.setColor(91, 91, 91);
				graphics.fillRect(15, 120 + i * 40 + 20, game.screenWidth - 30, 20);
			}
			int y = 120 + 4 + 5;
			int j = 0;
			int i = 1;
			game.font.setStyle(1);//WHITE
			// With a rank line, entry 0 is that line and is drawn as a heading, so the rows show
			// entries 1 to 5. Without one, they show entries 0 to 4. Scores start at index 1 in
			// both cases, matching how fetchScorecard numbers them.
			if (yourRank != null)
			{
				game.font.drawString(graphics, "" + yourRank, game.screenWidth / 2, 110, Graphics.TOP | Graphics.HCENTER);
				j = 1;
				i = 6;
			}
			else
			{
				j = 0;
				i = 5;
			}
			try
			{
				// scores always start from the second entry
				int scoreIndex = 1;
				// Worked example with a rank line on page 2: k runs from 1 to 5, so ranks 3 to 7
				// pair with scores 3 to 7. An exception here is caught, and the rows drawn so far
				// stay on screen.
				for (int k = j; k < i; k++)
				{
					game.font.drawString(graphics, "" + rankEntries[k + scorecardPage].toString(), 30, y + 1, Graphics.TOP | Graphics.LEFT);//NAME
					game.font.drawString(graphics, "" + scoreEntries[scoreIndex + scorecardPage].toString(), game.screenWidth - 30 - 5, y + 1, Graphics.TOP | Graphics.RIGHT);//SCORE
					y += 20;
					scoreIndex++;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, game.screenHeight - 15, game.screenWidth, 19);
			game.font.setStyle(1);//WHITE
			game.font.drawString(graphics, "Back(#)", game.screenWidth - 2, game.screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
			// The arrows show which way the page can still move: { when above page 0 and } when
			// below the cap of 5.
			if (scorecardPage > 0) game.font.drawString(graphics, "{", game.screenWidth / 2, game.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
			if (scorecardPage < 5) game.font.drawString(graphics, "}", game.screenWidth / 2, game.screenHeight - 2, Graphics.TOP | Graphics.HCENTER);
			break;
		}
        case 910:
        {
            graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            // Reached from state 9999; select on this screen moves on to the submit prompt, state
            // 13.
            TextRenderer.drawText(graphics, "scorecard", game.screenWidth / 2, 100, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
            break;
        }
		case 999:
			drawLoading(graphics);
			return;
		case 99999:	// Select Country
		{
			TextRenderer.drawText(graphics, "select your country", game.screenWidth / 2, 10, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.highlightStyle);
			TextRenderer.drawText(graphics, "{", 10, 30, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.highlightStyle);
			TextRenderer.drawText(graphics, "}", game.screenWidth - 9, 30, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.highlightStyle);
			// The letter strip shows 15 of the 26 letters, 15 pixels apart. Up to countryPage 14
			// the strip runs from a to o; beyond that the window slides so the chosen letter sits
			// in the last slot. With countryPage 20, for example, the strip runs from alphabet[6]
			// to alphabet[20].
			for (int i = 0; i < 15; i++)
			{
				if (countryPage < 15)
				{
					if (i == countryPage)
					{
						TextRenderer.drawText(graphics, alphabet[i], 18 + i * 15 + 32, 30, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.highlightStyle);
					}
					else
					{
						TextRenderer.drawText(graphics, alphabet[i], 18 + i * 15 + 32, 30, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
					}
				}
				else if (i == 14)
				{
					TextRenderer.drawText(graphics, alphabet[i + (countryPage - 14)], 18 + i * 15 + 32, 30, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.highlightStyle);
				}
				else
				{
					TextRenderer.drawText(graphics, alphabet[i + (countryPage - 14)], 18 + i * 15 + 32, 30, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
				}
			}
			// Lists the names for the chosen letter, 15 pixels apart from y 50, with the current
			// one highlighted.
			for (int i = 0; i < countryNames[countryPage].length; i++)
			{
				if (i == countryIndex)
				{
					TextRenderer.drawText(graphics, countryNames[countryPage][i], game.screenWidth / 2, 50 + i * 15, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.highlightStyle);
				}
				else
				{
					TextRenderer.drawText(graphics, countryNames[countryPage][i], game.screenWidth / 2, 50 + i * 15, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
				}
			}
			break;
		}
		case 7777:
		{
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 240, 320);
			graphics.setColor(255, 0, 0);
			// Fills red behind whichever of the three option boxes is selected; the text and the
			// white outlines go on top.
			switch(warningSelection)
			{
				case 0://lua chon 1
				{
					graphics.fillRect(5, 10, game.screenWidth - 10, 60);
					break;
				}
				case 1://lua chon 2
				{
					graphics.fillRect(5, 90, game.screenWidth - 10, 60);
					break;
				}
				case 2://lua chon 3
				{
					graphics.fillRect(5, 170, game.screenWidth - 10 , 20);
					break;
				}
			}
			game.font.setStyle(1);
			game.font.drawString(graphics, "Thoi gian su dung da het,", game.screenWidth / 2, 25, 17);
			game.font.drawString(graphics, "de choi tiep hay bam vao", game.screenWidth / 2, 35, 17);
			game.font.drawString(graphics, "day de gui tin nhan kich,", game.screenWidth / 2, 45, 17);
			game.font.drawString(graphics, "hoat.", game.screenWidth / 2, 55, 17);
			game.font.drawString(graphics, "Nhap ma so vao day de tiep", game.screenWidth / 2, 115, 17);
			game.font.drawString(graphics, "tuc choi", game.screenWidth / 2, 125, 17);
			game.font.drawString(graphics, "Thoat", game.screenWidth / 2, 175, 17);
			graphics.setColor(255, 255, 255);
			graphics.drawRect(5, 10, game.screenWidth - 10, 60);
			graphics.drawRect(5, 90, game.screenWidth - 10, 60);
			graphics.drawRect(5, 170, game.screenWidth - 10, 20);
			break;
		}
		// Counts fadeProgress up by 5 on each repaint. When it reaches 120, the counter is reset,
		// the intro screen (state 1) follows and the launch count in settings goes up by one.
		case 8888: // splash, then intro screen
		{
			graphics.setColor(255,255,255);
			graphics.fillRect(0,0,game.screenWidth,game.screenHeight);
			graphics.drawImage(null, game.screenWidth/2,game.screenHeight/2,Graphics.HCENTER | Graphics.VCENTER);
			fadeProgress+=5;
			if(fadeProgress>=120)
			{
				fadeProgress=0;
				Thunderbird.screenState = 1;
				game.settings.launchCount++;
			}
			break;
		}
		// The same transition as states 16 to 19, but it ends on state 910.
		case 9999:
		{
			drawLoading(graphics);
			releaseImages();
			resetAndLoadImages();
			menuItems[0] = "Play Again";
			nextScreenState = 0;
			Thunderbird.screenState = 910;
			game.display.setCurrent(game.gameCanvas);
			break;
		}
		// Same counter as state 8888, but on reaching 120 it goes to the game intro screen, state
		// 20.
		case 88888: // splash, then game intro screen
		{
			graphics.setColor(255,255,255);
			graphics.fillRect(0,0,game.screenWidth,game.screenHeight);
			graphics.drawImage(null, game.screenWidth/2,game.screenHeight/2,Graphics.HCENTER | Graphics.VCENTER);
			fadeProgress+=5;
			if(fadeProgress>=120)
			{
				fadeProgress=0;
				Thunderbird.screenState = 20;
				game.settings.launchCount++;//thuc hien start game, enter vao game
			}			
			break;
		}
		// Reached from select on the intro screen. It resets the counter, releases and reloads
		// images so the menu background exists, then shows the main menu.
		case 11112:
		{
			fadeProgress=0;
			releaseImages();
			resetAndLoadImages();
			Thunderbird.screenState = 2;
			break;
		}
		case 44444://het so lan su dung
		{
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 240, 320);
			textLines = new String[] { "Your game tries",
				"are over, Please", "delete the game",
				"and download it", "again from globe",
				"wapsite to play more!" };
			// Six lines at 8 per page fill one page, in style 2.
			drawPagedList(graphics, textLines, game.screenWidth/2, 50, 8, 12, 2);
			break;
		}
		// Starts a new run: resets the plane canvas's score, sets its level to 1 and its state to
		// 20, then switches the display to it.
		case 7778: 
		{
			drawLoading(graphics);
			if (game.soundMode == 0){
				try {
					Player playerLoop = null;
					playerLoop.stop();
				} catch (Exception e1) {}
			}
			game.planeCanvas.totalScore = 0;
			game.planeCanvas.level = 1;
			game.planeCanvas.state = 20;
			nextScreenState = 2;
			game.display.setCurrent(game.planeCanvas);
			break;
		}
		}
	}
	
	
	/*
	 * To repaint the screen
	 */
	public final void requestRepaint() {
		// Lets other classes ask for a redraw. repaint only queues the request, and paint runs
		// later on the UI thread.
		repaint();
	}
	
	/*
	 * Key handling methods (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyPressed(int)
	 */
	public final void keyPressed(int keyCode) {
		// Maps the key to a game action first. The direction and fire cases act per screen; any
		// other key falls to default, which tests the raw code for the soft keys and for star or
		// pound. Branches that break end the method without any effect.
		switch (getGameAction(keyCode)) {
		case Canvas.UP: // fall through
		case Canvas.KEY_NUM2:
			if (Thunderbird.screenState == 2) {
				// Wraps upward: from 0 it goes to 0 + 6 = 6, the last of the seven items.
				mainMenuSelection = mainMenuSelection <= 0 ? mainMenuSelection + (menuItems.length - 1) : mainMenuSelection - 1;
				return;
			} else if (Thunderbird.screenState != 3) {
				if (Thunderbird.screenState == 100) {
					subMenuSelection = subMenuSelection <= 0 ? subMenuSelection + (continueMenuItems.length - 1): subMenuSelection - 1;
					return;
				} else if (Thunderbird.screenState == 99999) {
					countryIndex = countryIndex <= 0 ? countryIndex + (countryNames[countryPage].length - 1): countryIndex - 1;
					return;
				} else if (Thunderbird.screenState == 255) {
					if (scorecardPage > 0) {
						scorecardPage--;
						return;
					}
				} else if (Thunderbird.screenState == 7777) {
					if (warningSelection > 0)
					{
						warningSelection--;
						return;
					}
					// Up from the first box wraps around to the third.
					warningSelection = 2;
					return;
				} else if (Thunderbird.screenState != 210 && Thunderbird.screenState != 211 && Thunderbird.screenState != 212 && Thunderbird.screenState != 213
						&& Thunderbird.screenState != 214 && Thunderbird.screenState != 25 && Thunderbird.screenState != 20) {
					break;
				} else {
					pageScroll--;
					return;
				}
			}
			break;
		case Canvas.LEFT: // fall through
		case Canvas.KEY_NUM4:
			if (Thunderbird.screenState == 99999) {
				// Wraps across the 26 letters, so 0 goes to 25. countryIndex resets because the
				// new row may be shorter.
				countryPage = countryPage <= 0 ? countryPage + 25 : countryPage - 1;
				countryIndex = 0;
				return;
			} else if (Thunderbird.screenState == 20 && connectionState == 0) {
				connectionState = -1;
				return;
			} else {
				break;
			}
		case Canvas.RIGHT: // fall through
		case Canvas.KEY_NUM6:
			if (Thunderbird.screenState == 99999) {
				countryPage = countryPage >= 25 ? 0 : countryPage + 1;
				countryIndex = 0;
				return;
			} else if (Thunderbird.screenState == 20) {
				if (connectionState == 0) {
					connectionState = 1;
					return;
				}
			} else if (Thunderbird.screenState == 3) {
				game.display.setCurrent(game.planeCanvas);
				return;
			}
			break;
		case Canvas.DOWN: // fall through
		case Canvas.KEY_NUM8:
			if (Thunderbird.screenState == 2) {
				mainMenuSelection = mainMenuSelection >= menuItems.length - 1 ? 0: mainMenuSelection + 1;
				return;
			} else if (Thunderbird.screenState != 3) {
				if (Thunderbird.screenState == 100) {
					subMenuSelection = subMenuSelection >= continueMenuItems.length - 1 ? 0: subMenuSelection + 1;
					return;
				} else if (Thunderbird.screenState == 255) {
					if (scorecardPage < 5) {
						scorecardPage++;
						return;
					}
				} else if (Thunderbird.screenState == 99999) {
					countryIndex = countryIndex >= countryNames[countryPage].length - 1 ? 0: countryIndex + 1;
					return;
				} else if (Thunderbird.screenState == 7777) {
					if (warningSelection < 2) {
						warningSelection++;
						return;
					}
					warningSelection = 0;
					return;
				} else if (Thunderbird.screenState != 20 && Thunderbird.screenState != 210 && Thunderbird.screenState != 211 && Thunderbird.screenState != 212
						&& Thunderbird.screenState != 213 && Thunderbird.screenState != 214 && Thunderbird.screenState != 25) {
					break;
				} else {
					pageScroll++;
					return;
				}
			}
			break;
		case Canvas.FIRE:
		case Canvas.KEY_NUM5:
			// Fire acts as select on most screens. States 7, 10, 11 and 13 ignore it, so the
			// submit prompts need the soft keys; on state 9 it opens the submit prompt.
			if (Thunderbird.screenState != 10 && Thunderbird.screenState != 7 && Thunderbird.screenState != 13 && Thunderbird.screenState != 11 && Thunderbird.screenState != 9) {
				performSelectAction();
				return;
			} else if (Thunderbird.screenState == 9) {
				Thunderbird.screenState = 13;
				game.display.setCurrent(game.gameCanvas);
				return;
			} else {
				break;
			}
		default:
			// Left soft key or star. On the sound prompt it chooses sound on. The state becomes 1
			// before the later check, which excludes state 1, so the same press does not also pass
			// the intro screen.
			if (keyCode == -21 || keyCode == Canvas.KEY_STAR || keyCode == 21) { // Select Button
				if (Thunderbird.screenState == 0 && fadeProgress > 120) {  //sound on, go to the intro screen
					game.soundMode = 0;
					game.gameCanvas.menuItems[2] = "Sound On";
					Thunderbird.screenState = 1;
				}
				
				// Yes on a submit prompt marks submitPending and opens a form: state 11 opens the
				// high-score form and state 13 the user form.
				if(Thunderbird.screenState == 11){ // sbmit screen press yes
					submitPending = true;
					game.display.setCurrent(game.highScoreForm);
				} 
				else if (Thunderbird.screenState == 13) { // submit screen press yes
					submitPending = true;
					game.display.setCurrent(game.userForm);
				}
				// Every other screen treats this key as select.
				if(Thunderbird.screenState != 10 && Thunderbird.screenState != 7 && Thunderbird.screenState != 13 && Thunderbird.screenState != 11 && Thunderbird.screenState != 1){
					performSelectAction();
				}
			}
			// Right soft key or pound acts as No or Back.
			if(keyCode == -22 || keyCode == Canvas.KEY_POUND || keyCode == 22) {
				if (Thunderbird.screenState == 0 && fadeProgress > 120) { // sound off, go to the intro screen
					game.soundMode = 1;
					game.gameCanvas.menuItems[2] = "Sound Off";
					Thunderbird.screenState = 1;
				}
				// Back from the info screens returns to the main menu.
				if (Thunderbird.screenState == 24 ||Thunderbird.screenState == 23 || Thunderbird.screenState == 25 || Thunderbird.screenState == 255 || Thunderbird.screenState == 21) 
				{ // press back
					Thunderbird.screenState = 2;
				}
				if(Thunderbird.screenState == 24){  // press back 
					Thunderbird.screenState = 2;
				} 
				else if (Thunderbird.screenState == 13) {  //submit that press no
					submitPending=false;
					savedScores[5] = game.planeCanvas.totalScore;
					if (game.planeCanvas.totalScore >= savedScores[0] || 
						game.planeCanvas.totalScore >= savedScores[1] || 
						game.planeCanvas.totalScore >= savedScores[2] || 
						game.planeCanvas.totalScore >= savedScores[3] ||
						game.planeCanvas.totalScore >= savedScores[4]) {
						game.gameCanvas.savedScores[5] = game.planeCanvas.totalScore;
						game.gameCanvas.savedNames[5] = game.userForm.playerName;
						game.userForm.saveHighScores();
					}
					Thunderbird.screenState = 2;
					game.display.setCurrent(game.gameCanvas);
				}
			}
			return;
		}
	}

	/*
	 * Action to be performed when a menu is selected (non-Javadoc)
	 */
	private void performSelectAction() {
		// Acts on select for the current screen by changing screenState or the display. On info
		// screens it works as Back to the main menu. Every branch ends by resetting the scorecard
		// page and the text page.
		if (Thunderbird.screenState == 25 || Thunderbird.screenState == 23 || Thunderbird.screenState == 21 || 
			Thunderbird.screenState == 210 || Thunderbird.screenState == 211 || Thunderbird.screenState == 212 || 
			Thunderbird.screenState == 213 || Thunderbird.screenState == 214 || Thunderbird.screenState == 255){ 
			Thunderbird.screenState = 2;
		}
		else if (Thunderbird.screenState == 1) {
			// Goes through state 11112, which loads the menu background before the main menu draws
			// it.
			Thunderbird.screenState = 11112; // load the Main menu screen
		} 
		else if (Thunderbird.screenState == 2) {  // Main Menu screen select mainmenu item 
			// Items other than 0 and 2 open screen selection + 20: 1 gives 21 (Instructions), 3
			// gives 23, 4 gives 24, 5 gives 25 and 6 gives 26 (Exit).
			if (mainMenuSelection > 0) { 
				if (mainMenuSelection == 2){  // sound On/Off
					// The label, not soundMode, decides which way the toggle goes; soundMode then
					// follows it, with 0 for on and 1 for off.
					if (menuItems[2].equals("Sound On")) // if sound on press  
					{												          
						menuItems[2] = "Sound Off"; // change to sound off
						if (game.soundMode == 0)
						{
							try {
								Player player = null;
								player.stop(); // pause the sound 
							} catch (Exception e1) {}
						}
						game.soundMode = 1; //pause background sound on main Menu
					}
					else if (menuItems[2].equals("Sound Off")) 
					{
						menuItems[2] = "Sound On"; // change to sound on
						if (game.soundMode == 0)
						{
							try {
								Player player = null;
								player.start(); // start sound 
							} catch (Exception e1) {}
						}
						game.soundMode = 0; //start background sound on main Menu
					}
				} else {  //other main menu items except sound option
					Thunderbird.screenState = mainMenuSelection + 20; // screen state of the selected item
				}
			} else {
				// Item 0 acts according to its current label, which the transition states in paint
				// set. The three labels are distinct, so at most one of these branches runs.
				if (menuItems[0].equals("Play Again")) { // start game replay 
					// Play Again clears continue mode so that the intro text is shown again.
					continueEnabled = false;
					Thunderbird.screenState = 20;
					game.display.setCurrent(game.gameCanvas);
				}
				if (menuItems[0].equals("Start Game")) { // start a new game
					Thunderbird.screenState = 20;
					game.display.setCurrent(game.gameCanvas);
				}
				if (menuItems[0].equals("Continue")) { // continue.
					if (game.soundMode == 0) {
						try {
							Player player = null;
							player.stop();
						} catch (Exception e1) {
						}

					}
					// Continue resumes the plane canvas with its state set to 0.
					game.planeCanvas.state = 0;
					nextScreenState = 2;
					game.display.setCurrent(game.planeCanvas);
				}
			}
		} 
		else if (Thunderbird.screenState == 20) { // game intro screen
			// Select on the intro screen goes to state 7778, where paint resets the score and
			// level and starts play.
			Thunderbird.screenState = 7778; // start the game
		} 
		else if (Thunderbird.screenState != 3) {
			if (Thunderbird.screenState == 24) {
				// The 11 score buffers must exist before fetchScorecard appends into them;
				// fetchScorecard then sets state 255 itself.
				scoreEntries = new StringBuffer[11];
		        for (int i = 0; i < scoreEntries.length; i++) {
					scoreEntries[i] = new StringBuffer("");
				}
		        rankEntries = fetchScorecard();
			} 
			else if (Thunderbird.screenState == 240) { //Submit 
				submitScore();
			} 
			else if (Thunderbird.screenState == 100) { // if is sub menu screen 
				switch (subMenuSelection) { // switch the submenu selec
				case 0: // if is continue
					if (game.soundMode == 0) {
						try {
							Player player = null;
							player.stop();
						} catch (Exception e1) {
						}
					}
					// Continue from the sub menu goes through state 999, which paint shows as the
					// loading screen, while the plane canvas takes over.
					Thunderbird.screenState = 999;
					nextScreenState = 2;
					game.display.setCurrent(game.planeCanvas);
					break;
				case 1: // if is new game
					continueEnabled = false;
					Thunderbird.screenState = 20;
					game.display.setCurrent(game.gameCanvas);
					break;
				case 2: //main menu
					Thunderbird.screenState = 2;
					game.display.setCurrent(game.gameCanvas);
					break;
				case 3: // exit 
					Thunderbird.screenState = 26;
					break;
				}

			} 
			else if (Thunderbird.screenState == 910) { 
				Thunderbird.screenState = 13;
				game.display.setCurrent(game.gameCanvas);
			} else if (Thunderbird.screenState == 99999) { //Select country
				// Stores the chosen country on the user form. The score then goes into slot 5 and
				// is saved if it ties or beats any of the top five, the same test used by No on
				// the submit prompt.
				game.userForm.country = countryNames[countryPage][countryIndex]; // get country
				savedScores[5] = game.planeCanvas.totalScore;
				if (game.planeCanvas.totalScore >= savedScores[0] || 
					game.planeCanvas.totalScore >= savedScores[1] || 
					game.planeCanvas.totalScore >= savedScores[2] || 
					game.planeCanvas.totalScore >= savedScores[3] || 
					game.planeCanvas.totalScore >= savedScores[4]) { 
					game.gameCanvas.savedScores[5] = game.planeCanvas.totalScore;
					game.gameCanvas.savedNames[5] = game.userForm.playerName;
					game.userForm.saveHighScores();
				}
				// When Yes was chosen earlier, the high-score form gets the score, a zero status
				// and retry count, a summary of name, email, country and score, and its send
				// command, and is then shown.
				if (submitPending) { //submitting was chosen
					Thunderbird.screenState = 11;
					HighScoreForm highScoreForm = game.highScoreForm;
					String name = game.userForm.playerName;
					highScoreForm.score = game.planeCanvas.totalScore;
					highScoreForm.sendStatus = 0;
					highScoreForm.retryCount = 0;
					highScoreForm.playerName = new String(name);
					highScoreForm.append((new StringBuffer())
							.append("Name: ").append(name).append("\nEmail: ")
							.append(highScoreForm.game.userForm.email).append("\nCountry: ")
							.append(highScoreForm.game.userForm.country).append("\nScore: ")
							.append(highScoreForm.score).append("\n").toString());
					highScoreForm.addCommand(highScoreForm.sendCommand);
					game.display.setCurrent(game.highScoreForm);
				} else {
					Thunderbird.screenState = 2;// Main menu
					game.display.setCurrent(game.gameCanvas);
				}
			}
		} else {
			Thunderbird.screenState = 2; // Main menu
		}
		// Runs after every branch, so each screen opened from here starts at its first page;
		// drawPagedList turns 0 into 1.
		scorecardPage = 0;
		pageScroll = 0;
	}

	/*
	 * Draws the loading screen (non-Javadoc)
	 */
	private void drawLoading(Graphics g) {
		// Black screen with LOADING... in the platform font near the bottom. The transition states
		// draw it in the same paint pass as the image reload.
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
		g.setColor(255, 255, 255);
		g.drawString("LOADING...", game.screenWidth / 2, game.screenHeight - 18, Graphics.TOP | Graphics.HCENTER);
	}
	
	/*
	 *  Draws lists in a number of lines per page and paged vertically when more lines
	 */
	private void drawPagedList(Graphics g, String[] lines,int xPos, int yPos, int numberOfItems, int dy, int fontStyle) {
		// Shows one page of numberOfItems lines, centred on xPos and dy pixels apart from yPos,
		// with arrows at the bottom centre for the directions the page can still move. pageCount
		// is a ceiling division: 7 lines at 8 per page give 1 page, and 10 lines at 4 per page
		// give 3.
		if (lines.length % numberOfItems == 0) {
			pageCount = lines.length / numberOfItems;
		} else {
			pageCount = lines.length / numberOfItems + 1;
		}
		// Keys move pageScroll without bounds, so it is clamped here before use.
		if (pageScroll < 1) {
			pageScroll = 1;
		}
		if (pageScroll > pageCount) {
			pageScroll = pageCount;
		}
		game.font.setStyle(fontStyle);
		for (int i = pageScroll * numberOfItems - numberOfItems; i < pageScroll * numberOfItems; i++) {
			game.font.drawString(g, lines[i], xPos, yPos + (i - pageScroll * numberOfItems + numberOfItems) * dy, Graphics.TOP | Graphics.HCENTER);

			// Setting i to 100 ends the loop once the last line of a short final page is drawn;
			// every list passed here is far shorter than 100 lines.
			if (i == lines.length - 1) {
				i = 100;
			}
		}

		// The first of several pages shows only the down arrow.
		if (pageScroll == 1 && pageCount != 1) { // when Its First Page
			game.font.drawString(g, "}", game.screenWidth / 2, game.screenHeight - 12, Graphics.TOP | Graphics.HCENTER);
			return;
		}

		// The last page shows only the up arrow, and a single page gets no arrows at all.
		if (pageScroll == pageCount && pageCount != 1) { // when its  Last Page
			game.font.drawString(g, "{", game.screenWidth / 2, game.screenHeight - 12, Graphics.BOTTOM | Graphics.HCENTER);
			return;
		}

		if (pageCount > 1) { //any cases
			game.font.drawString(g, "}", game.screenWidth / 2, game.screenHeight - 12, Graphics.TOP | Graphics.HCENTER);
			game.font.drawString(g, "{", game.screenWidth / 2, game.screenHeight - 12, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	/*
	 * Parses the saved top-score string into names and scores
	 */
	final void parseSaveData(String respond) {
		// Reads the saved top-score string: six name and score pairs split by the separators @ / *
		// ~ ^ ( ) ! # % & in that order, an optional $ section stored in game.extraData, and a
		// final digit taken as saveVersion. For example, "A@50/B*40~C^30(D)20!E#10%F&5" followed
		// by 3 gives names A to F, scores 50 down to 5 and saveVersion 3.
		try {
			// indexOf finds the first occurrence, so names must not contain any separator
			// character, or the slices shift.
			savedNames[0] = respond.substring(0, respond.indexOf('@'));
			savedScores[0] = Integer.parseInt(respond.substring(respond.indexOf('@') + 1, respond.indexOf('/')));
			savedNames[1] = respond.substring(respond.indexOf('/') + 1, respond.indexOf('*'));
			savedScores[1] = Integer.parseInt(respond.substring(respond.indexOf('*') + 1, respond.indexOf('~')));
			savedNames[2] = respond.substring(respond.indexOf('~') + 1, respond.indexOf('^'));
			savedScores[2] = Integer.parseInt(respond.substring(respond.indexOf('^') + 1, respond.indexOf('(')));
			savedNames[3] = respond.substring(respond.indexOf('(') + 1, respond.indexOf(')'));
			savedScores[3] = Integer.parseInt(respond.substring(respond.indexOf(')') + 1, respond.indexOf('!')));
			savedNames[4] = respond.substring(respond.indexOf('!') + 1, respond.indexOf('#'));
			savedScores[4] = Integer.parseInt(respond.substring(respond.indexOf('#') + 1, respond.indexOf('%')));
			savedNames[5] = respond.substring(respond.indexOf('%') + 1, respond.indexOf('&'));
			// With $, the last score ends at $ and the text between $ and the final character
			// becomes extraData. Without it, the score runs up to the final character.
			if (respond.indexOf("$") != -1) {
				savedScores[5] = Integer.parseInt(respond.substring(respond.indexOf('&') + 1, respond.indexOf('$')));
				game.extraData = respond.substring(respond.indexOf('$') + 1, respond.length() - 1);
			} else {
				savedScores[5] = Integer.parseInt(respond.substring(respond.indexOf('&') + 1, respond.length() - 1));
			}
			saveVersion = Integer.parseInt(respond.substring(respond.length() - 1));
			return;
		} catch (Exception e) {
			// After a parse error, the slots already filled keep their new values and the rest
			// keep their old ones.
			e.printStackTrace();
			return;
		}
	}

	/*
	 * Percent-encodes a value for use in the query string
	 */
	static String encodeParam(String value) throws UnsupportedEncodingException {
		// Percent-encodes the UTF-8 bytes of value. Letters, digits, '.', '-' and '_' pass
		// through, and every other byte becomes % plus two upper-case hex digits; a space (0x20),
		// for example, turns "a b" into "a%20b".
		byte[] bytes = value.getBytes("UTF-8");
		StringBuffer encoded = new StringBuffer();
		for (int n = 0; n < bytes.length; n++) {
			// Masking with 0xFF turns Java's signed bytes into 0..255, so the negative bytes of
			// non-ASCII characters index the hex table correctly; é becomes %C3%A9.
			int ch = bytes[n] & 0xFF;
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ch == '.' || ch == '-' || ch == '_') {
				encoded.append((char) ch);
			} else {
				// Writes the high nibble and then the low nibble, each picked from the hex digit
				// string.
				encoded.append('%').append("0123456789ABCDEF".charAt(ch >> 4)).append("0123456789ABCDEF".charAt(ch & 0xF));
			}
		}
		return encoded.toString();
	}

	/*
	 * Opens HTTP connection with the users name and email and reads the scorecard response
	 */
	private void submitScore() {
		// Sends the name and email from the user form as query parameters, reads the whole reply
		// into responseText and hands it to parseScorecard. Any failure returns to the main menu.
		// The connection is closed and cleared in finally either way.
		try {
			// A missing or empty field is sent as an empty parameter.
			if (game.userForm.fields[0] != null && game.userForm.fields[0] != "") {
				playerName = game.userForm.fields[0];
			} else {
				playerName = "";
			}
			if (game.userForm.fields[1] != null && game.userForm.fields[1] != "") {
				playerEmail = game.userForm.fields[1];
			} else {
				playerEmail = "";
			}

			responseText = "";
			StringBuffer subString = new StringBuffer(
					"http://scores.example/backend/globalhighscore1.asp?game=Thunderbird&name=").append(encodeParam(playerName));
			subString.append("&email=").append(encodeParam(playerEmail));
			requestUrl = subString.toString();
			httpConnection = (HttpConnection) Connector.open(requestUrl);
			InputStream inputStream = httpConnection.openInputStream();
			httpConnection.getLength();
			httpConnection.getResponseCode();
			int read;
			// Each byte read becomes one char, so the reply is taken byte for byte, without
			// multi-byte decoding.
			while ((read = inputStream.read()) != -1) {
				responseText = new StringBuffer(String.valueOf(responseText))
						.append((char) read).toString();
			}
			inputStream.close();
			parseScorecard();
		} catch (Exception ee) {
			Thunderbird.screenState = 2;
			ee.printStackTrace();
		}finally {
			try {
				httpConnection.close();
				httpConnection = null;
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * Connects to the backend server to get the top scores from the global score card
	 */
	private StringBuffer[] fetchScorecard() {
		// Requests the global scorecard and splits the reply into up to 100 rank buffers and the
		// 11 score buffers created by performSelectAction. The screen state is set to 255 even
		// after an error, and the buffers are returned with whatever was parsed before it.
		StringBuffer[] ranks=null;
		HttpConnection httpcon=null;
		try {
			ranks=new StringBuffer[100];
			if (game.userForm.fields[0] != null && game.userForm.fields[0] !="")
			{
				playerName = game.userForm.fields[0];
			}
			else
			{
				playerName = "";
			}
			if (game.userForm.fields[1] != null && game.userForm.fields[1] !="")
			{
				playerEmail = game.userForm.fields[1];
			}
			else
			{
				playerEmail = "";
			}
			// Every buffer starts empty, so the screen can print entries that the reply never
			// filled.
			for (int i = 0; i < ranks.length; i++)
			{
				ranks[i] = new StringBuffer("");
			}
			StringBuffer sbuffer = new StringBuffer("");
			String url = new StringBuffer(	"http://scores.example/backend/globalhighscore1.asp?game=Thunderbird&name=").append(encodeParam(playerName)).append("&email=").append(encodeParam(playerEmail)).toString();			
			httpcon = (HttpConnection) Connector.open(url);
			InputStream inputStream = httpcon.openInputStream();

			int read;
			while ((read = inputStream.read()) != -1)
			{
				sbuffer.append((char) read);
			}
			inputStream.close();
			// Each entry ends with "~~", and within it the text before '-' is the name and the
			// text after it is the score. For example, "your rank is 3~~bob-120~~amy-90~~" gives
			// yourRank "YOUR RANK IS 3", bob and amy at ranks 1 and 2, and 120 and 90 at scores 1
			// and 2.
			int i  = 0;
			int j  = 0;
			int rankLinePending  = 1;
			int inScore  = 0;
			yourRank = null;
			for (int k1 = 0; k1 < sbuffer.length(); k1++)
			{
				if (sbuffer.charAt(k1) == '~' && sbuffer.charAt(k1 + 1) == '~')
				{
					// Only the first entry is tested as a rank line. rankLinePending flips to 0 so later
					// entries are not tested.
					if (rankLinePending == 1)
					{
						rankLinePending = rankLinePending == 1 ? 0 : 1;
						// The phrase "your rank is" is compared case-sensitively, so the first
						// entry has to start with it in lowercase. A shorter entry is a score row.
						String temp = ranks[i].toString().trim();
						System.out.println("temp=" + temp);
						if (temp.startsWith("your rank is"))
						{
							yourRank = ranks[i].toString().toUpperCase();
						}
					}
					// Skips the second '~' and starts the next entry back in name mode.
					k1++;
					i++;
					inScore = 0;
				}
				else if (ranks[i] == null)
				{
					ranks[i] = new StringBuffer(sbuffer.charAt(k1));
				}
				else if (inScore == 1 && j < 11)
				{
					// inScore stays 1 until the next "~~", so every character after the '-' goes
					// into the current score.
					scoreEntries[j].append(sbuffer.charAt(k1));
				}
				else if (sbuffer.charAt(k1) == '-')
				{
					inScore = 1;
					// The counter goes up before use, so the first score lands at index 1. The j <
					// 11 test above keeps later scores inside the 11 buffers.
					j++;
				}
				else
					ranks[i].append(sbuffer.charAt(k1));
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				// Set in finally, before the close, so the scorecard screen is shown with whatever
				// was parsed, even after an error.
				Thunderbird.screenState = 255;
				httpcon.close();
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return ranks;
	}

	/*
	 * Splits the response into entries and decodes \\u escapes in each entry
	 */
	private void parseScorecard() {
		// Reads the entry count, then cuts off one "~~"-terminated entry at a time. The raw text
		// goes to rankScores[i], and a copy with each backslash-u plus four hex digits turned into
		// that char goes to rankNames[i]. An error stops parsing and leaves the arrays partly
		// filled.
		try {
			// The count runs from just after the first '{' to the end of the text, so the reply
			// must end in that number.
			entryCount = Integer.parseInt(responseText.substring(responseText.indexOf('{') + 1, responseText.length()));
			rankScores = new String[entryCount];
			rankNames = new String[entryCount];
			int i = 0;
			while (responseText.indexOf("~~") != -1) {
				rankScores[i] = responseText.substring(0, responseText.indexOf("~~"));
				{
					String entry = rankScores[i];
					StringBuffer decoded = new StringBuffer();
					int j = -2;
					int k = 0;
					// indexOf treats a negative start index as 0, so this finds the first escape.
					k = entry.indexOf("\\u", j);
					while (j != k) {
						// With no escape at all, the entry is copied whole.
						if (k == -1) {
							decoded.append(entry);
							break;
						}
						if (j < 0)
						 {
							j = 0;
						 }
						if (k == 0) {
							k = entry.indexOf("\\u", j + 2);
						}
						if (k == -1)
						 {
							k = 0;
						 }
						String part = entry.substring(j, k);
						if (part.indexOf("\\u") >= 0) {
							// The four characters after backslash-u are read as hex, and the rest
							// of the piece is copied unchanged.
							String hexDigits = part.substring(2, 6);
							String rest = part.substring(6, part.length());
							char c = (char) Integer.parseInt(hexDigits, 16);
							decoded.append(c);
							decoded.append(rest);
						} else {
							decoded.append(part);
						}
						j = k;
						// After the last escape, k becomes the entry length so the final piece is
						// processed; on the next pass j equals k and the loop stops.
						if ((k = entry.indexOf("\\u", j + 2)) == -1) {
							k = entry.length();
						}
					}

					rankNames[i] = decoded.toString();
				}
				// Drops the entry and its "~~", so the next indexOf finds the following entry.
				responseText = responseText.substring(responseText.indexOf("~~") + 2);
				// i stops at entryCount - 1, and reaching it switches the display to screen 255.
				if (i < entryCount - 1) {
					i++;
					if (i == entryCount - 1) {
						Thunderbird.screenState = 255;
						game.display.setCurrent(game.gameCanvas);
					}
				}
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
