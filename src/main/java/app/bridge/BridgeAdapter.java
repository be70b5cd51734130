/*
 * An empty class implementing BridgeListener that adds no members of its own.
 */
package app.bridge;

import listener.BridgeListener;

public class BridgeAdapter implements BridgeListener {
}
