/*
 * Keeps objects under int ids handed out in rising order from 1, so callers can pass an id around
 * instead of the object. store and put register an object and return its id. take hands the object
 * back and removes it, while get only reads it.
 */
package utils.registry;

import java.util.Hashtable;

public final class ObjectStore
{
    /**
     * Public and created lazily without locking; getInstance is the usual way in.
     */
    public static ObjectStore   instance = null;
    private int                 nextId = 1;
    private Hashtable           items = new Hashtable();

    public static ObjectStore getInstance()
	{
        if(instance == null)
		{
            instance = new ObjectStore();
        }

        return instance;
    }

    public final synchronized int store(Object obj)
	{
        if(obj == null)
		{
            // -1 can never be a real id, because ids start at 1.
            return -1;
        }

        // Post-increment stores under the current id and then advances it, so the first call
        // stores under 1 and returns 1.
        this.items.put(new Integer(this.nextId++), obj);
        return this.nextId - 1;
    }

    /**
     * This is not synchronized, unlike store. A Hashtable holds no null values, so a null lookup
     * means the id is unknown or was already taken.
     */
    public final Object take(int id)
	{
        Object obj = this.items.get(new Integer(id));
        if(obj == null)
		{
            return null;
        }
        this.items.remove(new Integer(id));

        return obj;
    }

    // Callers use put/get (store/take under other names): get leaves the entry in place.
    public final int put(Object obj)
	{
        return store(obj);
    }

    public final Object get(int id)
	{
        return this.items.get(new Integer(id));
    }
}
