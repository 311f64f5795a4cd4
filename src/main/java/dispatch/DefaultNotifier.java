/*
 * Holds one lazily created Notifier, shared by every caller; the private constructor blocks
 * outside instantiation.
 */
package dispatch;

import listener.Listener;

public class DefaultNotifier implements Notifier {
    private static DefaultNotifier instance;

    private DefaultNotifier() {
    }

    /**
     * Synchronized so that concurrent first calls cannot each create an instance.
     */
    public static synchronized DefaultNotifier getInstance() {
        if (instance == null) {
            instance = new DefaultNotifier();
        }
        return instance;
    }

    @Override
    public void addListener(Listener listener) {
    }
}
