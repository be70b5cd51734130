/*
 * A mutable holder pairing a label, set in the constructor, with a value and an expiry.
 */
package app.model;

public class RawValue {
    public String value;
    public String label;
    public long expiry;

    public RawValue(String label) {
        this.label = label;
    }
}
