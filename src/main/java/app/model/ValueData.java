package app.model;

public class ValueData {
    public String value = null;
    public int code;
    public long expired;

    public ValueData(String value, int code) {
        this.value = value;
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
