/*
 * Choice control built from a caption and icon, with a static helper that returns a fixed label.
 */
package utils.transparent.controls;

import exir.logging.Logger;
import sama.framework.controls.transparent.EmptyChoiceControl;

public class FilePathSelector extends EmptyChoiceControl {

	public FilePathSelector(String caption, short[] icon) {
		super(caption, icon);
	}

	/**
	 * Logs a message on each call; the returned text never varies.
	 */
	public static String buildLabels() {
		Logger.log("--SabaFilePathSelector not set");
		
		return "salam";
	}

}
