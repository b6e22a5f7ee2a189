package demos;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

import visualExperiment.AccuracyType;
import visualExperiment.StatisticalResults;
import visualExperiment.StimulusType;
import visualExperiment.Trial;

/**
 * GO - NO GO task with two stimuli:
 * RED (GO) and GREEN (NO GO)
 */
public class TrGoNogo extends NewBaseDemo {
	
	/* Demo parameters */
	private static final String title = "TIEMPO DE REACCI\u00d3N DE RECONOCIMIENTO";

	private final int RESPONSE_RED = KeyEvent.VK_SPACE;
	/**
	 * Stored as the expected response of green trials; it is never compared with the pressed key.
	 */
	private final int NO_RESPONSE = -1;

	private final String MSG_CORRECT = " ms";
	private final String MSG_INCORRECT = "Incorrecto";
	private final String MSG_ERRONEOUS = "Error";
	
	/* Visual stimuli */
	// color
	private static final Color[] colors = {Color.RED, Color.GREEN};
	private final String[] colorNames = {"Rojo", "Verde"};
	
	// arrStm: list of color stimulus type, depends on the number of colors
	// red == GO stimuli and green == NO GO
	private final StimulusType[] arrStm = {StimulusType.GO, StimulusType.NOGO};
	
	// size of the squares (%)
	private float squareSide = 1.0f;
	
	/* Experiment parameters */
	
	private final int TIME_LIMIT = 2000;	// ms
	
	private final static int NUMBER_OF_BLOCKS = 20;
	private final static int TRIALS_PER_BLOCK = 4;
	private static final long INIT_TIME = 1000;	// in ms
	
	/* Instructions */
	private static final String[] INSTRUCTIONS = {
		"Pulse la barra espaciadora cuando vea un cuadrado rojo" };
	
	/**
	 * Constructor
	 * 
	 * @param title
	 */
	public TrGoNogo(String title) {
		// 20 blocks of 4 trials give 80 trials in total.
		super(title, NUMBER_OF_BLOCKS, TRIALS_PER_BLOCK);
		
		// Feedback messages used by the base class
		this.msgCorrect = this.MSG_CORRECT;
		this.msgIncorrect = this.MSG_INCORRECT;
		this.msgErroneous = this.MSG_ERRONEOUS;
		
	}//const
	
