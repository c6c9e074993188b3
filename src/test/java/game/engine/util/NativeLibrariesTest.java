/*
 * Tests that LWJGLInstaller finds a jar of native libraries registered for an operating system
 * through Slick's ResourceLoader, unpacks every entry into a folder named after that system under
 * its base directory, and sets org.lwjgl.librarypath to that folder. Any failure, whether a
 * blocked target, a truncated archive or an archive that cannot be found, surfaces as
 * LWJGLException. A second test checks how OperatingSystem maps the os.name property to a
 * constant.
 */
package game.engine.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.newdawn.slick.util.FileSystemLocation;
import org.newdawn.slick.util.ResourceLoader;

class NativeLibrariesTest {

    @Test
    void installerUnpacksTheArchiveOfTheSystem(@TempDir Path dir) throws Exception {
        // Builds a two-entry jar whose contents the unpacked files are compared against.
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(dir.resolve("natives.jar")))) {
            jar.putNextEntry(new JarEntry("liblwjgl.so"));
            jar.write("lib".getBytes());
            jar.putNextEntry(new JarEntry("libopenal.so"));
            jar.write("al".getBytes());
        }
        // Makes archive names such as "natives.jar" resolve against the temporary directory.
        ResourceLoader.addResourceLocation(new FileSystemLocation(dir.toFile()));

        LWJGLInstaller installer = new LWJGLInstaller(dir.resolve("game").toFile());
        installer.setOperatingSystemArchive(OperatingSystem.linux, "natives.jar");
        // The returned folder is the base directory plus the system name, here game/linux.
        Path linux = installer.install(OperatingSystem.linux).toPath();
        assertEquals("lib", Files.readString(linux.resolve("liblwjgl.so")));
        assertEquals("al", Files.readString(linux.resolve("libopenal.so")));
        assertEquals(linux.toString(), System.getProperty("org.lwjgl.librarypath"));

        // A folder in the place of a library cannot be written over.
        LWJGLInstaller blocked = new LWJGLInstaller(dir.resolve("blocked").toFile());
        blocked.setOperatingSystemArchive(OperatingSystem.linux, "natives.jar");
        // A directory sits where libopenal.so would be written, so extracting that entry must
        // fail.
        Files.createDirectories(dir.resolve("blocked/linux/libopenal.so"));
        assertThrows(LWJGLException.class, () -> blocked.install(OperatingSystem.linux));

        // An archive cut short fails the install and leaves no partial library to skip next time.
        byte[] library = new byte[100000];
        // Seeded random bytes barely compress, so the entry stays near 100000 bytes and halving
        // the jar cuts through its data rather than only its trailing directory.
        new Random(1).nextBytes(library);
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(dir.resolve("cut.jar")))) {
            jar.putNextEntry(new JarEntry("liblwjgl.so"));
            jar.write(library);
        }
        byte[] whole = Files.readAllBytes(dir.resolve("cut.jar"));
        Files.write(dir.resolve("cut.jar"), Arrays.copyOf(whole, whole.length / 2));
        LWJGLInstaller cut = new LWJGLInstaller(dir.resolve("cut").toFile());
        cut.setOperatingSystemArchive(OperatingSystem.linux, "cut.jar");
        assertThrows(LWJGLException.class, () -> cut.install(OperatingSystem.linux));
        // The target path is the base folder, the system name and the entry name.
        assertFalse(Files.exists(dir.resolve("cut/linux/liblwjgl.so")));

        // A system whose archive is not there fails like any other install.
        installer.setOperatingSystemArchive(OperatingSystem.solaris, "solaris_natives.jar");
        // No solaris archive was ever written to the directory.
        assertThrows(LWJGLException.class, () -> installer.install(OperatingSystem.solaris));
    }

    @Test
    void operatingSystemIsToldFromItsName() {
        // os.name is JVM-wide, so the original is saved and restored in the finally block whatever
        // the assertions do.
        String name = System.getProperty("os.name");
        try {
            String[] names = { "Windows 10", "Linux", "Mac OS X", "SunOS", "Plan 9" };
            OperatingSystem[] expected = { OperatingSystem.windows, OperatingSystem.linux,
                    OperatingSystem.macosx, OperatingSystem.solaris, null };
            for (int i = 0; i < names.length; i++) {
                System.setProperty("os.name", names[i]);
                assertEquals(expected[i], OperatingSystem.getCurrentOperatingSystem(), names[i]);
            }
        } finally {
            System.setProperty("os.name", name);
        }
    }
}
