/*
 * Static helpers for technical-indicator curves. They search ascending data, count visible points,
 * choose a display mode from a stock code and request id, read and save the user's chosen
 * indicator, look up labels and intro links, format parameter rows at a data point, and shrink
 * text to fit. The chosen indicator is read from the user session's tech parameters. A save writes
 * both the session and shared preferences, under one key for each of fenshi, kline and kline2.
 * buildCurveItems walks the parameter rows and hands each to updateItemByPoint, which fills its
 * name, value text and colors.
 */
package com.evtanix.optimize;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.HashMap;
import java.util.List;

public class TechIndicatorHelper {

    /**
     * Searches p1..pend of an ascending array for value, or for the first element above it. If the
     * element before a match also equals value, it steps back one place, but only once. It returns
     * -1 for a bad range or when nothing matches; e.g. {1,3,5,7} over 0..3 for 4 probes index 2,
     * sees 5 > 4 and 3 <= 4, and returns 2.
     */
    public static int binarySearchIndex(int p1, int pend, final double[] dataValues, final double value) {
        if ((dataValues == null) || (p1 < 0) || pend < p1 || pend >= dataValues.length) {
            return -1;
        }

        // 1、首先判断点
        int point = p1 + ((pend - p1 + 1) / 2);

        // The loop needs point >= 1, so dataValues[point - 1] stays in bounds and index 0 is never
        // returned.
        while (point >= 1 && point <= pend) {
            // 2、判断点是否在数据点上,并且是第一个大于value的
            final double val = dataValues[point];
            if (val == value || (val > value && dataValues[point - 1] <= value)) {
                if (dataValues[point - 1] == value) {
                    point--;
                }
                return point;
            } else if (val < value) {
                p1 = point + 1;
                point = p1 + ((pend + 1 - p1) / 2);
            } else if (val > value) {
                pend = point - 1;
                point = p1 + ((pend + 1 - p1) / 2);
            }
        }
        return -1;
    }

    /**
     * 根据32770项中的区间累计数据点数，至少为曲线的数据个数。
     */
    public static int countVisiblePoints(CurveCallback curveObj) {
        // Sums the [start, end) pairs stored in item 32770 as an int[]. For example, {0,10,20,25}
        // gives 10 + 5 = 15, and an odd last element is ignored. The sum is raised to at least
        // getCount(), but it stays 0 when the item or the curve object is missing.
        int size = 0;
        if (curveObj != null) {
            CurveSeriesItem item = (CurveSeriesItem)curveObj.getItem(32770);

            if (item != null) {
                Object obj = item.getValue();
                if (obj instanceof int[]) {
                    int[] pos = (int[])obj;
                    int count = pos.length / 2;
                    for (int i = 0; i < count; ++i) {
                        size += pos[i + i + 1] - pos[i + i];
                    }
                }
                size = Math.max(size, curveObj.getCount());
            }
        }
        return size;
    }

    /**
     * 根据股票代码和请求编号确定模式，都不匹配时返回传入的mode。
     */
    public static int resolveTechMode(int txtTechId, int reqId, int mode, StockInfo stkInfo) {
        if (stkInfo != null) {
            String code = stkInfo.code;
            // The checks run in order and the first match wins. Most of them need request id 7001
            // or 7101, while the code217, Gn and code233 checks match any request id. A null
            // stockInfo returns mode unchanged.
            if (CurveResources.hasBit4(txtTechId) && reqId == 7101
                    && !StockCodeUtils.isCode217(code) && !StockCodeUtils.isCode41(code)) {
                return 0;
            } else if (CurveResources.isType96(txtTechId)
            		&&(reqId == 7001 || reqId == 7101)) {
                return 3;
            } else if (StockCodeUtils.isCode217(code)) {
                return 3;
            } else if (StockCodeUtils.isCode16Group(code) 
            		&&(reqId == 7001 || reqId == 7101)) {
                return 3;
            } else if (StockCodeUtils.isCode18(code)
            		&&(reqId == 7001 || reqId == 7101)) {
                return 3;
            } else if (StockCodeUtils.isCode146(code) 
            		&&(reqId == 7001 || reqId == 7101)) {
                return 3;
            } else if (StockCodeUtils.isListedECode(code) 
            		&&(reqId == 7001 || reqId == 7101)) {
                return 3;
            } else if (MiddlewareProxy.isTradeMarket(code) 
            		&& (reqId == 7001 || reqId == 7101)) {
                return 3;
            } else if (StockCodeUtils.isListedACode(code) 
            		&&(reqId == 7001 || reqId == 7101)) {
                return 0;
             }else if (StockCodeUtils.isGnCode(code)) {
                return 2;
            } else if (StockCodeUtils.isListedBCode(code)
            		&& (reqId == 7001 || reqId == 7101)) {
                return 4;
            } else if (StockCodeUtils.isCode233(code)) {
                return 4;
            }
        }
        return mode;
    }

