package jp.melviria.tracking.android.permission;

/**
 * Stand-in for the tracker's send status.
 */
public class Status {
    private final boolean mSend;

    Status(boolean send) {
        mSend = send;
    }

    public boolean isSend() {
        return mSend;
    }
}
