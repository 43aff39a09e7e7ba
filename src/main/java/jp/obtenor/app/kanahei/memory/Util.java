/*
 * Collects stateless static helpers that the app's screens call directly: display and density
 * conversion, writing a bitmap to external storage, reading a text file, choosing album photos for
 * the title, monthly, battery and memory screens, checking installed packages, mirroring annotated
 * fields into SharedPreferences, turning memory usage into a score and grade, and sending
 * analytics hits. Photo choices read the static Album.photos array and AlbumState, and random
 * picks come from the app's Random singleton. The score from toSakusakuPoint is on the scale that
 * toPerformance grades, and a grade selects an image number in getMemoryTopPhotoNo.
 */
package jp.obtenor.app.kanahei.memory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obtenor.app.kanahei.memory.model.Album;
import jp.obtenor.app.kanahei.memory.model.AlbumState;
import jp.obtenor.app.kanahei.memory.model.CommonState;
import jp.obtenor.app.kanahei.memory.model.Memory;
import jp.obtenor.app.kanahei.memory.model.Photo;
import jp.obtenor.app.kanahei.memory.model.Random;

public class Util {
    /**
     * Reads the default display's pixel width through the context's window manager, so the context
     * must be an Activity. Any failure, such as a ClassCastException for another kind of context,
     * leaves the result at 0.
     */
    public static int getDisplayWidth(Context context) {
        int ret = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            ret = metrics.widthPixels;
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * BitmapをSDカードに画像として保存します。
     *
     * @return 保存先パス(出力失敗時はnull)
     */
    public static String exportImageFromBitmap(Context context, Bitmap bitmap, String fileName) {
        // Without mounted external storage nothing is written and the caller gets null.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        // The fileName argument names a directory directly under the external storage root, not
        // the image file. The result of mkdirs is not checked, so a failure there surfaces when
        // the stream is opened.
        File tmpDir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + fileName
                + "/");
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        // Each export gets a new file named by the current epoch milliseconds plus .png, so
        // repeated exports do not overwrite each other unless they happen within the same
        // millisecond.
        String exportPath = Environment.getExternalStorageDirectory().getPath() + "/" + fileName
                + "/" + System.currentTimeMillis() + ".png";
        try (FileOutputStream fo = new FileOutputStream(exportPath)) {
            ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
            // PNG is lossless, so compress ignores the quality argument 0. The whole image is
            // buffered in memory before it is written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOS);

            fo.write(byteArrayOS.toByteArray());
        } catch (Exception e) {
            // Any failure to open, compress or write returns null instead of a path to a partial
            // file.
            exportPath = null;
        }
        return exportPath;
    }

