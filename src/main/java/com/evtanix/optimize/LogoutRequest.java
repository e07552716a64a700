package com.evtanix.optimize;

/**
 * The request the quick re-login (SimpleWeituoLogin) sends after a login succeeds, at the place where the full login
 * page sends AccountBindRequest: the same request (tells the server the trade account the app user logged in with).
 */
public class LogoutRequest extends AccountBindRequest {
}
