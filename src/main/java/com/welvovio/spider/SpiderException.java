/*
 * Unchecked exception thrown when a site, its URL, its patterns or its folder are unusable, ending
 * the current thread.
 */
package com.welvovio.spider;

public class SpiderException extends RuntimeException {

	private static final long serialVersionUID = 4230698418534612084L;

	public SpiderException() {
		super();
	}

	public SpiderException(String msg) {
		super(msg);
	}

	public SpiderException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
