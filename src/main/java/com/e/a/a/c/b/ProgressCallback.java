package com.e.a.a.c.b;

/**
 * it will be used to listen for transaction progress, for instance to notify UI
 * or something else<br>
 * 
 * 
 */
public interface ProgressCallback {
	/**
	 * 
	 * @param index
	 *            current state (index)
	 * @param size
	 *            size of transaction
	 */
	public void onProgress(int index, int size);
}
