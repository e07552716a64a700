/*
 * Holds one curve's values as double arrays keyed by integer data id, plus a line id string.
 * appendKlineData overlays new values onto an existing array from an offset and grows the array
 * when the new values run past its end. The remaining accessors are second names over the same map
 * and id.
 */
package com.evtanix.optimize;

import java.util.Arrays;
import java.util.HashMap;

public class CurveData {
    public String lineId;
    public HashMap<Integer, double[]> valuesByKey;

    public HashMap<Integer, double[]> getValuesByKey() {
        return valuesByKey;
    }

    public void setValues(HashMap<Integer, double[]> map) {
        this.valuesByKey = map;
    }

    public void setLineId(String str) {
        this.lineId = str;
    }

    /**
     * Returns false for a negative offset, null values, no map, no array stored for the key, or an
     * offset past the existing length; an offset equal to the length appends at the tail.
     */
    public boolean appendKlineData(int key, double[] values, int offset) {
        double[] existingValues = null;
        boolean appended = true;
        if (offset < 0 || values == null) {
            return false;
        }
        if (valuesByKey != null) {
            existingValues = valuesByKey.get(Integer.valueOf(key));
        }
        if (existingValues instanceof double[]) {
            int existingLength = existingValues.length;
            int newLength = values.length;
            if (offset <= existingLength) {
                int size = existingLength;
                if (offset + newLength >= existingLength) {
                    // Works out to offset plus the new length: an existing length of 5, offset 3
                    // and 4 new values gives 7, with slots 3 to 6 taken from the new values; a
                    // shorter overlay keeps the old length and overwrites in place.
                    size = (existingLength + newLength) - (existingLength - offset);
                }
                if (size < existingLength) {
                    appended = false;
                } else {
                    double[] total = new double[size];
                    System.arraycopy(existingValues, 0, total, 0, existingLength);
                    System.arraycopy(values, 0, total, offset, newLength);
                    // The key gets a new array, so any reference to the old array keeps the old
                    // values.
                    valuesByKey.put(Integer.valueOf(key), total);
                    Logger.d("Curve_Data","Curve_DataCurveItemHttpData _appendKlineDataInTail:key=" + key + ",newSize=" + size + ",sobj=" + Arrays.toString(total));
                }
            } else {
                return false;
            }
        } else {
            appended = false;
        }
        return appended;
    }

    // The values by data id under the names the curve engine uses.

    public HashMap<Integer, double[]> getValues() {
        return valuesByKey;
    }

    public HashMap<Integer, double[]> getDataMap() {
        return valuesByKey;
    }

    public void setDataMap(HashMap<Integer, double[]> map) {
        this.valuesByKey = map;
    }

    public void setStartDate(String startDate) {
        setLineId(startDate);
    }

    public boolean mergeData(Integer key, double[] values, int offset) {
        return appendKlineData(key, values, offset);
    }
}
