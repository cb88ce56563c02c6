/*
 * Application entry point that builds the shared store, screen controller and display on start,
 * shows the splash screen, and runs an inactivity timer that saves data and exits. The screens
 * reach these through the static fields, so startApp must run before they are used.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Dazio extends MIDlet {
	public static Dazio midlet;

	public static DataManager store;

	public static ScreenController screens;

	public static Display display;

	public static volatile int ticksLeft;

	public final void startApp() {
		midlet = this;
		store = new DataManager();
		screens = new ScreenController();
		display = Display.getDisplay(this);
		screens.beginSplash();
		startCountdown();
		resetCountdown();
	};

	/**
	 * With 100 ticks of 10 seconds each, the app closes after about 1000 seconds without a
	 * resetCountdown call.
	 */
	public static final void startCountdown() {
		ticksLeft = 100;
		// counts down every 10 seconds and closes the application at zero
		Thread t = new Thread() {
			public final void run() {
				while (ticksLeft > 0) {
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (Dazio.class) {
						ticksLeft--;
					}
				}
				midlet.destroyApp(true);
			}
		};
		t.start();
	}

	public static synchronized final void resetCountdown() {
		ticksLeft = 100;
	}

	/**
	 * Save errors are only printed, so the exit still goes ahead.
	 */
	public final void destroyApp(boolean unconditional) {
		try {
			store.saveData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDestroyed();
	}

	public final void pauseApp() {
		// Pausing is handled by saving and exiting, not by suspending.
		destroyApp(true);
	}

}
