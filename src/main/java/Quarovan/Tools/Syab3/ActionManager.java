package Quarovan.Tools.Syab3;

import java.awt.event.ActionListener;
import java.util.Hashtable;

/**
 * Stores ActionListeners for menu/button items.<br>
 * Get/Put ActionListener using its string name.
 */
public class ActionManager {

    private Hashtable hash = new Hashtable();

    /**
     * Hashtable rejects a null key or listener; a repeated key replaces the earlier listener, and
     * get returns null for unknown keys.
     */
    public void put(String key, ActionListener listener) {
        hash.put(key, listener);
    }

    public ActionListener get(String key) {
        return (ActionListener)hash.get(key);
    }
}
