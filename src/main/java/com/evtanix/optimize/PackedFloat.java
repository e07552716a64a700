package com.evtanix.optimize;

/**
 * Packed number: a single encoded value composed of:
 *   - a magnitude,
 *   - a sign bit,
 *   - an index into a table of scale factors,
 *   - a bit telling whether the magnitude is divided or multiplied by that factor.
 *
 */
public class PackedFloat {
    private static final long MIN_INT32 = -2147483648L;

    /**
     * As a long this is +2147483648, distinct from MIN_INT32; both count as sentinels.
     */
    private static final long SIGN_BIT = Long.parseLong("80000000", 16);
    private static final long LOW_WORD_MASK = Long.parseLong("FFFFFFFF", 16);

    private long raw;
    private int mantissa;   // bits 0–26: magnitude
    private int sign;    // bit 27: sign (0=positive, 1=negative)
    private int exponent;    // bits 28–30: scale factor index
    private int divide;    // bit 31 and above: division flag (1=divide by the scale factor)

    public PackedFloat() {
        reset();
    }

    /** Zero all fields. */
    private void reset() {
        raw = 0L;
        mantissa = 0;
        sign = 0;
        exponent = 0;
        divide = 0;
    }

    /** True when all decoded fields are zero. */
    private boolean isZero() {
        return sign == 0 && exponent == 0 && mantissa == 0 && divide == 0;
    }

    /**
     * Set the raw value and split it into its fields; zero resets everything.
     */
    public void setRaw(long raw) {
        // Zero also clears raw, so it decodes to 0 instead of keeping the previous value.
        if (raw == 0) {
            reset();
            return;
        }
        this.raw = raw;
        this.mantissa = (int)(raw & 0x07FFFFFFL);
        this.sign = (int)((raw & 0x08000000L) >> 27);
        this.exponent = (int)((raw & 0x70000000L) >> 28);
        // Takes every bit from 31 up, so only raw values within 0..0xFFFFFFFF give 0 or 1; any
        // value but 1 multiplies.
        this.divide = (int)((raw & ~0x7FFFFFFFL) >> 31);
    }

    /**
     * @return true if the raw value is one of the special "no data" sentinels.
     */
    public boolean isSpecial() {
        return raw == MIN_INT32 || raw == -1 || raw == SIGN_BIT || raw == LOW_WORD_MASK;
    }

    /**
     * Convert the packed fields to a double.
     */
    public double toDouble() {
        // Sentinels decode to -2147483648.0, not 0, so they stay distinct from a real zero.
        if (isSpecial()) {
            return -2147483648;
        }

        if (isZero()) {
            return 0;
        }

        // exponent is 0-7, so scales needs at least 8 entries. If the factor there is 100,
        // magnitude 12345 with the divide bit set gives 123.45.
        double exp = CurveCallback.scales[exponent] * 1.0;

        double result;
        if (divide == 1) {
            result = mantissa / exp;
        } else {
            result = exp * mantissa;
        }
        if (this.sign != 0) {
            result = -result;
        }
        return result;
    }

}
