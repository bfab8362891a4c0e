import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. Creates the display, both canvases, both forms and the settings, shows the menu
 * canvas and runs the frame loop that repaints whichever canvas is shown.
 */
public final class Thunderbird extends MIDlet implements Runnable {
	static int screenState; // Front end's screen number, read by GameCanvas.paint() and keyPressed()
	static Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM); // Scorecard titles
	static Font valueFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL); // Scorecard values and HUD
	int screenWidth, screenHeight; // Size of the full-screen canvases
	Display display; // The MIDlet's display
	GameCanvas gameCanvas; // Menu and front-end canvas
	PlaneCanvas planeCanvas; // The flying game
	TextRenderer font; // Menu text of both canvases
	TextRenderer textRenderer; // Scorecard and HUD text of the plane screen
	int soundMode; // 0 sound on, 1 sound off
	String extraData = ""; // Extra part of the saved record
	Settings settings; // The saved record
	UserForm userForm; // Name and email form
	HighScoreForm highScoreForm; // Form that sends the score
	private volatile boolean running; // Keeps the frame loop going
	private static final int FRAME_DELAY = 80; // Milliseconds between two frames

	protected void startApp() {
		if (display != null) {
			return; // resumed after pauseApp()
		}
		display = Display.getDisplay(this);
		font = new TextRenderer();
		textRenderer = new TextRenderer();
		gameCanvas = new GameCanvas(this);
		gameCanvas.setFullScreenMode(true);
		screenWidth = gameCanvas.getWidth();
		screenHeight = gameCanvas.getHeight();
		planeCanvas = new PlaneCanvas(this);
		planeCanvas.setFullScreenMode(true);
		userForm = new UserForm(this);
		highScoreForm = new HighScoreForm(this);
		settings = new Settings(this);
		settings.load();
		screenState = 0;
		display.setCurrent(gameCanvas);
		running = true;
		new Thread(this).start();
	}

	/*
	 * Frame loop: both canvases advance one step per paint, so this sets the game speed.
	 */
	public void run() {
		while (running) {
			if (display.getCurrent() == planeCanvas) {
				planeCanvas.repaint();
			} else {
				gameCanvas.requestRepaint();
			}
			try {
				Thread.sleep(FRAME_DELAY);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		running = false;
	}
}
