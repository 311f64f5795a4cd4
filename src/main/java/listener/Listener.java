/*
 * Callback contract whose single method takes an Object and a boolean flag.
 */
package listener;

public interface Listener {
    public void onChanged(Object oldValue, boolean force);
}
