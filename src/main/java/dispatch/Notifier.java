/*
 * Contract for objects that accept Listener registrations.
 */
package dispatch;

import listener.Listener;

public interface Notifier {
    public void addListener(Listener listener);
}
