/*
 * Callbacks for session id and user name changes, plus two queries the listener answers.
 */
package com.evtanix.optimize;

public interface UserSessionListener {
    // sid的回调
    public void onSidChanged(String oldSid, String newSid);
    // 用户名变化时的回调
    public void onNameChanged(String oldName, String newName);
    public boolean isMultiable();
    // 内存中的userlicense
    public String getUserLicense();
}
