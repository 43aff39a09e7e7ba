/*
 * Creates one shared java.util.Random on the first getInstance call and returns that same instance
 * on every later call.
 */
package jp.obtenor.app.kanahei.memory.model;

// ランダム生成器を１つにして、Random.getInstance()を使うようにするためのクラス。

public class Random {
	
	private static java.util.Random mInstance;
	
	public static java.util.Random getInstance() {
		if (mInstance == null) {
			mInstance = new java.util.Random();
		}
		return mInstance;
	}
	
}
