package visualExperiment;

/**
 * How a trial's response is judged
 */
public enum AccuracyType {
	CORRECT, INCORRECT, ERRONEOUS
}
