/*
 * Wraps another resource location so that only names starting with a given prefix are served, with
 * that prefix swapped for a root before delegating; other names get null. With path "assets/" and
 * root "data/", "assets/a.png" is looked up as "data/a.png". The two-argument constructor uses the
 * prefix as its own root, so names pass through unchanged but are still filtered.
 */
package game.engine.util;

import java.io.InputStream;
import java.net.URL;

import org.newdawn.slick.util.ResourceLocation;

public class RestrictedResourceLocation implements ResourceLocation
{
    private ResourceLocation location;
    private String path;
    private String root;

    public RestrictedResourceLocation(ResourceLocation location, String path, String root)
    {
        this.location = location;
        this.path = path;
        this.root = root;
    }

    public RestrictedResourceLocation(ResourceLocation location, String path)
    {
        this.location = location;
        this.path = path;
        this.root = path;
    }

    public URL getResource(String name)
    {
        if (name.startsWith(this.path))
        {
            name = this.root + name.substring(this.path.length());
            return this.location.getResource(name);
        }
        return null;
    }

    public InputStream getResourceAsStream(String name)
    {
        if (name.startsWith(this.path))
        {
            name = this.root + name.substring(this.path.length());
            return this.location.getResourceAsStream(name);
        }
        return null;
    }
}
