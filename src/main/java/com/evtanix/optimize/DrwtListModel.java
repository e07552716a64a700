/*
 * List model for the loan list page. It starts in display mode 0 and takes its column titles and
 * cell formats from the page when it is built.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.MicroloanDrwt;

public class DrwtListModel extends ListModelBase {

    final MicroloanDrwt owner;

    public DrwtListModel(MicroloanDrwt context) {
        super(context);
        this.owner = context;
        this.displayMode = 0;
        this.titleList = MicroloanDrwt.getTitleList(owner);
        this.formats = MicroloanDrwt.getDefaultFormats(owner);
    }

}
