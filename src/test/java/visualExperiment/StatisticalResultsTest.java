/*
 * Builds experiments by hand and checks each figure from StatisticalResults against a number
 * worked out in advance.
 */
package visualExperiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;

import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;

public class StatisticalResultsTest {

	private static final Color[] COLORS = {Color.RED, Color.GREEN};
	private static final String[] NAMES = {"Rojo", "Verde"};

	private final Experiment experiment = new Experiment();

	private void add(Color color, AccuracyType accuracy, long reactionTime) {
		// Trial numbers follow the order of addition, 1, 2, 3 and so on, and these become the x
		// values of the time series.
		int number = this.experiment.getTrials().size() + 1;
		this.experiment.addTrial(new Trial(1, number, null, color, 0, 0, accuracy, 0f, 0f, 0L, 0L, reactionTime));
	}

	/**
	 * The bar charts have a single row, keyed by yLabel, so row 0 is read here. The column index
	 * follows the order of COLORS and NAMES.
	 */
	private static Number bar(JFreeChart chart, int color) {
		return chart.getCategoryPlot().getDataset().getValue(0, color);
	}

	@Test
	public void figuresComeFromTheRecordedTrials() {
		this.add(Color.RED, AccuracyType.CORRECT, 300);
		this.add(Color.RED, AccuracyType.CORRECT, 500);
		this.add(Color.RED, AccuracyType.INCORRECT, 1999);
		this.add(Color.RED, AccuracyType.ERRONEOUS, 200);
		this.add(Color.GREEN, AccuracyType.CORRECT, 1999);
		this.add(Color.GREEN, AccuracyType.INCORRECT, 400);
		StatisticalResults results = new StatisticalResults(this.experiment);

		// only correct trials count for the reaction times
		assertEquals(300, results.getMinRT());
		// 200 is not the minimum, because ERRONEOUS trials are left out. The maximum comes from
		// the correct green trial of 1999, not from the incorrect red one.
		assertEquals(1999, results.getMaxRT());

		XYDataset series = results.timeSeriesChart("t", "x", "y").getXYPlot().getDataset();
		// The series keeps every trial whatever its accuracy, so item 2, the incorrect red trial,
		// still plots 1999.
		assertEquals(6, series.getItemCount(0));
		assertEquals(1999.0, series.getYValue(0, 2), 0);

		JFreeChart rt = results.rtColorsChart("t", "x", "y", COLORS, NAMES);
		// Red mean is (300 + 500) / 2 = 400. For green, the only correct trial is 1999.
		assertEquals(400.0, bar(rt, 0));
		assertEquals(1999.0, bar(rt, 1));

		// 300 ms in the first bin, 500 ms in the last
		XYDataset hist = results.histChartColor(Color.RED, "t", "x", "y").getXYPlot().getDataset();
		// Ten bins span 300 to 500 with 20 ms each, so 300 falls in the first bin and 500 in the
		// last. Both counts are 1, and their product is 1.
		assertEquals(1.0, hist.getYValue(0, 0) * hist.getYValue(0, 9), 0);

		JFreeChart precision = results.barChartPrecision(COLORS, NAMES, "t", "x", "y");
		// Red: (100 + 100 + 0 + 0) / 4 = 50. Green: (100 + 0) / 2 = 50.
		assertEquals(50.0, bar(precision, 0));
		assertEquals(50.0, bar(precision, 1));
	}

	@Test
	public void noCorrectTrialOfAColorGivesEmptyFigures() {
		this.add(Color.RED, AccuracyType.INCORRECT, 1999);
		StatisticalResults results = new StatisticalResults(this.experiment);

		assertEquals(0, results.getMinRT());
		assertEquals(0, results.getMaxRT());
		// A color with no correct trial gets a null bar rather than 0.
		assertNull(bar(results.rtColorsChart("t", "x", "y", COLORS, NAMES), 0));
		// No series is added when there is no value, so the dataset holds no series.
		assertEquals(0, results.histChartColor(Color.RED, "t", "x", "y").getXYPlot().getDataset().getSeriesCount());
		// Precision counts every trial of the color, so one incorrect trial gives 0.0, not null.
		assertEquals(0.0, bar(results.barChartPrecision(COLORS, NAMES, "t", "x", "y"), 0));
	}
}
