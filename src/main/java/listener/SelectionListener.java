package listener;

/** Told whenever a picker wheel settles on another item. */
public interface SelectionListener {
    /**
     * Carries no value; it is also called once before the popup shows, with no wheel moved.
     */
    void onSelection();
}
