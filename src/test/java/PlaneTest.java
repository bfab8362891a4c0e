import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The flying game: steering, rings, crashes, levels, pause and in-game menu, game over. */
public class PlaneTest extends Emulator {
	private Thunderbird game;
	private PlaneCanvas plane;

	@Before
	public void startFlight() throws Exception {
		game = start(false);
		toMainMenu(STAR);
		press(FIRE); // Start Game: the game intro text
		assertEquals(20, Thunderbird.screenState);
		press(FIRE);
		paint(1); // 7778 hands over to the plane screen
		plane = game.planeCanvas;
		assertSame(plane, shown());
		waitForIntro();
	}

	/* Paints until the intro panel has slid away. */
	private void waitForIntro() throws Exception {
		for (int i = 0; i < 80 && field(plane, "sceneOffset") > 0; i++) {
			paint(1);
		}
		assertEquals(0, field(plane, "sceneOffset"));
	}

	/* Paints until the named field has the value, at most limit frames. */
	private void paintUntil(String name, int value, int limit) throws Exception {
		for (int i = 0; i < limit && field(plane, name) != value; i++) {
			paint(1);
		}
		assertEquals(name, value, field(plane, name));
	}

	@Test
	public void upDownAndTwoEightTurnThePlaneAndTheTopEdgeTurnsItBack() throws Exception {
		paint(15);
		assertTrue(field(plane, "scrollX") < 0); // the world scrolls
		int y = field(plane, "planeY");
		press(UP);
		paint(8);
		release(UP);
		assertEquals(8, field(plane, "angle")); // straight up
		paintUntil("angle", 20, 40); // past the top edge it dives
		assertTrue(field(plane, "planeY") < y);
		press(50); // 2
		paint(2);
		release(50);
		paint(1);
		assertEquals(22, field(plane, "angle"));
		press(56); // 8
		paint(3);
		release(56);
		assertEquals(19, field(plane, "angle"));
	}

	@Test
	public void cleanPassesScoreTheGrowingComboAndEndTheLevelWithTheTimeBonus() throws Exception {
		set(plane, "planeY", 88); // level with the openings of rings 0 and 1
		paintUntil("collectedCount", 2, 80);
		assertEquals(10 + 15, field(plane, "points"));
		set(plane, "planeY", 128); // level with the openings of rings 2 and 3
		paintUntil("status", 2, 80);
		assertEquals(10 + 15 + 20 + 25, field(plane, "points"));
		int left = 300 - field(plane, "elapsedTicks");
		assertEquals((left / 60) * 100 + left % 60, field(plane, "bonusScore"));
		paintUntil("level", 2, 120);
		assertEquals(0, field(plane, "status"));
		assertEquals(5, field(plane, "lives"));
	}

	@Test
	public void aRimHitCrashesAndFifteenFramesOnTheGroundCostALife() throws Exception {
		set(plane, "planeY", 66); // across the top rim of ring 0
		paintUntil("status", 1, 80);
		assertEquals(0, field(plane, "points"));
		paintUntil("lives", 4, 200);
		assertEquals(320, field(plane, "sceneOffset")); // the level starts again
		assertEquals(1, plane.level);
	}

	@Test
	public void losingTheLastLifeShowsTheScorecardThenTheSubmitScreen() throws Exception {
		for (int life = 5; life > 0; life--) {
			waitForIntro();
			press(DOWN);
			paint(6);
			release(DOWN); // heading down and right, into the ground
			paintUntil("lives", life - 1, 200);
		}
		paintUntil("state", 2, 40);
		paint(1);
		assertEquals(0, plane.totalScore);
		press(POUND);
		paint(1);
		assertSame(game.gameCanvas, shown());
		assertEquals(13, Thunderbird.screenState);
		paint(1);
	}

	@Test
	public void balloonLevelsCountDownGiveALifeOnFiveAndFifteenWrapsToOne() throws Exception {
		plane.level = 5;
		plane.state = 20;
		paint(1);
		waitForIntro();
		paint(100); // past half the countdown
		set(plane, "bonusScore", 205); // time bonus earned on levels 1 to 4
		int flags = ((int[]) object(plane, "collectedFlags")).length;
		set(plane, "collectedCount", flags); // every balloon taken
		paint(2);
		assertEquals(2, field(plane, "status"));
		assertEquals(6, field(plane, "lives"));
		assertEquals(205 + field(plane, "timeLimit") * 20 + flags * 200, field(plane, "bonusScore"));

		plane.level = 15;
		plane.state = 20; // a new game, as GameCanvas starts one, on level 15
		paint(1);
		waitForIntro();
		set(plane, "bonusScore", 205);
		paintUntil("timeLimit", 0, 200); // the countdown ends the level
		int taken = field(plane, "collectedCount");
		paintUntil("level", 1, 150);
		assertEquals(5, field(plane, "lives")); // no extra life on 15
		assertEquals(205 + taken * 200, field(plane, "bonusScore"));
	}

	@Test
	public void poundPausesAndStarOpensTheInGameMenu() throws Exception {
		press(POUND);
		assertTrue(plane.paused);
		int ticks = field(plane, "elapsedTicks");
		paint(5);
		assertEquals(ticks, field(plane, "elapsedTicks"));
		press(STAR); // no menu while paused
		assertEquals(0, plane.state);
		press(POUND);
		paint(1);
		assertTrue(field(plane, "elapsedTicks") > ticks);

		press(STAR, DOWN);
		assertEquals(4, plane.state);
		paint(1);
		press(FIRE); // Continue
		assertEquals(0, plane.state);

		press(STAR, DOWN, DOWN, DOWN, FIRE); // Main Menu
		assertSame(game.gameCanvas, shown());
		assertEquals("Continue", game.gameCanvas.menuItems[0]);
		paint(1);
		press(FIRE); // Continue resumes the flight
		assertSame(plane, shown());
		assertFalse(plane.paused);
		ticks = field(plane, "elapsedTicks");
		paint(1);
		assertEquals(ticks + 1, field(plane, "elapsedTicks"));

		set(plane, "lives", 3);
		press(STAR, DOWN, DOWN, FIRE); // New Game
		paint(1);
		assertSame(plane, shown());
		waitForIntro();
		assertEquals(5, field(plane, "lives"));
		assertEquals(1, plane.level);
	}
}
