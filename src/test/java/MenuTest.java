/*
 * Tests the front end on the menu canvas. Each test starts a fresh Thunderbird and drives it with
 * key presses and single paints through Emulator. It then checks screenState, the sound setting
 * and its label, the menu items and, on exit, the saved record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The front end: loading bar, sound prompt, intro, main menu and its screens, exit. */
public class MenuTest extends Emulator {
	private Thunderbird game;

	@Before
	public void startGame() throws Exception {
		// Once the emulator is up, start(false) deletes the record store, so no test sees scores
		// saved by another.
		game = start(false);
	}

	@Test
	public void loadingBarThenSoundPromptSetsTheSoundLabel() {
		assertSame(game.gameCanvas, shown());
		assertEquals(0, Thunderbird.screenState);
		// Twenty-five frames fill the loading bar before the sound prompt is answered, as
		// toMainMenu also does.
		paint(25);
		press(POUND);
		assertEquals(1, Thunderbird.screenState);
		assertEquals(1, game.soundMode);
		assertEquals("Sound Off", game.gameCanvas.menuItems[2]);
	}

	@Test
	public void mainMenuShowsSevenItemsAndUpDownWrap() {
		toMainMenu(STAR);
		assertEquals(7, game.gameCanvas.menuItems.length);
		assertEquals("Sound On", game.gameCanvas.menuItems[2]);
		press(UP, UP, FIRE); // 0 wraps to 6 (Exit), then 5 (About)
		assertEquals(25, Thunderbird.screenState);
		paint(1);
		// POUND leaves About, and the selection stays on item 5 for the next presses.
		press(POUND);
		press(DOWN, DOWN, FIRE); // 5, 6, then wraps to 0 (Start Game)
		assertEquals(20, Thunderbird.screenState);
		paint(1);
	}

	@Test
	public void instructionsAndAboutShowTextAndGoBack() {
		toMainMenu(STAR);
		press(DOWN, FIRE);
		assertEquals(21, Thunderbird.screenState);
		paint(1);
		press(POUND);
		assertEquals(2, Thunderbird.screenState);
		press(DOWN, DOWN, DOWN, DOWN, FIRE);
		assertEquals(25, Thunderbird.screenState);
		paint(1);
		press(FIRE);
		assertEquals(2, Thunderbird.screenState);
	}

	@Test
	public void topScoreShowsItsTable() {
		toMainMenu(STAR);
		press(DOWN, DOWN, DOWN, FIRE);
		assertEquals(23, Thunderbird.screenState);
		paint(1);
		press(POUND);
		assertEquals(2, Thunderbird.screenState);
	}

	@Test
	public void soundOptionFlipsItsLabel() {
		toMainMenu(STAR);
		press(DOWN, DOWN, FIRE);
		assertEquals("Sound Off", game.gameCanvas.menuItems[2]);
		assertEquals(1, game.soundMode);
		press(FIRE);
		assertEquals("Sound On", game.gameCanvas.menuItems[2]);
		assertEquals(0, game.soundMode);
		// FIRE on the sound option flips the mode and the label without leaving the main menu.
		assertEquals(2, Thunderbird.screenState);
	}

	@Test
	public void exitSavesAndEndsTheMidlet() throws Exception {
		toMainMenu(POUND);
		press(UP, FIRE);
		assertEquals(26, Thunderbird.screenState);
		paint(1);
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
		RecordStore store = RecordStore.openRecordStore("Thunderbird", false);
		// Settings.save writes slot 0 as name, '@', score, '/' and slot 1 as name, '*', score,
		// '~'. With names A and B at score 0, the record starts like this.
		assertTrue(new String(store.getRecord(1), "UTF-8").startsWith("A@0/B*0~"));
		store.closeRecordStore();
	}
}
