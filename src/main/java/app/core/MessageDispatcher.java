/*
 * A process-wide singleton holding one volatile flag; sendFlag overwrites it, so the last call
 * wins.
 */
package app.core;

public final class MessageDispatcher {
    private static final MessageDispatcher instance = new MessageDispatcher();
    private volatile boolean flag;

    public static MessageDispatcher getInstance() {
        return instance;
    }

    public void sendFlag(boolean flag) {
        this.flag = flag;
    }
}
