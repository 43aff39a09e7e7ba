package net.talterel.sdk.util;

/**
 * Stand-in for the talterel SDK's settings: title bar types and the point display switch.
 */
public class AdcUtils {
    public enum ADC_TITLEBAR_TYPE {
        STRING(0), STRING_WITH_ICON(1);

        private final int mValue;

        ADC_TITLEBAR_TYPE(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }
    }

    /** Whether ads show their points; the real SDK reads it from the app's settings. */
    public static boolean sUsePointDisplayItem = true;

    public static boolean usePointDisplayItem() {
        return sUsePointDisplayItem;
    }
}
