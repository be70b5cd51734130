package app.model;

public class ValueData {
    public String value = null;
    public int code;
    public long expired;

    /**
     * The value argument is not stored, so value stays null after construction.
     */
    public ValueData(String value, int code) {
        this.code = code;
        // Expiry is one day from now in epoch millis: 1000 * 60 * 60 * 24 = 86,400,000 ms added.
        expired = System.currentTimeMillis() + 1000 * 60 * 60 * 24;
    }

    @Override
    public String toString() {
        return "ValueData{" +
                "value='" + value + '\'' +
                ", code=" + code +
                ", expired=" + expired +
                '}';
    }
}
