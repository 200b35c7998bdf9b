/*
 * Lets a controller report a finished action by name, or an error message.
 */
package callbacks;

/**
 * Receives a controller's result by action name, or its error message.
 */
public interface ActionCallback {
    void handleAction(String action);

    void error(String message);
}
