package jp.melviria.tracking.android;

/**
 * Stand-in for the tracker's hook that adds parameters to the browser URL; the app hands none.
 */
public interface BrowserInterceptor {
}
