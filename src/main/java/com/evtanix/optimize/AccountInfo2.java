package com.evtanix.optimize;

import java.util.HashMap;
import java.util.Vector;

/**
 * The signed-in quote user (MiddlewareProxy.getUserInfo): the values the login reply carries, kept by key (put/get),
 * with the getters the callers use under their several names. A user with no user id, or one marked temporary, is a
 * visitor (isTemporary and its aliases). Listeners hear sid and name changes.
 */
public class AccountInfo2 {

    public static final String USER_ID = "userid";
    public static final String USER_NAME = "username";
    public static final String ACCOUNT = "account";
    public static final String MOBILE = "mobile";
    public static final String SID = "sid";
    public static final String PASSWORD = "password";
    public static final String PERMISSIONS = "permissions";
    public static final String USER_TYPE = "usertype";
    public static final String ACCOUNT_TYPE = "accounttype";
    public static final String TEMPORARY = "temporary";

    private final HashMap<String, String> values = new HashMap<String, String>();
    private final Vector<UserSessionListener> listeners = new Vector<UserSessionListener>();

    public String get(String key) {
        return values.get(key);
    }

    /** Stores a value; a new sid or user name is told to the listeners. */
    public void put(String key, String value) {
        String old = values.put(key, value);
        if (old == null ? value == null : old.equals(value)) {
            return;
        }
        for (UserSessionListener l : new Vector<UserSessionListener>(listeners)) {
            if (SID.equals(key)) {
                l.onSidChanged(old, value);
            } else if (USER_NAME.equals(key)) {
                l.onNameChanged(old, value);
            }
        }
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public void reset() {
        values.clear();
    }

    public void addListener(UserSessionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addUserSessionListener(UserSessionListener listener) {
        addListener(listener);
    }

    public void addUserChangeListener(UserSessionListener listener) {
        addListener(listener);
    }

    public void removeListener(UserSessionListener listener) {
        listeners.remove(listener);
    }

    /** The sid from a "key=value" list such as "sid=abc;userid=1", or the text itself when it has no '='; null when empty. */
    public static String parseSid(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        if (text.indexOf('=') < 0) {
            return text.trim();
        }
        for (String part : text.split("[;&\r\n]")) {
            int eq = part.indexOf('=');
            if (eq > 0 && SID.equalsIgnoreCase(part.substring(0, eq).trim())) {
                String sid = part.substring(eq + 1).trim();
                return sid.length() == 0 ? null : sid;
            }
        }
        return null;
    }

    public String getUserId() {
        return get(USER_ID);
    }

    /** The user name as stored (GBK percent-encoded), "" for a visitor, whose record holds none. */
    public String getUserName() {
        String name = get(USER_NAME);
        return name == null ? "" : name;
    }

    public String getAccountName() {
        return getUserName();
    }

    public String getAccount() {
        return get(ACCOUNT);
    }

    public String getUserAccount() {
        return getAccount();
    }

    public String getAccountId() {
        return getAccount();
    }

    public String getSecondaryAccount() {
        return get("secondaryaccount");
    }

    public String getMobile() {
        return get(MOBILE);
    }

    public String getPhoneNumber() {
        return getMobile();
    }

    public String getPhoneNo() {
        return getMobile();
    }

    public void setMobile(String mobile) {
        put(MOBILE, mobile);
    }

    public void setCkMobile(String mobile) {
        setMobile(mobile);
    }

    public String getSid() {
        return get(SID);
    }

    public String getPassword() {
        return get(PASSWORD);
    }

    public String getDesKey() {
        return get("deskey");
    }

    public String getPushKey() {
        return "push_" + getUserId();
    }

    public String getAuthUserName() {
        return get("authusername");
    }

    public String getAuthPassword() {
        return get("authpassword");
    }

    public String getSignValid() {
        return get("signvalid");
    }

    public String getOnlineTime() {
        return get("onlinetime");
    }

    /** The user's folder for local files: the user id. */
    public String getFolderName() {
        return getUserId();
    }

    /** The broker config text of the user's account ("qsid=..." lines, read with ConfigReader). */
    public String getExtraInfo() {
        return get("extrainfo");
    }

    public String getConfigText() {
        return getExtraInfo();
    }

    /** A credit (margin) account. */
    public boolean isXy() {
        return "1".equals(get("xy"));
    }

    public String getHeadImageUrl() {
        return get("headimageurl");
    }

    public String getDictSale() {
        return get("dictsale");
    }

    public String getUserType() {
        return get(USER_TYPE);
    }

    public int getAccountType() {
        return parseInt(get(ACCOUNT_TYPE), 0);
    }

    /** Permission text: one '0'/'1' character per permission bit (StringUtils.hasPermission). */
    public String getPermissions() {
        return get(PERMISSIONS);
    }

    public String getRights() {
        return getPermissions();
    }

    public String getAccountFlags() {
        return getPermissions();
    }

    /** The paid curve indexes the user has bought: "1" under the index's key. */
    public boolean hasMacd() {
        return "1".equals(get("macd"));
    }

    public boolean hasKdj() {
        return "1".equals(get("kdj"));
    }

    public boolean hasWr() {
        return "1".equals(get("wr"));
    }

    public boolean hasRsi() {
        return "1".equals(get("rsi"));
    }

    /** No user id yet, or the server marked the user temporary: a visitor. */
    public boolean isTemporary() {
        String id = getUserId();
        return id == null || id.trim().length() == 0 || "1".equals(get(TEMPORARY));
    }

    public boolean isAnonymous() {
        return isTemporary();
    }

    public boolean isVisitor() {
        return isTemporary();
    }

    public boolean isGuest() {
        return isTemporary();
    }

    public boolean isLoggedOut() {
        return isTemporary();
    }

    public boolean isExpired() {
        return isTemporary();
    }

    public boolean isInvalid() {
        return isTemporary();
    }

    public boolean isLoggedIn() {
        return !isTemporary();
    }

    private static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
