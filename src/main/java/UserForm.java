import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Name and email form. OK keeps the two values and shows the country screen of the menu canvas.
 */
public final class UserForm extends Form implements CommandListener {
	private Thunderbird game; //Main class of the game
	private TextField nameField; // Player's name
	private TextField emailField; // Player's email
	private Command okCommand; // Keeps the values and moves on
	String[] fields = new String[2]; // Name and email as last entered
	String playerName = ""; // Player's name
	String email = ""; // Player's email
	String country = ""; // Chosen on the country screen

	public UserForm(Thunderbird thunderbird) {
		super("Your details");
		game = thunderbird;
		nameField = new TextField("Name", "", 20, TextField.ANY);
		emailField = new TextField("Email", "", 40, TextField.EMAILADDR);
		okCommand = new Command("OK", Command.OK, 1);
		append(nameField);
		append(emailField);
		addCommand(okCommand);
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		fields[0] = nameField.getString();
		fields[1] = emailField.getString();
		playerName = fields[0];
		email = fields[1];
		// Play again from the scorecard comes here from the plane screen, whose images replaced
		// the menu's, and the country screen leads on to the main menu.
		game.gameCanvas.resetAndLoadImages();
		Thunderbird.screenState = 99999; // Select country
		game.display.setCurrent(game.gameCanvas);
	}

	/*
	 * Moves the score in slot 5 into the top five, in order, with its name, and saves
	 */
	final void saveHighScores() {
		int[] scores = game.gameCanvas.savedScores;
		String[] names = game.gameCanvas.savedNames;
		int slot = 0;
		while (scores[slot] > scores[5]) {
			slot++;
		}
		for (int i = 4; i > slot; i--) {
			scores[i] = scores[i - 1];
			names[i] = names[i - 1];
		}
		scores[slot] = scores[5];
		names[slot] = names[5];
		game.settings.save();
	}
}
