/*
 * Receives quote tables for one board code and turns them into an ExpandItemHolder for the
 * fund-flow component. sendRequest issues page requests tagged with this receiver's registry id.
 * receive copies the columns named by the component's field ids into row-major string and int
 * arrays, then passes a non-empty holder to the component under the board code.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.BanKuaiFundFlowComponent;

public class FundFlowDataReceiver implements DataReceiver {

    final BanKuaiFundFlowComponent component;
    private final String bankuaiCode;

    public FundFlowDataReceiver( BanKuaiFundFlowComponent component, String bankuaiCode) {
        this.component = component;
        this.bankuaiCode = bankuaiCode;
    }

    @Override
    public void request(){

    }

    /**
     * Falls back to -1 if the registry lookup throws; requests are still sent with that id.
     */
    private int getRequestId() {
        int id = -1;
        try {
            id = InstanceRegistry.getInstanceId(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * count selects the middleware call: 2 uses requestAlternate, 1 uses request, and any other
     * value sends nothing.
     */
    public void sendRequest(int count, int page, int actionId, String sortString) {
        if (count == 2) {
            MiddlewareProxy.requestAlternate(page, actionId, getRequestId(), sortString);
        } else if (count == 1) {
            MiddlewareProxy.request(page, actionId, getRequestId(), sortString);
        }
    }

    @Override
    public void receive( QuoteBase dataTable) {
        // Any other QuoteBase type is ignored.
        if (dataTable instanceof DataTable) {
            DataTable table = (DataTable) dataTable;
            int rowCount = table.getRowCount();
            int colCount = table.getColCount();
            // The arrays are sized by the component's field ids, not by the table's column count;
            // colCount is only recorded on the holder.
            int fieldCount = BanKuaiFundFlowComponent.getFieldIds().length;
            int[][] intData = new int[rowCount][fieldCount];
            String[][] data = new String[rowCount][fieldCount];
            if (rowCount > 0) {
                // The table hands back one array per field, so each one is transposed into column
                // i of every row (data[j][i] = row[j]). A field missing its string or int array
                // leaves that column null and zero.
                for (int i = 0; i < fieldCount; i++) {
                    int key = BanKuaiFundFlowComponent.getFieldIds()[i];
                    String[] row = table.getStringRow(key);
                    int[] intRow = table.getIntRow(key);
                    if (row != null && intRow != null) {
                        for (int j = 0; j < rowCount; j++) {
                            data[j][i] = row[j];
                            intData[j][i] = intRow[j];
                        }
                    }
                }
            }
            ExpandItemHolder model = new ExpandItemHolder();
            model.ids = BanKuaiFundFlowComponent.getFieldIds();
            model.rowCount = rowCount;
            model.colCount = colCount;
            model.strings = data;
            model.ints = intData;
            if (data != null) {
                model.count = data.length;
            }
            // With zero rows, count is 0 and the holder is not passed on.
            if (model != null && model.count != 0) {
                BanKuaiFundFlowComponent.updateModelAsyncOf(component,bankuaiCode, model);
            }
        }
    }
}