    /**
     * The hasBit1 result of techId is passed as isFenshi, and the caller's isFenshi goes into the
     * is2M slot.
     */
    public static int getTechIndexById(final int techId, boolean isFenshi) {
        return getSelectedTechIndex(CurveResources.hasBit1(techId), isFenshi);
    }

    /**
     * @return 返回当前用户自定义的指标序号
     */
    public static int getSelectedTechIndex(boolean isFenshi, boolean is2M) {
        // Falls back to 0 when the session or its tech params are missing; isFenshi takes priority
        // over is2M.
        AppSettings userSession = MiddlewareProxy.getUserSession();
        int techIndex = 0;
        if (userSession != null) {
            TechParams techParams = userSession.getTechParams();
            if (techParams != null) {
                techIndex = isFenshi ? techParams.getFenshiTech() : (is2M ? techParams.getKlineTech2()
                        : techParams.getKlineTech());
            }
        }
        return techIndex;
    }

    /**
     * Ids not listed give an empty string; 7004 and 7005 share one label.
     */
    public static String getFenshiLabel(final int techId) {
        String txtLabel = "";
        final Resources resource = HexinApplication.getAppContext().getResources();
        switch (techId) {
            case 7030:
                txtLabel = resource.getString(R.string.fenshi_dp_bbd);
                break;
            case 7033:
                txtLabel = resource.getString(R.string.fenshi_zljg);
                break;
            case 7004:
            case 7005:
                txtLabel = resource.getString(R.string.fenshi_liangbi);
                break;
            case 7031:
                txtLabel = resource.getString(R.string.fenshi_ddjl);
                break;
            case 7032:
                txtLabel = resource.getString(R.string.fenshi_ddje);
                break;
            case 7003:
                txtLabel = resource.getString(R.string.fenshi_VOL);
                break;
            case 7006:
                txtLabel = resource.getString(R.string.fenshi_zjby);
                break;
            default:
                break;
        }
        return txtLabel;
    }

    /**
     * Ids not listed return label unchanged, so the caller keeps its own name as the fallback.
     */
    private static String getKlineLabel(final Resources source, String label, final int techId) {
        switch (techId) {
            case 7030:
                label = source.getString(R.string.fenshi_BBD);
                break;
            case 7031:
                label = source.getString(R.string.fenshi_DDJL);
                break;
            case 7032:
                label = source.getString(R.string.fenshi_DDJE);
                break;
            case 7102:
                label = source.getString(R.string.kline_VOL);
                break;
            case 7131:
                label = source.getString(R.string.kline_ddjl);
                break;
            case 7132:
                label = source.getString(R.string.kline_ddje);
                break;
            case 7133:
                label = source.getString(R.string.kline_zlmm);
                break;
            case 7134:
                label = source.getString(R.string.kline_sqdb);
                break;
            case 7135:
                label = source.getString(R.string.kline_sunshine);
                break;
            case 7136:
                label = source.getString(R.string.kline_MACD_CLOUD);
                break;
            case 7137:
                label = source.getString(R.string.kline_KDJ_CLOUD);
                break;
            case 7138:
                label = source.getString(R.string.kline_WR_CLOUD);
                break;
            case 7139:
                label = source.getString(R.string.kline_RSI_CLOUD);
                break;
            case 7140:
                label = source.getString(R.string.kline_dxb_hptp);
                break;
            case 1001:
                label = source.getString(R.string.kline_ZLLD);
                break;
            default:
                break;
        }
        return label;
    }

    /**
     * 按数据点更新各参数项的显示内容。
     */
    public static List<KlineParams> buildCurveItems(StockParamList params, CurveCallback curveObj, final int point) {
        // Rows are updated in place and the same list from params is returned. It returns null
        // when params or its list is null, and with point -1 no row is touched. getSize must not
        // exceed the list size, or get(i) throws.
        if (params != null) {
            final int count = params.getSize();
            final List<KlineParams> paramList = params.getParams();
            if (paramList != null) {
                for (int i = 0; i < count; i++) {
                    final CurveUnitDesc unit = params.getUnitDesc(i);
                    if (point != -1) {
                        updateItemByPoint(paramList.get(i), point, unit, curveObj);
                    }
                }
                return paramList;
            }
        }
        return null;
    }

