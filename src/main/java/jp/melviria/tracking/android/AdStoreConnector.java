package jp.melviria.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import jp.melviria.tracking.android.bland.Service;
import jp.melviria.tracking.android.entity.AdStoreOrderDetail;
import jp.melviria.tracking.android.permission.DialogType;
import jp.melviria.tracking.android.permission.PermissionProxy;
import jp.melviria.tracking.android.permission.Status;
import jp.melviria.tracking.android.utils.Logger;
import jp.melviria.tracking.android.utils.MetaDataProxy;

/**
 * AdStore Tracking SDK for Android Connector
 */
public final class AdStoreConnector {
    /**
     * 強制オープン用の連続アプリ起動時間制限（2分）
     */
    protected final static long LIMIT_TIME = 60000 * 2;

    /**
     * 強制オープン用の連続アプリ起動時間制限の保存先KEY
     */
    protected final static String BROWSER_OPEN_TIME = "BrowserOpenTime";

    /**
     * プライベートコンストラクタ
     */
    private AdStoreConnector() {
    }

    /**
     * <p>
     * パーミッション処理して、セットアップをします。<br/>
     * ・アプリ起動時間の取得 <br/>
     * ・ユーザ情報の設定 <br/>
     * <br>
     * </p>
     *
     * @param type     ダイアログ、スキップ
     * @param activity アクティビティを指してください
     */
    public static void setupPermission(final DialogType type, final Activity activity) {
        // A null interceptor means no extra parameters are added to the tracked URL.
        setupPermission(type, activity, null);
    }

    /**
     * <p>
     * パーミッション処理して、セットアップをします。<br/>
     * ・アプリ起動時間の取得 <br/>
     * ・ユーザ情報の設定 <br/>
     * <br>
     * </p>
     *
     * @param type        ダイアログ、スキップ
     * @param activity    アクティビティを指してください
     * @param interceptor 計測後の URL にパラメータを加える場合に使用します。（オプション）
     */
    public static void setupPermission(final DialogType type, final Activity activity, BrowserInterceptor interceptor) {
        // A new PermissionProxy is made on every call, so no proxy state carries over between
        // setup and repair.
        PermissionProxy proxy = new PermissionProxy();
        proxy.setup(type, activity, interceptor);
    }

    /**
     * <p>
     * 再度パーミッション状態を修復します。<br/>
     * ・アプリ起動時間の取得
     * </p>
     *
     * @param type     ダイアログ、スキップ
     * @param activity アクティビティを指してください
     */
    public static void repairPermission(final DialogType type, final Activity activity) {
        // Same as setupPermission but calls repair, for restoring the permission state later.
        repairPermission(type, activity, null);
    }

    /**
     * <p>
     * 再度パーミッション状態を修復します。<br/>
     * ・アプリ起動時間の取得
     * </p>
     *
     * @param type        ダイアログ、スキップ
     * @param activity    アクティビティを指してください
     * @param interceptor 計測後の URL にパラメータを加える場合に使用します。（オプション）
     */
    public static void repairPermission(final DialogType type, final Activity activity, BrowserInterceptor interceptor) {
        PermissionProxy proxy = new PermissionProxy();
        proxy.repair(type, activity, interceptor);
    }

    /**
     * <p>
     * 期間内の場合のみ AdStore へデータ送信をします。<br/>
     * ・現在のアプリの起動時間を取得します。 <br/>
     * ・アプリ起動時に送信が可能と判定した場合、ユニークキーを取得します。<br/>
     * ・上記により、新規の場合、ブラウザをオープンさせます。 <br/>
     * <br>
     * ※ブラウザオープンするかどうかは AdStore 側が決めます。 <br/>
     * </p>
     *
     * @param applicationContext アプリのコンテキストを指して下さい
     */
    public static void track(final Context applicationContext) {
        // Null means the opened URL gets no added parameters.
        track(applicationContext, null);
    }

