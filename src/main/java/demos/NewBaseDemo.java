package demos;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import visualExperiment.Experiment;

/**
 * Base of the demos: a full screen task window that draws the stimuli, reads
 * the keyboard and keeps the trials. Drawing coordinates are centred, y upward,
 * in tenths of the window's height.
 */
public abstract class NewBaseDemo extends JFrame {

	/* Trials, random numbers, trial order of a block */
	protected Experiment experiment = new Experiment();
	protected Random generator = new Random();
	protected List<Integer> shuffled = new ArrayList<Integer>();

	/* Images, fonts and feedback */
	protected Image fixationPoint;
	protected Image logo;
	protected Font bigFont = new Font(Font.SANS_SERIF, Font.BOLD, 32);
	protected Font smallFont = new Font(Font.SANS_SERIF, Font.PLAIN, 20);
	protected long feedbackLength = 1000;	// ms

	/* Feedback messages */
	protected String msgCorrect;
	protected String msgIncorrect;
	protected String msgErroneous;

	// the screen drawn since the last blankScreen, guarded by screenLock
	private BufferedImage screen;
	private final Object screenLock = new Object();
	private Color foreground = Color.WHITE;

	// the last key pressed since resetKeyboard, read by the task thread
	private volatile int keyCode = KeyEvent.VK_UNDEFINED;

	// sees the keys whichever component has the focus
	private final KeyEventDispatcher keyboard = new KeyEventDispatcher() {
		public boolean dispatchKeyEvent(KeyEvent e) {
			if (e.getID() == KeyEvent.KEY_PRESSED) {
				NewBaseDemo.this.keyCode = e.getKeyCode();
			}
			return false;
		}
	};

	/** Constructor */
	public NewBaseDemo(String title, int numberOfBlocks, int trialsPerBlock) {
		super(title);
		for (int i = 0; i < trialsPerBlock; i++) {
			this.shuffled.add(i);
		}
		this.fixationPoint = new ImageIcon(NewBaseDemo.class.getResource("fixationPoint.png")).getImage();
		this.logo = new ImageIcon(NewBaseDemo.class.getResource("logo.png")).getImage();

		// the content pane paints the current screen under the panels added to it
		JPanel pane = new JPanel(new BorderLayout()) {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				synchronized (NewBaseDemo.this.screenLock) {
					g.drawImage(NewBaseDemo.this.screen, 0, 0, null);
				}
			}
		};
		pane.setBackground(Color.BLACK);
		this.setContentPane(pane);
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this.keyboard);
	}

	/** Run the trials */
	public abstract void execute();

	public void setForegroundColor(Color color) {
		this.foreground = color;
	}

	/** Clear the screen to the background */
	public void blankScreen(boolean show) {
		synchronized (this.screenLock) {
			this.screen = new BufferedImage(Math.max(1, this.getContentPane().getWidth()),
					Math.max(1, this.getContentPane().getHeight()), BufferedImage.TYPE_INT_RGB);
		}
		this.showScreen(show);
	}

	/** Draw an image centred */
	public void displayImage(Image image, boolean show) {
		synchronized (this.screenLock) {
			this.canvas().drawImage(image, (this.screen.getWidth() - image.getWidth(null)) / 2,
					(this.screen.getHeight() - image.getHeight(null)) / 2, null);
		}
		this.showScreen(show);
	}

	/** Fill a rectangle centred at (x, y) in the foreground color */
	public void displayRect(float x, float y, float w, float h, boolean show) {
		synchronized (this.screenLock) {
			float unit = this.screen.getHeight() / 10f;
			this.canvas().fill(new Rectangle2D.Float(this.screenX(x - w / 2), this.screenY(y + h / 2),
					w * unit, h * unit));
		}
		this.showScreen(show);
	}

	/** Draw a text centred at (x, y) in the foreground color */
	public void displayText(int x, int y, String text, boolean show) {
		synchronized (this.screenLock) {
			Graphics2D g = this.canvas();
			g.setFont(this.bigFont);
			FontMetrics metrics = g.getFontMetrics();
			g.drawString(text, this.screenX(x) - metrics.stringWidth(text) / 2f,
					this.screenY(y) + metrics.getAscent() / 2f);
		}
		this.showScreen(show);
	}

	/** Draw a text centred on the screen */
	public void displayText(String text, boolean show) {
		this.displayText(0, 0, text, show);
	}

	// graphics of the current screen in the foreground color
	private Graphics2D canvas() {
		Graphics2D g = this.screen.createGraphics();
		g.setColor(this.foreground);
		return g;
	}

	private float screenX(float x) {
		return this.screen.getWidth() / 2f + x * this.screen.getHeight() / 10f;
	}

	private float screenY(float y) {
		return this.screen.getHeight() / 2f - y * this.screen.getHeight() / 10f;
	}

	// when show is true, paint the screen before returning, from any thread
	private void showScreen(boolean show) {
		if (!show) {
			return;
		}
		final JPanel pane = (JPanel) this.getContentPane();
		Runnable paint = new Runnable() {
			public void run() {
				pane.paintImmediately(0, 0, pane.getWidth(), pane.getHeight());
				Toolkit.getDefaultToolkit().sync();
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			paint.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(paint);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			}
		}
	}

	/** Milliseconds since t0, a System.nanoTime() value */
	public long diffTime(long t0) {
		return (System.nanoTime() - t0) / 1000000L;
	}

	/** Forget the last key */
	public void resetKeyboard() {
		this.keyCode = KeyEvent.VK_UNDEFINED;
	}

	/** True once a key has been pressed since resetKeyboard */
	public boolean isAKeyPressing() {
		return this.keyCode != KeyEvent.VK_UNDEFINED;
	}

	/** Code of the key pressed since resetKeyboard, VK_UNDEFINED when none */
	public int getKeyCode() {
		return this.keyCode;
	}

	// wait for a key press, only the given key unless it is VK_UNDEFINED
	private void waitKey(int key) {
		try {
			do {
				this.resetKeyboard();
				while (!this.isAKeyPressing()) {
					Thread.sleep(10);
				}
			} while (key != KeyEvent.VK_UNDEFINED && this.getKeyCode() != key);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Show the title, the instructions and the number of trials, then wait for a key */
	public void welcomeScreen(int numberOfTrials, String[] instructions) {
		this.setVisible(true);
		this.blankScreen(false);
		this.displayText(0, 3, this.getTitle(), false);
		for (int i = 0; i < instructions.length; i++) {
			this.displayText(0, 1 - i, instructions[i], false);
		}
		this.displayText(0, -2, "Número de ensayos: " + numberOfTrials, false);
		this.displayText(0, -3, "Pulse una tecla para comenzar", true);
		this.waitKey(KeyEvent.VK_UNDEFINED);
	}

	/** Wait for Enter, then close the window */
	public void waitKeyAndClose() {
		this.waitKey(KeyEvent.VK_ENTER);
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this.keyboard);
		this.dispose();
	}
}
