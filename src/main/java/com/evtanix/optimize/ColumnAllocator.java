/*
 * Validates a per-column allocation array and a chosen column index, then keeps both and the sum
 * of the entries. Any instance that constructs has a non-empty array, an index from 1 to length
 * minus 1, and a positive total.
 */
package com.evtanix.optimize;

public class ColumnAllocator {
    private int signColumn;
    private int[] columnAllocationPer;
    private int totalAllocation;


    public ColumnAllocator(int signColumnIndex, int[] columnAllocation) {
        if (columnAllocation == null || columnAllocation.length == 0) {
            throw new IllegalArgumentException("your input columnAllocationPer is error");
        }
        if (signColumnIndex <= 0 || signColumnIndex >= columnAllocation.length) {
            throw new IllegalArgumentException("your input signColumn is error, signColumn=" + signColumnIndex);
        }
        this.signColumn = signColumnIndex;
        // The caller's array is kept by reference, so later edits to it change getColumnAllocation
        // but not the total.
        this.columnAllocationPer = columnAllocation;

        int length = columnAllocationPer.length;
        for (int i = 0; i < length; i++) {
            totalAllocation += columnAllocationPer[i];
        }
        // The check is on the sum, so negative entries pass if the others outweigh them: {3, -1}
        // totals 2 and is accepted.
        if (totalAllocation <= 0) {
            throw new IllegalArgumentException("your input columnAllocationPer is error");
        }
    }

    public int getSignColumn() {
        return signColumn;
    }

    public int[] getColumnAllocation() {
        return columnAllocationPer;
    }

    public int getTotalAllocation() {
        return totalAllocation;
    }
}
