/*
 * Slick resource location that loads through a class loader, by default the one that loaded this
 * class. Backslashes in names become forward slashes, since class loader resource names use '/'. A
 * failed stream lookup is logged to standard output and returns null.
 */
package game.engine.util;

import java.io.InputStream;
import java.net.URL;

import org.newdawn.slick.util.ResourceLocation;

public class CustomClasspathLocation implements ResourceLocation
{
	private ClassLoader loader;
	
	public CustomClasspathLocation()
	{
		this.loader = this.getClass().getClassLoader();
	}
	
	public CustomClasspathLocation(ClassLoader loader)
	{
		this.loader = loader;
	}

	@Override
	public URL getResource(String ref)
	{
		return this.loader.getResource(this.fixPath(ref));
	}

	@Override
	public InputStream getResourceAsStream(String ref)
	{
		InputStream ret = this.loader.getResourceAsStream(this.fixPath(ref));
		if (ret == null)
		{
			System.out.println("Failed to find resource " + ref + ".");
		}
		return ret;
	}
	
	private String fixPath(String ref)
	{
		return ref.replace('\\', '/');
	}
}
