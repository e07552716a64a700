/*
 * Derives fund-flow figures from a row table. update parses the fourteen ids in fieldIds, nets
 * three in/out groups, scales them by the thirteenth field over the fourteenth and the unit, and
 * moves from the 10^4 to the 10^8 unit once any net reaches 10000. Getters round the stored values
 * by the current unit, and reset restores zeros and the 10^4 unit.
 */
package com.evtanix.optimize;

import android.util.Log;

import java.math.BigDecimal;

public class FundFlowData {
	/**
	 * Read in this order: four ids per group (in, out, second in, second out) for three groups,
	 * then the multiplier and divisor passed to scaledRatio.
	 */
	private static final int[] fieldIds = {201, 202, 207, 208, 203, 204, 209, 210, 205, 206, 211, 212, 19, 13};
	private double bigNet;
	private double inflow;
	private double largeNet;
	private double maxAbs;
	private double mediumNet;
	private double outflow;
	private double smallNet;
	private int unit = 10000;

	/**
	 * At the 10^4 unit, magnitudes of 100 or more round to 0 places and smaller ones to 1; at 10^8
	 * they round to 2 places.
	 */
	private double formatByUnit(double value) {
		if (this.unit == 10000) {
			return Math.abs(value) >= 100.0d ? roundTo(value, 0) : roundTo(value, 1);
		} else if (this.unit == 100000000) {
			return roundTo(value, 2);
		} else {
			return roundTo(value, 0);
		}
	}

	/**
	 * Rounds by formatting through CurveFormatter at the given precision and parsing the text back
	 * into a double.
	 */
	private double roundTo(double value, int precision) {
		StringBuffer sb = new StringBuffer();
		CurveFormatter.format(value, precision, false, sb);
		double res = Double.parseDouble(sb.toString());
		sb.setLength(0);
		return res;
	}

	private double netSum(double in1, double in2, double out1, double out2) {
		return in1 + in2 - out1 - out2;
	}

	private double parseField(DataTable table, int fieldIndex) {
		String[] data = table.getStringRow(fieldIndex);
		if (data == null || data.length < 1) {
			Log.e("FundFlowData", "getDataById():data is empty");
			return 0.0d;
		}
		String value = data[0];
		// Only unsigned digits with an optional decimal part pass, so text such as "-5" or "1e3"
		// reads as 0 instead of throwing.
		if (value == null || !value.matches("\\d+\\.?\\d*")) {
			return 0.0d;
		}
		return Double.parseDouble(value);
	}

	/**
	 * Example: value 1,000,000, multiplier 2, total 2 and unit 10000 give 1,000,000 × 2 / 2 /
	 * 10000 = 100; a zero total or denominator yields 0, not Infinity or NaN.
	 */
	private double scaledRatio(double value, double multiplier, double total, double denominator) {
		if (total == 0.0d || denominator == 0.0d) {
			return 0.0d;
		}
		return (value * multiplier) / total / denominator;
	}

	/**
	 * Largest magnitude among the values, e.g. (3, -7, 5) gives 7; null or empty gives 0.
	 */
	private double maxAbsOf(double... values) {
		if (values == null || values.length <= 0) {
			return 0.0d;
		}
		double maxAbs = 0.0d;
		for (int i = 0; i < values.length; i++) {
			maxAbs = Math.max(Math.abs(maxAbs), Math.abs(values[i]));
		}
		return maxAbs;
	}

	private double formatAmount(double value) {
		if (this.unit == 10000) {
			return roundTo(value, 1);
		} else if (this.unit == 100000000) {
			return roundTo(value, 2);
		} else {
			return roundTo(value, 1);
		}
	}

