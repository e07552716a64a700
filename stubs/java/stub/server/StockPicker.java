package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the quote server's 条件选股 (condition picking): "xuangu=macd|kdj|brown|ytop50_P|ybottom50_P|mexchange50_P|
 * ynewhigh_P" (period code P: 10/9/8/7 = 5/10/30/60 days) picks from the stand-in's stocks by their daily closes and
 * today's price, with the period's change (35292), amplitude (35273), turnover (35283, in % as 34312 gives the day's) and
 * mean close (35277); mexchange with the period's turnover (35274) in the change's place, and 35284, 35294, 35288 for the other three.
 * 点拨 ("xuangu=hdbxg" red, "ldbxg" green): the stocks whose close last crossed above (below) its 5-day mean within 20
 * days and stays there, the latest signal first, with the signal's day as 点拨日期 (1110, yyyyMMdd, weekdays back).
 */
final class StockPicker {

    private static final int[] IDS = {55, 10, 34818, 34821, 4, 34338, 35292, 35273, 35283, 35277};
    private static final int[] TURNOVER_IDS = {55, 10, 34818, 34821, 4, 34338, 35274, 35284, 35294, 35288};

    private StockPicker() {
    }

    static byte[] answer(MarketData market, Request r) {
        String pick = r.field("xuangu").trim();
        if ("hdbxg".equals(pick) || "ldbxg".equals(pick)) {
            return signals(market, r, "hdbxg".equals(pick));
        }
        int under = pick.lastIndexOf('_');
        String kind = under < 0 ? pick : pick.substring(0, under);
        int code = under < 0 ? 10 : StubServer.parseInt(pick.substring(under + 1));
        int days = code == 9 ? 10 : code == 8 ? 30 : code == 7 ? 60 : 5;
        List<MarketData.Stock> list = new ArrayList<>();
        for (MarketData.Stock s : market.stocks.values()) {
            if ("16".equals(s.market)) {
                continue;
            }
            double[] c = series(s);
            if ("macd".equals(kind) && crossesUp(diffs(c, 12, 26), ema(diffs(c, 12, 26), 9))
                    || "kdj".equals(kind) && crossesUp(k(c), ema(k(c), 3))
                    || "brown".equals(kind) && c[c.length - 1] > mean(c, 20, 0) && c[c.length - 2] <= mean(c, 20, 1)
                    || "ynewhigh".equals(kind) && s.price >= max(c, days)
                    || kind.startsWith("ytop") || kind.startsWith("ybottom") || kind.startsWith("mexchange")) {
                list.add(s);
            }
        }
        Comparator<MarketData.Stock> order = Comparator.comparingDouble(s -> change(series(s), days));
        if (kind.startsWith("mexchange")) {
            order = Comparator.comparingDouble(s -> volume(s, days));
        }
        list.sort(kind.startsWith("ybottom") ? order : order.reversed());
        list = list.subList(0, Math.min(50, list.size()));
        int[] ids = kind.startsWith("mexchange") ? TURNOVER_IDS : IDS;
        String[][] rows = new String[list.size()][ids.length];
        int[][] colors = new int[list.size()][ids.length];
        for (int i = 0; i < rows.length; i++) {
            MarketData.Stock s = list.get(i);
            double[] c = series(s);
            for (int j = 0; j < ids.length; j++) {
                switch (ids[j]) {
                    case 35292: rows[i][j] = MarketData.num(change(c, days)); break;
                    case 35274: case 35283: case 35294: rows[i][j] = MarketData.num(volume(s, days) * 100.0 / 1e7); break;
                    case 35273: case 35284: rows[i][j] = MarketData.num((max(c, days) - min(c, days)) * 100 / first(c, days)); break;
                    case 35277: case 35288: rows[i][j] = MarketData.num(mean(c, days, 0)); break;
                    default: rows[i][j] = s.field(ids[j]);
                }
                colors[i][j] = ids[j] == 35292 ? (change(c, days) > 0 ? MarketData.UP : MarketData.DOWN) : s.fieldColor(ids[j]);
            }
        }
        Map<Integer, Object> items = new LinkedHashMap<>();
        items.put(34056, rows.length);
        return Reply.table(r, 0, null, ids, rows, colors, items);
    }

    /** The daily closes with today's price as the last one. */
    private static double[] series(MarketData.Stock s) {
        double[] c = new double[s.closes.length + 1];
        System.arraycopy(s.closes, 0, c, 0, s.closes.length);
        c[s.closes.length] = s.price;
        return c;
    }

    private static double first(double[] c, int days) {
        return c[Math.max(0, c.length - 1 - days)];
    }

    private static double change(double[] c, int days) {
        return (c[c.length - 1] - first(c, days)) * 100 / first(c, days);
    }

    private static double max(double[] c, int days) {
        double m = Double.MIN_VALUE;
        for (int i = Math.max(0, c.length - days); i < c.length; i++) {
            m = Math.max(m, c[i]);
        }
        return m;
    }

    private static double min(double[] c, int days) {
        double m = Double.MAX_VALUE;
        for (int i = Math.max(0, c.length - days); i < c.length; i++) {
            m = Math.min(m, c[i]);
        }
        return m;
    }

    /** The mean of {@code days} closes ending {@code back} days before the last. */
    private static double mean(double[] c, int days, int back) {
        int end = c.length - back;
        int from = Math.max(0, end - days);
        double sum = 0;
        for (int i = from; i < end; i++) {
            sum += c[i];
        }
        return sum / Math.max(1, end - from);
    }

    private static long volume(MarketData.Stock s, int days) {
        long sum = s.volume;
        for (int i = Math.max(0, s.volumes.length - days + 1); i < s.volumes.length; i++) {
            sum += s.volumes[i];
        }
        return sum;
    }

    private static double[] ema(double[] v, int n) {
        double[] e = new double[v.length];
        for (int i = 0; i < v.length; i++) {
            e[i] = i == 0 ? v[0] : (2 * v[i] + (n - 1) * e[i - 1]) / (n + 1);
        }
        return e;
    }

    private static double[] diffs(double[] c, int fast, int slow) {
        double[] f = ema(c, fast), s = ema(c, slow), d = new double[c.length];
        for (int i = 0; i < c.length; i++) {
            d[i] = f[i] - s[i];
        }
        return d;
    }

    /** The 9-day RSV smoothed by thirds (the K line). */
    private static double[] k(double[] c) {
        double[] k = new double[c.length];
        for (int i = 0; i < c.length; i++) {
            double[] window = new double[Math.min(9, i + 1)];
            System.arraycopy(c, i + 1 - window.length, window, 0, window.length);
            double hi = Collections.max(box(window)), lo = Collections.min(box(window));
            double rsv = hi == lo ? 50 : (c[i] - lo) * 100 / (hi - lo);
            k[i] = i == 0 ? 50 : (2 * k[i - 1] + rsv) / 3;
        }
        return k;
    }

    private static List<Double> box(double[] v) {
        List<Double> list = new ArrayList<>();
        for (double d : v) {
            list.add(d);
        }
        return list;
    }

    private static boolean crossesUp(double[] a, double[] b) {
        int n = a.length - 1;
        return a[n] > b[n] && a[n - 1] <= b[n - 1];
    }

    private static final int[] SIGNAL_IDS = {55, 10, 34818, 34821, 1110, 34312, 34311, 34819, 48, 34304, 34305, 34306, 34307, 19, 13, 49, 4, 34338};

    /** Days back (0 = today) to the last cross of the close over (up) or under its 5-day mean within 20 days; -1 if none or undone. */
    static int signalAge(double[] c, boolean up) {
        for (int back = 0; back < 20 && c.length - back - 7 >= 0; back++) {
            int n = c.length - 1 - back;
            double now = mean(c, 5, back), before = mean(c, 5, back + 1);
            boolean crossed = up ? c[n] > now && c[n - 1] <= before : c[n] < now && c[n - 1] >= before;
            if (crossed) {
                boolean holds = up ? c[c.length - 1] > mean(c, 5, 0) : c[c.length - 1] < mean(c, 5, 0);
                return holds ? back : -1;
            }
        }
        return -1;
    }

    private static byte[] signals(MarketData market, Request r, boolean up) {
        List<MarketData.Stock> list = new ArrayList<>();
        for (MarketData.Stock s : market.stocks.values()) {
            if (!"16".equals(s.market) && signalAge(series(s), up) >= 0) {
                list.add(s);
            }
        }
        list.sort(Comparator.comparingInt(s -> signalAge(series(s), up)));
        String[][] rows = new String[list.size()][SIGNAL_IDS.length];
        int[][] colors = new int[list.size()][SIGNAL_IDS.length];
        for (int i = 0; i < rows.length; i++) {
            MarketData.Stock s = list.get(i);
            for (int j = 0; j < SIGNAL_IDS.length; j++) {
                rows[i][j] = SIGNAL_IDS[j] == 1110 ? weekdaysBack(signalAge(series(s), up)) : s.field(SIGNAL_IDS[j]);
                colors[i][j] = SIGNAL_IDS[j] == 1110 ? (up ? MarketData.UP : MarketData.DOWN) : s.fieldColor(SIGNAL_IDS[j]);
            }
        }
        Map<Integer, Object> items = new LinkedHashMap<>();
        items.put(34056, rows.length);
        return Reply.table(r, 0, null, SIGNAL_IDS, rows, colors, items);
    }

    /** The date (yyyyMMdd) that many weekdays before today. */
    private static String weekdaysBack(int days) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        for (int left = days; left > 0; ) {
            day.add(java.util.Calendar.DAY_OF_MONTH, -1);
            int d = day.get(java.util.Calendar.DAY_OF_WEEK);
            if (d != java.util.Calendar.SATURDAY && d != java.util.Calendar.SUNDAY) {
                left--;
            }
        }
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(day.getTime());
    }
}
