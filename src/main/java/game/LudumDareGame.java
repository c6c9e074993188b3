/*
 * Starts the game. main merges the configuration, limits Slick's ResourceLoader to chosen
 * classpath or filesystem locations, selects the vertex array renderer, optionally installs native
 * libraries, and then opens an 800 by 600 window. initStatesList registers the four screens. The
 * class also holds the final gameplay frame that the victory and defeat screens draw beneath their
 * overlays. Every state reads the static config, so it must be fully loaded before the container
 * starts.
 */
package game;

import game.engine.config.ConfigException;
import game.engine.config.ConfigLoader;
import game.engine.util.CustomClasspathLocation;
import game.engine.util.LWJGLException;
import game.engine.util.LWJGLInstaller;
import game.engine.util.OperatingSystem;
import game.engine.util.RestrictedResourceLocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.opengl.renderer.Renderer;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.util.FileSystemLocation;
import org.newdawn.slick.util.ResourceLoader;
import org.newdawn.slick.util.ResourceLocation;

public class LudumDareGame extends StateBasedGame {
	/**
	 * Filled in place by loadConfiguration before any state is built. Its defaults are the field
	 * initialisers of GameConfig.
	 */
	public static final GameConfig config = new GameConfig();
	
	public static final String GAME_TITLE = "Better Triangle";
	public static final String GAME_ID = "BetterTriangle";
	
	private Image endScreen;
	
	public LudumDareGame() {
		super(GAME_TITLE);
	}

	@Override
	public void initStatesList(GameContainer container) throws SlickException {
		// The FPS counter shows only in dev mode, and bench mode leaves the frame rate uncapped.
		if (!config.dev)
			container.setShowFPS(false);
		// Try to lock at 60 fps
		if (!config.bench)
			container.setTargetFrameRate(60);
		
		// Slick starts in the first state added, so the title must stay first. Each state's ID is
		// its LudumDareGameState ordinal.
		addState(new LudumDareTitleState());
		addState(new LudumDareGameplayState());
		addState(new LudumDareVictoryState());
		addState(new LudumDareDefeatState());
	}
	
	public void setEndScreen(Image image) {
		this.endScreen = image;
	}
	
	public Image getEndScreen() {
		return endScreen;
	}
	
	public static void main(String[] args) throws SlickException {
		loadConfiguration(args);
		setupResourceLoader();
		Renderer.setRenderer(Renderer.VERTEX_ARRAY_RENDERER);
		// With skipinstall set, no install is attempted. A failed or cancelled install ends the
		// process with status 1 before any window opens.
		if (!config.skipinstall) {
			if (!setupNativeLibraries())
				System.exit(1);
		}
		
		LudumDareGame game = new LudumDareGame();
		AppGameContainer gameContainer = new AppGameContainer(game, 800, 600, false);
		gameContainer.start();
	}

	private static void setupResourceLoader() {
		// Slick's default locations are dropped, leaving only the ones added below.
		ResourceLoader.removeAllResourceLocations();
		
		ResourceLocation standardResources = new CustomClasspathLocation();
		ResourceLoader.addResourceLocation(new RestrictedResourceLocation(standardResources,
				"natives/"));

		ResourceLoader.addResourceLocation(new RestrictedResourceLocation(standardResources,
				"org/newdawn/slick/data/"));
		
		// An empty externaldatapath, the default, keeps assets on the classpath. Any other value
		// makes assets load from that directory on disk instead.
		if (config.externaldatapath.isEmpty()) {
			ResourceLoader.addResourceLocation(new RestrictedResourceLocation(standardResources,
					"assets/"));
		} else {
			ResourceLocation assetLocation = new FileSystemLocation(new File(config.externaldatapath));
			ResourceLoader.addResourceLocation(new RestrictedResourceLocation(assetLocation,
					"assets/", ""));
		}
	}

	/**
	 * Merges settings in four passes, each overriding the one before: default.properties from the
	 * classpath, the command-line args, the user's config.properties, then the args again. The
	 * first args pass lets a skipinstall given on the command line skip the user file entirely.
	 * The last pass makes a value from the command line beat the same key in the file.
	 */
	private static void loadConfiguration(String[] args) throws SlickException {
		try {
			try {
				ConfigLoader.loadProperties(config,
						LudumDareGame.class.getClassLoader()
								.getResourceAsStream("default.properties"));
			} catch (IOException e) {
				throw new SlickException("The default.properties configuration file could not be read.", e);
			}
			ConfigLoader.loadArgs(config, args);
			if (!config.skipinstall) {
				File gameDir = getGameDirectory();
				File configFile = new File(gameDir, "config.properties");
				// The directory is created if missing. If that fails, the user file is skipped
				// without a message, and the defaults plus args stand.
				if ((gameDir.exists() && gameDir.isDirectory()) || gameDir.mkdirs()) {
					try {
						if (configFile.exists() && configFile.isFile()) {
							ConfigLoader.loadProperties(config, new FileInputStream(configFile));
						} else {
							// A missing file is created empty, so later runs find one to read.
							configFile.createNewFile();
						}
					} catch (IOException e) {
						System.err.println("Warning! Could not load or create the game config file " +
								configFile.getAbsolutePath() + ".");
					}
				}
			}
			// Make command line parameters take priority
			ConfigLoader.loadArgs(config, args);
		} catch (ConfigException e) {
			System.err.println("Could not load configuration.");
			System.err.println(e.getMessage());
			throw new SlickException("Failed to load configuration.", e);
		}
	}
	
	/**
	 * Registers one natives archive per operating system and installs the matching one into the
	 * game directory. If detection returns null, the user is asked to choose. Returns false if
	 * that dialog is cancelled or the install throws; in the second case an error dialog is shown
	 * first.
	 */
	private static boolean setupNativeLibraries() {
		File gameDir = getGameDirectory();
		
		LWJGLInstaller installer = new LWJGLInstaller(gameDir);
		
		installer.setOperatingSystemArchive(OperatingSystem.windows, "natives/windows_natives.jar");
		installer.setOperatingSystemArchive(OperatingSystem.linux, "natives/linux_natives.jar");
		installer.setOperatingSystemArchive(OperatingSystem.macosx, "natives/maxosx_natives.jar");
		installer.setOperatingSystemArchive(OperatingSystem.solaris, "natives/solaris_natives.jar");
		
		OperatingSystem os = OperatingSystem.getCurrentOperatingSystem();
		if (os == null) {
			os = (OperatingSystem) JOptionPane.showInputDialog(null, "Your operating system could not be detected.\n" +
					"Please choose the closest match below.",
					"Cannot detect operating system", JOptionPane.INFORMATION_MESSAGE, null,
					OperatingSystem.values(), OperatingSystem.windows);
		}
		
		if (os == null)
			return false;
		
		try {
			installer.install(os);
		} catch (LWJGLException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Could not install native libraries.\n" + e.getMessage());
			return false;
		}
		return true;
	}
	
	private static File getGameDirectory() {
		// Both config.properties and the installed native libraries live in this folder, named by
		// GAME_ID, under the user's home directory.
		return new File(System.getProperty("user.home"), LudumDareGame.GAME_ID);
	}
}
