/*
 * Draws a twelve-key on-screen keypad for typing a numeric password into the shared
 * Dazio.store.input string, shown only as a column of dots. Hardware keys and pointer taps both go
 * through keyPressed, which edits the input, records lastKey so paint can highlight that key, and
 * repaints; keyReleased clears the highlight. The pound key and the Enter command both pass the
 * input to Dazio.store.unlock. On success they open the entry list or a settings editor; on
 * failure they clear the input and show an error. pointerPressed relies on the key centers stored
 * by paint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class KeypadCanvas extends Canvas implements CommandListener {

	// Current canvas characteristics, for repainting purposes
	private int lastKey = -1;
	private int canvasWidth = 0;
	private int canvasHeight = 0;
	/**
	 * Both sizes come from the selected image and are used for the layout and tap hit boxes of
	 * every key.
	 */
	private int digitWidth;
	private int digitHeight;
	private Image digitImage;
	private Image selectedImage;

	// Coordinates of the pixel centers of the numbers
	private int[] columnX;
	/**
	 * Centers of the four rows, top to bottom; null until the first paint.
	 */
	private int[] rowY;

	// Spacing between numbers, shrunk to fit the canvas
	private int gapX = 10;
	/**
	 * These persist across paints, so the gaps only shrink and never grow back on a larger canvas.
	 */
	private int gapY = 10;

	/**
	 * commandAction matches commands by label, so these labels must stay equal to the strings it
	 * compares; input is cleared so each new keypad starts empty.
	 */
	public KeypadCanvas() {
		super();

		addCommand(new Command("Enter", Command.OK, 1));
		addCommand(new Command("Clear", Command.SCREEN, 2));
		addCommand(new Command(AppStrings.labels[3], Command.SCREEN, 2));
		addCommand(new Command("Help", Command.SCREEN, 2));
		addCommand(new Command("Exit", Command.EXIT, 2));

		setCommandListener(this);
		Dazio.store.input = "";
		try {
			// Fills the image variables with our pretty numbers
			digitImage = Image.createImage("/us.png");
			selectedImage = Image.createImage("/se.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used after a rejected password: empties the input before showing the error for this canvas.
	 */
	public final void resetEntry() {
		Dazio.store.input = "";
		Dazio.screens.showError(this);
	}

	public final void paint(final Graphics g) {
		canvasWidth = g.getClipWidth();
		digitWidth = selectedImage.getWidth();
		canvasHeight = g.getClipHeight();
		digitHeight = selectedImage.getHeight();

		// Falls back to the password screen when the canvas is too small
		// for the keypad
		if ((canvasWidth < 120) || (canvasHeight < 100)) {
			// Below 120 by 100 pixels the keypad is replaced by a PasswordScreen and nothing is
			// drawn.
			ScreenController.currentScreen = new PasswordScreen();
			Dazio.display.setCurrent(ScreenController.currentScreen);

			return;
		}

		// Fills the viewport with a nice white backdrop
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, canvasWidth, canvasHeight);

		// How much should we leave between the numbers?
		// First we start with a sensible value, i.e. 10
		// Then if there is not enough space we start decreasing it
		while ((2 * gapX + 3 * digitWidth + 20) > canvasWidth && gapX >= 0) {
			gapX--;
		}

		// Example: height 200 and digit height 40 give 30+160+10 = 200, which fits, so gapY stays
		// 10.
		while ((gapY * 3 + 4 * digitHeight + 10) > canvasHeight && gapY >= 0) {
			gapY--;
		}

		// The middle column sits at width/2+7 and the outer ones one gap plus one digit width
		// either side; width 176, gap 10 and digit 40 give 45, 95, 145.
		int[] columnX = {canvasWidth / 2 - gapX - digitWidth + 7, canvasWidth / 2 + 7, canvasWidth / 2 + gapX + digitWidth + 7};

		// Four rows spaced gapY+digitHeight apart, symmetric about the vertical center: height
		// 200, gap 10 and digit 40 give 25, 75, 125, 175.
		int[] rowY = {canvasHeight / 2 - gapY * 3 / 2 - digitHeight * 3 / 2, canvasHeight / 2 - gapY / 2 - digitHeight / 2, canvasHeight / 2 + gapY / 2
				+ digitHeight / 2, canvasHeight / 2 + gapY * 3 / 2 + digitHeight * 3 / 2};

		// Copied into fields so pointerPressed hit-tests against the layout last drawn.
		this.columnX = columnX;

		this.rowY = rowY;

		try {

			// Some nice "password" characters
			g.setColor(0x000000);
			int dots = Dazio.store.input.length();
			// One 3-pixel dot per typed character, every 5 pixels down from y=8, capped so the
			// column fits: height 200 allows 36 dots.
			int maxDots = (canvasHeight - 20) / 5;

			if (dots > maxDots) {
				dots = maxDots;
			}

			for (int i = dots - 1; i >= 0; i--) {
				g.fillRect(7, 8 + (5 * i), 3, 3);
			}

			// Paints the keypad
			for (int i = columnX.length - 1; i >= 0; i--) {
				for (int j = rowY.length - 1; j >= 0; j--) {
					g.drawImage(digitImage, columnX[i], rowY[j], Graphics.HCENTER | Graphics.VCENTER);
				}
			}

			// Blackens the latest number to be pressed
			switch (lastKey) {

			// Star is bottom left, 0 bottom middle and pound bottom right; key codes without a
			// case, including -1 after release, get no highlight.
			case KEY_NUM0: // is pressed
				g.drawImage(selectedImage, columnX[1], rowY[3], Graphics.HCENTER | Graphics.VCENTER);
				break;
			case KEY_NUM8:

				g.drawImage(selectedImage, columnX[1], rowY[2], Graphics.HCENTER | Graphics.VCENTER);
				break;
			case KEY_NUM7:
				g.drawImage(selectedImage, columnX[0], rowY[2], Graphics.HCENTER | Graphics.VCENTER);
				break;
			case KEY_NUM9:
				g.drawImage(selectedImage, columnX[2], rowY[2], Graphics.HCENTER | Graphics.VCENTER);
				break;
			case KEY_NUM6:
				g.drawImage(selectedImage, columnX[2], rowY[1], Graphics.HCENTER | Graphics.VCENTER);
				break;
			case KEY_NUM5:
				g.drawImage(selectedImage, columnX[1], rowY[1], Graphics.HCENTER | Graphics.VCENTER);
				break;
			case KEY_NUM4:
				g.drawImage(selectedImage, columnX[0], rowY[1], Graphics.HCENTER | Graphics.VCENTER);
				break;
			case KEY_NUM2:
				g.drawImage(selectedImage, columnX[1], rowY[0], Graphics.HCENTER | Graphics.VCENTER);
				break;
			case KEY_NUM1:
				g.drawImage(selectedImage, columnX[0], rowY[0], Graphics.HCENTER | Graphics.VCENTER);
				break;
			case KEY_NUM3:
				g.drawImage(selectedImage, columnX[2], rowY[0], Graphics.HCENTER | Graphics.VCENTER);
				break;
			case KEY_POUND:
				g.drawImage(selectedImage, columnX[2], rowY[3], Graphics.HCENTER | Graphics.VCENTER);
				break;
			case KEY_STAR:
				g.drawImage(selectedImage, columnX[0], rowY[3], Graphics.HCENTER | Graphics.VCENTER);
				break;
			}

			// Key labels
			int textHeight = Font.getDefaultFont().getHeight() / 2;
			g.drawString("1", columnX[0], rowY[0] + textHeight, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString("2", columnX[1], rowY[0] + textHeight, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString("3", columnX[2], rowY[0] + textHeight, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString("4", columnX[0], rowY[1] + textHeight, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString("5", columnX[1], rowY[1] + textHeight, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString("6", columnX[2], rowY[1] + textHeight, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString("7", columnX[0], rowY[2] + textHeight, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString("8", columnX[1], rowY[2] + textHeight, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString("9", columnX[2], rowY[2] + textHeight, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString("\u00a2", columnX[0], rowY[3] + textHeight, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString("0", columnX[1], rowY[3] + textHeight, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString(">", columnX[2], rowY[3] + textHeight, Graphics.BOTTOM | Graphics.HCENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Digit keys append their digit and star drops the last character if there is one; other key
	 * codes change nothing but still repaint.
	 */
	public final void keyPressed(final int keyCode) {

		lastKey = keyCode;

		switch (keyCode) {

		case KEY_NUM3:
			Dazio.store.input += "3";
			break;
		case KEY_NUM2:
			Dazio.store.input += "2";
			break;
		case KEY_NUM1:
			Dazio.store.input += "1";
			break;
		case KEY_NUM6:
			Dazio.store.input += "6";
			break;
		case KEY_NUM5:
			Dazio.store.input += "5";
			break;
		case KEY_NUM4:
			Dazio.store.input += "4";
			break;
		case KEY_NUM9:
			Dazio.store.input += "9";
			break;
		case KEY_NUM8:
			Dazio.store.input += "8";
			break;
		case KEY_NUM7:
			Dazio.store.input += "7";
			break;
		case KEY_NUM0:
			Dazio.store.input += "0";
			break;
		case KEY_STAR:
			if (Dazio.store.input.length() > 0) {
				Dazio.store.input = Dazio.store.input.substring(0, Dazio.store.input.length() - 1);
			}
			break;

		// A wrong password counts as a failed attempt in DataManager.unlock; with attempts
		// starting at 1, the third failure records the time and exits the app.
		case KEY_POUND:
			if (Dazio.store.unlock(Dazio.store.input)) {

				// While the stored e-mail still equals its default, the user goes to the setting
				// editor for index 2 instead of the entry list.
				if (!Dazio.store.readRecord(2).equals(AppStrings.defaultValues[2])) {
					ScreenController.currentScreen = new EntryListMenu();
				} else {
					ScreenController.currentScreen = new SettingEditor(2);
				}

				Dazio.display.setCurrent(ScreenController.currentScreen);
			} else {
				resetEntry();
			}

			// Returns without repainting, since the display has moved to another screen or an
			// error.
			return;
		}

		// Issue a paint command as a response to an event
		repaint();
	}

	public final void keyReleased(final int keyCode) {

		// When a key is released a repaint is issued without
		// any blackened character.
		lastKey = -1;

		// Issue a paint command as a response to an event
		repaint();
	}

	/**
	 * Each key's hit box is digitWidth by digitHeight around its center with strict bounds, so
	 * edge pixels and the gaps between keys are ignored; center 45 and width 40 accept x from 26
	 * to 64.
	 */
	public final void pointerPressed(final int x, final int y) {

		// Translate the events in blackened keypresses
		if ((x > (columnX[0] - digitWidth / 2)) && (x < (columnX[0] + digitWidth / 2))) {

			if ((y > rowY[0] - digitHeight / 2) && (y < rowY[0] + digitHeight / 2)) {
				keyPressed(KEY_NUM1);
			} else if ((y > rowY[1] - digitHeight / 2) && (y < rowY[1] + digitHeight / 2)) {
				keyPressed(KEY_NUM4);
			} else if ((y > rowY[2] - digitHeight / 2) && (y < rowY[2] + digitHeight / 2)) {
				keyPressed(KEY_NUM7);
			} else if ((y > rowY[3] - digitHeight / 2) && (y < rowY[3] + digitHeight / 2)) {
				keyPressed(KEY_STAR);
			}
		} else if ((x > (columnX[1] - digitWidth / 2)) && (x < (columnX[1] + digitWidth / 2))) {

			if ((y > rowY[0] - digitHeight / 2) && (y < rowY[0] + digitHeight / 2)) {
				keyPressed(KEY_NUM2);
			} else if ((y > rowY[1] - digitHeight / 2) && (y < rowY[1] + digitHeight / 2)) {
				keyPressed(KEY_NUM5);
			} else if ((y > rowY[2] - digitHeight / 2) && (y < rowY[2] + digitHeight / 2)) {
				keyPressed(KEY_NUM8);
			} else if ((y > rowY[3] - digitHeight / 2) && (y < rowY[3] + digitHeight / 2)) {
				keyPressed(KEY_NUM0);
			}
		} else if ((x > (columnX[2] - digitWidth / 2)) && (x < (columnX[2] + digitWidth / 2))) {

			if ((y > rowY[0] - digitHeight / 2) && (y < rowY[0] + digitHeight / 2)) {
				keyPressed(KEY_NUM3);
			} else if ((y > rowY[1] - digitHeight / 2) && (y < rowY[1] + digitHeight / 2)) {
				keyPressed(KEY_NUM6);
			} else if ((y > rowY[2] - digitHeight / 2) && (y < rowY[2] + digitHeight / 2)) {
				keyPressed(KEY_NUM9);
			} else if ((y > rowY[3] - digitHeight / 2) && (y < rowY[3] + digitHeight / 2)) {
				keyPressed(KEY_POUND);
			}
		}

	}

	public final void pointerReleased(final int x, final int y) {
		keyReleased(-1); // -1 means it isn't a valid key (otherwise a key
		// would always be blackened)
	}

	/**
	 * Every command first resets the countdown; a failed Enter falls through to the end after
	 * resetEntry.
	 */
	public final void commandAction(Command c, Displayable s) {

		Dazio.resetCountdown();

		String command = c.getLabel();

		if (command.equals("Enter")) {

			if (Dazio.store.unlock(Dazio.store.input)) {

				if (!Dazio.store.readRecord(2).equals(AppStrings.defaultValues[2])) {
					ScreenController.currentScreen = new EntryListMenu();
				} else {
					ScreenController.currentScreen = new SettingEditor(2);
				}

				Dazio.display.setCurrent(ScreenController.currentScreen);

				return;
			} else {
				resetEntry();
			}
		} else if (command.equals("Clear")) {

			Dazio.store.input = "";
			repaint();

			return;

		} else if (command.equals("Help")) {

			Dazio.screens.showHelp(Dazio.display.getCurrent());

			return;

		} else if (command.equals(AppStrings.labels[3])) {

			Dazio.screens.toggleInputMode();

			return;

		} else if (command.equals("Exit")) {

			Dazio.midlet.destroyApp(true);

			return;
		}
	}

}
