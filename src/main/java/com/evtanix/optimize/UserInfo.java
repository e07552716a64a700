package com.evtanix.optimize;

/**
 * The signed-in user object (CommunicationService.getUserInfo, MiddlewareProxy.getUserInfo): AccountInfo2 under its
 * most derived name, so that it is assignable to every name the callers use.
 */
public class UserInfo extends HqUserInfo {
}
