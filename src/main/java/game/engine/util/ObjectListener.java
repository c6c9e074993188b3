/*
 * Callbacks that ObjectManager invokes after an object is added or removed.
 */
package game.engine.util;

public interface ObjectListener<T>
{
    public void onAdd(T object);
    public void onRemove(T object);
}