	/**
	 * Returns the unit in effect after this update; a null table changes nothing and returns the
	 * current unit.
	 */
	public int update(DataTable table) {
		if (table == null) {
			return this.unit;
		}
		double bigIn = parseField(table, fieldIds[0]);
		double bigOut = parseField(table, fieldIds[1]);
		double bigAltIn = parseField(table, fieldIds[2]);
		double bigAltOut = parseField(table, fieldIds[3]);
		double midIn = parseField(table, fieldIds[4]);
		double midOut = parseField(table, fieldIds[5]);
		double midAltIn = parseField(table, fieldIds[6]);
		double midAltOut = parseField(table, fieldIds[7]);
		double smallIn = parseField(table, fieldIds[8]);
		double smallOut = parseField(table, fieldIds[9]);
		double smallAltIn = parseField(table, fieldIds[10]);
		double smallAltOut = parseField(table, fieldIds[11]);
		double turnoverRate = parseField(table, fieldIds[12]);
		double totalShares = parseField(table, fieldIds[13]);

		double big = netSum(roundTo(bigIn, 2), roundTo(bigAltIn, 2), roundTo(bigOut, 2), roundTo(bigAltOut, 2));
		double mid = netSum(roundTo(midIn, 2), roundTo(midAltIn, 2), roundTo(midOut, 2), roundTo(midAltOut, 2));
		double small = netSum(roundTo(smallIn, 2), roundTo(smallAltIn, 2), roundTo(smallOut, 2), roundTo(smallAltOut, 2));

		// largeNet comes from the first group, bigNet from the second, mediumNet from the third,
		// and smallNet from the negated sum of all three.
		this.largeNet = scaledRatio(big, turnoverRate, totalShares, this.unit);
		this.bigNet = scaledRatio(mid, turnoverRate, totalShares, this.unit);
		this.mediumNet = scaledRatio(small, turnoverRate, totalShares, this.unit);
		this.smallNet = scaledRatio(-big - mid - small, turnoverRate, totalShares, this.unit);

		// Switch from the 10^4 unit to the 10^8 unit once any net value reaches 10000
		if (this.unit == 10000 && maxAbsOf(new double[]{this.largeNet, this.bigNet, this.mediumNet, this.smallNet}) >= 10000.0d) {
			// Dividing the already scaled values by 10000 equals scaling by 10^8, e.g. 25000
			// becomes 2.5; later updates divide by 10^8 directly until reset.
			this.largeNet /= 10000.0d;
			this.bigNet /= 10000.0d;
			this.mediumNet /= 10000.0d;
			this.smallNet /= 10000.0d;
			this.unit = 100000000;
		}

		// Computed after any unit switch so these totals share the nets' unit; both sum only the
		// first two groups.
		this.inflow = formatAmount(scaledRatio(roundTo(bigIn, 2) + roundTo(bigAltIn, 2) + roundTo(midIn, 2) + roundTo(midAltIn, 2), turnoverRate, totalShares, this.unit));
		this.outflow = formatAmount(scaledRatio(roundTo(bigOut, 2) + roundTo(bigAltOut, 2) + roundTo(midOut, 2) + roundTo(midAltOut, 2), turnoverRate, totalShares, this.unit));
		this.maxAbs = maxAbsOf(new double[]{this.smallNet, this.largeNet, this.bigNet, this.mediumNet});
		return this.unit;
	}

	public void reset() {
		this.largeNet = 0.0d;
		this.bigNet = 0.0d;
		this.inflow = 0.0d;
		this.outflow = 0.0d;
		this.maxAbs = 0.0d;
		this.mediumNet = 0.0d;
		this.smallNet = 0.0d;
		this.unit = 10000;
	}

	public double getInflow() {
		return this.inflow;
	}

	public double getOutflow() {
		return this.outflow;
	}

	/**
	 * Subtracts through BigDecimals built from decimal strings, so 0.3 minus 0.1 gives 0.2 rather
	 * than 0.19999999999999998.
	 */
	public double getNetInflow() {
		return new BigDecimal(Double.toString(this.inflow)).subtract(new BigDecimal(Double.toString(this.outflow))).doubleValue();
	}

	public double getBigNet() {
		return formatByUnit(this.bigNet);
	}

	public double getMediumNet() {
		return formatByUnit(this.mediumNet);
	}

	public double getSmallNet() {
		return formatByUnit(this.smallNet);
	}

	public double getMaxAbs() {
		return this.maxAbs;
	}

	public double getLargeNet() {
		return formatByUnit(this.largeNet);
	}
}