	/**
	 * Show the stimulus, change color with some probability, 
	 * test response accuracy.
	 */
	@Override
	public void execute() {
		int res = 0;
			
		try {
			
			// INITIAL TIME
			long tStart = System.nanoTime();
			
			for (int bNumber = 0; bNumber < this.NUMBER_OF_BLOCKS; bNumber++) {
				// Shuffle the sequence for every block
				Collections.shuffle(this.shuffled);
				
				for (int tNumber = 0; tNumber < this.TRIALS_PER_BLOCK; tNumber++) {

					// clear the screen
					this.blankScreen(true);
					
					// choose the color of the square
					int index = this.shuffled.get(tNumber);
					
					// With two colors, even entries of shuffled give red and odd entries give
					// green.
					int indexColor = index % this.colors.length;
					Color currentColor = this.colors[indexColor];
					
					int expectedRes = 0;
					StimulusType stmType = null;
					// This reference comparison works because colors holds the Color.RED constant
					// itself; a new Color with equal RGB values would count as green here.
					if (currentColor == Color.RED) {
						expectedRes = RESPONSE_RED;
						stmType = arrStm[0];
					} else {
						expectedRes = NO_RESPONSE;
						stmType = arrStm[1];
					}
					
					// set the color and draw the fixation point
					this.setForegroundColor(currentColor);
					this.blankScreen(false);
					this.displayImage(this.fixationPoint, true);
					
					// wait a random time, from INIT_TIME to INIT_TIME+1000 ms
					Thread.sleep(INIT_TIME + (int)(1000d*this.generator.nextDouble()));
	
					// draw the centered square
					this.blankScreen(false);
					this.displayImage(fixationPoint, false);
					this.displayRect(0.0f, 0.0f, this.squareSide, this.squareSide, true);
					
					// Save onset target and reaction time
					long reactionTime = System.nanoTime();
					// Onset is measured from the start of the whole run, not from the start of the
					// trial.
					long tOnsetTarget = this.diffTime(tStart);
					
					// elapsed time (in ms) since the square appeared
					long timeWait = this.diffTime(reactionTime);
					
					// WAIT FOR THE RESPONSE, at most TIME_LIMIT milliseconds
					resetKeyboard();
					res = 0;
					// Busy-wait that exits on a key press or once more than TIME_LIMIT ms have
					// passed since the square was drawn. A press before the first check keeps the
					// value measured just above.
					while ( !this.isAKeyPressing() ) {
						timeWait = this.diffTime(reactionTime);
						if (timeWait > this.TIME_LIMIT) {break;}
					}
					res = getKeyCode();
					// From here reactionTime holds the elapsed milliseconds, not the nanoTime
					// onset stamp.
					reactionTime = timeWait;
					
					// Validate the response
					AccuracyType accRes;
					String resultMsg = "";
					
					// no response within TIME_LIMIT
					if (reactionTime > this.TIME_LIMIT) {
						// A timeout is stored as 1999 ms, so every recorded reaction time stays
						// below TIME_LIMIT.
						reactionTime = this.TIME_LIMIT - 1;
						// Not pressing on a green (NO GO) square is the correct outcome.
						if (currentColor == Color.GREEN) {// NO GO stimulus
							accRes = AccuracyType.CORRECT;
							resultMsg = "Correcto";
						} else {
							accRes = AccuracyType.INCORRECT;
							resultMsg = MSG_INCORRECT;
						}
					} else if ( currentColor == Color.RED ) {
						// On red, only the space bar is correct; any other key counts as
						// ERRONEOUS, not INCORRECT.
						if (res == RESPONSE_RED) {
							accRes = AccuracyType.CORRECT;
							resultMsg = reactionTime + MSG_CORRECT;
							
						} else {
							accRes = AccuracyType.ERRONEOUS;
							resultMsg = MSG_ERRONEOUS;
						}
					} else {
						// Pressing space on green is INCORRECT; any other key on green is
						// ERRONEOUS.
						if (res == RESPONSE_RED) {
							accRes = AccuracyType.INCORRECT;
							resultMsg = MSG_INCORRECT;
						} else {
							accRes = AccuracyType.ERRONEOUS;
							resultMsg = MSG_ERRONEOUS;
						}
					}
					
					// INFORM THE USER AFTER THE PRESS (or the TIMEOUT)
					this.blankScreen(false);
					this.displayImage(this.fixationPoint, false);
					this.displayRect(0.0f, 0.0f, this.squareSide, this.squareSide, false);
					this.displayText(0, -2, resultMsg, true);
			
					// wait some seconds...
					Thread.sleep(feedbackLength);
										
					int blockNumber = bNumber + 1;
					// trials are numbered 1 to 80 across blocks
					int trialNumber = tNumber + 1 + bNumber*TRIALS_PER_BLOCK;
					
					Trial newTrial = 
						new Trial(
								blockNumber,
								trialNumber,
								stmType, currentColor, expectedRes, res,
								accRes,
								0.0f,
								0.0f,
								0L,
								tOnsetTarget,
								reactionTime );
	
					this.experiment.addTrial(newTrial);
					
				}// for trials
			}// for number of blocks
			
		} catch (InterruptedException e) {
			// An interruption ends all remaining trials; trials already added stay in the
			// experiment.
			e.printStackTrace();
		}
		
	}
	
	
	
