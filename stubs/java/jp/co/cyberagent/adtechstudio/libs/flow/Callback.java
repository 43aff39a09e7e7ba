package jp.co.cyberagent.adtechstudio.libs.flow;

/**
 * Stand-in for the ad SDK's callback base class; nothing calls it.
 */
public class Callback<T> {
}
