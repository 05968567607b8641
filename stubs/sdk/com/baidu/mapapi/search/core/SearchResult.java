// Stand-in for the Baidu Map SDK's SearchResult: the outcome code shared by search results.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR }

	public ERRORNO error;
}