    /**
     * <p>
     * 期間内の場合のみ AdStore へデータ送信をします。<br/>
     * ・現在のアプリの起動時間を取得します。 <br/>
     * ・アプリ起動時に送信が可能と判定した場合、ユニークキーを取得します。<br/>
     * ・上記により、新規の場合、ブラウザをオープンさせます。 <br/>
     * <br>
     * ※ブラウザオープンするかどうかは AdStore 側が決めます。 <br/>
     * </p>
     *
     * @param applicationContext アプリのコンテキストを指して下さい
     */
    public static void track(final Context applicationContext, final BrowserInterceptor interceptor) {
        // ロガー初期化
        Logger.setup(applicationContext);

        // Preferences 取得
        final SharedPreferences sp = MetaDataProxy.getPreferences(applicationContext);

        // ステータス取得
        final Status status = PermissionProxy.getStatus(applicationContext);

        // When sending is not allowed, track does nothing and gives the caller no sign of it.
        if (status.isSend()) {
            // The forced path opens the browser before calling track, ignores what track returns,
            // and neither reads nor writes BROWSER_OPEN_TIME, so the two-minute limit does not
            // apply here.
            if (TrackVirgin.isOpenBlowserByFoce(applicationContext)) {
                // ブラウザ強制オープンをチェック
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            TrackVirgin tv = new TrackVirgin();
                            // If this throws, rest.track is skipped for this launch and only the
                            // error is logged.
                            tv.openBrowserByForce(applicationContext, interceptor);
                            Rest rest = new Rest(applicationContext);
                            rest.track();
                        } catch (Exception e) {
                            Logger.error(Service.name.getText() + " Track", "trackのデータ送信が失敗しました", e);
                        }
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // APIコール
                            Rest rest = new Rest(applicationContext);
                            // The server's reply decides whether a browser open is wanted. The
                            // local time limit can only hold it back.
                            final boolean isBrowserOpen = rest.track();

                            // 連続でブラウザをオープンしないようにチェック
                            long isOverTime = sp.getLong(BROWSER_OPEN_TIME, 0);
                            // Zero means no open time has been saved yet. Otherwise at least
                            // LIMIT_TIME (120000 ms) must have passed: an open 90 s ago gives
                            // 90000, so no open; 150 s ago gives 150000, so the browser opens. The
                            // check is strict, so exactly 120000 ms does not open.
                            if (isBrowserOpen && (isOverTime == 0 || new Date().getTime() - isOverTime > LIMIT_TIME)) {
                                // ブラウザオープン時刻を保存
                                sp.edit().putLong(BROWSER_OPEN_TIME, new Date().getTime()).commit();

                                // ブラウザオープン
                                TrackVirgin tv = new TrackVirgin();
                                tv.openBrowserVirgin(applicationContext, interceptor);
                            }
                        } catch (Exception e) {
                            Logger.error(Service.name.getText() + " Track", "アプリ起動に失敗しました", e);
                        }

                    }
                }).start();
            }
        }
    }

    /**
     * <p>
     * イベントデータを AdStore へ送信します。<br/>
     * ・アプリ起動時に送信が可能と判定した場合のみ、ユニークキーに紐づくイベントを送信します。 <br/>
     * ・この API では、ブラウザオープンしませんが、AdStore ではイベント情報をもとにCV判定されます。 <br/>
     * <br>
     * </p>
     *
     * @param applicationContext アプリのコンテキストを指して下さい
     * @param eventCode          AdStore の管理画面で割り振られたイベントコードを指して下さい
     */
    public static void event(final Context applicationContext, final String eventCode) {
        event(applicationContext, eventCode, null);
    }

    /**
     * <p>
     * イベントデータを AdStore へ送信します。<br/>
     * ・アプリ起動時に送信が可能と判定した場合のみ、ユニークキーに紐づくイベントを送信します。 <br/>
     * ・この API では、ブラウザオープンしませんが、AdStore ではイベント情報をもとにCV判定されます。 <br/>
     * <br>
     * </p>
     *
     * @param applicationContext アプリのコンテキストを指して下さい
     * @param eventCode          AdStore の管理画面で割り振られたイベントコードを指して下さい
     * @param memberId           アプリ内でのユーザIDを指定して下さい
     */
    public static void event(final Context applicationContext, final String eventCode, final String memberId) {
        // ロガー初期化
        Logger.setup(applicationContext);

        // ステータス取得
        Status status = PermissionProxy.getStatus(applicationContext);

        if (status.isSend()) {
            // Each call starts its own thread, so events sent close together may reach the server
            // in any order.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Rest rest = new Rest(applicationContext);
                        rest.event(eventCode, memberId);
                    } catch (Exception e) {
                        Logger.error(Service.name.getText() + " Event", "eventのデータ送信が失敗しました", e);
                    }
                }
            }).start();
        }
    }

    /**
     * <p>
     * コース登録を AdStore へ送信します。<br/>
     * ・アプリ起動時に送信が可能と判定した場合のみ、ユニークキーに紐づくイベントを送信します。 <br/>
     * ・この API では、ブラウザオープンしませんが、AdStore ではイベント情報をもとにCV判定されます。 <br/>
     * <br>
     * </p>
     *
     * @param applicationContext アプリのコンテキストを指して下さい
     * @param courseCode         AdStore の管理画面で割り振られたコースコードを指して下さい
     * @param memberId           アプリ内でのユーザIDを指定して下さい
     */
    public static void addCourse(final Context applicationContext, final String courseCode, final String memberId) {
        // ロガー初期化
        Logger.setup(applicationContext);

        // ステータス取得
        Status status = PermissionProxy.getStatus(applicationContext);

        if (status.isSend()) {
            // addCourse, changeCourse and removeCourse each run on a separate thread, so a change
            // sent right after an add is not guaranteed to arrive second.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Rest rest = new Rest(applicationContext);
                        rest.addCourse(courseCode, memberId);
                    } catch (Exception e) {
                        Logger.error(Service.name.getText() + " addCourse", "addCourseのデータ送信が失敗しました", e);
                    }
                }
            }).start();
        }
    }

    /**
     * <p>
     * コース変更を AdStore へ送信します。<br/>
     * ・アプリ起動時に送信が可能と判定した場合のみ、ユニークキーに紐づくイベントを送信します。 <br/>
     * ・この API では、ブラウザオープンしませんが、AdStore ではイベント情報をもとにCV判定されます。 <br/>
     * <br>
     * </p>
     *
     * @param applicationContext アプリのコンテキストを指して下さい
     * @param courseCode         AdStore の管理画面で割り振られたコースコードを指して下さい
     * @param memberId           アプリ内でのユーザIDを指定して下さい
     */
    public static void changeCourse(final Context applicationContext, final String courseCode, final String memberId) {
        // ロガー初期化
        Logger.setup(applicationContext);

        // ステータス取得
        Status status = PermissionProxy.getStatus(applicationContext);

        if (status.isSend()) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Rest rest = new Rest(applicationContext);
                        rest.changeCourse(courseCode, memberId);
                    } catch (Exception e) {
                        Logger.error(Service.name.getText() + " changeCourse", "changeCourseのデータ送信が失敗しました", e);
                    }
                }
            }).start();
        }
    }

    /**
     * <p>
     * コース解除をAdStore に知らせます。<br/>
     * ・アプリ起動時に送信が可能と判定した場合のみ、ユニークキーに紐づくイベントを送信します。 <br/>
     * ・この API では、ブラウザオープンしませんが、AdStore ではイベント情報をもとにCV判定されます。 <br/>
     * <br>
     * </p>
     *
     * @param applicationContext アプリのコンテキストを指して下さい
     * @param courseCode         AdStore の管理画面で割り振られたコースコードを指して下さい
     * @param memberId           アプリ内でのユーザIDを指定して下さい
     */
    public static void removeCourse(final Context applicationContext, final String courseCode, final String memberId) {
        // ロガー初期化
        Logger.setup(applicationContext);

        // ステータス取得
        Status status = PermissionProxy.getStatus(applicationContext);

        if (status.isSend()) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Rest rest = new Rest(applicationContext);
                        rest.removeCourse(courseCode, memberId);
                    } catch (Exception e) {
                        Logger.error(Service.name.getText() + " removeCourse", "removeCourseのデータ送信が失敗しました", e);
                    }
                }
            }).start();
        }
    }

    /**
     * <p>
     * 購入データを AdStore へ送信します。<br/>
     * ・アプリ起動時に送信が可能と判定した場合のみ、ユニークキーに紐づくイベントを送信します。 <br/>
     * ・この API では、ブラウザオープンしませんが、AdStore ではイベント情報をもとにCV判定されます。 <br/>
     * <br>
     * </p>
     *
     * @param applicationContext アプリのコンテキストを指して下さい
     * @param orderId            振られた注文IDを指して下さい
     * @param total              合計価格を指して下さい
     * @param memberId           アプリ内でのユーザIDを指定して下さい
     * @param detail             商品情報を指して下さい
     */
    public static void order(final Context applicationContext, final String orderId, final int total, final String memberId, final AdStoreOrderDetail detail) {
        // ロガー初期化
        Logger.setup(applicationContext);

        // ステータス取得
        Status status = PermissionProxy.getStatus(applicationContext);

        if (status.isSend()) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Rest rest = new Rest(applicationContext);
                        // All arguments are passed exactly as given. Nothing here checks orderId,
                        // total or detail.
                        rest.order(orderId, total, memberId, detail);
                    } catch (Exception e) {
                        Logger.error(Service.name.getText() + " order", "orderのデータ送信が失敗しました", e);
                    }
                }
            }).start();
        }
    }

    /**
     * <p>
     * ブラウザオープンするURLを取得します<br/>
     * <br>
     * </p>
     *
     * @param applicationContext アプリのコンテキストを指して下さい
     */
    public static String getBrowserUrl(final Context applicationContext) {
        return getBrowserUrl(applicationContext, null);
    }

    /**
     * <p>
     * ブラウザオープンするURLを取得します<br/>
     * <br>
     * </p>
     *
     * @param applicationContext アプリのコンテキストを指して下さい
     * @param interceptor        計測後の URL にパラメータを加える場合に使用します。（オプション）
     * @return ブラウザオープンするURL
     */
    public static String getBrowserUrl(final Context applicationContext, BrowserInterceptor interceptor) {
        // This runs on the caller's thread and does not check the send status, unlike the sending
        // methods.
        TrackVirgin tv = new TrackVirgin();
        return tv.getBrowserUrl(applicationContext, interceptor);
    }

}
