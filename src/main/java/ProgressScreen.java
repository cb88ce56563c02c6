/*
 * Shows a form with a non-interactive gauge animated by a background thread that the constructor
 * starts. With a finite maximum, the thread raises the gauge by one every 100 ms until it reaches
 * the maximum, then ends. With Integer.MAX_VALUE, the default, the gauge cycles from 0 to 100
 * until stopped is set.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

public final class ProgressScreen extends Form {
	private Gauge gauge;

	public Thread worker;

	public final int maxValue;

	public boolean stopped = false;

	public ProgressScreen() {
		this(Integer.MAX_VALUE);
	}

	public ProgressScreen(final int maxValue) {
		this("Progress: ", maxValue);
	}

	public ProgressScreen(String caption, int maxVal) {
		super("Please wait...");
		maxValue = maxVal;

		if (maxVal != Integer.MAX_VALUE) {

			gauge = new Gauge(caption, false, maxValue, 0);
			append(gauge);
			gauge.setValue(0);

			worker = new Thread() {
				public final void run() {
					int remaining = maxValue;
					do {
						remaining--;

						getGauge(ProgressScreen.this).setValue(
								maxValue - remaining);

						try {
							Thread.sleep(100);
						} catch (Exception e) {
						}
					} while (remaining >= 0);
				}
			};
		} else {
			gauge = new Gauge(caption, false, 100, 0);
			append(gauge);
			gauge.setValue(0);

			worker = new Thread() {
				public final void run() {
					while (true) {
						if (getGauge(ProgressScreen.this).getValue() == 100) {
							getGauge(ProgressScreen.this).setValue(0);
						} else {
							getGauge(ProgressScreen.this)
							.setValue(
									getGauge(ProgressScreen.this).getValue() + 1);
						}
						try {
							Thread.sleep(100);
						} catch (Exception e) {
						}
						// Checked only after each sleep, so stopping takes up to about 100 ms; the
						// finite-maximum thread never reads this flag.
						if (stopped) {
							break;
						}
					}
				}
			};
		}

		worker.start();
	}

	/**
	 * Lets the anonymous worker threads read the private gauge.
	 */
	public static final Gauge getGauge(ProgressScreen progressScreen) {
		return progressScreen.gauge;
	}
}
