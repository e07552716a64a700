/*
 * Abstract base for indicator curves. It keeps the cycle and the two flags StringUtils derives
 * from it, plus two TechSeriesMap caches keyed by int. Its protected helpers compute rolling
 * statistics over a window of doubles that ends at an index and runs backward. Several helpers
 * answer -2.147483648E9 (the double value of Integer.MIN_VALUE), or Integer.MIN_VALUE for int
 * results, on rejected input, and pass that marker on when it appears inside the window.
 * unpackValue, isSpecialTime, fillRounded and fillOffset turn packed time values into plain
 * decimals. Nothing here writes the caches; the getters only read them.
 */
package com.evtanix.optimize;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;

import java.util.ArrayList;

public abstract class BaseCurve
{
    protected String periodName;
    protected String marketName;
    protected RangeInfo indicator;
    protected int cycle;
    protected CurveModel context;
    protected TechSeriesMap indicatorCache;
    /**
     * getCurveData and getRawValue cast entries to CurveSeriesItem, and getBarCount reads the
     * length of the values in the entry under key 1.
     */
    protected TechSeriesMap dataCache;
    protected int startIndex;
    protected int dataLength;
    protected StuffCurveStruct curStruct;
    protected StuffCurveStruct prevStruct;
    protected ArrayList<String> names;
    protected ArrayList<String> extraNames;
    protected boolean hasSpecialCycle;
    protected boolean isIntraday;
    /**
     * When isIntraday is set, a count of 5 or more makes isSpecialTime true for every value, so
     * unpackValue then returns values unchanged.
     */
    protected int count;
    protected int state;
    protected String label;
    boolean initialized;
    boolean computed;
    boolean visible;
    boolean enabled;
    int mode;
    public static final int[] PERIOD_TABLE;
    /**
     * Holds 10^0 to 10^8, so an index above 8 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] POWERS_OF_TEN;

    public BaseCurve(final int cycle, final CurveModel context) {
        this.initialized = false;
        this.computed = false;
        this.visible = false;
        this.enabled = false;
        this.mode = 0;
        this.cycle = cycle;
        this.indicatorCache = new TechSeriesMap();
        this.dataCache = new TechSeriesMap();
        this.hasSpecialCycle = StringUtils.isSpecialCycle(cycle);
        this.isIntraday = StringUtils.isIntradayCycle(cycle);
        this.context = context;
    }

    public BaseCurve(final int cycle) {
        this.initialized = false;
        this.computed = false;
        this.visible = false;
        this.enabled = false;
        this.mode = 0;
        this.cycle = cycle;
        this.indicatorCache = new TechSeriesMap();
        this.dataCache = new TechSeriesMap();
        this.hasSpecialCycle = StringUtils.isSpecialCycle(cycle);
        this.isIntraday = StringUtils.isIntradayCycle(cycle);
    }

    /**
     * Mean of the count values ending at index and going back; for example {1, 2, 3, 4} with index
     * 3 and count 2 gives (4 + 3) / 2 = 3.5. The window must fit (index >= count - 1), and a
     * marker anywhere inside it makes the result the marker.
     */
    protected double averageRange(final double[] array, int index, final int count) {
        if (array == null || array.length == 0 || index < 0 || index >= array.length || count <= 0 || count > array.length || index < count - 1) {
            return -2.147483648E9;
        }
        double n = 0.0;
        for (int i = count; i > 0; --i) {
            if (array[index] == -2.147483648E9) {
                return -2.147483648E9;
            }
            n += array[index];
            --index;
        }
        return n / count;
    }

    /**
     * Smallest of up to n2 values from index n back, cut short at index 0. Only n >= 0 is checked,
     * so n must already be a valid index. Rejected arguments return 2.147483647E9.
     */
    protected double minRange(final double[] array, int n, int n2) {
        double n3 = 2.147483647E9;
        if (array != null && array.length >= n2 && n2 > 0 && n >= 0) {
            while (n >= 0) {
                if (array[n] < n3) {
                    n3 = array[n];
                }
                --n2;
                if (n2 == 0) {
                    break;
                }
                --n;
            }
        }
        return n3;
    }

