/*
 * Checks that EntityLoader turns an XML file under the "testxml" folder into an instance of the
 * entity class it names, with the parsed descriptor passed in. It also checks that the descriptor
 * is kept and reused for later creations of the same name, that typed property lookups convert
 * values or fall back to defaults, and that an unknown name fails with the file's path.
 */
package game.engine.loader;

import static org.junit.jupiter.api.Assertions.*;

import game.engine.BaseEntity;

import org.junit.jupiter.api.Test;

class EntityLoaderTest {

    /**
     * Keeps the descriptor given to its constructor so the tests can inspect what the loader
     * parsed.
     */
    public static class Probe extends BaseEntity {
        final EntityDescriptor descriptor;

        public Probe(EntityDescriptor descriptor) {
            super(descriptor);
            this.descriptor = descriptor;
        }
    }

    private final EntityLoader loader = new EntityLoader("testxml");

    @Test
    void fileBecomesEntityOfItsClass() {
        Probe probe = (Probe) loader.create("probe");
        EntityDescriptor d = probe.descriptor;
        assertEquals("probe", d.name);
        assertEquals(2, d.scale);
        assertEquals(10, d.boundingBoxes.get("bounds").getWidth());
        // The box is 10 wide and reaches from -5 to 5 at the origin, so with scale 2 the entity's
        // box starts at -10 while the shared descriptor's box must stay at -5.
        assertEquals(-10, probe.getBounds().getMinX(0, 0), "the entity scales its own copy of the box");
        assertEquals(-5, d.boundingBoxes.get("bounds").getMinX(0, 0));
        assertTrue(d.animations.isEmpty() && d.sounds.isEmpty());
        // A second creation must get the very same descriptor object, not an equal copy.
        assertSame(d, ((Probe) loader.create("probe")).descriptor, "the file is read once");
    }

    @Test
    void propertiesConvertOrFallBack() {
        PropertyStore p = ((Probe) loader.create("probe")).descriptor.properties;
        assertEquals(3, p.getInt("count", 0));
        assertEquals(1.5f, p.getFloat("rate", 0));
        assertTrue(p.getBoolean("on", false));
        assertArrayEquals(new float[] { 1, 2.5f, -3 }, p.getFloatArray("list", 0));
        assertNull(p.get("absent"));
        // Each getter returns the caller's default when the key is missing, while plain get
        // returns null.
        assertEquals(7, p.getInt("absent", 7));
        assertEquals(0.5f, p.getFloat("absent", 0.5f));
        assertTrue(p.getBoolean("absent", true));
        assertArrayEquals(new float[] { 4, 5 }, p.getFloatArray("absent", 4, 5));
    }

    @Test
    void unknownNameNamesTheFile() {
        RuntimeException e = assertThrows(RuntimeException.class, () -> loader.create("missing"));
        // The message must carry folder, name and ".xml" joined as a path.
        assertTrue(e.getMessage().contains("testxml/missing.xml"), e.getMessage());
    }
}
