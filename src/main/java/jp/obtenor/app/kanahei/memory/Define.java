/*
 * Holds app-wide constants: small enums for performance rank, course and share target, and a table
 * mapping each digit from 0 to 9 to its image resource.
 */
package jp.obtenor.app.kanahei.memory;

public class Define {

    public enum Performance {
        A, B, C, E
    }

    public enum Course {
        A, B
    }

    /**
     * The order is the order of the share dialog's buttons.
     */
    public enum Sns {
        /**
         * Each constant carries the Android package name of its app; the share dialog enables a
         * button only when that package is installed.
         */
        LINE("jp.naver.line.android"),
        TWITTER("com.twitter.android"),
        INSTAGRAM("com.instagram.android"),
        FACEBOOK("com.facebook.katana");

        public final String mPackageName;

        Sns(String packageName) {
            mPackageName = packageName;
        }
    }

    /**
     * Digit images, index = digit.
     */
    public static final int[] NUMBER_RESOURCES = {
            R.drawable.hantei_per_0, R.drawable.hantei_per_1, R.drawable.hantei_per_2,
            R.drawable.hantei_per_3, R.drawable.hantei_per_4, R.drawable.hantei_per_5,
            R.drawable.hantei_per_6, R.drawable.hantei_per_7, R.drawable.hantei_per_8,
            R.drawable.hantei_per_9
    };
}
