/*
 * Runs a circle-flying plane game on a MIDP Canvas, and each call to paint advances exactly one
 * frame. A frame moves the plane and the scenery, tests collisions, updates scores and draws
 * everything, so the game's speed depends on how often paint is requested. The key handlers only
 * set fields such as keyAction, paused, state and menuIndex, and paint reads them on its next run.
 * A level starts in resetLevel, which loads its circle or balloon layout through loadLevelArrays.
 * It then passes through an intro slide and flight, and ends either in a crash that costs a life
 * or in a completion that adds bonus and moves to the next level. The state field switches paint
 * between play, scorecard, loading, in-game menu and a full new-game reset, and handoffs to other
 * screens go through the midlet's display and its gameCanvas.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * All game state lives in fields shared by paint and the key handlers, and paint is the only place
 * where time moves forward.
 */
public final class PlaneCanvas extends Canvas {

    /**
     * Owning midlet; it supplies the screen size, display, text renderer, fonts and the gameCanvas
     * that the menu and scorecard keys hand control to.
     */
    Thunderbird midlet;
    /**
     * Sum of bonusScore and points. drawHud recomputes it every play frame and the scorecard
     * recomputes it too; keyPressed reads it for the high-score table.
     */
    int totalScore;
    /**
     * level runs 1 to 15 and wraps back to 1 after 15. state picks what paint does: 0 play, 2
     * scorecard, 3 loading then handoff, 4 in-game menu, 20 reset for a new game; any other value
     * draws nothing.
     */
    int level, state;

    /**
     * comboScore is the running circle value: each collection adds 5 to it and then adds it to
     * points, so the passes after a reset score 10, 15, 20 and so on. It returns to 5 when a life
     * is lost and on a new game.
     */
    private int screenWidth, screenHeight, comboScore = 5;
    /**
     * levelDone guards one-time effects within a level: 0 while the level runs, 1 once its
     * completion bonus has been added, 2 once a ground crash has taken a life. bonusScore sums
     * time and balloon bonuses, and points sums circle scores.
     */
    private int levelDone, bonusScore, points;
    // 1/2 while up/down is held, 11/12 after it is released, 13 after key 0 is released
    private int keyAction, angle, status, lives = 5;
    /**
     * animCounter indexes crash and exit animation frames. elapsedTicks counts flying frames once
     * the intro panel is within 100 pixels of gone. timeLimit is the frame target that circle
     * levels compare against and that bonus levels count down. collectedCount counts passes, which
     * is two per circle on levels 6 to 9.
     */
    private int animCounter, leftoverTime, elapsedTicks, timeLimit, collectedCount;
    /**
     * wheelFrame cycles the car wheel overlay; crashTicks counts frames on the ground;
     * cloudOffsetA and cloudOffsetB lift the two bubble columns; shake jitters the scene after a
     * ground crash; introTimer delays the intro slide; endTimer times the game-over image.
     */
    private int wheelFrame, crashTicks, cloudOffsetA, cloudOffsetB, shake, introTimer, endTimer;
    /**
     * planeX and planeY are the plane's screen position, and scrollX and scrollY shift the
     * scenery, which paint clamps at -470 and -140 and resets to 0 at the top end. The planeY
     * initializer runs before the constructor copies screenHeight, so planeY starts at 0 until
     * resetLevel sets it to half the screen height. signOffsetX and signOffsetY scroll the text
     * inside the sign's clip.
     */
    private int planeX, planeY = screenHeight / 2, scrollX, scrollY, signOffsetX, signOffsetY;
    /**
     * sceneOffset is the width of the intro panel, and the whole world is drawn that far to the
     * right; resetLevel sets 320 and the intro takes it to 0 in steps of 8. finishSlide is the
     * width of the closing panel after a win. introPhase 0 marks only the first frame. secs and
     * mins hold the HUD clock values.
     */
    private int bumpOffsets[], introPhase, sceneOffset = 320, finishSlide, secs, mins;

    //images
    Image[] planeImages, exitPlaneImages;
    /**
     * Falling-plane frames for a crash; drawPlaneAnim cycles indices 0 to 7 of them.
     */
    private Image[] fallPlaneImages;
    /**
     * backgroundImage is the scrolling world; textImage scrolls inside the sign's clip rectangle.
     */
    Image backgroundImage, bubble1Image, bubble2Image, textImage;
    Image[] musicImages;
    Image carImage;
    Image[] carImages, barImages, balloonImages;
    /**
     * circleImage1 and circleImage2 are the back and front halves of a circle flown through
     * sideways, and circleImage3 and circleImage4 those of one flown through vertically. The 11 to
     * 14 images show collected circles, and the 21 to 24 images show circles passed once on
     * double-pass levels.
     */
    Image circleImage1, circleImage2, circleImage3, circleImage4;
    private Image circleImage11, circleImage12, circleImage13, circleImage14;
    Image goImage;
    private Image circleImage21, circleImage22, circleImage23, circleImage24;
    /**
     * Index 1 always holds the same image level 1 uses for its digit, and index 0 holds the
     * level's ones digit; resetLevel reloads both for every level.
     */
    private Image[] levelNumberImages;
    private Image levelUpImage, levelBgImage, blast1Image, blast2Image, blast3Image, popImage, menuBgImage;
    Image buttonImage;
    Image[] smokeImages;
    /**
     * crashImage marks the centre of a sideways circle, crashXImage the centre of a vertical one
     * and crashTImage either edge; this class uses them only as collision masks.
     */
    Image crashImage, crashTImage, crashXImage;
    private Image panelImage, goLoseImage, upImage, downImage, tileLeftImage, tileRightImage, bonusImage;
    /**
     * One Sprite per plane heading. It is moved to planeX, planeY before each pixel-level
     * collision test, and the index used is always angle.
     */
    private Sprite planeSprites[];

    /**
     * Shared generator for the first cloud offsets, the per-frame bubble jitter and the crash
     * shake.
     */
    private Random random = new Random();
    /**
     * Rows of the in-game menu; FIRE acts on menuIndex 0 to 3 in this order.
     */
    private String[] menuItems = {
        "Continue", "New Game", "Main Menu", "Exit"
    };
    /**
     * Highlighted menu row. A value outside 0 to 3 highlights nothing and makes FIRE do nothing.
     */
    private int menuIndex;

    /**
     * Shared bob directions: while a flag is true its offsets grow, and while it is false they
     * shrink. Only even-indexed circles in drawBobbingSprite flip bobUp, and drawBobbingSprite2
     * flips bobUp2.
     */
    private boolean bobUp, bobUp2;
    /**
     * Starts true, so only the pause banner shows until showNotify clears it; '#' toggles it
     * during play.
     */
    boolean paused = true;
    /**
     * Results of the latest collision tests. The "2" set serves the vertical circles on mixed
     * levels, so both rows can be tested in one frame.
     */
    private boolean hitCenter, crashTop, crashBottom, hitCenter2, crashTop2, crashBottom2;

    /**
     * Offset from a circle's back half to its front half: to the right for sideways circles and
     * downward for vertical ones. The collision masks use the same offset.
     */
    private int spriteOffset = 14;
    /**
     * All zeros by Java's default initialisation. Passing it to loadLevelArrays skips that row,
     * because its first x is not above 0.
     */
    private int[] emptyArray = new int[3]; 

    /**
     * Working copies for the current level. collectedFlags has one entry per circle or balloon: 0
     * untouched, 1 collected (first pass on levels 6 to 9), 2 flown clear after a first pass, 3
     * collected twice. On levels 4, 9 and 14 the vertical circles follow the three sideways ones
     * at index 3.
     */
    private int[] collectedFlags, bobOffsets, bobOffsets2, lowRowX, highRowX, balloonX;
    private int[] lowRowY, highRowY, balloonY;

    /**
     * Circle positions in world pixels. levelOne serves levels 1, 6 and 11, levelTwo serves 2, 7
     * and 12, and both are sideways circles. levelThree is vertical circles for 3, 8 and 13.
     * levelFour mixes three sideways and two vertical circles for 4, 9 and 14.
     */
    private int levelOneX[] = {330, 415, 580, 640};
    private int levelTwoX[] = {250, 320, 400, 470, 540, 610};
    private int levelThreeX[] = {210, 330, 455, 580};
    private int levelOneY[] = {70, 70, 110, 110};
    private int levelTwoY[] = {130, 100, 60, 100, 130, 170};
    private int levelThreeY[] = {145, 145, 145, 145};
    private int levelFourX[] = {250, 480, 700};
    private int levelFourX2[] = {340, 580};
    private int levelFourY[] = {95, 95, 95};
    private int levelFourY2[] = {180, 180};
    /**
     * Start points of the two bubble columns, each 7 long; every frame the columns rise by the
     * cloud offsets and jitter sideways.
     */
    private int bumpXA[] = {150, 157, 172, 190, 206, 220, 230};
    private int bumpXB[] = {145, 165, 180, 195, 200, 215, 225};
    private int bumpYA[] = {230, 240, 245, 240, 235, 230, 230};
    private int bumpYB[] = {234, 240, 240, 235, 230, 230, 225};

    /**
     * Fixed world positions of the sign text and its clip, the bar meter, the music notes, the car
     * and its two wheel frames; paint adds scrollX and scrollY to each.
     */
    private int titleX = 487, circleX = 454, signClipWidth = 35, barX = 762;
    private int titleY = 147, circleY = 142, signClipHeight = 21, barY = 275;
    private int musicX[] = {780, 770, 740, 750, 765};
    private int carX = 300;
    private int carWheelX1[] = {287, 294};
    private int carWheelX2[] = {300, 307};
    private int musicY[] = {250, 237, 246, 240, 225};
    private int carY = 265;
    private int carWheelY1[] = {286, 288};
    private int carWheelY2[] = {287, 289};

    /**
     * Balloon centres for bonus levels 5, 10 and 15; their counts of 25, 19 and 18 match the
     * collectedFlags sizes that resetLevel allocates.
     */
    private int[] levelFiveX = {145, 170, 195, 220, 250, 205, 230, 255, 280, 300, 325, 350, 375, 400, 425, 400, 425, 450, 475,
        500, 425, 450, 475, 500, 525},
    levelFiveY = {220, 215, 220, 210, 215, 120, 110, 95, 85, 70, 150, 135, 125, 115, 105, 45, 55, 50, 60, 55, 200, 190, 195, 200,
        195},
    levelTenX = {195, 230, 260, 300, 415, 415, 415, 415, 550, 585, 630, 660, 260, 310, 360, 415, 465, 520, 570},
    levelTenY = {60, 80, 110, 130, 15, 50, 80, 120, 120, 90, 70, 40, 250, 235, 210, 195, 210, 235, 250},
    levelFifteenX = {180, 200, 220, 235, 260, 305, 350, 385, 415, 485, 515, 550, 590, 640, 645, 680, 685, 710},
    levelFifteenY = {100, 55, 135, 20, 160, 220, 195, 165, 130, 130, 165, 195, 220, 160, 20, 135, 50, 100};

	//constructor
	public PlaneCanvas( Thunderbird thunderbird ) {
		// Only references and the screen size are taken here; images and level data are loaded by
		// showNotify, resetLevel and the state 20 reset in paint.
		midlet = thunderbird;
		screenWidth = thunderbird.screenWidth;
		screenHeight = thunderbird.screenHeight;
	}

