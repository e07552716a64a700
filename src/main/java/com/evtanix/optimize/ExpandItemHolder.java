package com.evtanix.optimize;

/**
 * One group of a quotes home page (rows of a ranking, index cells, boards): the data ids of the
 * columns, and per row the text and the colour/trend value of each id.
 * strings[row][col] and ints[row][col] belong to ids[col].
 */
public class ExpandItemHolder {

    public int[] ids;
    public int rowCount;
    public int colCount;
    /** Rows held (strings.length). */
    public int count;
    /** Rows ranked by the server for this group. */
    public int rankCount;
    public String[][] strings;
    public int[][] ints;

    private int column(int id) {
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Text of data id {@code id} in row {@code row}, or null when absent. */
    public String getValue(int row, int id) {
        int col = column(id);
        if (col < 0 || strings == null || row < 0 || row >= strings.length || strings[row] == null
                || col >= strings[row].length) {
            return null;
        }
        return strings[row][col];
    }

    /** Colour/trend value of data id {@code id} in row {@code row}, or 0 when absent. */
    public int getInt(int row, int id) {
        int col = column(id);
        if (col < 0 || ints == null || row < 0 || row >= ints.length || ints[row] == null
                || col >= ints[row].length) {
            return 0;
        }
        return ints[row][col];
    }

    public String getString(int row, int id) {
        return getValue(row, id);
    }

    public String getData(int row, int id) {
        return getValue(row, id);
    }


    public int getDataColor(int row, int id) {
        return getInt(row, id);
    }

    /** The colour of a cell as text (a decimal ARGB value), as StringUtils.getTextColor(String, Context) reads it. */
    public String getColorValue(int row, int id) {
        return String.valueOf(getInt(row, id));
    }

}
