/*
 * Receives loaded data both as raw bytes and as the parsed bean.
 */
package com.tt.news.util.jsondata;

public interface DataCallback<T> {

	public void onDataLoaded(byte[] rawData, T bean);
}
