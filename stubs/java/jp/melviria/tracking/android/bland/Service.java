package jp.melviria.tracking.android.bland;

/**
 * Stand-in for the tracker's brand name.
 */
public enum Service {
    name("AdStore");

    private final String mText;

    Service(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