    /**
     * Mirror of minRange for the largest value; rejected arguments return -2.147483647E9.
     */
    protected double maxRange(final double[] array, int i, int n) {
        double n2 = -2.147483647E9;
        if (array != null && array.length >= n && n > 0 && i >= 0) {
            while (i >= 0) {
                if (array[i] > n2) {
                    n2 = array[i];
                }
                --n;
                if (n == 0) {
                    break;
                }
                --i;
            }
        }
        return n2;
    }

    /**
     * Sum of up to n values from index i back, cut short at index 0, so i 1 and n 5 sum only two
     * values; rejected arguments give -1.0.
     */
    protected double sumRange(final double[] array, int i, int n) {
        double n2 = 0.0;
        if (array == null || array.length < n || n <= 0 || i < 0) {
            return -1.0;
        }
        while (i >= 0) {
            n2 += array[i];
            --n;
            if (n == 0) {
                break;
            }
            --i;
        }
        return n2;
    }

    /**
     * Population standard deviation (divides by n2) of the n2 values ending at n, with the window
     * and marker rules of averageRange. For example {2, 4} with n 1 and n2 2: the mean is 3, the
     * squared deviations sum to 2, and sqrt(2 / 2) = 1.
     */
    protected double stdDevRange(final double[] array, final int n, final int n2) {
        if (array == null || array.length == 0 || n < 0 || n >= array.length || n2 <= 0 || n2 > array.length || n < n2 - 1) {
            return -2.147483648E9;
        }
        double n3 = 0.0;
        for (int i = n; i > n - n2; --i) {
            if (array[i] == -2.147483648E9) {
                return -2.147483648E9;
            }
            n3 += array[i];
        }
        final double n4 = n3 / n2;
        double n5 = 0.0;
        for (int j = n; j > n - n2; --j) {
            n5 += (array[j] - n4) * (array[j] - n4);
        }
        return Math.sqrt(n5 / n2);
    }

