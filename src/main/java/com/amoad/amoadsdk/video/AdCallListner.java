/*
 * Declares a generic subclass of Callback that adds no members of its own.
 */
package com.amoad.amoadsdk.video;

import jp.co.cyberagent.adtechstudio.libs.flow.Callback;

/**
 * Package-private, so only code in this package can name this type.
 */
class AdCallListner<T>  extends Callback<T> {
}
