package unnamed;

/**
 * Callback of the app's dialogs: the value the user confirmed or picked (a zone, a transponder, a
 * verify code, a mode...).
 */
public interface Listener<T> {
    void onConfirm(T value);
}