    /**
     * Loads every image from the application's resources and builds one Sprite per heading frame
     * for pixel collision. Any exception stops loading at the failing image and logs one line. The
     * images after it keep their earlier values, which are null on a first load.
     */
    private void loadImages(){
    	try {

			//planes
			planeImages = new Image[28];
			exitPlaneImages = new Image[11];
			fallPlaneImages = new Image[10];
			planeSprites = new Sprite[28];
			// The frame index equals angle: 0 points right, 8 up, 14 left and 20 down, as the
			// steps in movePlaneDiagonal show.
			for (int i = 0; i < planeImages.length; i++) {
				planeImages[i] = Image.createImage("/plane0/plane" + i + ".png");
				planeSprites[i] = new Sprite(planeImages[i], planeImages[i].getWidth(), planeImages[i].getHeight());
			}
			for (int i = 0; i < exitPlaneImages.length; i++) {
				exitPlaneImages[i] = Image.createImage("/plane1/plane" + i + ".png");
			}
			for (int i = 0; i < fallPlaneImages.length; i++) {
				fallPlaneImages[i] = Image.createImage("/plane2/plane" + i + ".png");
			}

			//balloon
			balloonImages = new Image[3];
			for (int i = 0; i < balloonImages.length; i++) {
	            balloonImages[i] = Image.createImage("/balloon1" + i + ".png");
			}

			//bubbles
			bubble1Image = Image.createImage("/bubble1.png");
			bubble2Image = Image.createImage("/bubble2.png");
			// Math.abs of a remainder by 3 gives 0 to 2, so the bubble cycle starts at a slightly
			// different phase.
			cloudOffsetA = Math.abs(random.nextInt() % 3);
			cloudOffsetB = Math.abs(random.nextInt() % 3);

			 //car
			carImages = new Image[2];
			for (int i = 0; i < carImages.length; i++) {
				carImages[i] = Image.createImage("/car" + i + ".png");
			}

			//music
			musicImages = new Image[5];
			for (int i = 0; i < musicImages.length; i++) {
				musicImages[i] = Image.createImage("/music" + i + ".png");
			}

			//bar
			barImages = new Image[3];
			for (int i = 0; i < barImages.length; i++) {
				barImages[i] = Image.createImage("/bar" + i + ".png");
			}

			//misc
			menuBgImage = Image.createImage("/menubg.png");
			goImage = Image.createImage("/go.png");
			bonusImage = Image.createImage("/bonus.png");
			backgroundImage = Image.createImage("/bg.png");
	        buttonImage = Image.createImage("/btn.png");
			textImage = Image.createImage("/text.png");
			carImage = Image.createImage("/car.png");
			circleImage1 = Image.createImage("/circle/circle1.png");
			circleImage2 = Image.createImage("/circle/circle2.png");
			circleImage3 = Image.createImage("/circle/circle3.png");
			circleImage4 = Image.createImage("/circle/circle4.png");
			circleImage11 = Image.createImage("/circle/circle11.png");
			circleImage12 = Image.createImage("/circle/circle12.png");
			circleImage13 = Image.createImage("/circle/circle13.png");
			circleImage14 = Image.createImage("/circle/circle14.png");
			circleImage21 = Image.createImage("/circle/circle21.png");
			circleImage22 = Image.createImage("/circle/circle22.png");
			circleImage23 = Image.createImage("/circle/circle23.png");
			circleImage24 = Image.createImage("/circle/circle24.png");
			crashTImage = Image.createImage("/crasht.png");
			crashImage = Image.createImage("/crash.png");
			crashXImage = Image.createImage("/crashx.png");
			Image.createImage("/icon.png");
			upImage = Image.createImage("/up.png");
			downImage = Image.createImage("/down.png");
			goLoseImage = Image.createImage("/go_lose.png");
			levelUpImage = Image.createImage("/level_up.png");
			levelBgImage = Image.createImage("/levelNumber/bg.png");
			blast1Image = Image.createImage("/blast/1.png");
			blast2Image = Image.createImage("/blast/2.png");
			blast3Image = Image.createImage("/blast/3.png");
			popImage = Image.createImage("/pop.png");
			smokeImages = new Image[5];
			for (int i = 0; i < smokeImages.length; i++) {
				smokeImages[i] = Image.createImage("/sm" + i + ".png");
			}
			tileLeftImage = Image.createImage("/tile_left.png");
			tileRightImage = Image.createImage("/tile_right.png");
			panelImage = Image.createImage("/panel.png");
		} catch (Exception ex) {
			System.out.println("Imgcreate err...");
		}
    }
    
