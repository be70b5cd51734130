package listener;

/**
 * Marker type that BridgeAdapter implements; it declares no members.
 */
public interface BridgeListener {
}
