package game.engine.util;

/**
 * The systems that native libraries are packed for.
 */
public enum OperatingSystem
{
	windows, linux, macosx, solaris;

	/**
	 * Tells the running system from os.name; null when it is none of the above.
	 */
	public static OperatingSystem getCurrentOperatingSystem()
	{
		// Lower-cased so prefixes match in any case; e.g. "Mac OS X" gives macosx.
		String name = System.getProperty("os.name").toLowerCase();
		if (name.startsWith("windows"))
			return windows;
		if (name.startsWith("linux"))
			return linux;
		if (name.startsWith("mac"))
			return macosx;
		if (name.startsWith("sunos") || name.startsWith("solaris"))
			return solaris;
		return null;
	}
}