    public static void updateItemByPoint(KlineParams param, int point, CurveUnitDesc unit, CurveCallback curveObj) {
        StringBuffer builer = new StringBuffer();
        builer.setLength(0);

        // Bit 7 takes the digit count from the curve object instead of the unit.
        int digits = unit.hasFlagBit7() ? curveObj.getDigits() : unit.getParamDec();
        int[] drawDataIds = unit.getDrawDataIds();
        // The value series is the one named by the last draw-data id, so an empty id array throws
        // here.
        CurveSeriesItem desc = (CurveSeriesItem)curveObj.getItem(drawDataIds[drawDataIds.length - 1]);
        if (desc != null) {
            final double f;
            // With bit 15, one Double value serves every point, and any other type counts as 0.
            // Otherwise the value at point is used, and a point out of range falls back to
            // -2147483648.
            if(unit.hasFlagBit15()){
                final Object obj = desc.getValue(); 
                f = obj instanceof Double ? (Double)obj : 0 ;
            }else{
                final double[] yObj = desc.getValues();
                f = point >= 0 && point < yObj.length ? yObj[point] : -2147483648;
            }
            if (CurveCallback.isInvalidValue(f)) {
                // An invalid value shows "--", or empty text when bit 27 is set.
                String invalidTip = unit.hasFlagBit27() ? "" : "--";
                param.setStockCodeAndMarket(unit.getParamName(), invalidTip);
            } else {
                if (!unit.hasFlagBit18()) {
                    String stockCode = unit.getParamName();
                    if (null != stockCode) {
                        // A non-empty display name replaces the parameter name only at the last
                        // data point.
                        if (curveObj.getCount() - 1 == point) {
                            String dipName = unit.getDisplayName();
                            if (null != dipName && !"".equals(dipName)) {
                                stockCode = dipName;
                            }
                        }
                        param.setStockCode(stockCode);
                    }
                } else {
                    param.setStockCode(null);
                }
                String suffixName = null;
                double value = f;
                // A divisor other than 1 scales the value; e.g. 12345 with divisor 100 gives
                // 123.45.
                if (unit.getParamDiv() != 1) {
                    value = value / (double) unit.getParamDiv();
                }
                // Type five rows never get a suffix.
                if (!unit.hasTypeFive()) {
                    suffixName = unit.getSuffixName();
                }

                String txtValue;
                // For a raw-format series, formatValue's text is used as is, plus the suffix. When
                // that text is null, or the series is not raw, CurveFormatter writes the value
                // with digits into the buffer instead.
                if (desc.isRawFormat()) {
                    txtValue = CurveCallback.formatValue(value, builer);
                } else {
                    txtValue = null;
                }

                if (txtValue != null) {
                    builer.append(txtValue);
                    if (suffixName != null) {
                        builer.append(suffixName);
                    }
                } else {
                    CurveFormatter.format(value, digits, true, builer);

                    // Type three always appends '%' but adds '+' to a non-negative value only with
                    // bit 8. Type two adds '+' to any non-negative value.
                    if (unit.hasTypeThree()) {
                        if (value >= 0 && unit.hasFlagBit8()) {
                            builer.insert(0, '+');
                        }
                        builer.append('%');
                    } else if (unit.hasTypeTwo() && value >= 0) {
                        builer.insert(0, '+');
                    } else if (unit.hasTypeFive()) {
                        // Above 10000, type five text is reformatted by WanFormatter. Otherwise it
                        // is left-padded with zeros to 4 characters and, if exactly 4 long, gets a
                        // colon after two; e.g. "930" becomes "0930" and then "09:30".
                        if (Double.parseDouble(builer.toString()) / 10000 > 1) {
                            String wanValue = WanFormatter.format(Double.parseDouble(builer.toString()));
                            builer.setLength(0);
                            builer.append(wanValue);
                        } else {
                            int currLength = 4;
                            int length = currLength - builer.length();
                            if (length > 0) {
                                char[] zeroChar = new char[length];
                                for (int j = 0; j < length; j++) {
                                    zeroChar[j] = '0';
                                }
                                builer.insert(0, zeroChar, 0, zeroChar.length);
                            }
                            if (builer.length() == currLength) {
                                builer.insert(2, ':');
                            }
                        }
                    }
                }

                // Bit 27 blanks the value text whatever was formatted.
                if (unit.hasFlagBit27()) {
                    param.setMarket("");
                } else {
                    param.setMarket(builer.toString());
                }
                
                // Type five takes its color from the first configured color, and the per-point
                // colors below can override it.
                if(unit.hasTypeFive()){
                    if(unit.getColors()!=null && unit.getColors().length>0){
                        param.setMarketColor(ResourceUtils.parseColor(unit.getColors()[0]));                        
                    }
                }

                // Bit 8 colors the value from the series' per-point texts. A missing or too short
                // array logs and returns early, which also skips the "--" fallback at the end.
                if (unit.hasFlagBit8()) {
                    String[] colorValues = desc.getTexts();
                    if (colorValues == null || point >= colorValues.length) {
                        Logger.d("AM_CURVE", "CurveButtomFloater_updateColorTextItemByDataPoint1:point= " + point);
                        return;
                    }
                    String colorV = colorValues[point];
                    if (colorV != null && !"".equals(colorV)) {
                        int color = ResourceUtils.parseColor(colorV);
                        param.setMarketColor(color);
                    }
                } else if (unit.getColors() != null && unit.getColors().length > 1 && !unit.hasFlagBit24()) {
                    String[] colorValues = desc.getTexts();
                    if (colorValues == null || point >= colorValues.length) {
                        Logger.d("AM_CURVE", "CurveButtomFloater_updateColorTextItemByDataPoint2:point= " + point);
                        return;
                    }
                    String colorV = colorValues[point];
                    if (colorV != null && !"".equals(colorV)) {
                        int color = ResourceUtils.parseColor(colorV);
                        param.setMarketColor(color);
                        if (!unit.hasFlagBit9()) {
                            param.setPeriod(color);
                        }
                    }
                }
                String market = param.getMarket();
                // Empty value text falls back to "--" unless bit 27 asks for blank text.
                if ((market == null || "".equals(market)) && !unit.hasFlagBit27()) {
                    param.setMarket("--");
                }
            }
        } else {
            // A missing series clears both name and value unless bit 29 keeps the previous text.
            if (!unit.hasFlagBit29()) {
                param.setStockCodeAndMarket(null, null);
            }
        }

    }

