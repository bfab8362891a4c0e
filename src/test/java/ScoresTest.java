/*
 * Tests saving into the top five, the name and country entry, sending a score and the global
 * scorecard. Once per class, a separate JVM runs the HTTP server in stubs/ScoreServer.java. The
 * JVM's HTTP proxy properties route scores.example requests to that server. Its board lives in
 * memory for the whole class, so scores sent by one test stay listed for the next. board() seeds
 * or reads that board directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Top five, name and country entry, sending a score and the global scorecard, against the stand-in. */
public class ScoresTest extends Emulator {
	private static Process server;
	private static String serverPort;
	private Thunderbird game;

	@BeforeClass
	public static void startScoreServer() throws Exception {
		serverPort = String.valueOf(freePort());
		// The JDK's own java runs the single source file directly, and its output goes to
		// target/score-server.log.
		server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"stubs/ScoreServer.java", serverPort).redirectErrorStream(true).redirectOutput(new File("target/score-server.log")).start();
		// This polls for up to 300 × 50 ms = 15 s until the server accepts a connection, then
		// stops at the first success.
		for (int i = 0; i < 300; i++) {
			try (Socket s = new Socket("127.0.0.1", Integer.parseInt(serverPort))) {
				break;
			} catch (Exception notYet) {
				Thread.sleep(50);
			}
		}
		// From here on, both the emulator's HttpConnection and board() reach the server through
		// this proxy. The server matches only on the path.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", serverPort);
	}

	@AfterClass
	public static void stopScoreServer() {
		server.destroy();
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/* Asks the score server, as the game does, and returns its reply. */
	private static String board(String query) throws Exception {
		StringBuilder reply = new StringBuilder();
		// The query prefix is the one HighScoreForm.run sends. With a score parameter it adds an
		// entry; without one it only reads the board.
		try (InputStream in = new URL("http://scores.example/backend/globalhighscore1.asp?game=Thunderbird&" + query).openStream()) {
			for (int c; (c = in.read()) != -1;) {
				reply.append((char) c);
			}
		}
		return reply.toString();
	}

	@Before
	public void startAtMainMenu() throws Exception {
		game = start(false);
		toMainMenu(STAR);
	}

	/* Types into the name and email form and presses OK. */
	private void enterDetails(String name, String email) {
		assertSame(game.userForm, game.display.getCurrent());
		((TextField) game.userForm.get(0)).setString(name);
		((TextField) game.userForm.get(1)).setString(email);
		// commandAction changes the shown screen, so it runs on the event thread. UserForm ignores
		// which command was given, so null works.
		run(new Runnable() {
			public void run() {
				game.userForm.commandAction(null, game.userForm);
			}
		});
		settle();
		// UserForm sets 99999 for the country screen, and the paint draws it.
		assertEquals(99999, Thunderbird.screenState);
		paint(1);
	}

	@Test
	public void noAtTheSubmitScreenKeepsTheScoreAcrossARestart() throws Exception {
		// extraData and saveVersion go at the end of the saved record, so the reload below can
		// check that tail.
		game.extraData = "x";
		game.gameCanvas.saveVersion = 3;
		game.planeCanvas.totalScore = 300;
		Thunderbird.screenState = 13;
		paint(1);
		// Declining the send still saves the score: after the restart, 300 is in slot 0 and the
		// old "A" has moved down to slot 1.
		press(POUND);
		assertEquals(2, Thunderbird.screenState);

		// start(true) keeps the record store, so Settings.load in the new MIDlet parses what was
		// saved.
		Thunderbird again = start(true);
		assertEquals(300, again.gameCanvas.savedScores[0]);
		assertEquals("A", again.gameCanvas.savedNames[1]);
		assertEquals(300, again.gameCanvas.savedScores[5]);
		assertEquals("x", again.extraData);
		assertEquals(3, again.gameCanvas.saveVersion);
		toMainMenu(STAR);
		press(DOWN, DOWN, DOWN, FIRE);
		assertEquals(23, Thunderbird.screenState);
		paint(1);
	}

	@Test
	public void yesAtTheSubmitScreenSendsNameEmailCountryAndScore() throws Exception {
		game.planeCanvas.totalScore = 450;
		Thunderbird.screenState = 13;
		paint(1);
		press(STAR);
		enterDetails("Ann", "ann@example.com");
		// Fifteen steps right from "a" reach "p". Two DOWNs then pass Pakistan and Paraguay to
		// land on Peru.
		press(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
		press(DOWN, DOWN, FIRE); // p: Pakistan, Paraguay, Peru
		assertEquals("Peru", game.userForm.country);
		assertEquals(450, game.gameCanvas.savedScores[0]);
		final HighScoreForm form = game.highScoreForm;
		assertSame(form, game.display.getCurrent());
		assertEquals("Name: Ann\nEmail: ann@example.com\nCountry: Peru\nScore: 450\n", ((StringItem) form.get(0)).getText());
		run(new Runnable() {
			public void run() {
				form.commandAction(form.sendCommand, form);
			}
		});
		// The send runs on HighScoreForm's own thread, so this waits up to 200 × 25 ms while
		// sendStatus is 1. A value of 2 means the server answered HTTP 200.
		for (int i = 0; i < 200 && form.sendStatus == 1; i++) {
			Thread.sleep(25);
		}
		assertEquals(2, form.sendStatus);
		settle();
		assertSame(game.gameCanvas, game.display.getCurrent());
		assertEquals(2, Thunderbird.screenState);
		// The pattern allows other rows around Ann's, because the board keeps entries from other
		// tests. The @ in the email is sent as %40.
		assertTrue(board("name=Ann&email=ann%40example.com").matches("your rank is \\d+~~.*\\d+\\. Ann-450~~.*"));
	}

	@Test
	public void globalScorecardShowsTheRankAndPagesTheBoard() throws Exception {
		board("name=Bo&email=bo%40example.com&country=Chile&score=700");
		// These fields set the name and email that the scorecard request carries, so the reply has
		// a rank line for Bo.
		game.userForm.fields[0] = "Bo";
		game.userForm.fields[1] = "bo@example.com";
		press(DOWN, DOWN, DOWN, DOWN, FIRE);
		assertEquals(24, Thunderbird.screenState);
		paint(1);
		press(STAR);
		assertEquals(255, Thunderbird.screenState);
		assertTrue(((String) object(game.gameCanvas, "yourRank")).startsWith("YOUR RANK IS "));
		paint(1);
		press(DOWN);
		assertEquals(1, field(game.gameCanvas, "scorecardPage"));
		press(UP);
		assertEquals(0, field(game.gameCanvas, "scorecardPage"));
		press(POUND);
		assertEquals(2, Thunderbird.screenState);
	}

	@Test
	public void aBoardWithoutARankLineListsEveryRowAndAStoppedServerStillOpensTheScreen() throws Exception {
		board("name=Cy&email=cy%40example.com&country=Chile&score=20");
		board("name=Di&email=di%40example.com&country=Chile&score=10");
		press(DOWN, DOWN, DOWN, DOWN, FIRE);
		// FIRE also loads the board, but with empty name and email no entry matches, so yourRank
		// stays null.
		press(FIRE); // empty name and email: no rank line
		assertEquals(255, Thunderbird.screenState);
		assertNull(object(game.gameCanvas, "yourRank"));
		StringBuffer[] rows = (StringBuffer[]) object(game.gameCanvas, "rankEntries");
		// matches() must cover the whole row and \w+ excludes '-', so each row holds only the rank
		// and the name.
		assertTrue(rows[0].toString().matches("1\\. \\w+"));
		assertTrue(rows[1].toString().matches("2\\. \\w+"));
		paint(1);
		press(POUND);

		// Nothing listens on a freshly freed port, so loading the board fails. The screen must
		// open and paint anyway.
		System.setProperty("http.proxyPort", String.valueOf(freePort()));
		try {
			press(FIRE); // Global Scorecard is still selected
			press(STAR);
			assertEquals(255, Thunderbird.screenState);
			paint(1);
		} finally {
			System.setProperty("http.proxyPort", serverPort);
		}
	}

	@Test
	public void playAgainWithAQualifyingScoreAsksNameAndCountryThenListsIt() throws Exception {
		press(FIRE, FIRE); // Start Game, past the game intro
		paint(1);
		PlaneCanvas plane = game.planeCanvas;
		set(plane, "points", 600);
		// The points go into the scorecard's total. STAR there plays again, which sets state 20
		// and opens the details form.
		plane.state = 2; // the scorecard after the last life
		paint(1);
		press(STAR);
		assertEquals(20, plane.state);
		enterDetails("Cy", "cy@example.com");
		press(LEFT); // a wraps to z
		// The first country under "z" is Zambia, and one UP wraps to the last entry, "other".
		press(UP); // Zambia wraps to the last, other
		press(FIRE);
		assertEquals("other", game.userForm.country);
		// The country screen leads on to the main menu, and the 600 is already in the top five.
		assertEquals(2, Thunderbird.screenState);
		paint(1);
		press(DOWN, DOWN, DOWN, FIRE);
		assertEquals(23, Thunderbird.screenState);
		paint(1);
		assertEquals(600, game.gameCanvas.savedScores[0]);
		assertEquals("Cy", game.gameCanvas.savedNames[0]);
	}

	@Test
	public void encodeParamEscapesAllButLettersDigitsDotDashUnderscore() throws Exception {
		// é is two UTF-8 bytes, C3 A9. Space, @ and & become %20, %40 and %26.
		assertEquals("%C3%A9%20a.b-c_9%40%26", GameCanvas.encodeParam("\u00e9 a.b-c_9@&"));
	}
}
