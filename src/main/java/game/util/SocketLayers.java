/*
 * Lays out a ship's sockets as concentric rings and answers occupancy queries over them. construct
 * must run before the socket queries and iteration, which all read the layers array it creates.
 * Layer k holds 4(k+1) sockets evenly spaced at radius 110(k+1). Every socket reads this object's
 * rotation, so turning it turns every socket's position and rotation.
 */
package game.util;

import game.entities.BaseShip;
import game.entities.ScrapPart;
import game.world.GameWorld;

import java.util.Iterator;

import org.newdawn.slick.geom.Vector2f;

public class SocketLayers implements Iterable<ScrapPartSocket> {

    private final static int SOCKET_LAYER_GAP = 110;

    private ScrapPartSocket[][] layers;
    private float rotation;

    public SocketLayers() {
        rotation = 0;
    }

    public void construct(GameWorld world, BaseShip ship, int socketLayers) {
        layers = new ScrapPartSocket[socketLayers][];
        for (int layer = layers.length - 1; layer >= 0; layer--) {
            // Example: layer 1 gets 8 sockets at radius 220, 45 degrees apart starting at 0.
            layers[layer] = new ScrapPartSocket[nbrSocketsInLayer(layer)];

            int layerRadius = getLayerRadius(layer);

            float layerDeltaTheta = getLayerDeltaTheta(layer);

            // Rotate vector.
            Vector2f socketSpawnPos = new Vector2f(1, 0);
            socketSpawnPos.scale(layerRadius);
            float theta = 0;

            for (int i = 0; i < layers[layer].length; i++) {

                // setTheta keeps the vector's length, and each socket copies the vector, so
                // reusing it does not move sockets already made.
                socketSpawnPos.setTheta(theta);

                layers[layer][i] = new ScrapPartSocket(this, ship, socketSpawnPos, layer, theta);

                theta += layerDeltaTheta;
            }

        }
    }

    /**
     * Scans from layer 0 outward and returns null when every socket is occupied.
     */
    public ScrapPartSocket getInnermostEmpty() {
        for (int layer = 0; layer < layers.length; layer++) {
            for (int i = 0; i < layers[layer].length; i++) {
                ScrapPartSocket sps = layers[layer][i];
                if (!sps.isOccupied()) {
                    return sps;
                }
            }
        }
        return null;
    }

    public int getOutermostPopulatedLayer() {

        for (int layer = layers.length - 1; layer >= 0; layer--) {
            for (int i = 0; i < layers[layer].length; i++) {
                if (layers[layer][i].isOccupied()) {
                    // Returns a 1-based ring count, so 0 means no socket is occupied.
                    return layer + 1;
                }
            }
        }

        return 0;
    }

    public int getNormalPopulatedLayer() {
        int count = 0;
        int max = 0;

        for (int layer = layers.length - 1; layer >= 0; layer--) {
            for (int i = 0; i < layers[layer].length; i++) {
                max++;
                if (layers[layer][i].isOccupied()) {
                    count ++;
                }
            }
        }

        // Integer division truncates: 3 layers have 24 sockets, so 10 occupied gives 30/24 = 1. At
        // least one layer must exist or max is zero.
        return layers.length * count / max;

    }

    public int getPopulatedRadius() {
        // Example: outermost populated layer 2 gives 110*2 + 64 = 284.
        return SOCKET_LAYER_GAP * getOutermostPopulatedLayer() + 64;
    }

    public float getOccupiedCount() {
        int count = 0;

        for (int layer = layers.length - 1; layer >= 0; layer--) {
            for (int i = 0; i < layers[layer].length; i++) {
                if (layers[layer][i].isOccupied()) {
                    count++;
                }
            }
        }

        return count;
    }

    private int nbrSocketsInLayer(int layer) {
        return (layer + 1) * 4;
    }

    private int getLayerRadius(int layer) {
        return (layer + 1) * SOCKET_LAYER_GAP;
    }

    private float getLayerDeltaTheta(int layer) {
        return 360f / nbrSocketsInLayer(layer);
    }

    public void populateLayer(GameWorld world, int layer, Iterator<String> iterator) {
        // Fills the sockets of one layer in order until the layer or the names run out; leftover
        // names stay in the iterator.
        for (int i = 0; i < layers[layer].length && iterator.hasNext(); i++) {
            String entityName = iterator.next();
            ScrapPart part = (ScrapPart)world.getLoader().create(entityName);
            world.getEntities().add(part);
            layers[layer][i].setSocketedPart(part);
        }
    }

    @Override
    public Iterator<ScrapPartSocket> iterator() {
        return new Iterator<ScrapPartSocket>() {

            private int layer = 0;
            private int i = 0;

            @Override
            public boolean hasNext() {
                // Every layer has at least 4 sockets, so a layer index still in range means a
                // socket remains.
                return layer < layers.length;
            }

            @Override
            public ScrapPartSocket next() {
                ScrapPartSocket ret = layers[layer][i];

                i ++;
                if (i == layers[layer].length) {
                    layer++;
                    i = 0;
                }

                return ret;
            }

            @Override
            public void remove() {
                throw new RuntimeException("Not supported.");
            }
        };
    }


    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void rotate(float deltaRotation) {
        this.rotation += deltaRotation;
    }
}
