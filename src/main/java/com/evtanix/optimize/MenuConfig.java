/*
 * Static tables of menu codes and their display labels, held as pairs of parallel arrays: index i
 * of an IDS array is labelled by index i of the matching LABELS array. Every code is six digits
 * whose first three are 001 or 004, both of which appear in TAB_IDS. The grid and list click
 * listeners pass TAB_IDS[2] as the tab code when recording events.
 */
package com.evtanix.optimize;

/**
 * 菜单配置类
 * 统一管理首页、交易及导航菜单的编号与标题。
 */
public class MenuConfig {

    /**
     * 菜单项ID配置
     */
    public static final String[] MENU_IDS = {
        "001001",  // 自选股
        "001002",  // 大盘指数
        "001003",  // 热门板块
        "001009",  // 慧金资讯
        "001004",  // 我的持仓
        "001005",  // 融资融券
        "001010",  // 理财商城
        "001006",  // 资讯
        "001008",  // 涨跌排名
        "001204",  // 开户转户
        "001007",  // 全球市场
    };

    /**
     * 菜单项标题
     */
    public static final String[] MENU_LABELS = {
        "自选股",      // 001001
        "大盘指数",    // 001002
        "热门板块",    // 001003
        "慧金资讯",    // 001009
        "我的持仓",    // 001004
        "融资融券",    // 001005
        "理财商城",    // 001010
        "资讯",        // 001006
        "涨跌排名",    // 001008
        "开户转户",    // 001204
        "全球市场",    // 001007
    };

    /**
     * 快速入口配置
     */
    public static final String[] QUICK_IDS = {
        "001206",  // 理财商城
        "001204",  // 开户转户
        "001207",  // 慧金投顾
        "001203",  // 沪港通
    };

    /**
     * Must keep the same length and order as QUICK_IDS, four entries; code 001204 also appears in
     * MENU_IDS.
     */
    public static final String[] QUICK_LABELS = {
        "理财商城",  // 001206
        "开户转户",  // 001204
        "慧金投顾",  // 001207
        "沪港通",    // 001203
    };

    /**
     * 交易操作菜单
     */
    public static final String[] ACTION_IDS = {
        "004001",  // 买入
        "004002",  // 卖出
        "004003",  // 撤单
        "004004",  // 查询
        "004005",  // 我的持仓
        "004006",  // 股转
        "004007",  // 沪港通
        "004008",  // 银证转账
    };

    /**
     * Eight labels paired by index with ACTION_IDS; reordering one array without the other
     * mislabels the entries.
     */
    public static final String[] ACTION_LABELS = {
        "买入",      // 004001
        "卖出",      // 004002
        "撤单",      // 004003
        "查询",      // 004004
        "我的持仓",  // 004005
        "股转",      // 004006
        "沪港通",    // 004007
        "银证转账",  // 004008
    };

    /**
     * 交易业务菜单
     */
    public static final String[] INFO_IDS = {
        "004201",  // 新股申购
        "004202",  // 借款神器
        "004203",  // 融资融券
        "004204",  // 沪港通
        "004205",  // 开放式基金
        "004206",  // 股转
        "004207",  // 多银行
        "004208",  // 场内基金
        "004211",  // 金算盘
        "004209",  // 基金盘后业务
        "004210",  // 上海LOF
    };

    /**
     * Eleven labels paired with INFO_IDS by position, not by numeric order, since 004211 sits at
     * index 8, before 004209.
     */
    public static final String[] INFO_LABELS = {
        "新股申购",        // 004201
        "借款神器",        // 004202
        "融资融券",        // 004203
        "沪港通",          // 004204
        "开放式基金",      // 004205
        "股转",            // 004206
        "多银行",          // 004207
        "场内基金",        // 004208
        "金算盘",          // 004211
        "基金盘后业务",    // 004209
        "上海LOF",         // 004210
    };

    /**
     * 导航Tab配置
     */
    public static final String[] TAB_IDS = {
        "001",  // 首页
        "002",  // 行情
        "004",  // 交易
        "006",  // 商城
        "007",  // 网厅
    };

    /**
     * Five labels matching TAB_IDS by index; TAB_IDS[2] is 004, the code the click listeners send
     * with their events.
     */
    public static final String[] TAB_LABELS = {
        "首页",  // 001
        "行情",  // 002
        "交易",  // 004
        "商城",  // 006
        "网厅",  // 007
    };
}
