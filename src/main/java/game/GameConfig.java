package game;

// This class should only contain boolean and String fields with default values.
// See ConfigLoader
public class GameConfig {
	/**
	 * Defaults here are overridden by default.properties, then the user config file, then
	 * command-line arguments.
	 */
	public boolean dev = false;
	public boolean bench = false;
	public boolean skipinstall = false;

	public String externaldatapath = "";
}
