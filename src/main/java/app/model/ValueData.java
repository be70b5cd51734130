/*
 * Pairs a value string with an integer code and stamps each instance with an expiry of one day
 * after creation. toString prints all three fields.
 */
package app.model;

import com.blankj.utilcode.constant.TimeConstants;

public class ValueData {
    public String value = null;
    public int code;
    public long expired;

    public ValueData(String value, int code) {
        this.value = value;
        this.code = code;
        // Expiry is one day from now in epoch millis.
        expired = System.currentTimeMillis() + TimeConstants.DAY;
    }

    @Override
    public String toString() {
        // Example output: with value "a", code 1 and expired 5 the result is ValueData{value='a',
        // code=1, expired=5}.
        return "ValueData{" +
                "value='" + value + '\'' +
                ", code=" + code +
                ", expired=" + expired +
                '}';
    }
}
