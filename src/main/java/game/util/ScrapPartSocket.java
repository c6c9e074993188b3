/*
 * A mount point on a ship, fixed at an offset and rotation around the owner's center and turned
 * further by the rotation of its SocketLayers. It holds at most one scrap part and forwards weapon
 * registration to the owning ship.
 */
package game.util;

import game.entities.BaseShip;
import game.entities.ScrapPart;

import org.newdawn.slick.geom.Vector2f;

public class ScrapPartSocket {

    private Vector2f offsetPos;
    private float offsetRotation;

    private BaseShip owner;
    private SocketLayers sockets;

    private ScrapPart scrap;

    private final Vector2f temp;
    private int layer;

    public ScrapPartSocket(SocketLayers sockets, BaseShip owner, Vector2f offsetPos, int layer, float offsetRotation) {
        temp = new Vector2f();

        this.sockets = sockets;
        this.owner = owner;
        scrap = null;
        this.layer = layer;

        this.offsetPos = offsetPos.copy();
        this.offsetRotation = offsetRotation;
    }

    public BaseShip getOwner() {
        return owner;
    }

    /**
     * Rotates the offset by owner plus layer rotation, then adds the owner's center;
     * offsetRotation only enters getRotation. Uses the shared temp vector.
     */
    public void getPosition(Vector2f positionOut) {

        owner.getCenter(temp);
        positionOut.set(offsetPos);
        positionOut.add(owner.getRotation() + sockets.getRotation());
        positionOut.add(temp);

    }

    public float getRotation() {
        return owner.getRotation() + offsetRotation + sockets.getRotation();
    }

    public void setSocketedPart(ScrapPart scrap) {
        this.scrap = scrap;
        // Calls setSocket only if the part does not already point here.
        if (scrap.getSocket() != this) {
            scrap.setSocket(this);
        }
    }

    public ScrapPart getSocketedPart() {
        return scrap;
    }

    public boolean isOccupied() {
        return scrap != null;
    }

    public Vector2f getOffsetPosition() {
        return offsetPos;
    }

    /**
     * Clears only this side; the part keeps its reference to the socket.
     */
    public void ejectPart() {
        scrap = null;
    }

    public float getOffsetRotation() {
        return offsetRotation;
    }

    public int getLayer() {
        return layer;
    }

    public void registerWeaponPlatform(WeaponPlatform platform) {
        owner.registerWeaponPlatform(platform);
    }

}
