package stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the quote server's boards: industry boards (page 1283) and concept boards (page 1299) made of the
 * stand-in's stocks. A board's price is its stocks' mean, its change (34818, also as 34313) that price's on its previous
 * close (their closes' mean), its quote following its stocks on every step (follow); its 5-day change is their mean
 * (34376); 35284 names its leading stock, 34386 gives that stock's change; 19 and 13 are its stocks' sums; its page quotes and charts it (quote). A board's stocks (pages 1244, 1341, 1357, 1354 with stockcode=the board), or an index's, are ranked like a ranking;
 * an index's or a board's 盘口 (page 1253) also sums its stocks' book (委买/委卖/委比) and counts them up, flat and down.
 */
final class Boards {

    static final int INDUSTRY = 1283, CONCEPT = 1299;

    static final String[][] LIST = {
            {"1283", "881155", "银行", "600000 000001", "YH"},
            {"1283", "881125", "白酒", "600519"},
            {"1283", "881281", "电池", "300750"},
            {"1299", "885001", "蓝筹", "600000 600519"},
            {"1299", "885431", "新能源", "300750"},
            {"1299", "885699", "ST板块", "600077"}};

    private static final int[] IDS = {55, 10, 34818, 4, 34338, 35284, 34313, 34376, 34386, 19, 13};

    /** Indexes whose page lists their stocks (领涨股 / 领跌股): code, the market(s) of its stocks, their code prefix. */
    private static final String[][] INDEXES = {{"1A0001", "17", ""}, {"399001", "33", ""}, {"399006", "33", "300"},
            {"1B0300", "17|33", ""}, {"399005", "33", "002"}, {"399004", "33", ""}, {"399007", "33", ""}, {"399008", "33", "002"}};

    private Boards() {
    }

    /** Each board quoted and charted by its code (market 48): its daily closes its stocks' means, its volumes their sums. */
    static void quote(MarketData market) {
        for (String[] board : LIST) {
            String[] codes = board[3].split(" ");
            MarketData.Stock first = market.find(codes[0]);
            StringBuilder closes = new StringBuilder(), volumes = new StringBuilder();
            for (int day = 0; day < first.closes.length; day++) {
                double close = 0;
                long volume = 0;
                for (String code : codes) {
                    close += market.find(code).closes[day] / codes.length;
                    volume += market.find(code).volumes[day];
                }
                closes.append(day == 0 ? "" : " ").append(MarketData.num(close));
                volumes.append(day == 0 ? "" : " ").append(volume);
            }
            market.quoted.put(board[1], new MarketData.Stock(board[1], board[2], "48", closes.toString(), volumes.toString()));
            market.quoted.get(board[1]).pinyin = board.length > 4 ? board[4] : market.quoted.get(board[1]).pinyin; // initials where they differ from MarketData.initials
        }
        follow(market);
    }

    /** Each board's quote after its stocks' step: its price their mean, its volume and amount their sums. */
    static void follow(MarketData market) {
        for (String[] board : LIST) {
            MarketData.Stock b = market.find(board[1]);
            double price = 0;
            long volume = 0;
            double amount = 0;
            String[] codes = board[3].split(" ");
            for (String code : codes) {
                MarketData.Stock s = market.find(code);
                price += s.price / codes.length;
                volume += s.volume;
                amount += s.amount;
            }
            synchronized (b) {
                b.before = b.price;
                b.price = MarketData.round(price);
                b.high = Math.max(b.high, b.price);
                b.low = Math.min(b.low, b.price);
                b.volume = volume;
                b.amount = amount;
                b.reachMinutes();
            }
        }
    }

    /** A board's stocks: pages 1244 (industry), 1341 (concept), 1357, 1354 with the board's (or an index's) code. */
    static boolean isBoardStocks(Request r) {
        return (r.page == 1244 || r.page == 1341 || r.page == 1357 || r.page == 1354)
                && (find(r.field("stockcode")) != null || index(r.field("stockcode")) != null);
    }

    private static String[] index(String code) {
        for (String[] index : INDEXES) {
            if (index[0].equals(code == null ? null : code.trim())) {
                return index;
            }
        }
        return null;
    }

    private static String[] find(String code) {
        for (String[] board : LIST) {
            if (board[1].equals(code == null ? null : code.trim())) {
                return board;
            }
        }
        return null;
    }

    /** An index's stocks: those of its market and code prefix; a board's, its own (none for a code that is neither). */
    private static List<MarketData.Stock> indexStocks(MarketData market, String code) {
        List<MarketData.Stock> list = new ArrayList<>();
        String[] index = index(code);
        for (MarketData.Stock s : market.stocks.values()) {
            if (index != null && s.market.matches(index[1]) && s.code.startsWith(index[2])) {
                list.add(s);
            }
        }
        for (String stock : index == null && find(code) != null ? find(code)[3].split(" ") : new String[0]) {
            list.add(market.find(stock));
        }
        return list;
    }

    /**
     * An index's 盘口 figure from its stocks (null for another id or code): 22 / 23 the volumes of their five buy / sell
     * levels summed, 34352 委比 of those sums in %, 38 / 37 / 39 how many are up / flat / down on their previous close.
     */
    static String ofIndex(MarketData market, String code, int id) {
        List<MarketData.Stock> stocks = indexStocks(market, code);
        long bid = 0, ask = 0;
        int[] moves = new int[3]; // up, flat, down
        for (MarketData.Stock s : stocks) {
            for (int k = 0; k < 5; k++) {
                bid += Long.parseLong(s.field(MarketData.BUY_IDS[2 * k + 1]));
                ask += Long.parseLong(s.field(MarketData.SELL_IDS[2 * k + 1]));
            }
            moves[s.price > s.prevClose ? 0 : s.price == s.prevClose ? 1 : 2]++;
        }
        switch (stocks.isEmpty() ? 0 : id) {
            case 22: return Long.toString(bid);
            case 23: return Long.toString(ask);
            case 34352: return MarketData.num((bid - ask) * 100.0 / Math.max(1, bid + ask));
            case 38: return Integer.toString(moves[0]);
            case 37: return Integer.toString(moves[1]);
            case 39: return Integer.toString(moves[2]);
            default: return null;
        }
    }

    /** The board's stocks sorted by sortid (sortorder 0 = descending), the first rowcount of them. */
    static byte[] stocks(MarketData market, Request r) {
        List<MarketData.Stock> list = indexStocks(market, r.field("stockcode"));
        int sortId = r.intField("sortid", 34818);
        Comparator<MarketData.Stock> order = Comparator.comparingDouble(s -> StubServer.parseDouble(s.field(sortId)));
        list.sort(r.intField("sortorder", 0) == 0 ? order.reversed() : order);
        int total = list.size();
        list = list.subList(0, Math.min(total, Math.max(0, r.intField("rowcount", total))));
        int[] ids = {55, 10, 34818, 4, 34338};
        String[][] rows = new String[list.size()][ids.length];
        int[][] colors = new int[list.size()][ids.length];
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < ids.length; j++) {
                rows[i][j] = list.get(i).field(ids[j]);
                colors[i][j] = list.get(i).fieldColor(ids[j]);
            }
        }
        return Reply.table(r, 0, null, ids, rows, colors, java.util.Collections.singletonMap(34056, total));
    }

    /** The boards a stock belongs to (page 1213 with its stockcode): name, change (the board's quote's) and code. */
    static byte[] ofStock(MarketData market, Request r) {
        String stock = r.field("stockcode").trim();
        List<String[]> rows = new ArrayList<>();
        List<int[]> colors = new ArrayList<>();
        for (String[] board : LIST) {
            String[] codes = board[3].split(" ");
            if (!java.util.Arrays.asList(codes).contains(stock)) {
                continue;
            }
            double change = market.find(board[1]).changePercent();
            rows.add(new String[] {board[2], MarketData.num(change) + "%", board[1]});
            int color = change > 0 ? MarketData.UP : change < 0 ? MarketData.DOWN : MarketData.FLAT;
            colors.add(new int[] {MarketData.TEXT, color, MarketData.TEXT});
        }
        int[] ids = {55, 34818, 4};
        String[][] table = new String[rows.size()][];
        int[][] tableColors = new int[rows.size()][];
        for (int i = 0; i < rows.size(); i++) {
            table[i] = rows.get(i);
            tableColors[i] = colors.get(i);
        }
        return Reply.table(r, 0, null, ids, table, tableColors, java.util.Collections.emptyMap());
    }

    static boolean isBoardList(Request r) {
        return (r.page == INDUSTRY || r.page == CONCEPT) && r.field("stockcode") == null;
    }

    /** The boards of the asked kind sorted by sortid (sortorder 0 = descending), paged by startrow/rowcount. */
    static byte[] answer(MarketData market, Request r) {
        List<String[]> rows = new ArrayList<>();
        for (String[] board : LIST) {
            if (Integer.parseInt(board[0]) != r.page) {
                continue;
            }
            double price = 0, change = 0, best = -Double.MAX_VALUE, five = 0, amount = 0;
            long volume = 0;
            String leader = null;
            String[] codes = board[3].split(" ");
            for (String code : codes) {
                MarketData.Stock s = market.find(code);
                five += (s.price / s.closes[s.closes.length - 5] - 1) * 100 / codes.length;
                amount += s.amount;
                volume += s.volume;
                if (s.changePercent() > best) {
                    best = s.changePercent();
                    leader = s.name;
                }
            }
            price = market.find(board[1]).price;
            change = market.find(board[1]).changePercent();
            rows.add(new String[] {board[2], MarketData.num(price), MarketData.num(change), board[1], "48", leader, MarketData.num(change),
                    MarketData.num(five), MarketData.num(best), String.format(java.util.Locale.US, "%.0f", amount), Long.toString(volume)});
        }
        int sortId = r.intField("sortid", 34818);
        int column = 2;
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == sortId) {
                column = i;
            }
        }
        final int c = column;
        Comparator<String[]> order = Comparator.comparingDouble(row -> StubServer.parseDouble(row[c]));
        rows.sort(r.intField("sortorder", 0) == 0 ? order.reversed() : order);
        int start = Math.min(rows.size(), Math.max(0, r.intField("startrow", 0)));
        List<String[]> page = rows.subList(start, Math.min(rows.size(), start + Math.max(0, r.intField("rowcount", rows.size()))));
        int[][] colors = new int[page.size()][IDS.length];
        for (int i = 0; i < page.size(); i++) {
            double change = StubServer.parseDouble(page.get(i)[2]);
            for (int j = 0; j < IDS.length; j++) {
                double value = j == 7 || j == 8 ? StubServer.parseDouble(page.get(i)[j]) : change;
                colors[i][j] = j == 1 || j == 2 || j == 6 || j == 7 || j == 8 ? (value > 0 ? MarketData.UP : value < 0 ? MarketData.DOWN : MarketData.FLAT)
                        : MarketData.TEXT;
            }
        }
        Map<Integer, Object> items = new LinkedHashMap<>();
        items.put(34056, rows.size());
        items.put(34055, start);
        return Reply.table(r, 0, null, IDS, page.toArray(new String[0][]), colors, items);
    }
}
