package visualExperiment;

/**
 * GO stimuli ask for a response, NO GO stimuli for none
 */
public enum StimulusType {
	GO, NOGO
}