    /**
     * Drops the references to the main game images so they can be garbage-collected
     */
    private void unloadImages() {
        try {
            backgroundImage = null;
            balloonImages = null;
            bubble1Image = null;
            bubble2Image = null;
            carImage = null;
            carImages = null;
			circleImage1 = null;
			circleImage2 = null;
			circleImage3 = null;
			circleImage4 = null;
			crashTImage = null;
			crashImage = null;
			crashXImage = null;
			musicImages = null;
			barImages = null;
			smokeImages = null;
            textImage = null;
			goImage = null;
			planeImages = null;
			exitPlaneImages = null;
            // Only a request to the VM; plane sprites, crash frames and the circle halves 11 to 24
            // stay referenced until loadImages replaces them.
            System.gc();
        } catch (Exception ex) {
			System.out.println("Imgstop err...");
        }
    }

    
    /**
     * Advances and draws one frame. Game logic and drawing are interleaved, so the order of steps
     * below is also the draw order: later images cover earlier ones, and moving a step changes
     * both.
     */
    public final void paint( Graphics g ) {
    	
		// The renderer must draw into this frame's Graphics, so it is set before any text is
		// drawn.
		midlet.textRenderer.setGraphics(g);
		switch( state ) {
			case 0:
				// While paused only the banner is drawn, and nothing in the play branch advances.
				if (paused) {
					g.setColor(0x000000);
					g.fillRect(0, (screenHeight / 2) - 15, screenWidth, 30);
					g.setColor(0xffffff);
					g.drawString("PAUSED", screenWidth / 2, (screenHeight / 2) - 15 + 8, Graphics.TOP | Graphics.HCENTER);
				} else {
					g.setColor(0x000000);
					g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
					// Phase 0 lasts a single black frame; every later frame of the level runs
					// phase 1.
					switch (introPhase) {
						case 0:
							introPhase = 1;
							break;
						case 1:
							// After 13 waiting frames the panel slides 8 pixels a frame, and
							// setting introTimer to 200 keeps it past the threshold. From 320 the
							// slide takes 40 frames to reach 0.
							if (introTimer > 12) {
								sceneOffset -= 8;
								introTimer = 200;
							} else {
								introTimer++;
							}
							// scrollX is held at 0 while any panel remains, so the world cannot
							// scroll during the intro.
							if (sceneOffset <= 0) {
								sceneOffset = 0;
							} else {
								scrollX = 0;
							}
							// Covers columns 0 to sceneOffset by drawing the tile once per pixel
							// column, so up to 321 draws a frame at the start.
							for (int i = 0; i <= sceneOffset; i++) {
								g.drawImage(tileLeftImage, i, 0, Graphics.TOP | Graphics.LEFT);
							}
							// Banners ride on the panel, centred half a screen left of its right
							// edge, so they leave with it. Levels 10 and up show the "1" image 20
							// pixels left of the ones digit.
							if (level % 5 == 0) {
								g.drawImage(bonusImage, sceneOffset - midlet.screenWidth / 2, 150, Graphics.HCENTER | Graphics.TOP);
							}
							if (level > 5 && level < 10) {
								g.drawImage(popImage, sceneOffset - midlet.screenWidth / 2, 160, Graphics.HCENTER | Graphics.TOP);
							}
							if (level < 10) {
								g.drawImage(levelBgImage, sceneOffset - midlet.screenWidth / 2, 30, Graphics.HCENTER | Graphics.TOP);
								g.drawImage(levelNumberImages[0], sceneOffset - midlet.screenWidth / 2, 65, Graphics.HCENTER | Graphics.TOP);
							} else {
								g.drawImage(levelBgImage, sceneOffset - midlet.screenWidth / 2, 30, Graphics.HCENTER | Graphics.TOP);
								g.drawImage(levelNumberImages[1], sceneOffset - midlet.screenWidth / 2 - 20, 65, Graphics.HCENTER | Graphics.TOP);
								g.drawImage(levelNumberImages[0], sceneOffset - midlet.screenWidth / 2 + 20, 65, Graphics.HCENTER | Graphics.TOP);
							}
							// Caps the vertical scroll at 0 so the scenery is never shifted below
							// its top.
							if (scrollY >= 0) {
								scrollY = 0;
							}
							// shake is 0 except after a ground crash; the background and the car
							// move by it in opposite directions.
							g.drawImage(backgroundImage, scrollX + sceneOffset + shake, scrollY - shake, Graphics.TOP | Graphics.LEFT);
							// The sign text is drawn through a 35 by 21 clip. It moves 3 pixels
							// left each frame and 1 up at every multiple of 12, and restarts once
							// signOffsetX reaches -162, the first multiple of 3 at or past -160.
							// The clip is then restored to a fixed 320 by 320 for the rest of the
							// frame.
							g.setClip(circleX + scrollX, circleY + scrollY, signClipWidth, signClipHeight);
							signOffsetX -= 3;
							if (signOffsetX % 12 == 0) {
								signOffsetY--;
							}
							if (signOffsetX <= -160) {
								signOffsetX = 0;
								signOffsetY = 0;
							}
							g.drawImage(textImage, titleX + scrollX + signOffsetX, titleY + signOffsetY + scrollY, Graphics.TOP | Graphics.LEFT);
							g.setClip(0, 0, 320, 320);
							// New jitter every frame: bubble1 images shift right by 0 to 3 pixels
							// and bubble2 images by 0 to 2.
							bumpOffsets = new int[(bumpXA.length + bumpXB.length)];
							// Bubbles show while cloudOffsetA is at most 30, with A rising by 2
							// and B by 1 a frame. Past 30 they are hidden and A gains 4 a frame
							// until it reaches 50, when both restart. From 0 that gives 15 visible
							// frames and then 5 hidden ones.
							cloudOffsetA += 2;
							cloudOffsetB++;
							if (cloudOffsetA <= 30) {
								for (int i = 0; i < bumpXA.length; i++) {
									bumpOffsets[i] = Math.abs(random.nextInt() % 4);
									g.drawImage(bubble1Image, bumpXA[i] + scrollX + bumpOffsets[i] + sceneOffset, bumpYA[i] - cloudOffsetA + scrollY, Graphics.TOP | Graphics.LEFT);
								}
								for (int i = 0; i < bumpXB.length; i++) {
									bumpOffsets[(i + bumpXA.length)] = Math.abs(random.nextInt() % 3);
									g.drawImage(bubble2Image, bumpXB[i] + scrollX + bumpOffsets[i + bumpXA.length] + sceneOffset, bumpYB[i] - cloudOffsetB + scrollY, Graphics.TOP | Graphics.LEFT);
								}
							} else if (cloudOffsetA > 30) {
								cloudOffsetA += 2;
							}
							if (cloudOffsetA >= 50) {
								cloudOffsetA = 0;
								cloudOffsetB = 0;
							}
							g.drawImage(carImage, carX + scrollX - shake, carY + scrollY + shake, Graphics.TOP | Graphics.LEFT);
							// On even ticks wheelFrame counts 1, 2, 3, then 4 resets it to 0.
							// Wheel frame 0 shows at 1 and frame 1 at 3, with no overlay
							// otherwise. elapsedTicks stands still during the intro and crashes,
							// so the count can advance several times on one even tick.
							if (elapsedTicks % 2 == 0) {
								wheelFrame++;
								if (wheelFrame == 1) {
									g.drawImage(carImages[0], carWheelX1[0] + scrollX, carWheelY1[0] + scrollY, Graphics.TOP | Graphics.LEFT);
									g.drawImage(carImages[0], carWheelX1[1] + scrollX, carWheelY1[1] + scrollY, Graphics.TOP | Graphics.LEFT);
								}
								if (wheelFrame == 3) {
									g.drawImage(carImages[1], carWheelX2[0] + scrollX, carWheelY2[0] + scrollY, Graphics.TOP | Graphics.LEFT);
									g.drawImage(carImages[1], carWheelX2[1] + scrollX, carWheelY2[1] + scrollY, Graphics.TOP | Graphics.LEFT);
								}
								if (wheelFrame > 3) {
									wheelFrame = 0;
								}
							}
							// Lights only the note whose index is elapsedTicks mod 5; the bar
							// meter does the same with mod 3.
							for (int i = 0; i < musicImages.length; i++) {
								if (elapsedTicks % 5 == i) {
									g.drawImage(musicImages[i], musicX[i] + scrollX, musicY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
								}
							}
							for (int i = 0; i < barImages.length; i++) {
								if (elapsedTicks % 3 == i) {
									g.drawImage(barImages[i], barX + scrollX, barY + scrollY, Graphics.TOP | Graphics.LEFT);
								}
							}
							// Airborne while above screenHeight - 15. Reaching that line runs the
							// ground-crash branch instead.
							if (planeY < screenHeight - 15) {
								// Applies one frame of heading motion: horizontal into scrollX and
								// vertical into planeY. The status 0 block below decides whether
								// the horizontal part stays in the world or moves the plane on
								// screen.
								movePlaneDiagonal(angle);
								if (scrollX <= -470) {
									scrollX = -470;
								}
								if (scrollY <= -140) {
									scrollY = -140;
								}
								// During a crash the view is pulled up 6 extra pixels a frame, or
								// 22 for heading 8 and 4 for heading 20.
								if (status == 1) {
									scrollY -= 6;
									if (angle == 8) {
										scrollY -= 16;
									} else if (angle == 20) {
										scrollY += 2;
									}
								}
								// In the middle band the view follows vertical motion. Up headings
								// 1 to 13 shift the scenery down by 2 to 8 pixels and down
								// headings 15 to 27 shift it up, close to the planeY step that
								// movePlaneDiagonal applied. Headings 0 and 14 leave it alone.
								if (planeY > 110 && planeY < 270) {
									if (angle < 14 && angle > 0) {
										switch (angle) {
											case 0:
												scrollY = scrollY;
												break;
											case 1:
												scrollY += 2;
												break;
											case 2:
												scrollY += 3;
												break;
											case 3:
												scrollY += 4;
												break;
											case 4:
												scrollY += 5;
												break;
											case 5:
												scrollY += 6;
												break;
											case 6:
												scrollY += 7;
												break;
											case 7:
												scrollY += 8;
												break;
											case 8:
												scrollY += 8;
												break;
											case 9:
												scrollY += 6;
												break;
											case 10:
												scrollY += 5;
												break;
											case 11:
												scrollY += 4;
												break;
											case 12:
												scrollY += 3;
												break;
											case 13:
												scrollY += 2;
												break;
										}
									}
									if (angle > 14) {
										switch (angle) {
											case 15:
												scrollY -= 2;
												break;
											case 16:
												scrollY -= 3;
												break;
											case 17:
												scrollY -= 4;
												break;
											case 18:
												scrollY -= 5;
												break;
											case 19:
												scrollY -= 6;
												break;
											case 20:
												scrollY -= 7;
												break;
											case 21:
												scrollY -= 8;
												break;
											case 22:
												scrollY -= 7;
												break;
											case 23:
												scrollY -= 6;
												break;
											case 24:
												scrollY -= 5;
												break;
											case 25:
												scrollY -= 4;
												break;
											case 26:
												scrollY -= 3;
												break;
											case 27:
												scrollY -= 2;
												break;
										}
									}
								}
								// The level clock runs only while flying and once the intro panel
								// is within 100 pixels of gone.
								if (status == 0) {
									if (sceneOffset <= 100) {
										elapsedTicks++;
									}
									// Splits horizontal motion between screen and world. While
									// planeX is at most 90 or scrollX is not negative, scrollX is
									// held at 0 and the plane moves. Between 90 and 230 only the
									// world scrolls. Once scrollX hits -470 or the plane passes
									// 230, the world is pinned at -470 and the plane moves.
									// Heading right, the plane moves 10 a frame to about 100, the
									// world then scrolls 470 pixels, and the plane moves on.
									if (scrollX < 0 && planeX > 90) {
										if ((scrollX <= -470) || (planeX >= 230)) {
											scrollX = -470;
											movePlaneHorizontal(angle);
										}
									} else {
										scrollX = 0;
										movePlaneHorizontal(angle);
									}
									// The edges turn the plane around: the right edge faces it
									// left (14), the top straight down (20) and the left edge
									// right (0). The right edge is checked first.
									if (planeX >= midlet.screenWidth - 10) {
										angle = 14;
									} else if (planeY <= -20) {
										angle = 20;
									} else if (planeX <= -20) {
										angle = 0;
									}
								}
							} else if ((planeY >= screenHeight - 15) && (status != 2)) {
								crashTicks++;
								// random.nextInt() % 5 gives -4 to 4, so the scene and the marker
								// jitter by up to 4 pixels.
								shake = (random.nextInt() % 5);
								// The marker is anchored left, right or centre on the plane, so it
								// stays on screen near either edge.
								if (planeX < 80) {
									g.drawImage(goLoseImage, planeX + shake, planeY + shake - 5, Graphics.BOTTOM | Graphics.LEFT);
								} else if (planeX >= 200) {
									g.drawImage(goLoseImage, planeX + shake, planeY + shake - 5, Graphics.BOTTOM | Graphics.RIGHT);
								} else {
									g.drawImage(goLoseImage, planeX + shake, planeY + shake - 5, Graphics.BOTTOM | Graphics.HCENTER);
								}
								// After 15 ground frames a life is taken once. levelDone 2 blocks
								// a repeat until resetLevel clears it.
								if(crashTicks >= 15){
									if(levelDone == 0){
										lives --;
										levelDone = 2;
										comboScore = 5;
									}
									// With no lives left, goImage shows for 19 frames and then
									// paint switches to the scorecard. Otherwise the level
									// restarts with scores kept.
									if (lives <= 0) {
										endTimer ++;
										if(endTimer < 20){
											g.drawImage(goImage, screenWidth / 2, 70, Graphics.HCENTER | Graphics.TOP);
										}else if(endTimer >= 20){
											state = 2;
										}
									} else if(lives > 0){
										resetLevel();
									}
								}
							}
							// This switch draws the back halves before the plane so the plane
							// covers them. The switch after drawPlaneAnim draws the front halves
							// over the plane and runs the collision tests.
							switch(level){
								case 1:
								case 2:
									for (int i = 0; i < lowRowX.length; i++) {
										if (collectedFlags[i] == 0){
											g.drawImage(circleImage1, lowRowX[i] + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);	
										}else{
											g.drawImage(circleImage11, lowRowX[i] + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}
									}
									break;
								case 3:
									for (int i = 0; i < highRowX.length; i++) {
										if (collectedFlags[i] == 0){
											g.drawImage(circleImage3, highRowX[i] + scrollX + sceneOffset, highRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);	
										}else{
											g.drawImage(circleImage13, highRowX[i] + scrollX + sceneOffset, highRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}
									}
									break;
								case 4:
									for (int i = 0; i < lowRowX.length; i++) {
										if (collectedFlags[i] == 0){
											g.drawImage(circleImage1, lowRowX[i] + scrollX + sceneOffset,lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);	
										}else{
											g.drawImage(circleImage11, lowRowX[i] + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}
									}
									for (int i = 0; i < highRowX.length; i++) {
										if (collectedFlags[i + 3] == 0){
											g.drawImage(circleImage3, highRowX[i] + scrollX + sceneOffset, highRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);	
										}else{
											g.drawImage(circleImage13, highRowX[i] + scrollX + sceneOffset, highRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}
									}
									break;
								// Balloons use box overlap rather than pixels and are tested only
								// while flying. A pop adds no points; the balloon bonus is added
								// when the level ends. The burst frames show for a single frame
								// and are drawn without sceneOffset.
								case 5:
								case 10:
								case 15:
									if(status == 0){
										for(int i = 0; i < balloonX.length; i++) {
											if(collectedFlags[i] == 0){
												g.drawImage(balloonImages[0], balloonX[i] + scrollX + sceneOffset, balloonY[i] + scrollY, Graphics.VCENTER | Graphics.HCENTER);
												hitCenter = collides(balloonImages[0], balloonX[i] + scrollX + sceneOffset, balloonY[i] + scrollY, planeImages[angle],planeX,planeY);
												if(hitCenter){
													if(collectedFlags[i] == 0){
														collectedFlags[i] = 1;
														collectedCount++;
														g.drawImage(balloonImages[1], balloonX[i] + scrollX, balloonY[i] + scrollY, Graphics.VCENTER | Graphics.HCENTER);
														g.drawImage(balloonImages[2], balloonX[i] + scrollX, balloonY[i] + scrollY, Graphics.VCENTER | Graphics.HCENTER);
													}
												}
											}
										}
									}
									break;
								// Double-pass circles: 0 draws plain, 3 draws as done, and 1 or 2
								// draws the half-done image.
								case 6:
								case 7:
									for(int i = 0; i < lowRowX.length; i++){
										if(collectedFlags[i] == 0){
											g.drawImage(circleImage1, lowRowX[i] + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}else if(collectedFlags[i] == 3){
											g.drawImage(circleImage11, lowRowX[i] + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}else{
											g.drawImage(circleImage21, lowRowX[i] + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}
									}
									break;
								case 8:
									for(int i = 0; i < highRowX.length; i++){
										if(collectedFlags[i] == 0){
											g.drawImage(circleImage3, highRowX[i] + scrollX + sceneOffset, highRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}else if(collectedFlags[i] == 3){
											g.drawImage(circleImage13, highRowX[i] + scrollX + sceneOffset, highRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}else{
											g.drawImage(circleImage23, highRowX[i] + scrollX + sceneOffset, highRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}
									}
									break;
								case 9:
									for(int i = 0; i < lowRowX.length; i++){
										if(collectedFlags[i] == 0){
											g.drawImage(circleImage1, lowRowX[i] + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}else if(collectedFlags[i] == 3){
											g.drawImage(circleImage11, lowRowX[i] + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}else{
											g.drawImage(circleImage21, lowRowX[i] + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}
									}
									for(int i = 0; i < highRowX.length; i++){
										if(collectedFlags[i + 3] == 0){
											g.drawImage(circleImage3, highRowX[i] + scrollX + sceneOffset, highRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}else if(collectedFlags[i + 3] == 3){
											g.drawImage(circleImage13, highRowX[i] + scrollX + sceneOffset, highRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}else{
											g.drawImage(circleImage23, highRowX[i] + scrollX + sceneOffset, highRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}
									}
									break;
								case 11:
								case 12:
									// drawBobbingSprite moves these circles and ignores scrollY.
									// The second switch reads the offsets it has just updated, so
									// both halves and the collision test share one position.
									for(int i = 0; i < lowRowX.length; i++){
										if(collectedFlags[i] == 0){
											drawBobbingSprite(g, circleImage1, i , lowRowX[i] + scrollX + sceneOffset, lowRowY[i]);
										}else{
											drawBobbingSprite(g, circleImage11, i , lowRowX[i] + scrollX + sceneOffset, lowRowY[i]);
										}
									}
									break;
								case 13:
									for(int i = 0; i < highRowX.length; i++){
										if(collectedFlags[i] == 0){
											drawBobbingSprite(g, circleImage3, i , highRowX[i] + scrollX + sceneOffset, highRowY[i]);
										}else{
											drawBobbingSprite(g, circleImage13, i , highRowX[i] + scrollX + sceneOffset, highRowY[i]);
										}
									}
									break;
								case 14:
									for(int i = 0; i < lowRowX.length; i ++){
										if(collectedFlags[i] == 0){
											drawBobbingSprite(g, circleImage1, i , lowRowX[i] + scrollX + sceneOffset, lowRowY[i]);
										}else{
											drawBobbingSprite(g, circleImage11, i , lowRowX[i] + scrollX + sceneOffset, lowRowY[i]);
										}		
									}
									for(int i = 0; i < highRowX.length; i++){
										if(collectedFlags[i + 3] == 0){
											drawBobbingSprite2(g, circleImage3, i , highRowX[i] + scrollX + sceneOffset, highRowY[i]);
										}else{
											drawBobbingSprite2(g, circleImage13, i , highRowX[i] + scrollX + sceneOffset, highRowY[i]);									
										}
									}
									break;
							}
							// Status 0 draws the plane, 1 the crash fall and 2 nothing; the exit
							// flight is drawn later with 3.
							drawPlaneAnim(g, status);
							switch(level){
								case 1:
								case 2:
									for(int i = 0; i < lowRowX.length; i++){
										if(collectedFlags[i] == 0){
											g.drawImage(circleImage2, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}else{
											g.drawImage(circleImage12, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}
										// Positions the heading sprite and tests three masks: the
										// centre and the top and bottom edges. The x values leave
										// out sceneOffset, so the tests line up with the drawn
										// circles once the intro panel is gone.
										planeSprites[angle].setPosition(planeX, planeY);
										hitCenter = planeSprites[angle].collidesWith(crashImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + 5 + scrollY, true);
										crashTop = planeSprites[angle].collidesWith(crashTImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + scrollY, true);
										crashBottom = planeSprites[angle].collidesWith(crashTImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + circleImage2.getHeight() - 4 + scrollY, true);
										if(status == 0){
											// A centre hit counts only if neither edge is touched,
											// and an edge touch starts the crash. With comboScore
											// at 5, three clean passes give 10, 15 and 20 points.
											if(hitCenter && !crashTop && !crashBottom){
												if(collectedFlags[i] != 1){
													collectedFlags[i] = 1;
													collectedCount ++;
													comboScore += 5;
													points += comboScore;
												}
											}
											if(crashTop || crashBottom){
												status = 1;
											}
										}
									}
									break;
								case 3:
									for(int i = 0; i < highRowX.length; i ++){
										if(collectedFlags[i] ==  0){
											g.drawImage(circleImage4, highRowX[i] + scrollX + sceneOffset, highRowY[i] + spriteOffset + scrollY, Graphics.TOP | Graphics.LEFT);
										}else{
											g.drawImage(circleImage14, highRowX[i] + scrollX + sceneOffset, highRowY[i] + spriteOffset + scrollY, Graphics.TOP | Graphics.LEFT);
										}
										planeSprites[angle].setPosition(planeX,planeY);
										// For vertical circles the centre mask sits 5 pixels in
										// from the left, and the edge masks sit at the left and
										// right sides.
										hitCenter = planeSprites[angle].collidesWith(crashXImage, highRowX[i] + scrollX + 5, highRowY[i] + spriteOffset - 2 + scrollY, true);
										crashTop = planeSprites[angle].collidesWith(crashTImage, highRowX[i] + circleImage4.getWidth() - 4 + scrollX, highRowY[i] + spriteOffset - 2 + scrollY, true);
										crashBottom = planeSprites[angle].collidesWith(crashTImage, highRowX[i] + scrollX, highRowY[i] + spriteOffset - 2 + scrollY, true);
										if(status == 0){
											if(hitCenter && !crashTop && !crashBottom){
												if(collectedFlags[i] != 1){
													collectedFlags[i] = 1;
													collectedCount ++;
													comboScore += 5;
													points += comboScore;
												}
											}
											if(crashTop || crashBottom){
												status = 1;
											}
										}
									}
									break;
								case 4:
									for(int i = 0; i < lowRowX.length; i ++){
										if(collectedFlags[i] == 0){
											g.drawImage(circleImage2, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}else{
											g.drawImage(circleImage12, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}
										planeSprites[angle].setPosition(planeX, planeY);
										hitCenter = planeSprites[angle].collidesWith(crashImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + 5 + scrollY, true);
										crashTop = planeSprites[angle].collidesWith(crashTImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + scrollY, true);
										crashBottom = planeSprites[angle].collidesWith(crashTImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + circleImage2.getHeight() - 4 + scrollY, true);
										if(status == 0){
											if(crashTop || crashBottom){
												status = 1;
											}
											if(hitCenter && !crashTop && !crashBottom){
												if(collectedFlags[i] != 1){
													collectedFlags[i] = 1;
													collectedCount ++;
													comboScore += 5;
													points += comboScore;
												}
											}
										}
									}
									for(int i = 0; i < highRowX.length; i ++){
										if(collectedFlags[i + 3] == 0){
											g.drawImage(circleImage4, highRowX[i] + scrollX + sceneOffset, highRowY[i] + spriteOffset + scrollY, Graphics.TOP | Graphics.LEFT);
										}else{
											g.drawImage(circleImage14, highRowX[i] + scrollX + sceneOffset, highRowY[i] + spriteOffset + scrollY, Graphics.TOP | Graphics.LEFT);
										}
										planeSprites[angle].setPosition(planeX, planeY);
										hitCenter2 = planeSprites[angle].collidesWith(crashXImage, highRowX[i] + scrollX + 5, highRowY[i] + spriteOffset - 2 + scrollY,true);
										crashTop2 = planeSprites[angle].collidesWith(crashTImage, highRowX[i] + circleImage4.getWidth() - 4 + scrollX, highRowY[i] + spriteOffset - 2 + scrollY, true);
										crashBottom2 = planeSprites[angle].collidesWith(crashTImage, highRowX[i] + scrollX, highRowY[i] + spriteOffset - 2 + scrollY, true);
										if(status == 0){
											if(crashTop2 || crashBottom2){
												status = 1;
											}
											if(hitCenter2 && !crashTop2 && !crashBottom2){
												if(collectedFlags[i + 3] != 1){
													collectedFlags[i + 3] = 1;
													collectedCount ++;
													comboScore += 5;
													points += comboScore;
												}
											}
										}
									}
									break;
								case 6:
								case 7:
									for(int i = 0; i < lowRowX.length; i ++){
										if(collectedFlags[i] == 0){
											g.drawImage(circleImage2, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}else{
											if(collectedFlags[i] == 3){
												g.drawImage(circleImage12, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
											}else{
												g.drawImage(circleImage22, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);											}
										}
										planeSprites[angle].setPosition(planeX, planeY);
										hitCenter = planeSprites[angle].collidesWith(crashImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + 5 + scrollY, true);
										crashTop = planeSprites[angle].collidesWith(crashTImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + scrollY, true);
										crashBottom = planeSprites[angle].collidesWith(crashTImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + circleImage2.getHeight() - 4 + scrollY, true);
										if(status == 0){
											if(crashTop || crashBottom){
												status = 1;
											}
											// Two passes per circle. The first clean centre hit
											// moves the flag from 0 to 1, leaving the centre area
											// moves it from 1 to 2, and the next clean hit moves
											// it from 2 to 3. Each pass takes a combo step, and
											// staying inside the centre cannot count twice.
											if(hitCenter && !crashTop && !crashBottom){
												if(collectedFlags[i] == 0){
													collectedFlags[i] = 1;
													collectedCount ++;
													comboScore += 5;
													points += comboScore;
												}
												if(collectedFlags[i] == 2){
													collectedFlags[i] = 3;
													collectedCount ++;
													comboScore += 5;
													points += comboScore;
												}
											}
											if(!hitCenter){
												if(collectedFlags[i] == 1){
													collectedFlags[i] = 2;
												}
											}
										}
									}
									break;
								case 8:
									for(int i = 0; i < highRowX.length; i ++){
										if(collectedFlags[i] == 0){
											g.drawImage(circleImage4, highRowX[i] + scrollX + sceneOffset, highRowY[i] + spriteOffset + scrollY, Graphics.TOP | Graphics.LEFT);
										}else if(collectedFlags[i] == 3){
											g.drawImage(circleImage14, highRowX[i] + scrollX + sceneOffset, highRowY[i] + spriteOffset + scrollY, Graphics.TOP | Graphics.LEFT);
										}else{
											g.drawImage(circleImage24, highRowX[i] + scrollX + sceneOffset, highRowY[i] + spriteOffset + scrollY, Graphics.TOP | Graphics.LEFT);
										}
										planeSprites[angle].setPosition(planeX, planeY);
										hitCenter2 = planeSprites[angle].collidesWith(crashXImage, highRowX[i] + scrollX + 5, highRowY[i] + spriteOffset - 2 + scrollY,true);
										crashTop2 = planeSprites[angle].collidesWith(crashTImage, highRowX[i] + circleImage4.getWidth() - 4 + scrollX, highRowY[i] + spriteOffset - 2 + scrollY, true);
										crashBottom2 = planeSprites[angle].collidesWith(crashTImage, highRowX[i] + scrollX, highRowY[i] + spriteOffset - 2 + scrollY, true);
										if(status == 0){
											if(hitCenter2 && !crashTop2 && !crashBottom2){
												if(collectedFlags[i] == 0){
													collectedFlags[i] = 1;
													collectedCount ++;
													comboScore += 5;
													points += comboScore;
												}
												if(collectedFlags[i] == 2){
													collectedFlags[i] = 3;
													collectedCount ++;
													comboScore += 5;
													points += comboScore;
												}
											}
											if(!hitCenter2){
												if(collectedFlags[i] == 1){
													collectedFlags[i] = 2;
												}
											}
											if(crashTop2 || crashBottom2){
												status = 1;
											}
										}
									}
									break;
								case 9:
									for(int i = 0; i < lowRowX.length; i ++){
										if(collectedFlags[i] == 0){
											g.drawImage(circleImage2, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
										}else{
											if(collectedFlags[i] == 3){
												g.drawImage(circleImage12, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);
											}else{
												g.drawImage(circleImage22, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] + scrollY, Graphics.TOP | Graphics.LEFT);											
											}
										}
										planeSprites[angle].setPosition(planeX, planeY);
										hitCenter = planeSprites[angle].collidesWith(crashImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + 5 + scrollY, true);
										crashTop = planeSprites[angle].collidesWith(crashTImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + scrollY, true);
										crashBottom = planeSprites[angle].collidesWith(crashTImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + circleImage2.getHeight() - 4 + scrollY, true);
										if(status == 0){
											if(crashTop || crashBottom){
												status = 1;
											}
											if(hitCenter && !crashTop && !crashBottom){
												if(collectedFlags[i] == 0){
													collectedFlags[i] = 1;
													collectedCount ++;
													comboScore += 5;
													points += comboScore;
												}
												if(collectedFlags[i] == 2){
													collectedFlags[i] = 3;
													collectedCount ++;
													comboScore += 5;
													points += comboScore;
												}
											}
											if(!hitCenter){
												if(collectedFlags[i] == 1){
													collectedFlags[i] = 2;
												}
											}
											if(crashTop2 || crashBottom2){
												status = 1;
											}
										}
									}
									for(int i = 0; i < highRowX.length; i ++){
										if(collectedFlags[i + 3] == 0){
											g.drawImage(circleImage4, highRowX[i] + scrollX + sceneOffset, highRowY[i] + spriteOffset + scrollY, Graphics.TOP | Graphics.LEFT);
										}else{
											if(collectedFlags[i + 3] == 3){
												g.drawImage(circleImage14, highRowX[i] + scrollX + sceneOffset, highRowY[i] + spriteOffset + scrollY, Graphics.TOP | Graphics.LEFT);
											}else{
												g.drawImage(circleImage24, highRowX[i] + scrollX + sceneOffset, highRowY[i] + spriteOffset + scrollY, Graphics.TOP | Graphics.LEFT);
											}
										}
										planeSprites[angle].setPosition(planeX,planeY);
										hitCenter2 = planeSprites[angle].collidesWith(crashXImage, highRowX[i] + scrollX + 5, highRowY[i] + spriteOffset - 2 + scrollY,true);
										crashTop2 = planeSprites[angle].collidesWith(crashTImage, highRowX[i] + circleImage4.getWidth() - 4 + scrollX, highRowY[i] + spriteOffset - 2 + scrollY, true);
										crashBottom2 = planeSprites[angle].collidesWith(crashTImage, highRowX[i] + scrollX, highRowY[i] + spriteOffset - 2 + scrollY, true);
										if(status == 0){
											if(crashTop2 || crashBottom2){
												status = 1;
											}
											if(hitCenter2 && !crashTop2 && !crashBottom2){
												if(collectedFlags[i + 3] == 0){
													collectedFlags[i + 3] = 1;
													collectedCount ++;
													comboScore += 5;
													points += comboScore;
												}
												if(collectedFlags[i + 3] == 2){
													collectedFlags[i + 3] = 3;
													collectedCount ++;
													comboScore += 5;
													points += comboScore;
												}
											}
											if(!hitCenter2){
												if(collectedFlags[i + 3] == 1){
													collectedFlags[i + 3] = 2;
												}
											}
											if(crashTop2 || crashBottom2){
												status = 1;
												comboScore = 5;
											}
										}
									}
									break; 
								case 11:
								case 12:
									for(int i = 0; i < lowRowX.length; i ++){
										// Even circles sit their offset below the row and odd ones
										// the same distance above, matching drawBobbingSprite.
										if (i % 2 == 0) {
											if(collectedFlags[i] == 0){
												g.drawImage(circleImage2, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] + bobOffsets[i], Graphics.TOP | Graphics.LEFT);
											}else{
												g.drawImage(circleImage12, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] + bobOffsets[i], Graphics.TOP | Graphics.LEFT); 
											}
											planeSprites[angle].setPosition(planeX, planeY);
											hitCenter = planeSprites[angle].collidesWith(crashImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + 5 + bobOffsets[i], true);
											crashTop = planeSprites[angle].collidesWith(crashTImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + bobOffsets[i], true);
											crashBottom = planeSprites[angle].collidesWith(crashTImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + circleImage2.getHeight() - 4 + bobOffsets[i], true);
											if(status == 0){
												if(hitCenter && !crashTop && !crashBottom){
													if(collectedFlags[i] != 1){
														collectedFlags[i] = 1;
														collectedCount ++;
														comboScore += 5;
														points += comboScore;
													}
												}
												if(crashTop || crashBottom){
													status = 1;
												}
											}
										} else {
											if(collectedFlags[i] == 0){
												g.drawImage(circleImage2, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] - bobOffsets[i], Graphics.TOP | Graphics.LEFT);
											}else{
												g.drawImage(circleImage12, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] - bobOffsets[i], Graphics.TOP | Graphics.LEFT);
											}
											planeSprites[angle].setPosition(planeX, planeY);
											hitCenter = planeSprites[angle].collidesWith(crashImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + 5 - bobOffsets[i], true);
											crashTop = planeSprites[angle].collidesWith(crashTImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] - bobOffsets[i], true);
											crashBottom = planeSprites[angle].collidesWith(crashTImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + circleImage2.getHeight() - 4 - bobOffsets[i], true);
											if(status == 0){
												if(hitCenter && !crashTop && !crashBottom){
													if(collectedFlags[i] != 1){
														collectedFlags[i] = 1;
														collectedCount ++;
														comboScore += 5;
														points += comboScore;
													}
												}
												if(crashTop || crashBottom){
													status = 1;
												}
											}
										}
									}
									break;
								case 13:
									for(int i = 0; i < highRowX.length; i ++){
										if (i % 2 == 0) {
											if(collectedFlags[i] ==  0){
												g.drawImage(circleImage4, highRowX[i] + scrollX + sceneOffset, highRowY[i] + spriteOffset + bobOffsets[i], Graphics.TOP | Graphics.LEFT);
											}else{
												g.drawImage(circleImage14, highRowX[i] + scrollX + sceneOffset, highRowY[i] + spriteOffset + bobOffsets[i], Graphics.TOP | Graphics.LEFT);
											}
											planeSprites[angle].setPosition(planeX, planeY);
											hitCenter = planeSprites[angle].collidesWith(crashXImage, highRowX[i] + scrollX + 5, highRowY[i] + spriteOffset - 2 + bobOffsets[i], true);
											crashTop = planeSprites[angle].collidesWith(crashTImage, highRowX[i] + circleImage4.getWidth() - 4 + scrollX,highRowY[i] + spriteOffset - 2 + bobOffsets[i], true);
											crashBottom = planeSprites[angle].collidesWith(crashTImage, highRowX[i] + scrollX, highRowY[i] + spriteOffset - 2 + bobOffsets[i], true);
											if(status == 0){
												if(hitCenter && !crashTop && !crashBottom){
													if(collectedFlags[i] != 1){
														collectedFlags[i] = 1;
														collectedCount ++;
														comboScore += 5;
														points += comboScore;
													}
												}
												if(crashTop || crashBottom){
													status = 1;
												}
											}
										} else {
											if(collectedFlags[i] ==  0){
												g.drawImage(circleImage4, highRowX[i] + scrollX + sceneOffset, highRowY[i] + spriteOffset - bobOffsets[i], Graphics.TOP | Graphics.LEFT);
											}else{
												g.drawImage(circleImage14, highRowX[i] + scrollX + sceneOffset, highRowY[i] + spriteOffset - bobOffsets[i], Graphics.TOP | Graphics.LEFT);
											}
											planeSprites[angle].setPosition(planeX, planeY);
											hitCenter = planeSprites[angle].collidesWith(crashXImage, highRowX[i] + scrollX + 5, highRowY[i] + spriteOffset - 2 - bobOffsets[i], true);
											crashTop = planeSprites[angle].collidesWith(crashTImage, highRowX[i] + circleImage4.getWidth() - 4 + scrollX,highRowY[i] + spriteOffset - 2 - bobOffsets[i], true);
											crashBottom = planeSprites[angle].collidesWith(crashTImage, highRowX[i] + scrollX, highRowY[i] + spriteOffset - 2 - bobOffsets[i], true);
											if(status == 0){
												if(hitCenter && !crashTop && !crashBottom){
													if(collectedFlags[i] != 1){
														collectedFlags[i] = 1;
														collectedCount ++;
														comboScore += 5;
														points += comboScore;
													}
												}
												if(crashTop || crashBottom){
													status = 1;
												}
											}
										}
									}
									break;
								case 14:
									for(int i = 0; i < lowRowX.length; i ++){
										if (i % 2 == 0) {
											if(collectedFlags[i] == 0){
												g.drawImage(circleImage2, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] + bobOffsets[i], Graphics.TOP | Graphics.LEFT);
											}else{
												g.drawImage(circleImage12, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] + bobOffsets[i], Graphics.TOP | Graphics.LEFT); 
											}
											planeSprites[angle].setPosition(planeX, planeY);
											hitCenter = planeSprites[angle].collidesWith(crashImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + 5 + bobOffsets[i], true);
											crashTop = planeSprites[angle].collidesWith(crashTImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + bobOffsets[i], true);
											crashBottom = planeSprites[angle].collidesWith(crashTImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + circleImage2.getHeight() - 4 + bobOffsets[i], true);
											if(status == 0){
												if(crashTop || crashBottom){
													status = 1;
												}
												if(hitCenter && !crashTop && !crashBottom){
													if(collectedFlags[i] != 1){
														collectedFlags[i] = 1;
														collectedCount ++;
														comboScore += 5;
														points += comboScore;
													}
												}
											}
										} else {
											if(collectedFlags[i] == 0){
												g.drawImage(circleImage2, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] - bobOffsets[i], Graphics.TOP | Graphics.LEFT);
											}else{
												g.drawImage(circleImage12, lowRowX[i] + spriteOffset + scrollX + sceneOffset, lowRowY[i] - bobOffsets[i], Graphics.TOP | Graphics.LEFT);
											}
											planeSprites[angle].setPosition(planeX, planeY);
											hitCenter = planeSprites[angle].collidesWith(crashImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + 5 - bobOffsets[i], true);
											crashTop = planeSprites[angle].collidesWith(crashTImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] - bobOffsets[i], true);
											crashBottom = planeSprites[angle].collidesWith(crashTImage, lowRowX[i] + spriteOffset + scrollX - 2, lowRowY[i] + circleImage2.getHeight() - 4 - bobOffsets[i], true);
											if(status == 0){
												if(crashTop || crashBottom){
													status = 1;
												}
												if(hitCenter && !crashTop && !crashBottom){
													if(collectedFlags[i] != 1){
														collectedFlags[i] = 1;
														collectedCount ++;
														comboScore += 5;
														points += comboScore;
													}
												}
											}
										}
									}
									// Level 14's vertical circles use bobOffsets2 from
									// drawBobbingSprite2 and always sit that far below their row.
									for(int i = 0; i < highRowX.length; i ++){
										if(collectedFlags[i + 3] ==  0){
											g.drawImage(circleImage4, highRowX[i] + scrollX + sceneOffset, highRowY[i] + spriteOffset + bobOffsets2[i], Graphics.TOP | Graphics.LEFT);
										}else{
											g.drawImage(circleImage14, highRowX[i] + scrollX + sceneOffset, highRowY[i] + spriteOffset + bobOffsets2[i], Graphics.TOP | Graphics.LEFT);
										}
										planeSprites[angle].setPosition(planeX, planeY);
										hitCenter2 = planeSprites[angle].collidesWith(crashXImage, highRowX[i] + scrollX + 5, highRowY[i] + spriteOffset - 2 + bobOffsets2[i], true);
										crashTop2 = planeSprites[angle].collidesWith(crashTImage, highRowX[i] + circleImage4.getWidth() - 4 + scrollX,highRowY[i] + spriteOffset - 2 + bobOffsets2[i], true);
										crashBottom2 = planeSprites[angle].collidesWith(crashTImage, highRowX[i] + scrollX, highRowY[i] + spriteOffset - 2 + bobOffsets2[i], true);
										if(status == 0){
											if(crashTop2 || crashBottom2){
												status = 1;
											}
											if(hitCenter2 && !crashTop2 && !crashBottom2){
												if(collectedFlags[i + 3] != 1){
													collectedFlags[i + 3] = 1;
													collectedCount ++;
													comboScore += 5;
													points += comboScore;
												}
											}
										}
									}
									break;
							}
							// The completion check runs after all of the frame's collisions, so
							// the last pass ends the level in the same frame.
							switch(level){
								case 1:
								case 2:
								case 3:
								case 4:
								case 11:
								case 12:
								case 13:
								case 14:
									// With every pass done the status becomes 2, and the time
									// bonus is added once: 100 for each full 60 frames left plus 1
									// for each remaining frame. With timeLimit 300 and 170 ticks
									// used, 130 are left, giving 2 × 100 + 10 = 210. Past the
									// limit no bonus is added.
									if(collectedCount == collectedFlags.length){
										status = 2;
										if(elapsedTicks <= timeLimit){
											leftoverTime = timeLimit - elapsedTicks;
											if(levelDone == 0){
												bonusScore += (leftoverTime / 60) * 100 + (leftoverTime % 60);
												levelDone = 1;
											}
										} else {
											leftoverTime = 0;
										}
									}
									break;
								case 5:
								case 10:
								case 15:
									// Bonus levels end when every balloon is taken or the
									// countdown reaches 0, and levels 5 and 10 also give one extra
									// life. The level's bonus is added once, when levelDone is
									// still 0. timeLimit is the countdown's frames left, so with
									// 40 frames left and 19 balloons it adds 40 × 20 + 19 × 200 =
									// 4600.
									if(level != 15){
										if(collectedCount == collectedFlags.length){
											status = 2;
											if(levelDone == 0){
												lives ++;
												levelDone = 1;
												leftoverTime = timeLimit;
												bonusScore += (leftoverTime * 20) + (collectedCount * 200);
											}
										} else {
											// On timeout only the balloon part is added and no
											// life is given; for example, 12 balloons give 2400.
											if(timeLimit <= 0 && levelDone == 0){
												status = 2;
												levelDone = 1;
												bonusScore += collectedCount * 200;
											}
										}
									} else {
										if(level == 15){
											if(collectedCount == collectedFlags.length && levelDone == 0){
												status = 2;
												levelDone = 1;
												leftoverTime = timeLimit;
												bonusScore += (leftoverTime * 20) + (collectedCount * 200);
											} else {
												if(timeLimit <= 0 && levelDone == 0){
													status = 2;
													levelDone = 1;
													bonusScore += collectedCount * 200;
												}
											}
										}
									}
									break;
								case 6:
								case 7:
								case 8:
								case 9:
									// Double-pass levels need two counts per circle, so level 7's
									// six circles need 12.
									if(collectedCount == (2 * collectedFlags.length)){
										status = 2;
										if(elapsedTicks <= timeLimit){
											leftoverTime = timeLimit - elapsedTicks;
											if(levelDone == 0){
												bonusScore += (leftoverTime / 60) * 100 + (leftoverTime % 60);
												levelDone = 1;
											}
										} else {
											leftoverTime = 0;
										}
									}
									break;
							}
							// The level is won. The closing panel grows 8 pixels a frame from the
							// right, and drawPlaneAnim with 3 levels the plane and flies it off.
							// When planeX reaches 450 the next level is set up, and after 15 play
							// returns to level 1.
							if(status == 2){
								finishSlide += 8;
								for(int i = 0; i <= finishSlide; i ++){
									g.drawImage(tileRightImage, midlet.screenWidth - finishSlide + i, 0, Graphics.TOP | Graphics.LEFT);
								}
								g.drawImage(levelUpImage, midlet.screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
								drawPlaneAnim(g, 3);
								if(planeX >= 450){
									level ++;
									if(level >= 16){
										level = 1;
									}
									resetLevel();
								}
							}
							// Bottom panel and arrow: up shows before any key and after 2 or up,
							// and down shows after 8 or down.
							g.drawImage(panelImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
							if ((keyAction == 1) || (keyAction == 11) || (keyAction == 0)) {
								g.drawImage(upImage, 272, screenHeight - 41, Graphics.BOTTOM | Graphics.LEFT);
							} else if ((keyAction == 2) || (keyAction == 12)) {
								g.drawImage(downImage, 272, screenHeight - 38, Graphics.BOTTOM | Graphics.LEFT);
							}
							// drawHud also advances the bonus-level countdown, so the countdown
							// depends on this call happening once per play frame.
							drawHud(g, bonusScore, points);
							break;
					}
				}
				break;
			// Scorecard: draws the score lines and the soft-key hints; the keys are handled in
			// keyPressed.
			case 2:
				g.drawImage(menuBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				for (int i = 0; i < 3; i++) {
					g.setColor(0xffffff);
					g.drawRect(108, screenHeight / 2 + 5 + (i * 35), 102, 17);
				}

				// Recomputed here because drawHud runs only during play.
				totalScore = bonusScore + points;
				g.drawImage(buttonImage, screenWidth / 2, screenHeight / 2 - 20, Graphics.HCENTER | Graphics.VCENTER);
				midlet.textRenderer.setFont(Thunderbird.titleFont);
				midlet.textRenderer.drawString("SCORECARD", screenWidth / 2, screenHeight / 2 - 28, Graphics.TOP | Graphics.HCENTER);
				midlet.textRenderer.drawString("SCORE:", screenWidth / 2, screenHeight / 2 - 10, Graphics.TOP | Graphics.HCENTER);
				midlet.textRenderer.drawString("TIME BONUS:", screenWidth / 2, screenHeight / 2 + 25, Graphics.TOP | Graphics.HCENTER);
				midlet.textRenderer.drawString("TOTAL SCORE:", screenWidth / 2, screenHeight / 2 + 60, Graphics.TOP | Graphics.HCENTER);
				midlet.textRenderer.setFont(Thunderbird.valueFont);
				midlet.textRenderer.drawString("" + points, screenWidth / 2, screenHeight / 2 + 5, Graphics.TOP | Graphics.HCENTER);
				midlet.textRenderer.drawString("" + bonusScore, screenWidth / 2, screenHeight / 2 + 40, Graphics.TOP | Graphics.HCENTER);
				midlet.textRenderer.drawString("" + totalScore, screenWidth / 2, screenHeight / 2 + 76, Graphics.TOP | Graphics.HCENTER);
				midlet.font.setStyle(1);
				g.setColor(0x000000);
				g.fillRect(0, midlet.screenHeight - 15, midlet.screenWidth, 20);
				midlet.font.drawString(g, "PLAY AGAIN(*)", 2, midlet.screenHeight - 4, Graphics.BOTTOM | Graphics.LEFT);
				midlet.font.drawString(g, "SUBMIT(#)", screenWidth - 2, midlet.screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
				break;
			// Draws the loading message and then hands the display straight to gameCanvas through
			// showMenuScreen.
			case 3:
				g.setColor(0x000000);
				g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
				g.setColor(0xffffff);
				g.drawString("LOADING...", midlet.screenWidth / 2, midlet.screenHeight - 18, Graphics.TOP | Graphics.HCENTER);
				showMenuScreen();
				break;
			// In-game menu: every row is drawn on the button image, and only the row equal to
			// menuIndex uses font style 2.
			case 4:
				for( int i = 0 ; i < menuItems.length ; i ++ ) {
					g.drawImage(buttonImage, 0, 150 + (i * 17), Graphics.TOP | Graphics.LEFT);
					if( i != menuIndex ) {
						midlet.font.setStyle( 1 );
					}
					else {
						midlet.font.setStyle( 2 );
					}
					midlet.font.drawString(g, menuItems[i], 2, 154 + (i * 17), Graphics.TOP | Graphics.LEFT);
				}
				break;
			// New game: reloads images, clears every score, restores 5 lives and resets
			// comboScore. resetLevel then prepares the current level, which keyPressed sets to 1
			// before choosing this state, and play resumes on the next frame.
			case 20:
				unloadImages();
				loadImages();
				totalScore = 0;
				points = 0;
				bonusScore = 0;
				comboScore = 5;
				lives = 5;
				resetLevel();
				state = 0;
				break;
			default:
				break;
		}
		// Runs in every state, paused or not, whenever status is 0. A held up turns angle up one
		// step a frame and a held down turns it down, wrapping between 0 and 27; the released
		// values 11 and 12 leave it unchanged.
		if( status == 0 ) {
			switch( keyAction ) {
				default:
					break;
				case 1:
					if( angle < 27 ) {
						angle ++ ;
					}
					else {
						angle = 0;
					}
					break;
				case 2:
					if( angle > 0 ) {
						angle -- ;
					}
					else {
						angle = 27;
					}
					break;
			}
		}
    }
    
    /**
     * Draws the plane for a status: 0 draws the plain heading frame, 1 the crash fall and 3 the
     * level exit, and any other value draws nothing. Crash and exit also change angle, planeX,
     * planeY and animCounter, so every extra call in a frame speeds them up.
     */
    private void drawPlaneAnim(Graphics g, int stat){
    	
        Sprite mirroredPlane;
        
    	switch(stat){
    		
			default:
				break;
			case 0:
				if(planeY < screenHeight - 15){
					g.drawImage(planeImages[angle], planeX, planeY, Graphics.TOP | Graphics.LEFT);
				}
				break;
			case 1:
				if(planeY <= screenHeight - 15){
					// Right-facing headings 22 to 27 and 0 to 7 turn down one step a frame; at 1
					// or below the heading jumps to 26 and counts down until the 21 branch takes
					// over. Starting from 3, the frames drawn are 3, 2, then 26 down to 22, then
					// the fall.
					if((angle > 21 && angle <= 27) || (angle < 8 && angle >= 0)){
						// Past scrollX -460 the world has stopped scrolling, so the plane moves on
						// screen instead.
						if(scrollX <= -460){
							movePlaneHorizontal(angle);
						}
						g.drawImage(planeImages[angle], planeX, planeY, Graphics.TOP | Graphics.LEFT);
						angle--;
						if(angle <= 1){
							angle = 26;
						}
					} else if(angle > 8 && angle < 19){
						if(scrollX <= -460){
							movePlaneHorizontal(angle);
						}
						g.drawImage(planeImages[angle], planeX, planeY, Graphics.TOP | Graphics.LEFT);
						angle++;
						if (angle > 26) {
							angle = 26;
						}
					} else if(angle == 19){
						// Fall to the left. animCounter mod 5 picks one puff per frame, trailing
						// up and right, and every fifth count shows all five. Each frame the plane
						// moves 5 left and drops 6.
						if(animCounter % 5 == 1){
							g.drawImage(blast3Image, planeX + 3, planeY - 4, Graphics.TOP | Graphics.LEFT);
						}
						if(animCounter % 5 == 2){
							g.drawImage(blast3Image, planeX + 10, planeY - 15, Graphics.TOP | Graphics.LEFT);
						}
						if(animCounter % 5 == 3){
							g.drawImage(blast2Image, planeX + 22, planeY - 29, Graphics.TOP | Graphics.LEFT);
						}
						if(animCounter % 5 == 4){
							g.drawImage(blast2Image, planeX + 30, planeY - 42, Graphics.TOP | Graphics.LEFT);
						}
						if(animCounter % 5 == 0){
							g.drawImage(blast3Image, planeX + 3, planeY - 4, Graphics.TOP | Graphics.LEFT);
							g.drawImage(blast3Image, planeX + 10, planeY - 15, Graphics.TOP | Graphics.LEFT);
							g.drawImage(blast2Image, planeX + 22, planeY - 29, Graphics.TOP | Graphics.LEFT);
							g.drawImage(blast2Image, planeX + 30, planeY - 42, Graphics.TOP | Graphics.LEFT);
							g.drawImage(blast1Image, planeX + 40, planeY - 57, Graphics.TOP | Graphics.LEFT);
						}							
						planeX -= 5;
						planeY += 6;
						// A new Sprite each frame carries the mirror transform, because drawImage
						// cannot mirror an image.
						mirroredPlane = new Sprite(fallPlaneImages[animCounter]);
						mirroredPlane.setTransform(Sprite.TRANS_MIRROR);
						mirroredPlane.setPosition(planeX, planeY);
						mirroredPlane.paint(g);
						animCounter ++;
						if(animCounter == 8){
							animCounter = 0;
						}
					} else if(angle == 21){
						// Fall to the right: the same puff pattern mirrored, with planeX and
						// planeY stepped inside the draw call itself.
						if(animCounter % 5 == 1){
							g.drawImage(blast3Image, planeX - 3, planeY - 4, Graphics.TOP | Graphics.LEFT);
						}
						if(animCounter % 5 == 2){
							g.drawImage(blast3Image, planeX - 10, planeY - 15, Graphics.TOP | Graphics.LEFT);
						}
						if(animCounter % 5 == 3){
							g.drawImage(blast2Image, planeX - 22, planeY - 29, Graphics.TOP | Graphics.LEFT);
						}
						if(animCounter % 5 == 4){
							g.drawImage(blast2Image, planeX - 30, planeY - 42, Graphics.TOP | Graphics.LEFT);
						}
						if(animCounter % 5 == 0){
							g.drawImage(blast3Image, planeX - 3, planeY - 4, Graphics.TOP | Graphics.LEFT);
							g.drawImage(blast3Image, planeX - 10, planeY - 15, Graphics.TOP | Graphics.LEFT);
							g.drawImage(blast2Image, planeX - 22, planeY - 29, Graphics.TOP | Graphics.LEFT);
							g.drawImage(blast2Image, planeX - 30, planeY - 42, Graphics.TOP | Graphics.LEFT);
							g.drawImage(blast1Image, planeX - 40, planeY - 57, Graphics.TOP | Graphics.LEFT);							
						}
						g.drawImage(fallPlaneImages[animCounter], planeX += 5, planeY += 6, Graphics.TOP | Graphics.LEFT);
						animCounter ++;
						if(animCounter == 8){
							animCounter = 0;
						}
					}else if(angle == 8 || angle == 20){
						// Straight up or straight down: drawn with the downward frame and dropped
						// 20 pixels a frame, with puffs trailing above.
						g.drawImage(planeImages[20], planeX, planeY += 20, Graphics.TOP | Graphics.LEFT);
						animCounter++;
						if(animCounter % 5 == 1){
							g.drawImage(blast3Image, planeX, planeY - 12, Graphics.TOP | Graphics.LEFT);
						}
						if(animCounter % 5 == 2){
							g.drawImage(blast3Image, planeX, planeY - 22, Graphics.TOP | Graphics.LEFT);
						}
						if(animCounter % 5 == 3){
							g.drawImage(blast2Image, planeX + 3, planeY - 38, Graphics.TOP | Graphics.LEFT);
						}
						if(animCounter % 5 == 4){
							g.drawImage(blast2Image, planeX + 3, planeY - 53, Graphics.TOP | Graphics.LEFT);
						}
						if(animCounter % 5 == 0){
							g.drawImage(blast3Image, planeX, planeY - 12, Graphics.TOP | Graphics.LEFT);
							g.drawImage(blast3Image, planeX, planeY - 22, Graphics.TOP | Graphics.LEFT);
							g.drawImage(blast2Image, planeX + 3, planeY - 38, Graphics.TOP | Graphics.LEFT);
							g.drawImage(blast2Image, planeX + 3, planeY - 53, Graphics.TOP | Graphics.LEFT);
							g.drawImage(blast1Image, planeX + 4, planeY - 70, Graphics.TOP | Graphics.LEFT);
						}
					}
				}
				break;
			case 3:
				// Headings 1 to 13 turn down to 0 and 14 to 26 turn up to 27, one step a frame. At
				// 0 or 27 the exit frames cycle 0 to 9 while the plane moves right 8 a frame;
				// starting from 14, that is 13 turning frames first.
				if(angle >= 1 && angle <= 26){
					if(angle < 14){
						g.drawImage(planeImages[angle], planeX, planeY, Graphics.TOP | Graphics.LEFT);
						angle--;
					} else if(angle >= 14){
						g.drawImage(planeImages[angle], planeX, planeY, Graphics.TOP | Graphics.LEFT);
						angle++;
					}
				}else{
					g.drawImage(exitPlaneImages[animCounter], planeX + 16, planeY + 9, Graphics.HCENTER | Graphics.VCENTER);
					planeX += 8;
					animCounter++;
					if(animCounter == 10){
						animCounter = 0;
					}
				}
				break;
		}
    }
    
    /**
     * Draws the bottom bar with lives, an mm:ss clock and the total score. On bonus levels it
     * counts timeLimit down by one per call while flying with the intro panel gone, stopping at 0.
     * On the other levels it shows elapsedTicks.
     */
    private void drawHud( Graphics g, int bonus, int pointsValue ) {
    	totalScore = bonus + pointsValue;
        g.drawImage(planeImages[0], 3, screenHeight - 16, Graphics.TOP | Graphics.LEFT);
        midlet.textRenderer.setFont( Thunderbird.valueFont );
        midlet.textRenderer.drawString( "*" + lives, 39, screenHeight - 12, Graphics.TOP | Graphics.LEFT );
		if(level == 5 || level == 10 || level == 15){
			if(status == 0 && sceneOffset == 0){
				timeLimit --;
				if(timeLimit <= 0){
					timeLimit = 0;
				}
			}
			// Each frame is shown as one second, so a timeLimit of 150 reads 02:30.
			secs = timeLimit % 60;
			mins = timeLimit / 60;
			// Digits are drawn one at a time at fixed offsets from 20 pixels left of centre:
			// seconds ones at +11, tens at +1 and the colon at -5, with minutes at -11 and -21.
			// Single digits get a leading 0, and zero minutes show 00.
			if (secs < 10) {
				midlet.textRenderer.drawString(secs + "", screenWidth / 2 + 11 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
				midlet.textRenderer.drawString("0", screenWidth / 2 + 1 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
			} else {
				midlet.textRenderer.drawString(secs % 10 + "", screenWidth / 2 + 11 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
				midlet.textRenderer.drawString(secs / 10 + "", screenWidth / 2 + 1 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
			}
			if (mins < 10 && mins > 0) {
				midlet.textRenderer.drawString(mins + "", screenWidth / 2 - 11 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
				midlet.textRenderer.drawString("0", screenWidth / 2 - 21 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
			} else if (mins >= 10) {
				midlet.textRenderer.drawString(mins % 10 + "", screenWidth / 2 - 11 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
				midlet.textRenderer.drawString(mins / 10 + "", screenWidth / 2 - 21 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
			} else if (mins <= 0) {
				midlet.textRenderer.drawString("0", screenWidth / 2 - 11 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
				midlet.textRenderer.drawString("0", screenWidth / 2 - 21 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
			}
			midlet.textRenderer.drawString(":", screenWidth / 2 - 5 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
		}else{
			// Circle levels show the elapsed ticks the same way, counting up from 00:00.
			secs = elapsedTicks % 60;
			mins = elapsedTicks / 60;
			if (secs < 10) {
				midlet.textRenderer.drawString(secs + "", screenWidth / 2 + 11 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
				midlet.textRenderer.drawString("0", screenWidth / 2 + 1 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
			} else {
				midlet.textRenderer.drawString(secs % 10 + "", screenWidth / 2 + 11 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
				midlet.textRenderer.drawString(secs / 10 + "", screenWidth / 2 + 1 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
			}
			if (mins < 10 && mins > 0) {
				midlet.textRenderer.drawString(mins + "", screenWidth / 2 - 11 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
				midlet.textRenderer.drawString("0", screenWidth / 2 - 21 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
			} else if (mins >= 10) {
				midlet.textRenderer.drawString(mins % 10 + "", screenWidth / 2 - 11 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
				midlet.textRenderer.drawString(mins / 10 + "", screenWidth / 2 - 21 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
			} else if (mins <= 0) {
				midlet.textRenderer.drawString("0", screenWidth / 2 - 11 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
				midlet.textRenderer.drawString("0", screenWidth / 2 - 21 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
			}
			midlet.textRenderer.drawString(":", screenWidth / 2 - 5 - 20, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
		}
        midlet.textRenderer.drawString( " " + totalScore, screenWidth - 70, screenHeight - 12, Graphics.TOP | Graphics.RIGHT );
    }

    /**
     * Restores per-level state and loads the current level's number images and layout. Scores,
     * lives and comboScore carry over, and the intro replays because sceneOffset returns to 320.
     */
    private void resetLevel(){
    	planeX = 0;
    	scrollX = 0;
    	scrollY = 0;
    	angle = 0;
    	planeY = screenHeight/2;
    	endTimer = 0;
    	elapsedTicks = 0;
    	collectedCount = 0;
    	leftoverTime = 0;
    	keyAction = 0;
    	levelDone = 0;
    	collectedFlags = null;
    	crashBottom2 = false;
    	crashTop2 = false;
    	hitCenter2 = false;
    	crashBottom = false;
    	crashTop = false;
    	hitCenter = false;
    	bobOffsets = null;
    	bobOffsets2 = null;
    	crashTicks = 0;
    	shake = 0;
    	animCounter = 0;
    	introTimer = 0;
    	introPhase = 0;
		sceneOffset = 320;
		finishSlide = 0;
		status = 0;
		secs = 0;
		mins = 0;
		// No menu row has index 10, so the menu opens with nothing highlighted and FIRE does
		// nothing until DOWN wraps the index to 0.
		menuIndex = 10;
		// This 300-frame target is the default for circle levels; the bonus levels below lower it
		// to a 150-frame countdown.
		timeLimit = 300;
    	try{
			levelNumberImages = new Image[2];
			levelNumberImages[1] = Image.createImage("/levelNumber/1.png");
			if(level < 10){
				levelNumberImages[0] = Image.createImage("/levelNumber/" + level + ".png");
			} else {
				// For levels 10 to 15 only the ones digit is loaded into index 0; level 12 loads
				// 2.png, and paint places the "1" image to its left.
				int onesDigit = level - 10;
				levelNumberImages[0] = Image.createImage("/levelNumber/" + onesDigit + ".png");
			}
			// Levels that share a layout differ only in how paint treats it: 1 to 4 single pass, 6
			// to 9 double pass, 11 to 14 bobbing. New int arrays start at 0, so every circle
			// starts untouched and every offset starts at 0.
			switch(level){
				case 1:
				case 6:
				case 11:
					collectedFlags = new int[4];
					bobOffsets = new int[collectedFlags.length];
					loadLevelArrays(emptyArray, emptyArray, levelOneX, levelOneY, emptyArray, emptyArray);
					break;
				case 2:
				case 7:
				case 12:
					collectedFlags = new int[6];
					bobOffsets = new int[collectedFlags.length];
					loadLevelArrays(emptyArray, emptyArray, levelTwoX, levelTwoY, emptyArray, emptyArray);
					break;
				case 3:
				case 8:
				case 13:	
					collectedFlags = new int[4];
					bobOffsets = new int[collectedFlags.length];
					loadLevelArrays(emptyArray, emptyArray, emptyArray, emptyArray, levelThreeX, levelThreeY);
					break;
				case 4:
				case 9:
					collectedFlags = new int[5];
					bobOffsets = new int[collectedFlags.length];
					loadLevelArrays(emptyArray, emptyArray, levelFourX, levelFourY, levelFourX2, levelFourY2);
					break;
				case 5:
					collectedFlags = new int[25];
					timeLimit = 150;
					loadLevelArrays(levelFiveX, levelFiveY, emptyArray, emptyArray, emptyArray, emptyArray);
					break;
				case 10:
					collectedFlags = new int[19];
					timeLimit = 150;
					loadLevelArrays(levelTenX, levelTenY, emptyArray, emptyArray, emptyArray, emptyArray);
					break;
				case 14:
					collectedFlags = new int[5];
					// Level 14 sizes the two offset arrays by row, because drawBobbingSprite2
					// indexes its circles from 0 within the vertical row.
					bobOffsets = new int[levelFourX.length];
					bobOffsets2 = new int[levelFourX2.length];
					loadLevelArrays(emptyArray, emptyArray, levelFourX, levelFourY, levelFourX2, levelFourY2);
					break;
				case 15:	
					collectedFlags = new int[18];
					timeLimit = 150;
					loadLevelArrays(levelFifteenX, levelFifteenY, emptyArray, emptyArray, emptyArray, emptyArray);
					break;	
			}
    	} catch (Exception ex){
    		System.out.println("Array create err...");
    	}	
    }
    
    /**
     * Game keys are read only once the intro panel is within 100 pixels of done. Star opens the
     * in-game menu only when not paused, and '#' toggles pause. The menu and scorecard keys are
     * then handled by state.
     */
    public final void keyPressed( int keyCode ) {
    	// Game keys count only during play once the intro panel is 100 pixels or narrower; earlier
    	// presses, including '#', are ignored.
    	if( state == 0 && sceneOffset <= 100) {
    		int action = getGameAction( keyCode );
	    	switch( action ) {
	    		default:
	    			// Star, or key code 21 or -21, opens the menu unless the game is paused; keys
	    			// 2 and 8 act like up and down.
	    			if( ( keyCode == Canvas.KEY_STAR || keyCode == 
	    				(- 21) || keyCode == 21 ) && !paused)  {
	    				state = 4;
	    			}
	    			if( keyCode == Canvas.KEY_NUM2) {
	    				keyAction = 1;
	    				break;
	    			}
	    			if( keyCode == Canvas.KEY_NUM8) {
	    				keyAction = 2;
	    			}
	    			break;
				case Canvas.UP:
					keyAction = 1;
					break;
				case Canvas.DOWN:
					keyAction = 2;
					break;
	    	}
	    	if( keyCode == Canvas.KEY_POUND || keyCode == (- 22) || keyCode == 22 ) {
	    		paused = !paused;
	    		repaint();
	    	}
    	}
    	if( state == 4 ) {
    		int action = getGameAction( keyCode );
    		switch( action ) {
    			default:
    				break;
    			case Canvas.UP:
    				// Menu navigation wraps: UP from 0 goes to 3, and DOWN from 3 goes to 0.
    				menuIndex = ( menuIndex > 0 )?( menuIndex - 1 ):( menuIndex + ( menuItems.length - 1 ) );
    				break;
    			case Canvas.DOWN:
    				menuIndex = ( menuIndex < menuItems.length - 1 )?( menuIndex + 1 ):( 0 );
    				break;
    			case Canvas.FIRE:
    				// Continue resumes play and moves menuIndex off the rows. The other rows hand
    				// the display to gameCanvas with a screenState value; Main Menu first resets
    				// gameCanvas and relabels its first item.
    				switch( menuIndex ) {
    					default:
    						break;
    					case 0:
    						state = 0;
    						menuIndex += 100;
    						break;
    					case 1:
    						Thunderbird.screenState = 7778;
      						midlet.display.setCurrent( midlet.gameCanvas );
    						break;
    					case 2:
    						midlet.gameCanvas.resetAndLoadImages();
      						Thunderbird.screenState = 2;
      						midlet.gameCanvas.menuItems[0] = "Continue";
      						midlet.display.setCurrent( midlet.gameCanvas );
    						menuIndex += 100;
    						break;
    					case 3:
      						Thunderbird.screenState = 26;
      						midlet.display.setCurrent( midlet.gameCanvas );
      						break;
    				}
    				break;
    		}
    	}
    	// Scorecard keys: FIRE, or '#' when not paused, goes to the loading state, which hands off
    	// to gameCanvas; star records the score and starts a new game.
    	if( state == 2) {
    		int action = getGameAction( keyCode );
    		switch( action ) {
    			default:
    				break;
				case Canvas.FIRE:
    				state = 3;
    				break;
    		}
    		if( ( keyCode == (- 22) || keyCode == Canvas.KEY_POUND || keyCode == 22) && !paused ) {
	    		state = 3;	
	    	}
			// savedScores[5] is written before the check, so that slot holds
			// this score even when it does not qualify. A score at least as high as any of the
			// first five also stores the player name and opens name entry, then level 1 and state
			// 20 start a fresh game.
			if( keyCode == (- 21) || keyCode == Canvas.KEY_STAR || keyCode == 21 ) {
				/*** Plane game high score ***/
				midlet.gameCanvas.savedScores[5] = midlet.planeCanvas.totalScore;
				// The score qualifies when it is at least one of the first five saved scores,
				// which is the same as being at least their lowest.
				if( midlet.planeCanvas.totalScore >= midlet.gameCanvas.savedScores[0] || midlet.planeCanvas.totalScore >= midlet.gameCanvas.savedScores[1] 
				|| midlet.planeCanvas.totalScore >= midlet.gameCanvas.savedScores[2] || midlet.planeCanvas.totalScore >= midlet.gameCanvas.savedScores[3] 
				|| midlet.planeCanvas.totalScore >= midlet.gameCanvas.savedScores[4] ) {
					midlet.gameCanvas.savedScores[5] = midlet.planeCanvas.totalScore;
					midlet.gameCanvas.savedNames[5] = midlet.userForm.playerName;
					midlet.display.setCurrent(midlet.userForm);
				}
				level = 1;
				state = 20;
			} 
    	}
    } 
    
    /**
     * Moves circle num 2 pixels a frame and draws it. Even circles test their drawn y against 30
     * and 190 and set the shared bobUp, so the last even circle to reach a bound in a frame
     * decides the direction for all of them. Odd circles follow the same bobUp but are drawn above
     * their row by the offset, so neighbours move in opposite directions. For a row at y 70 with
     * bobUp false, the circle rises until 70 - 40 = 30, then sinks until 70 + 120 = 190.
     */
    private void drawBobbingSprite(Graphics g, Image img, int num, int x, int y) {
    	if (num % 2 == 0) {
    		if (y + bobOffsets[num] <= 30) {
    			bobUp = true;
    		} else if (y + bobOffsets[num] >= 190) {
    			bobUp = false;
    		}
    		if (bobUp) {
    			bobOffsets[num] += 2;
    		} else {
    			bobOffsets[num] -= 2;
    		}
    		g.drawImage(img, x, y + bobOffsets[num], Graphics.TOP | Graphics.LEFT);
    	} else {
    		if (bobUp) {
    			bobOffsets[num] += 2;
    		} else {
    			bobOffsets[num] -= 2;
    		}
    		g.drawImage(img, x, y - bobOffsets[num], Graphics.TOP | Graphics.LEFT);
    	}
    }
    
    /**
     * The same bounce for level 14's vertical circles, with its own flag and offsets, bounded at
     * drawn y 60 and 120 and always drawn below the row. From a row at 180 the circle first rises
     * to 60 and then swings between 60 and about 120.
     */
    private void drawBobbingSprite2(Graphics g, Image img, int num, int x, int y) {
    	if (y + bobOffsets2[num] <= 60) {
    		bobUp2 = true;
    	} else if (y + bobOffsets2[num] >= 120) {
    		bobUp2 = false;
    	}
    	if (bobUp2) {
    		bobOffsets2[num] += 2;
    	} else {
    		bobOffsets2[num] -= 2;
    	}
    	g.drawImage(img, x, y + bobOffsets2[num], Graphics.TOP | Graphics.LEFT);
    }
    
    /**
     * Applies one frame of motion for a heading. The horizontal part goes into scrollX with the
     * opposite sign, so the world moves left when the plane heads right, and the vertical part
     * goes into planeY. Headings run counter-clockwise: 0 right by 10, 8 up by 9, 14 left by 8, 20
     * down by 8.
     */
    private void movePlaneDiagonal(int toAngle){
    	switch(toAngle){
    		case 0:
    			this.scrollX -= 10;
    			this.planeY = this.planeY;
    			break;
    		case 1:
    			this.scrollX -= 9;
    			this.planeY -= 2;
    			break;
    		case 2:
    			this.scrollX -= 8;
    			this.planeY -= 3;
    			break;
    		case 3:
    			this.scrollX -= 7;
    			this.planeY -= 4;
    			break;
    		case 4:
    			this.scrollX -= 6;
    			this.planeY -= 5;
    			break;
    		case 5:
    			this.scrollX -= 5;
    			this.planeY -= 6;
    			break;
    		case 6:
    			this.scrollX -= 4;
    			this.planeY -= 7;
    			break;
    		case 7:
    			this.scrollX -= 2;
    			this.planeY -= 8;
    			break;
    		case 8:
    			this.scrollX = this.scrollX;
    			this.planeY -= 9;
    			break;
    		case 9:
    			this.scrollX += 2;
    			this.planeY -= 8;
    			break;
    		case 10:
    			this.scrollX += 4;
    			this.planeY -= 6;
    			break;
    		case 11:
    			this.scrollX += 5;
    			this.planeY -= 5;
    			break;
    		case 12:
    			this.scrollX += 6;
    			this.planeY -= 4;
    			break;
    		case 13:
    			this.scrollX += 7;
    			this.planeY -= 3;
    			break;
    		case 14:
    			this.scrollX += 8;
    			this.planeY = this.planeY;
    			break;
    		case 15:
    			this.scrollX += 7;
    			this.planeY += 2;
    			break;
    		case 16:
    			this.scrollX += 6;
    			this.planeY += 3;
    			break;
    		case 17:
    			this.scrollX += 5;
    			this.planeY += 4;
    			break;
    		case 18:
    			this.scrollX += 4;
    			this.planeY += 5;
    			break;
    		case 19:
    			this.scrollX += 3;
    			this.planeY += 6;
    			break;
    		case 20:
    			this.scrollX = this.scrollX;
    			this.planeY += 8;
    			break;
    		case 21:
    			this.scrollX -= 3;
    			this.planeY += 7;
    			break;
    		case 22:
    			this.scrollX -= 4;
    			this.planeY += 6;
    			break;
    		case 23:
    			this.scrollX -= 5;
    			this.planeY += 5;
    			break;
    		case 24:
    			this.scrollX -= 6;
    			this.planeY += 4;
    			break;
    		case 25:
    			this.scrollX -= 7;
    			this.planeY += 3;
    			break;
    		case 26:
    			this.scrollX -= 8;
    			this.planeY += 2;
    			break;
    		case 27:
    			this.scrollX -= 9;
    			this.planeY += 1;
    			break;
    	}
    }

    // Moves the plane across the screen; it stays at the left edge while the intro scene is still sliding in
    private void movePlaneHorizontal(int toAngle){
    	// Each step is scrollX's step from movePlaneDiagonal with the sign flipped, so the plane
    	// covers on screen what the world would otherwise scroll; heading 7 gives +2 here and -2
    	// there.
    	if (sceneOffset >= 120) {
    		this.planeX = 0;
    	} else {
    		switch(toAngle){
			case 0:
				this.planeX += 10;
				break;
			case 1:
				this.planeX += 9;
				break;
			case 2:
				this.planeX += 8;
				break;
			case 3:
				this.planeX += 7;
				break;
			case 4:
				this.planeX += 6;
				break;
			case 5:
				this.planeX += 5;
				break;
			case 6:
				this.planeX += 4;
				break;
			case 7:
				this.planeX += 2;
				break;
			case 8:
				this.planeX = this.planeX;
				break;
			case 9:
				this.planeX -= 2;
				break;
			case 10:
				this.planeX -= 4;
				break;
			case 11:
				this.planeX -= 5;
				break;
			case 12:
				this.planeX -= 6;
				break;
			case 13:
				this.planeX -= 7;
				break;
			case 14:
				this.planeX -= 8;
				break;
			case 15:
				this.planeX -= 7;
				break;
			case 16:
				this.planeX -= 6;
				break;
			case 17:
				this.planeX -= 5;
				break;
			case 18:
				this.planeX -= 4;
				break;
			case 19:
				this.planeX -= 3;
				break;
			case 20:
				this.planeX = planeX;
				break;
			case 21:
				this.planeX += 3;
				break;
			case 22:
				this.planeX += 4;
				break;
			case 23:
				this.planeX += 5;
				break;
			case 24:
				this.planeX += 6;
				break;
			case 25:
				this.planeX += 7;
				break;
			case 26:
				this.planeX += 8;
				break;
			case 27:
				this.planeX += 9;
				break;
			}
    	}
    }
    
    /**
     * Copies each coordinate pair into its working field only when its first x is above 0. Passing
     * emptyArray therefore leaves that field as an earlier level set it. Each copy is a new array,
     * so the level templates themselves never change.
     */
    private void loadLevelArrays(int[] balloonXs, int[] balloonYs,
    	int[] lowRowXs, int[] lowRowYs, int[] highRowXs, int[] highRowYs){

    	if(lowRowXs[0] > 0){
	    	lowRowX = new int[lowRowXs.length];
	    	lowRowY = new int[lowRowYs.length];
			for(int i = 0; i < lowRowX.length; i ++){
				lowRowX[i] = lowRowXs[i];
			}
			for(int i = 0; i < lowRowY.length; i ++){
				lowRowY[i] = lowRowYs[i];
			}
    	}
		if(highRowXs[0] > 0){
	    	highRowX = new int[highRowXs.length];
	    	highRowY = new int[highRowYs.length];
			for(int i = 0; i < highRowX.length; i ++){
				highRowX[i] = highRowXs[i];
			}
			for(int i = 0; i < highRowY.length; i ++){
				highRowY[i] = highRowYs[i];
			}
		}
		if(balloonXs[0] > 0){
	    	balloonX = new int[balloonXs.length];
	    	balloonY = new int[balloonYs.length];
			for(int i = 0; i < balloonX.length; i ++){
				balloonX[i] = balloonXs[i];
			}
			for(int i = 0; i < balloonY.length; i ++){
				balloonY[i] = balloonYs[i];
			}
		}
	}
    
    /**
     * Axis-aligned box overlap. The first image's box is centred on (centreX, centreY) and the second's
     * has its top-left at (x, y). Touching edges count: a 20-wide box centred at x 100 spans
     * 90..110, so a 30-wide image at x 110 overlaps it and one at x 111 does not, given the
     * heights overlap.
     */
    private static boolean collides(Image centredImg, int centreX, int centreY, 
    	Image img, int x, int y){
    	boolean collide = false;
        int left = 0;
        int top = 0;
        int width = centredImg.getWidth();
        int height = centredImg.getHeight();
        int imgWidth = img.getWidth();
        int imgHeight = img.getHeight();
        // Integer halving rounds down: a 21-pixel-wide image centred at 100 gets left 90, so its
        // box ends at 111.
        left = centreX-centredImg.getWidth()/2;
        top = centreY-centredImg.getHeight()/2;
        if(
          ( (left + width >= x) && (left <= x + imgWidth) ) &&
          ( (y + imgHeight >= top) && (top + height >= y) )
          ){
            collide = true;
        }
        return collide;
    }

	/**
	 * Releasing 2 or 8 sets the released value. Releasing up or down through its game action does
	 * the same.
	 */
	public final void keyReleased(int keyCode)
	{
		// Keys 2 and 8 are checked by code first; the game-action mapping then sets the same
		// released values for up and down.
		if( keyCode == Canvas.KEY_NUM2 ) {
			keyAction = 11;
		} else if( keyCode == Canvas.KEY_NUM8 ) {
			keyAction = 12;
		}
		switch( this.getGameAction( keyCode ) ) {
			default:
				break;
			case Canvas.UP:
			case Canvas.KEY_NUM2:
				keyAction = 11;
				break;
			case Canvas.DOWN:
			case Canvas.KEY_NUM8:
				keyAction = 12;
				break;
			case Canvas.KEY_NUM0:
				keyAction = 13;
				break;
		}
	}
    
    /**
     * Called when this canvas becomes visible. gameCanvas releases its images, this canvas loads
     * its own again only in play state, and play resumes unpaused.
     */
    public final void showNotify() {
		midlet.gameCanvas.releaseImages();
        if( state == 0 ) {
        	loadImages();
        }
        paused = false;
    }
    
    /**
     * Called from paint's loading state right after the loading text is drawn; it sets screenState
     * 16 and shows gameCanvas.
     */
    private void showMenuScreen() {
		Thunderbird.screenState = 16;
      	midlet.display.setCurrent( midlet.gameCanvas );
	}
}
