/*
 * Distinguishes a request that reloads data from one that fetches more.
 */
package com.tt.news.util.network;

public enum RequestAction {
    REQUEST_REFRESH,
    REQUEST_LOADMORE
}
