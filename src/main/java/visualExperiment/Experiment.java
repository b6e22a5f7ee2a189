package visualExperiment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The trials of one run, in the order they were done
 */
public class Experiment {

	// added by the task thread, read by others
	private final List<Trial> trials = Collections.synchronizedList(new ArrayList<Trial>());

	public void addTrial(Trial trial) {
		this.trials.add(trial);
	}

	public List<Trial> getTrials() {
		return this.trials;
	}
}