    /**
     * Distance back from n to the nearest earlier element equal to 1.0; the search starts at n -
     * 1, so element n itself is skipped. A 1.0 at index 7 with n 10 gives 3. Finding none gives
     * Integer.MIN_VALUE.
     */
    protected int lastCrossIndex(final double[] array, final int n) {
        if (array == null || array.length <= 0 || n < 0 || n >= array.length) {
            return Integer.MIN_VALUE;
        }
        for (int i = n - 1; i >= 0; --i) {
            if (array[i] == 1.0) {
                return n - i;
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Exponential average weighting the new value by 2 / (n + 1): n 3, previous 10 and value 14
     * give (28 + 20) / 4 = 12. The first element seeds it, a marker input gives a marker output,
     * and the next valid value restarts the average from itself. Bad arguments, including n longer
     * than the array, return null.
     */
    protected double[] ema(final double[] array, final int n) {
        if (array == null || array.length <= 0 || n <= 0 || n > array.length) {
            return null;
        }
        final double[] array2 = new double[array.length];
        for (int i = 0; i < array.length; ++i) {
            if (i == 0) {
                array2[i] = array[i];
            }
            else if (array[i] == -2.147483648E9) {
                array2[i] = -2.147483648E9;
            }
            else if (array2[i - 1] != -2.147483648E9) {
                array2[i] = (2.0 * array[i] + (n - 1) * array2[i - 1]) / (n + 1);
            }
            else {
                array2[i] = array[i];
            }
        }
        return array2;
    }

    /**
     * Returns 1 as soon as n2 elements equal to 1 are seen among the last n ending at i (clipped
     * at index 0), and 0 if fewer are found. A marker met before the threshold, or rejected
     * arguments, give Integer.MIN_VALUE; markers further back than the threshold point are never
     * reached.
     */
    protected int countFlags(final int[] array, int i, int n, final int n2) {
        if (array == null || array.length == 0 || i < 0 || i >= array.length || n <= 0 || n > array.length) {
            return Integer.MIN_VALUE;
        }
        int n3;
        if ((n3 = i - n + 1) < 0) {
            n3 = 0;
        }
        int n4 = 0;
        while (i >= n3) {
            if (array[i] == Integer.MIN_VALUE) {
                return Integer.MIN_VALUE;
            }
            if (array[i] == 1) {
                ++n4;
            }
            if (n4 >= n2) {
                return 1;
            }
            --i;
        }
        return 0;
    }

    // n3: 1 counts values above n2, 2 counts values below n2, anything else counts equal values
    protected int countMatches(final double[] array, int i, int n, final double n2, final int n3, final double n4) {
        // Same backward window, early return and marker rules as countFlags, with n4 as the
        // threshold; n is not checked against the length because the window start is clipped at 0.
        if (array == null || array.length == 0 || i < 0 || i >= array.length || n <= 0) {
            return Integer.MIN_VALUE;
        }
        int n5;
        if ((n5 = i - n + 1) < 0) {
            n5 = 0;
        }
        int n6 = 0;
        if (n3 == 1) {
            while (i >= n5) {
                if (array[i] == -2.147483648E9) {
                    return Integer.MIN_VALUE;
                }
                if (array[i] > n2) {
                    ++n6;
                }
                if (n6 >= n4) {
                    return 1;
                }
                --i;
            }
        }
        else if (n3 == 2) {
            while (i >= n5) {
                if (array[i] == -2.147483648E9) {
                    return Integer.MIN_VALUE;
                }
                if (array[i] < n2) {
                    ++n6;
                }
                if (n6 >= n4) {
                    return 1;
                }
                --i;
            }
        }
        else {
            while (i >= n5) {
                if (array[i] == -2.147483648E9) {
                    return Integer.MIN_VALUE;
                }
                if (array[i] == n2) {
                    ++n6;
                }
                if (n6 >= n4) {
                    return 1;
                }
                --i;
            }
        }
        return 0;
    }

    /**
     * Reads the element n2 places before n; for example n 10 and n2 3 read array[7]. n may equal
     * array.length, because n - n2 still lands inside the array.
     */
    protected double valueBefore(final double[] array, final int n, final int n2) {
        if (array == null || array.length < n2 || n2 <= 0 || array.length < n || n - n2 < 0 || n < 0) {
            return -2.147483648E9;
        }
        return array[n - n2];
    }

    // Turns a bit-packed time value into a plain decimal number, unless it is already plain
    protected double unpackValue(final double n) {
        final long n2 = (long)n;
        if (this.isSpecialTime(n2)) {
            return n;
        }
        // Splits the truncated long into fields. Bits 0-5 are added as they are, bits 6-10 times
        // 100, bits 11-15 times 10^4, bits 16-19 times 10^6, and bits 20-27 minus 90 times 10^8;
        // higher bits are dropped.
        return 0.0 + (n2 & 0x3FL) + ((n2 & 0x7C0L) >> 6) * BaseCurve.POWERS_OF_TEN[2] + ((n2 & 0xF800L) >> 11) * BaseCurve.POWERS_OF_TEN[4] + ((n2 & 0xF0000L) >> 16) * BaseCurve.POWERS_OF_TEN[6] + (((n2 & 0xFF00000L) >> 20) - 90L) * BaseCurve.POWERS_OF_TEN[8];
    }

    // 1.0 when the first series crosses above the second at index n
    protected double crossOver(final double[] array, final double[] array2, final int n) {
        // Rejected arguments give 0.0, while a marker in either series at n gives the marker.
        if (array == null || array2 == null || array.length <= 0 || array2.length <= 0 || n < 0 || n >= array.length || n >= array2.length) {
            return 0.0;
        }
        if (array[n] == -2.147483648E9 || array2[n] == -2.147483648E9) {
            return -2.147483648E9;
        }
        // Equal values at n count as a cross when the first series was below at n - 1. At index 0
        // there is no earlier point, so a nonzero value counts when the first series is above at
        // index 1.
        if (array[n] == array2[n]) {
            if (n > 0) {
                return (array[n - 1] < array2[n - 1]) ? 1.0 : 0.0;
            }
            if (n == 0 && 1 < array.length && 1 < array2.length) {
                if (array[n] == 0.0) {
                    return 0.0;
                }
                if (array[n + 1] > array2[n + 1]) {
                    return 1.0;
                }
            }
        }
        else if (array[n] > array2[n]) {
            // Being above at n counts only if the first series was below at n - 1, so index 0
            // never does.
            if (n - 1 < 0 || n - 1 < 0) {
                return 0.0;
            }
            return (array[n - 1] < array2[n - 1]) ? 1.0 : 0.0;
        }
        return 0.0;
    }

    protected boolean isSpecialTime(final long n) {
        // True for every value on an intraday cycle once count reaches 5; otherwise true only for
        // values above 1400000000 that have a bit of the 0x60000000 mask set.
        return (this.isIntraday && this.count >= 5) || ((n & 0x60000000L) != 0x0L && n > 1400000000L);
    }

    public int getCount() {
        return this.count;
    }

    public CurveSeriesItem getCurveData(final int n) {
        if (this.dataCache == null || this.dataCache.isEmpty()) {
            return null;
        }
        final Object entry = this.dataCache.get(n);
        if (entry != null) {
            return (CurveSeriesItem)entry;
        }
        return null;
    }

    public StuffCurveStruct getCurStruct() {
        return this.curStruct;
    }

    public CurveModel getContext() {
        return this.context;
    }

    public int getDataLength() {
        return this.dataLength;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public RangeInfo getIndicatorAt(final int n) {
        if (this.indicatorCache == null || this.indicatorCache.isEmpty()) {
            return null;
        }
        final Object entry = this.indicatorCache.get(n);
        if (entry != null) {
            return (RangeInfo)entry;
        }
        return null;
    }

    public RangeInfo getIndicator() {
        return this.indicator;
    }

    public int getMode() {
        return this.mode;
    }

    public StuffCurveStruct getPrevStruct() {
        return this.prevStruct;
    }

    public int getState() {
        return this.state;
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public boolean isRoot() {
        return this.state == 0;
    }

    public void setCurStruct(final StuffCurveStruct curStruct) {
        this.curStruct = curStruct;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setMode(final int mode) {
        this.mode = mode;
    }

    public void setPrevStruct(final StuffCurveStruct prevStruct) {
        this.prevStruct = prevStruct;
    }

    public void setState(final int state) {
        this.state = state;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    // Keeps only the last `index` digits of values larger than 10^index
    protected void fillRounded(final double[] array, final double[] array2, final int index, int i) {
        // Writes from index i to the end of array into array2 at the same positions, so array2
        // must be at least as long. Each value is unpacked, and above 10^index only its last index
        // digits survive the buffer: index 4 turns 1200345 into "0345" and then into 345. A value
        // equal to 10^index is copied unchanged.
        if (array == null || array2 == null) {
            return;
        }
        final int n = BaseCurve.POWERS_OF_TEN[index];
        final StringBuffer sb = new StringBuffer();
        while (i < array.length) {
            double unpackValue = this.unpackValue(array[i]);
            if (unpackValue > n) {
                sb.append((long)unpackValue);
                sb.delete(0, sb.length() - index);
                unpackValue = sb.length() == 0 ? 0.0 : Double.parseDouble(sb.toString());
                sb.setLength(0);
            }
            array2[i] = unpackValue;
            ++i;
        }
    }

    /**
     * Same traversal as fillRounded, but a value above 10^n gets 1990 * 10^n added. For example n
     * 4 turns 12345 into 12345 + 19900000 = 19912345; other values stay as unpacked.
     */
    protected void fillOffset(final double[] array, final double[] array2, final int n, int i) {
        if (array == null || array2 == null) {
            return;
        }
        final long n2 = BaseCurve.POWERS_OF_TEN[n];
        while (i < array.length) {
            double unpackValue = this.unpackValue(array[i]);
            if (unpackValue > n2) {
                unpackValue += 1990L * n2;
            }
            array2[i] = unpackValue;
            ++i;
        }
    }

    public Object getRawValue(final int n) {
        if (this.dataCache == null || this.dataCache.isEmpty()) {
            return null;
        }
        final Object entry = this.dataCache.get(n);
        if (entry != null) {
            return ((CurveSeriesItem)entry).getData();
        }
        return null;
    }

    public int getBarCount() {
        if (this.dataCache != null && !this.dataCache.isEmpty()) {
            final Object entry = this.dataCache.get(1);
            // A missing entry, or one of another type, gives 0 rather than an exception.
            if (entry == null || !(entry instanceof CurveSeriesItem)) {
                return 0;
            }
            final double[] values = ((CurveSeriesItem)entry).getValues();
            if (values != null) {
                return values.length;
            }
        }
        return 0;
    }

    static {
        PERIOD_TABLE = new int[] { 7, 8, 9, 11 };
        POWERS_OF_TEN = new int[] { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000 };
    }
}
