package callbacks;

/**
 * Receives SaleRecorder's results; the same two methods as ActionCallback.
 */
public interface ProductCallback extends ActionCallback {
}