    /**
     * テキストファイルを読み込む
     *
     * @param filePath フルパス
     * @return テキスト
     */
    public static String readTextFile(String filePath) {
        // Reads one character at a time using the platform default charset and returns the whole
        // text. A missing file or any other I/O error gives null, while an empty file gives an
        // empty string.
        try {
            String str = "";
            File file = new File(filePath);
            try (FileReader filereader = new FileReader(file)) {
                int ch;
                while ((ch = filereader.read()) != -1) {
                    str += (char) ch;
                }
            }
            return str;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * タイトル画面のフォト画像を取得する
     *
     * @return フォト画像
     */
    static public Photo getTitlePhoto() {
        Photo photo = null;
        // Picks one of three cases with equal weight: one of two fixed album photos, or the photo
        // for the current month. A value outside 0..2 from nextInt leaves the result null.
        switch (Random.getInstance().nextInt(3)) {
            case 0:
                photo = Album.photos[41];
                break;
            case 1:
                photo = Album.photos[42];
                break;
            case 2:
                photo = Util.getMonthlyPhoto();
                break;
            default:
                break;
        }
        return photo;
    }

    /**
     * 現在の月に対象の画像を返す
     *
     * @return Photo
     */
    static public Photo getMonthlyPhoto() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January (0) becomes 1 and returns photos[30], while
        // December (11) wraps to 0 and returns photos[29]. The months therefore cover photos[29]
        // through photos[40].
        int month = (1 + cal.get(Calendar.MONTH)) % 12;
        return Album.photos[29 + month];
    }

    /**
     * 電池残量アラートの表示画像番号取得
     *
     * @return 電池アラートの画像
     */
    static public int getPowerPhotoNo(float fBattery) {
        int photo_no;
        // Both thresholds are exclusive: 0.9 gives 17, exactly 0.8 falls through to 18, and 0.1 or
        // below gives 19.
        if (fBattery > 0.8f) {
            photo_no = 17;
        } else if (fBattery > 0.1f) {
            photo_no = 18;
        } else {
            photo_no = 19;
        }
        return photo_no;
    }

    /**
     * 脳内記憶の画像ID
     *
     * @param perf 脳内記憶パフォーマンス
     * @return 画像ID
     */
    static public int getMemoryTopPhotoNo(Define.Performance perf) {
        // Maps a grade from toPerformance to an image number. A gives 6, B picks 0 or 1, C picks 2
        // or 3, E picks 4 or 5, and any other grade gives 6.
        int result;
        switch (perf) {
            case A: {
                result = 6;
                break;
            }
            case B: {
                int[] photoNos = {0, 1};
                // The modulo keeps any non-negative result inside photoNos.
                result = photoNos[Random.getInstance().nextInt(photoNos.length) % photoNos.length];
                break;
            }
            case C: {
                int photoNos[] = {2, 3};
                result = photoNos[Random.getInstance().nextInt(photoNos.length) % photoNos.length];
                break;
            }
            case E: {
                int photoNos[] = {4, 5};
                result = photoNos[Random.getInstance().nextInt(photoNos.length) % photoNos.length];
                break;
            }
            default: {
                result = 6;
                break;
            }
        }
        return result;
    }

    static public Pair<Photo, Photo> getSakusakuPhotoSet(Context context, Define.Course course) {
        // The stored unlock flags decide which optional pairs may be offered.
        AlbumState state = AlbumState.load(context);

        List<Pair<Photo, Photo>> list = new ArrayList<Pair<Photo, Photo>>();

        // Course A always offers pair 7/8, adding 15/16 and 9/10 when photos 15 and 9 are
        // unlocked. Course B always offers 13/14 and adds 11/12 when photo 11 is unlocked. Only
        // the first photo of each pair has its lock flag checked.
        switch (course) {
            case A: {
                list.add(Pair.create(Album.photos[7], Album.photos[8]));
                if (!state.mPhotoStates[15].mLocked) {
                    list.add(Pair.create(Album.photos[15], Album.photos[16]));
                }
                if (!state.mPhotoStates[9].mLocked) {
                    list.add(Pair.create(Album.photos[9], Album.photos[10]));
                }
                break;
            }
            case B: {
                list.add(Pair.create(Album.photos[13], Album.photos[14]));
                if (!state.mPhotoStates[11].mLocked) {
                    list.add(Pair.create(Album.photos[11], Album.photos[12]));
                }
                break;
            }
            default:
                break;
        }
        // Shuffling and then taking the first element gives each offered pair the same chance, for
        // example one in three for course A with both extras unlocked. Courses A and B always add
        // at least one pair before this point.
        Collections.shuffle(list);

        return list.get(0);
    }

    /**
     * デフォルトのホームランチャー取得
     *
     * @param context The context.
     * @return packageName
     */
    static public String getDefaultHome(Context context) {
        final PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(
                Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo ri = pm.resolveActivity(intent, 0);
        // Returns the package name of the activity that resolves the home intent, or null when the
        // resolved entry carries no activity info.
        return ri.activityInfo == null ? null
                : ri.activityInfo.packageName;
    }

    static public boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            // The lookup is by package name only, and NameNotFoundException is the sole signal
            // treated as not installed.
            pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static Map<Define.Sns, Boolean> getSnsInstallState(Context context) {
        // Builds one entry per Define.Sns constant, kept in declaration order, mapping each to
        // whether its package is installed.
        Map<Define.Sns, Boolean> ret = new EnumMap<>(Define.Sns.class);
        for (Define.Sns sns : Define.Sns.values()) {
            ret.put(sns, isAppInstalled(context, sns.mPackageName));
        }
        return ret;
    }

    // SharedPreference への自動保存（ Annotation を使用）
    public static void saveToSharedPreferences(
            Context context,
            Object object
    ) {
        // The preferences file is named by Class.toString(), for example "class " followed by the
        // full class name, so save and load of the same class use the same file. Only fields
        // declared by the object's own class are scanned, not inherited ones.
        String name = object.getClass().toString();
        Field[] fields = object.getClass().getDeclaredFields();

        Map<String, Object> values = new HashMap<>();

        for (Field field : fields) {
            field.setAccessible(true);

            // The SavePref annotation value becomes the preference key; setAccessible lets private
            // fields be read.
            if (field.getAnnotation(SavePref.class) != null) {

                try {
                    SavePref element
                            = field.getAnnotation(SavePref.class);
                    System.out.println(element.value());
                    Object o = field.get(object);
                    System.out.println(o.getClass().toString());

                    values.put(element.value(), o);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        // Objects with no annotated fields never create or touch a preferences file.
        if (values.isEmpty()) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(
                name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        for (Map.Entry<String, Object> entry : values.entrySet()) {

            Object value = entry.getValue();
            // Dispatch is on the exact boxed runtime class, so only Boolean, Integer, String, Long
            // and Float values are written; any other type is skipped silently.
            if (value.getClass().equals(Boolean.class)) {
                editor.putBoolean(entry.getKey(),
                        (Boolean) value);
            } else if (value.getClass().equals(Integer.class)) {
                editor.putInt(entry.getKey(),
                        (Integer) value);
            } else if (value.getClass().equals(String.class)) {
                editor.putString(entry.getKey(),
                        (String) value);
            } else if (value.getClass().equals(Long.class)) {
                editor.putLong(entry.getKey(),
                        (Long) value);
            } else if (value.getClass().equals(Float.class)) {
                editor.putFloat(entry.getKey(),
                        (Float) value);
            }
        }
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so no
        // success result is reported.
        editor.apply();
    }

    // SharedPreference からの自動読み込み（ Annotation を使用）
    public static void loadFromSharedPreferences(Context context, Object object) {
        String name = object.getClass().toString();
        Field[] fields = object.getClass().getDeclaredFields();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                name,
                Context.MODE_PRIVATE);
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getAnnotation(SavePref.class) != null) {
                try {
                    SavePref element
                            = field.getAnnotation(SavePref.class);
                    // The current field value serves twice: as the default when the key is absent,
                    // and through its runtime class to choose the getter. Every annotated field
                    // must therefore already hold a non-null value of one of the five supported
                    // types before loading; fields of other types are left untouched.
                    Object fieldValue = field.get(object);
                    if (fieldValue.getClass().equals(Boolean.class)) {
                        field.set(object, sharedPreferences.getBoolean(element.value(),
                                (Boolean) field.get(object)));
                    } else if (fieldValue.getClass().equals(Integer.class)) {
                        field.set(object, sharedPreferences.getInt(element.value(),
                                (Integer) field.get(object)));
                    } else if (fieldValue.getClass().equals(String.class)) {
                        field.set(object, sharedPreferences.getString(element.value(),
                                (String) field.get(object)));
                    } else if (fieldValue.getClass().equals(Long.class)) {
                        field.set(object, sharedPreferences.getLong(element.value(),
                                (Long) field.get(object)));
                    } else if (fieldValue.getClass().equals(Float.class)) {
                        field.set(object, sharedPreferences.getFloat(element.value(),
                                (Float) field.get(object)));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }


            }
        }
    }

    public static Define.Performance toPerformance(int sakusakuPoint) {
        // Grade bands are 95 and above A, 85 to 94 B, 30 to 84 C, and below 30 E; for example, 72
        // grades as C.
        return sakusakuPoint >= 95
                ? Define.Performance.A
                : sakusakuPoint >= 85
                ? Define.Performance.B
                : sakusakuPoint >= 30
                ? Define.Performance.C
                : Define.Performance.E;
    }

    public static int toSakusakuPoint(Memory.MemoryInfo memoryInfo) {
        // Awards 2.4 points per percent of free memory, truncated and capped at 120. At 70 percent
        // used, 30 free gives 72; at 40 percent used, 60 free gives 144, which is capped to 120.
        float free = 100.0f - memoryInfo.usedPer;
        return (int) Math.min(2.4f * free, 120.0f);
    }

    public static void setImageAndStartAnimation(ImageView imageView, int id) {
        // When the resource is not an AnimationDrawable the cast fails and the exception is
        // swallowed, leaving the image set but not animated.
        try {
            imageView.setImageResource(id);
            AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
            anim.start();
        } catch (Exception e) {
        }
    }

    public static boolean isBlessedTime(Context context) {
        long last = CommonState.getLastSakusakuTime(context);
        long now = System.currentTimeMillis();
        // After the subtraction, now holds the milliseconds elapsed since the last recorded
        // sakusaku time. The window is 300000 ms, so 299 seconds elapsed returns true and 300
        // seconds returns false.
        now -= last;
        System.out.printf("%d秒経過\n", now / 1000);
        return now < 1000 * 60 * 5;
    }

    static public void trackPageView(Context context, String pageName) {
        // A null or empty page name sends nothing; a new tracker is created for every hit.
        if (!TextUtils.isEmpty(pageName)) {
            Tracker tracker = GoogleAnalytics.getInstance(context).newTracker("YOUR_GA_TRACKING_ID");
            tracker.setScreenName(pageName);
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    static public void trackEvent(Context context, String category, String action, String label) {
        HitBuilders.EventBuilder e = new HitBuilders.EventBuilder(category, action);
        // The label is attached only when it is non-empty; category and action are passed as
        // given.
        if (!TextUtils.isEmpty(label)) {
            e.setLabel(label);
        }
        Tracker tracker = GoogleAnalytics.getInstance(context).newTracker("YOUR_GA_TRACKING_ID");
        tracker.send(e.build());
    }

    static public int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 4 dp at
        // density 2.625 is 10.5, plus 0.5 gives 11 px.
        int px = (int) (dp * density + 0.5f);
        return px;
    }
}