	// Build a 2x2 panel with the result charts
	private JPanel buildScreenResults() {
		StatisticalResults results = new StatisticalResults(this.experiment);
		
		// Response times
		JFreeChart rtChart = 
			results.timeSeriesChart("TR por ensayo", "Ensayos", "TR (ms)");
		
		// Colors, names of colors and titles
		Color[] colAnalyze = {this.colors[0]};
		// Single-entry arrays, so the RT-by-color chart covers red only; below they are switched
		// to green for the precision chart.
		String[] colName = {this.colorNames[0]};
		String titleRtStm = results.getMinRT() + " ms < TR < "
				+ results.getMaxRT() + " ms";
		JFreeChart rtColor = 
			results.rtColorsChart(titleRtStm, "Estímulos", "TR", colAnalyze, colName);
		JFreeChart histRed = 
			results.histChartColor(Color.RED, "Cuadrados Rojos", "TR (ms)", "Ensayos");
		
		// PRECISION
		colAnalyze[0] = this.colors[1];
		colName[0] = this.colorNames[1];
		JFreeChart precColor = 
			results.barChartPrecision(colAnalyze, colName , "Precisión cuadrado verde", "Colores", "Precisión %");
		
		/* Put every chart to a frame */
		ChartPanel chartRT = new ChartPanel(rtChart);
		ChartPanel chartRtColor = new ChartPanel(rtColor);
		ChartPanel chartHistRed = new ChartPanel(histRed);
		ChartPanel chartPrecColor = new ChartPanel(precColor);
		
		// 4 graphs in 2x2
		JPanel panel = new JPanel(new GridLayout(2, 2));
		// 10px up, 20px left and right, down 10px
		panel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		
		// GridLayout fills row by row: RT series top-left, RT by color top-right, red histogram
		// bottom-left, precision bottom-right.
		panel.add(chartRT);
		panel.add(chartRtColor);
		panel.add(chartHistRed);
		panel.add(chartPrecColor);
		
		return panel;
	}
	
	/**
	 * Show a screen with the results
	 */
	private void showScreenResults() {

		this.blankScreen(false);
		this.displayText("Calculando estadísticas...", true);
		
		/* Title with logo */
		JPanel titlePanel = new JPanel();
		JLabel logoIconLabel = new JLabel();
		
		logoIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		logoIconLabel.setVerticalAlignment(SwingConstants.CENTER);
		logoIconLabel.setVerticalTextPosition(SwingConstants.CENTER);
		logoIconLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		logoIconLabel.setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 20));
		
		logoIconLabel.setIcon(new ImageIcon(this.logo));
		logoIconLabel.setFont(this.bigFont);
		logoIconLabel.setText(title);
		
		titlePanel.add(logoIconLabel);
		
		/* Footer */
		JPanel footPanel = new JPanel();
		JLabel footLabel = new JLabel();
		
		footLabel.setHorizontalAlignment(SwingConstants.CENTER);
		footLabel.setVerticalAlignment(SwingConstants.CENTER);
		footLabel.setVerticalTextPosition(SwingConstants.CENTER);
		footLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		footLabel.setBorder(BorderFactory.createEmptyBorder(10, 20, 20, 20));
		
		footLabel.setFont(smallFont);
		footLabel.setText("Pulse Enter para terminar");
		
		footPanel.add(footLabel);
		
		// all panels and show!
		JPanel panel = this.buildScreenResults();
		this.getContentPane().add(panel, BorderLayout.CENTER);
		this.getContentPane().add(titlePanel, BorderLayout.NORTH);
		this.getContentPane().add(footPanel, BorderLayout.SOUTH);
		
		this.setVisible(true);
	}
	
	/**
	 * MAIN
	 * @param args
	 */
	public static void main(String[] args) {
		
		final TrGoNogo exp = new TrGoNogo(title);
		
		exp.welcomeScreen(80, INSTRUCTIONS);
		exp.execute();
		
		// execute runs on the calling thread with blocking sleeps, while the result panels are
		// built on the Swing event thread afterwards.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				exp.showScreenResults();

			}});
		exp.waitKeyAndClose();
	
	}

}
