/*
 * Drives a real TrGoNogo window with java.awt.Robot, so it needs a display: it sends key presses
 * and reads screen pixels the way a user would see them. Because welcomeScreen and execute block
 * while they wait for keys, start runs them on their own thread, and the test thread then presses
 * the keys and checks the results. Each test builds its own window, and tearDown disposes of it.
 * The results test skips the task and calls showScreenResults by reflection on trials made by
 * hand.
 */
package demos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.jfree.chart.ChartPanel;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import visualExperiment.AccuracyType;
import visualExperiment.Trial;

/** The task as a user runs it, on a display, with real keys */
public class TrGoNogoTest {

	/**
	 * The pixel loops below busy-wait with no limit of their own, so this 90 second timeout is
	 * what ends a test whose colors never appear.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(90);

	/**
	 * JUnit creates a new instance for each test, so each test gets a fresh window and an empty
	 * trial list.
	 */
	private final TrGoNogo exp = new TrGoNogo("Prueba");
	private Robot robot;

	@After
	public void tearDown() {
		this.exp.dispose();
	}

	// the welcome screen waiting for its key, then execute when asked
	private Thread start(final boolean execute) throws Exception {
		this.robot = new Robot();
		Thread thread = new Thread() {
			public void run() {
				exp.welcomeScreen(80, new String[] {"Instrucciones"});
				if (execute) {
					exp.execute();
				}
			}
		};
		thread.start();
		// The pause lets the window appear before any key is sent. waitKey calls resetKeyboard
		// first, so a key pressed before it starts waiting would be forgotten.
		Thread.sleep(1500);
		return thread;
	}

	private void press(int key) throws Exception {
		this.robot.keyPress(key);
		this.robot.keyRelease(key);
		// The pause gives the dispatcher time to record the key and gives the waiting thread,
		// which polls every 10 ms, time to see it.
		Thread.sleep(300);
	}

	@Test
	public void welcomeWaitsForAKeyAndOnlyEnterCloses() throws Exception {
		Thread welcome = this.start(false);
		assertTrue(welcome.isAlive());
		this.press(KeyEvent.VK_A);
		welcome.join(2000);
		assertFalse(welcome.isAlive());

		Thread close = new Thread() {
			public void run() {
				exp.waitKeyAndClose();
			}
		};
		close.start();
		// X must not close the window, because waitKey(VK_ENTER) keeps resetting and waiting until
		// the key code is Enter.
		this.press(KeyEvent.VK_X);
		assertTrue(this.exp.isDisplayable());
		this.press(KeyEvent.VK_ENTER);
		close.join(2000);
		assertFalse(this.exp.isDisplayable());
	}

	@Test
	public void trialsAreJudgedAndRecorded() throws Exception {
		Thread run = this.start(true);
		this.press(KeyEvent.VK_A);
		Container pane = this.exp.getContentPane();
		// The pane is already showing, because welcomeScreen called setVisible(true); otherwise
		// getLocationOnScreen would throw.
		Point center = pane.getLocationOnScreen();
		center.translate(pane.getWidth() / 2, pane.getHeight() / 2);

		// One key per trial. VK_UNDEFINED means no key is pressed, so that trial is left to run
		// out.
		int[] keys = {KeyEvent.VK_SPACE, KeyEvent.VK_X, KeyEvent.VK_UNDEFINED, KeyEvent.VK_SPACE};
		List<Trial> trials = this.exp.experiment.getTrials();
		for (int i = 0; i < keys.length; i++) {
			// the fixation point, then the square
			Color color;
			// The first loop waits until the screen centre turns white. The second waits until it
			// changes again, and the new color is taken as the square's color.
			while (!Color.WHITE.equals(this.robot.getPixelColor(center.x, center.y))) {
			}
			while (Color.WHITE.equals(color = this.robot.getPixelColor(center.x, center.y))) {
			}
			boolean red = Color.RED.equals(color);
			if (keys[i] != KeyEvent.VK_UNDEFINED) {
				this.press(keys[i]);
			}
			while (trials.size() <= i) {
				Thread.sleep(50);
			}
			Trial trial = trials.get(i);
			// Worked cases: X gives ERRONEOUS whatever the color. Space gives CORRECT on red and
			// INCORRECT on another color. No key gives INCORRECT on red and CORRECT on another
			// color.
			AccuracyType expected = keys[i] == KeyEvent.VK_X ? AccuracyType.ERRONEOUS
					: (keys[i] == KeyEvent.VK_SPACE) == red ? AccuracyType.CORRECT : AccuracyType.INCORRECT;
			assertEquals(i + 1, trial.getTrialNumber());
			assertEquals(red, Color.RED.equals(trial.getColor()));
			assertEquals(expected, trial.getAccuracy());
			// Exactly the trials that get no key are expected to record a reaction time of 1999.
			assertEquals(keys[i] == KeyEvent.VK_UNDEFINED, trial.getReactionTime() == 1999);
		}
		// an interrupt ends the run
		run.interrupt();
		// After the interrupt, the run must end within 5 s without recording a fifth trial.
		run.join(5000);
		assertFalse(run.isAlive());
		assertEquals(keys.length, trials.size());
	}

	@Test
	public void resultsScreenShowsChartsOfTheTrials() throws Exception {
		for (int i = 1; i <= 4; i++) {
			// Four CORRECT red trials with reaction times of 100, 200, 300 and 400 ms, so the
			// lowest is 100 and the highest is 400.
			this.exp.experiment.addTrial(new Trial(1, i, null, Color.RED, 0, 0, AccuracyType.CORRECT,
					0f, 0f, 0L, 0L, 100L * i));
		}
		// setAccessible lets the test call the method whatever its declared access.
		Method show = TrGoNogo.class.getDeclaredMethod("showScreenResults");
		show.setAccessible(true);
		show.invoke(this.exp);
		BorderLayout layout = (BorderLayout) this.exp.getContentPane().getLayout();
		Container charts = (Container) layout.getLayoutComponent(BorderLayout.CENTER);
		JLabel title = (JLabel) ((Container) layout.getLayoutComponent(BorderLayout.NORTH)).getComponent(0);
		JLabel foot = (JLabel) ((Container) layout.getLayoutComponent(BorderLayout.SOUTH)).getComponent(0);
		assertEquals(4, charts.getComponentCount());
		// Here the second chart's title carries the minimum and maximum reaction times, 100 and
		// 400, worked out from the four trials above.
		assertEquals("100 ms < TR < 400 ms", ((ChartPanel) charts.getComponent(1)).getChart().getTitle().getText());
		assertTrue(title.getText().startsWith("TIEMPO") && title.getIcon() != null);
		assertEquals("Pulse Enter para terminar", foot.getText());
	}
}
