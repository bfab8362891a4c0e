import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Shows the player's name, email, country and score, filled in by GameCanvas, and sends them to
 * the global scorecard. The main menu shows once the score is sent or the sending failed.
 */
public final class HighScoreForm extends Form implements CommandListener, Runnable {
	Thunderbird game; //Main class of the game
	int score; // Score to send
	String playerName; // Name to send
	int sendStatus; // 0 not sent, 1 sending, 2 sent, 3 failed
	int retryCount; // Number of sends tried for this score
	Command sendCommand; // Sends the score

	public HighScoreForm(Thunderbird thunderbird) {
		super("Submit score");
		game = thunderbird;
		sendCommand = new Command("Send", Command.OK, 1);
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		sendStatus = 1;
		new Thread(this).start();
	}

	/*
	 * Sends the score, then shows the main menu
	 */
	public void run() {
		HttpConnection connection = null;
		retryCount++;
		try {
			String url = new StringBuffer("http://scores.example/backend/globalhighscore1.asp?game=Thunderbird&name=")
					.append(GameCanvas.encodeParam(playerName))
					.append("&email=").append(GameCanvas.encodeParam(game.userForm.email))
					.append("&country=").append(GameCanvas.encodeParam(game.userForm.country))
					.append("&score=").append(GameCanvas.encodeParam(String.valueOf(score))).toString();
			connection = (HttpConnection) Connector.open(url);
			InputStream in = connection.openInputStream();
			while (in.read() != -1) {
			}
			in.close();
			sendStatus = connection.getResponseCode() == HttpConnection.HTTP_OK ? 2 : 3;
		} catch (Exception e) {
			sendStatus = 3;
			e.printStackTrace();
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The form is filled afresh for the next score.
		deleteAll();
		removeCommand(sendCommand);
		Thunderbird.screenState = 2; // Main menu
		game.display.setCurrent(game.gameCanvas);
	}
}
