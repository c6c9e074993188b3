/*
 * Checks that configuration loads the defaults, then the user's file, then the arguments, and that
 * bad names or values end in a ConfigException whose message names the offending name or value.
 */
package game;

import static org.junit.jupiter.api.Assertions.*;

import game.engine.config.ConfigException;
import game.engine.config.ConfigLoader;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigurationTest {

    private static void loadConfiguration(String... args) throws Throwable {
        Method load = LudumDareGame.class.getDeclaredMethod("loadConfiguration", String[].class);
        load.setAccessible(true);
        try {
            // Reflection wraps what the private method throws; rethrowing the cause lets the tests
            // see the real exception.
            load.invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Test
    void defaultsThenUserFileThenArguments(@TempDir Path home) throws Throwable {
        String oldHome = System.getProperty("user.home");
        // Pointing user.home at the temporary directory keeps the real user file untouched;
        // finally restores it.
        System.setProperty("user.home", home.toString());
        try {
            loadConfiguration();
            Path userFile = home.resolve(LudumDareGame.GAME_ID).resolve("config.properties");
            assertEquals(0, Files.size(userFile), "a missing user file is created empty");

            Files.writeString(userFile, "dev=true\nexternaldatapath=user\n");
            // The argument beats the user file's externaldatapath, while dev comes from the file
            // and bench keeps its default.
            loadConfiguration("externaldatapath=arg");
            assertTrue(LudumDareGame.config.dev);
            assertFalse(LudumDareGame.config.bench);
            assertEquals("arg", LudumDareGame.config.externaldatapath);

            Throwable e = assertThrows(Throwable.class, () -> loadConfiguration("dev=maybe"));
            // The ConfigException reaches the test as the cause of whatever loadConfiguration
            // throws.
            assertTrue(e.getCause() instanceof ConfigException);
        } finally {
            System.setProperty("user.home", oldHome);
            // config is shared static state, so it is reset for the other tests.
            LudumDareGame.config.dev = false;
            LudumDareGame.config.externaldatapath = "";
        }
    }

    @Test
    void badNamesAndValuesAreReported() throws Exception {
        GameConfig config = new GameConfig();
        assertTrue(assertThrows(ConfigException.class,
                () -> ConfigLoader.loadArgs(config, new String[] { "speed=3" })).getMessage().contains("speed"));
        assertTrue(assertThrows(ConfigException.class,
                () -> ConfigLoader.loadArgs(config, new String[] { "dev" })).getMessage().contains("dev"));
        assertTrue(assertThrows(ConfigException.class, () -> ConfigLoader.loadProperties(config,
                new ByteArrayInputStream("bench=yes".getBytes()))).getMessage().contains("yes"));
        // The boolean check runs before the field is written, so the rejected value leaves bench
        // false.
        assertFalse(config.bench);
    }
}