    /**
     * The hasBit1 result of reqType decides whether the fenshi setting is saved.
     */
    public static void setTechByType(int currentTechId, int reqType, boolean is2M) {
        saveTechSetting(currentTechId, CurveResources.hasBit1(reqType), is2M);
    }

    /**
     * Nothing is saved without a session. Fenshi takes priority over is2M, and each branch writes
     * both the session and its own preference key.
     */
    public static void saveTechSetting(int techId, boolean isFenshi, boolean is2M) {
        AppSettings userSession = MiddlewareProxy.getUserSession();
        if (userSession != null) {
            if (isFenshi) {
                userSession.getTechParams().setFenshiTech(techId);
                SharedPrefHelper.putInt("sp_tech_setting",
                        "sp_fenshi_tech_setting", techId);
            } else if (is2M) {
                userSession.getTechParams().setKlineTech2(techId);
                SharedPrefHelper.putInt("sp_tech_setting",
                        "sp_kline_tech_setting2", techId);
            } else {
                userSession.getTechParams().setKlineTech(techId);
                SharedPrefHelper.putInt("sp_tech_setting",
                        "sp_kline_tech_setting", techId);
            }
        }
    }

    /**
     * Only id 7006 has an intro link, where "zjby" replaces every "%s" in the URL template; every
     * other id returns null.
     */
    public static String getTechIntroUrl(int txtTechId) {
        String modifier = "";
        String url = HexinApplication.getAppContext().getString(R.string.fenshi_tech_intro_url);
        switch (txtTechId) {
            case 7006:
                modifier = "zjby";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(modifier)) {
            return url.replace("%s", modifier);
        }
        return null;
    }

    /**
     * Returns one label per selected id, in the same order. Unknown ids or empty names give "--",
     * and the result is null when the list or the id map is null. With forCurve, listed ids take a
     * resource label in place of the map name.
     */
    public static String[] getTechNames(List<Integer> selectedItems, boolean forCurve) {
        String[] labels = null;
        HashMap<Integer, IndicatorDef> map = TechDataManager.getInstance().getTechIdMap();
        Resources resource = HexinApplication.getAppContext().getResources();
        if (selectedItems != null && map != null) {
            int itemsSize = selectedItems.size();
            labels = new String[itemsSize];
            for (int i = 0; i < itemsSize; ++i) {
                int key = selectedItems.get(i);
                IndicatorDef def = map.get(key);
                if (def != null) {
                    String label = def.getName();
                    if (label != null && !"".equals(label)) {
                        if (forCurve) {
                            label = getKlineLabel(resource, label, key);
                        }
                        labels[i] = label;
                    } else {
                        labels[i] = "--";
                    }
                } else {
                    labels[i] = "--";
                }
            }
        }
        return labels;
    }

    /**
     * Lowers the paint's text size by 0.5 per recursive call until the text fits within show or
     * the size is 5 or less, and changes the paint passed in. For example, from 6.0 it can step to
     * 5.5, then 5.0, and stop there.
     */
    public static void shrinkTextToFit(Paint paint, String text, float show) {
        if (paint != null && text != null && !(show <= 0)) {
            float orginalTextSize;
            if (paint.measureText(text) > show) {
                orginalTextSize = paint.getTextSize();
                if (orginalTextSize <= 5) {
                    return;
                }
                paint.setTextSize(orginalTextSize - 0.5f);
                shrinkTextToFit(paint, text, show);
            }
        }
    }
}
