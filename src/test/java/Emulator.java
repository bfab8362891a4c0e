import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts Thunderbird in MicroEmulator's Headless mode at 240x320 and drives the canvas on show
 * with keyPressed, keyReleased and paint, on the emulator's event thread, one step at a time.
 * The MIDlet's own frame loop is stopped through destroyApp(false), so only these calls and the
 * emulator's own events advance the game.
 */
abstract class Emulator {
	private static boolean headlessStarted;
	static Thunderbird game;
	private static Graphics screen; // Off-screen target of paint()

	static Thunderbird start(boolean keepRecords) throws Exception {
		Thunderbird previous = game;
		if (!headlessStarted) {
			headlessStarted = true;
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "Thunderbird" });
			screen = Image.createImage(240, 320).getGraphics();
		} else {
			if (!keepRecords) {
				try {
					MIDletBridge.getRecordStoreManager().deleteRecordStore("Thunderbird");
				} catch (Exception noRecordYet) {
				}
			}
			((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		}
		for (int i = 0; i < 200; i++) {
			Object midlet = MIDletBridge.getCurrentMIDlet();
			if (midlet instanceof Thunderbird && midlet != previous && ((Thunderbird) midlet).display != null
					&& ((Thunderbird) midlet).display.getCurrent() != null) {
				game = (Thunderbird) midlet;
				game.destroyApp(false);
				Thread.sleep(200);
				settle();
				return game;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("Thunderbird did not start");
	}

	/* Runs a step on the event thread and waits for it and the events it queued. */
	static void run(final Runnable step) {
		final Throwable[] failure = new Throwable[1];
		final boolean[] done = new boolean[1];
		game.display.callSerially(new Runnable() {
			public void run() {
				try {
					step.run();
				} catch (Throwable t) {
					failure[0] = t;
				}
				synchronized (done) {
					done[0] = true;
					done.notifyAll();
				}
			}
		});
		synchronized (done) {
			long end = System.currentTimeMillis() + 10000;
			while (!done[0] && System.currentTimeMillis() < end) {
				try {
					done.wait(100);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		if (failure[0] instanceof RuntimeException) {
			throw (RuntimeException) failure[0];
		} else if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		if (!done[0]) {
			throw new AssertionError("event thread did not run the step");
		}
	}

	static void settle() {
		for (int i = 0; i < 3 && MIDletBridge.getCurrentMIDlet() == game; i++) {
			run(new Runnable() {
				public void run() {
				}
			});
		}
	}

	/* Fills the loading bar, answers the sound prompt with soundKey and passes the intro. */
	static void toMainMenu(int soundKey) {
		paint(25);
		press(soundKey);
		assertEquals(1, Thunderbird.screenState);
		press(FIRE);
		paint(1);
		assertEquals(2, Thunderbird.screenState);
	}

	static Canvas shown() {
		return (Canvas) game.display.getCurrent();
	}

	static void press(final int... keyCodes) {
		for (final int keyCode : keyCodes) {
			run(new Runnable() {
				public void run() {
					Canvas canvas = shown();
					if (canvas instanceof GameCanvas) {
						((GameCanvas) canvas).keyPressed(keyCode);
					} else {
						((PlaneCanvas) canvas).keyPressed(keyCode);
					}
				}
			});
			settle();
		}
	}

	static void release(final int keyCode) {
		run(new Runnable() {
			public void run() {
				((PlaneCanvas) shown()).keyReleased(keyCode);
			}
		});
	}

	static void paint(final int frames) {
		for (int i = 0; i < frames; i++) {
			run(new Runnable() {
				public void run() {
					Canvas canvas = shown();
					if (canvas instanceof GameCanvas) {
						((GameCanvas) canvas).paint(screen);
					} else {
						((PlaneCanvas) canvas).paint(screen);
					}
				}
			});
			settle();
		}
	}

	/* Reads or sets a private field of the plane or menu canvas, to place or watch the plane. */
	static int field(Object canvas, String name) throws Exception {
		return ((Integer) field(canvas.getClass(), name).get(canvas)).intValue();
	}

	static Object object(Object canvas, String name) throws Exception {
		return field(canvas.getClass(), name).get(canvas);
	}

	static void set(Object canvas, String name, int value) throws Exception {
		field(canvas.getClass(), name).setInt(canvas, value);
	}

	private static Field field(Class type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	// Key codes as MicroEmulator gives them
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42, POUND = 35;
}
