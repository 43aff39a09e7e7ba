/*
 * Fetches a remote JSON array asynchronously and copies matching entries into two static ad-type
 * strings. It then runs the caller's runnable whether the fetch succeeds, fails or cannot be
 * parsed. Code that reads the statics sees the defaults until the done callback has written them.
 */
package jp.obtenor.app.kanahei.memory.model;

import com.google.gson.Gson;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.android.AndroidDeferredManager;

import java.util.concurrent.Callable;

public class AdSetting {
    public static String mOfferWallType = "5";
    public static String mInterstatialType = "2";

    public static void load(final Runnable runnable) {
        new AndroidDeferredManager().when(new Callable() {
            @Override
            public Object call() throws Exception {
                return Network.get("http://config.example/khmemory_android_ad1.0.0.json");
            }
        }).fail(new FailCallback() {
            @Override
            public void onFail(Object result) {
                // On failure the result is cast to Throwable, and both statics keep their current
                // values.
                System.out.println(((Throwable) result).getMessage());
                runnable.run();
            }
        }).done(new DoneCallback() {
            @Override
            public void onDone(Object result) {
                String json = (String) result;
                try {
                    Gson gson = new Gson();
                    AdSettingModel[] adSettingModels = gson.fromJson(json, AdSettingModel[].class);
                    for(AdSettingModel adSettingModel : adSettingModels) {
                        // pid "3" sets mOfferWallType from sid and pid "4" sets mInterstatialType;
                        // other pids are ignored, and if a pid repeats, the later entry wins.
                        switch (adSettingModel.pid) {
                            case "3":
                                mOfferWallType = adSettingModel.sid;
                                break;
                            case "4":
                                mInterstatialType = adSettingModel.sid;
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                }
                runnable.run();
            }
        });
    }

    class AdSettingModel {
        String aid, per, pid, sid;
    }
}
