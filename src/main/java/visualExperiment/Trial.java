/*
 * Holds one recorded trial as a set of final values fixed at construction, so a Trial never
 * changes once added to an Experiment. StatisticalResults reads its trial number, color, accuracy
 * and reaction time through the four getters.
 */
package visualExperiment;

import java.awt.Color;

/** One recorded trial: stimulus, expected and given response, timing */
public class Trial {

	private final int blockNumber;
	private final int trialNumber;
	private final StimulusType stimulusType;
	private final Color color;
	private final int expectedResponse;
	private final int response;
	private final AccuracyType accuracy;
	private final float x;
	private final float y;
	/**
	 * All three times are in milliseconds, and the constructor stores them as given without
	 * checking one against another.
	 */
	private final long cueOnset;		// ms
	private final long targetOnset;		// ms
	private final long reactionTime;	// ms

	public Trial(int blockNumber, int trialNumber, StimulusType stimulusType, Color color,
			int expectedResponse, int response, AccuracyType accuracy, float x, float y,
			long cueOnset, long targetOnset, long reactionTime) {
		this.blockNumber = blockNumber;
		this.trialNumber = trialNumber;
		this.stimulusType = stimulusType;
		this.color = color;
		this.expectedResponse = expectedResponse;
		this.response = response;
		this.accuracy = accuracy;
		this.x = x;
		this.y = y;
		this.cueOnset = cueOnset;
		this.targetOnset = targetOnset;
		this.reactionTime = reactionTime;
	}

	public int getTrialNumber() {
		return this.trialNumber;
	}

	public Color getColor() {
		return this.color;
	}

	public AccuracyType getAccuracy() {
		return this.accuracy;
	}

	/**
	 * The charts use this value in two ways: timeSeriesChart plots it for every trial, while the
	 * minimum, maximum, mean bars and histograms take it only from CORRECT trials.
	 */
	public long getReactionTime() {
		return this.reactionTime;
	}
}
