package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.HKTPQueryList;

/**
 * A tapped row of an HKTPQueryList list, handed to the page it opens: for vote motions (3318) the code (2102), notice
 * number (2622) and motion (2135); for corporate actions (3199) the code, event code (2137), rights code (2002) and
 * operation type (2001).
 */
public class StockJumpData {
    final HKTPQueryList page;
    public String marketType;
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fifthText;
    public String sixthText;
    public String seventhText;

    public StockJumpData(HKTPQueryList page) {
        this.page = page;
    }

    /** The vote motion row as the vote declaration page (HKtpsb) takes it. */
    public DeclareItem toDeclareItem() {
        DeclareItem item = new DeclareItem();
        item.stockCode = firstText;
        item.noticeNum = secondText;
        item.market = marketType;
        return item;
    }

    /** The corporate action row as the SH-HK declaration page (ComBehaviourDeclare) takes it. */
    public StockInfo toStockInfo() {
        StockInfo stock = new StockInfo();
        stock.stockCode = firstText;
        stock.manualCode = secondText;
        stock.eventCode = sixthText;
        stock.productType = marketType;
        return stock;
    }

    /** The corporate action row as the SZ-HK declaration page (CompanyBhvCommitSgt) takes it. */
    public CompanyBhvInfo toCompanyBhvInfo() {
        CompanyBhvInfo info = new CompanyBhvInfo();
        info.tradeType = marketType;
        info.rightCode = fifthText;
        info.behavCode = secondText;
        info.operatTypeName = seventhText;
        return info;
    }
}
