package com.evtanix.optimize;

/**
 * What a news list's processor hands back for one request or cache file; every parsed model
 * (NewsDataModel, the XML kind being ParsedData) is one.
 */
public abstract class NewsDataSource {
}
