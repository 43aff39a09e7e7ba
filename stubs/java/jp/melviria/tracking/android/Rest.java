package jp.melviria.tracking.android;

import android.content.Context;
import android.util.Log;

import jp.melviria.tracking.android.entity.AdStoreOrderDetail;

/**
 * Stand-in for the tracker's REST client: logs what each call would send. The tracking server is
 * not reached; track answers that a browser open is wanted, and AdStoreConnector's own time limit
 * decides whether it happens.
 */
class Rest {
    private final String mPackageName;

    Rest(Context context) {
        mPackageName = context.getPackageName();
    }

    boolean track() {
        Log.i("AdStore", "track " + mPackageName);
        return true;
    }

    void event(String eventCode, String memberId) {
        Log.i("AdStore", "event " + eventCode + " " + memberId);
    }

    void addCourse(String courseCode, String memberId) {
        Log.i("AdStore", "addCourse " + courseCode + " " + memberId);
    }

    void changeCourse(String courseCode, String memberId) {
        Log.i("AdStore", "changeCourse " + courseCode + " " + memberId);
    }

    void removeCourse(String courseCode, String memberId) {
        Log.i("AdStore", "removeCourse " + courseCode + " " + memberId);
    }

    void order(String orderId, int total, String memberId, AdStoreOrderDetail detail) {
        Log.i("AdStore", "order " + orderId + " " + total + " " + memberId + " " + detail);
    }
}
