/*
 * Maps each wheel index to a consecutive integer, with index 0 being start.
 */
package adapter;

import com.contrarywind.adapter.WheelAdapter;

/** The whole numbers from start to end, both included. */
public class NumericWheelAdapter implements WheelAdapter<Integer> {

    private final int start;
    private final int end;

    public NumericWheelAdapter(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so start 1 and end 12 give 12 items.
        return end - start + 1;
    }

    @Override
    public Integer getItem(int index) {
        return start + index;
    }
}
