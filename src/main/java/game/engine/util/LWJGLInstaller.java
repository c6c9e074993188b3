/*
 * Extracts a per-OS jar of LWJGL native libraries from game resources into a subfolder named after
 * the OS. It then points LWJGL at that folder through the org.lwjgl.librarypath system property.
 * Archive paths are registered per OS with setOperatingSystemArchive and read by install. Files
 * already on disk are kept, so repeat runs only write what is missing. Every I/O or lookup failure
 * surfaces as an LWJGLException.
 */
package game.engine.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.newdawn.slick.util.ResourceLoader;

public class LWJGLInstaller
{
    private EnumMap<OperatingSystem, String> archives;
    private File destination;

    public LWJGLInstaller(File destination)
    {
        this.destination = destination;
        this.archives = new EnumMap<OperatingSystem, String>(OperatingSystem.class);
    }

    public void setOperatingSystemArchive(OperatingSystem os, String resourcePath)
    {
        this.archives.put(os, resourcePath);
    }

    public File install(OperatingSystem os) throws LWJGLException
    {
        // The folder name is the enum constant's name, so each OS extracts into its own folder
        // under the destination.
        File osDestination = new File(this.destination.getAbsolutePath(), os.name());
        if ((osDestination.exists() && osDestination.isDirectory()) || osDestination.mkdirs())
        {
            byte[] buffer = new byte[2048];
            String archive = this.archives.get(os);
            // The archive must be registered for this system beforehand; its path is looked up
            // here, and its stream is closed however the install ends.
            try (InputStream ain = ResourceLoader.getResourceAsStream(archive))
            {
                BufferedInputStream bin = new BufferedInputStream(ain);
                JarInputStream jin = new JarInputStream(bin);
                JarEntry entry;
                // getNextJarEntry moves the stream to the next entry's data, and read then returns
                // -1 at the end of that entry, not at the end of the archive. This is what bounds
                // the copy loop for each file.
                while ((entry = jin.getNextJarEntry()) != null)
                {
                    // Entry names are used as relative paths under the OS folder.
                    File file = new File(osDestination, entry.getName());
                    if (!file.exists())
                    {
                        try (OutputStream fout = new FileOutputStream(file))
                        {
                            int count;
                            while ((count = jin.read(buffer)) != -1)
                            {
                                fout.write(buffer, 0, count);
                            }
                            jin.closeEntry();
                        }
                        catch (IOException e)
                        {
                            // A partial file would be kept as complete by later runs, so it goes;
                            // the stream is already closed here.
                            file.delete();
                            throw e;
                        }
                    }
                    else if (!file.isFile())
                    {
                        throw new LWJGLException("Cannot create native library file " + file + ".");
                    }
                }
                jin.close();
                // The property is set only after every entry is in place, so it never points at a
                // partly extracted folder.
                System.setProperty("org.lwjgl.librarypath", osDestination.getAbsolutePath());
                return osDestination;
            }
            catch (IOException | RuntimeException e)
            {
                // ResourceLoader throws a RuntimeException when the archive is not there.
                throw new LWJGLException(
                        "Failed to read the native library archive for your system.", e);
            }
        }
        else
        {
            throw new LWJGLException(
                    "Could not create destination folder for native libraries at "
                            + osDestination + ".");
        }
    }
}
