/*
 * Picks a URL builder for a stock type and a stock. Most types map to a category name for
 * DefaultUrlBuilder, while types 41 and 65 to 67 return their own builders at once. Any other type
 * whose stock code is one of the isZeroYCode names gets a BondUrlBuilder instead. removeDigits
 * serves the builders that strip digits from codes.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.text.TextUtils;

public class UrlBuilderFactory {

	// 去掉字符串中的数字
	final String removeDigits(String code, String other) {
		// Returns code unchanged, possibly null, if either argument is null. other is only
		// null-checked. For example, "AB12C" becomes "ABC".
		if (code == null || other == null) {
			return code;
		}
		return code.replaceAll("[0-9]", "");
	}

	public UrlBuilder createUrlBuilder(Context context, int stockType, StockInfo stockinfo) {
		String fileName = null;
		switch (stockType) {
		case 16:
		case 32:
		case 217:
			fileName = "hs";
			break;
		case 19:
		case 35:
		case 181:
			fileName = "zq";
			break;
		case 20:
		case 36:
		case 180:
			fileName = "jj";
			break;
		case 41:
			return new TjUrlBuilder(this, context, stockinfo, "vl");
		case 48:
			// Type 48 gives "gn" only when TabConfigManager accepts the stock code, and "field"
			// otherwise; a null stock also gives "field".
			if (stockinfo != null && TabConfigManager.isSpecialMarketCode(stockType + "", stockinfo.stockCode)) {
				fileName = "gn";
				break;
			}
			fileName = "field";
			break;
		case 65:
		case 66:
		case 67:
			return new PrefixedUrlBuilder(this, context, stockinfo, "vl");
		case 88:
		case 176:
			fileName = "qqzs";
			break;
		case 73:
		case 153:
		case 177:
		case 178:
		case 179:
			fileName = "hk";
			break;
		case 129:
			fileName = "gzqh";
			break;
		case 97:
		case 98:
		case 99:
			fileName = "wh";
			break;
		case 184:
		case 185:
		case 186:
		case 168:
		case 169:
		case 188:
		case 189:
		case 170:
		case 171:
			fileName = "us";
			break;
		case 208:
			fileName = "gn";
			break;
		default:
			fileName = "hs";
			break;
		}

		// This check runs after the switch, so it overrides any category chosen there. For
		// example, type 99 with code "C0Y" gets a BondUrlBuilder, but type 41 never reaches this
		// check.
		if (stockinfo != null && isZeroYCode(stockinfo.stockCode)) {
			return new BondUrlBuilder(this, context, stockinfo, "vl");
		}
		return null != fileName ? new DefaultUrlBuilder(this, context, stockinfo, fileName) : null;
	}

	public boolean isZeroYCode(String secondName) {
		String baseSecondName = "";
		if (!TextUtils.isEmpty(secondName)) {
			// The code is trimmed, then matched exactly and case-sensitively: " C0Y " matches,
			// "c0y" does not.
			baseSecondName = secondName.trim();

			if (baseSecondName.equals("@CL0Y") || baseSecondName.equals("@GC0Y") || baseSecondName.equals("@HG0Y")
					|| baseSecondName.equals("@SI0Y") || baseSecondName.equals("BO0Y") || baseSecondName.equals("C0Y")
					|| baseSecondName.equals("S0Y") || baseSecondName.equals("SM0Y") || baseSecondName.equals("TT0Y")
					|| baseSecondName.equals("W0Y") || baseSecondName.equals("YO0Y")) {
				return true;
			}
		}
		return false;
	}

}
