package visualExperiment;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Figures and charts computed from the trials of an experiment
 */
public class StatisticalResults {

	private final List<Trial> trials;

	public StatisticalResults(Experiment experiment) {
		this.trials = new ArrayList<Trial>(experiment.getTrials());
	}

	// the trials of a color (all when null): reaction times of the correct ones,
	// or with precision 100 for a correct trial and 0 for another
	private List<Long> values(Color color, boolean precision) {
		List<Long> values = new ArrayList<Long>();
		for (Trial trial : this.trials) {
			boolean correct = trial.getAccuracy() == AccuracyType.CORRECT;
			if (color != null && !color.equals(trial.getColor())) {
				continue;
			}
			if (precision) {
				values.add(correct ? 100L : 0L);
			} else if (correct) {
				values.add(trial.getReactionTime());
			}
		}
		return values;
	}

	/** Smallest (then largest) reaction time of the correct trials, 0 when there is none */
	public long getMinRT() {
		List<Long> times = this.values(null, false);
		return times.isEmpty() ? 0 : Collections.min(times);
	}

	public long getMaxRT() {
		List<Long> times = this.values(null, false);
		return times.isEmpty() ? 0 : Collections.max(times);
	}

	/** Line chart of every trial's reaction time against its trial number */
	public JFreeChart timeSeriesChart(String title, String xLabel, String yLabel) {
		XYSeries series = new XYSeries(yLabel);
		for (Trial trial : this.trials) {
			series.add(trial.getTrialNumber(), trial.getReactionTime());
		}
		return ChartFactory.createXYLineChart(title, xLabel, yLabel, new XYSeriesCollection(series));
	}

	/** Bar chart of the mean reaction time of the correct trials of each color */
	public JFreeChart rtColorsChart(String title, String xLabel, String yLabel, Color[] colors, String[] names) {
		return this.barChart(title, xLabel, yLabel, colors, names, false);
	}

	/** Bar chart of the percentage of correct trials of each color */
	public JFreeChart barChartPrecision(Color[] colors, String[] names, String title, String xLabel, String yLabel) {
		return this.barChart(title, xLabel, yLabel, colors, names, true);
	}

	// one bar per color with the mean of its values, none when it has no value
	private JFreeChart barChart(String title, String xLabel, String yLabel, Color[] colors, String[] names,
			boolean precision) {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		for (int i = 0; i < colors.length; i++) {
			List<Long> values = this.values(colors[i], precision);
			double sum = 0;
			for (Long value : values) {
				sum += value;
			}
			dataset.addValue(values.isEmpty() ? null : sum / values.size(), yLabel, names[i]);
		}
		return ChartFactory.createBarChart(title, xLabel, yLabel, dataset);
	}

	/** Histogram of the reaction times of the correct trials of a color */
	public JFreeChart histChartColor(Color color, String title, String xLabel, String yLabel) {
		List<Long> times = this.values(color, false);
		double[] data = new double[times.size()];
		for (int i = 0; i < data.length; i++) {
			data[i] = times.get(i);
		}
		HistogramDataset dataset = new HistogramDataset();
		// a series needs at least one value
		if (data.length > 0) {
			dataset.addSeries(xLabel, data, 10);
		}
		return ChartFactory.createHistogram(title, xLabel, yLabel, dataset);
	}
}
