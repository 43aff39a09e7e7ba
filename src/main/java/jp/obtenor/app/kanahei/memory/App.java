package jp.obtenor.app.kanahei.memory;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import jp.obtenor.app.kanahei.memory.model.Network;
import jp.obtenor.app.kanahei.memory.model.ServerSettingState;

import org.jdeferred.android.AndroidDeferredManager;

public class App extends Application {

    private static final String SERVER_SETTING_URL = "http://config.example/khmemory_android_setting1.0.0.json";

    @Override
    public void onCreate() {
        super.onCreate();

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build());

        fetchServerSetting();
    }

    // サーバ設定を取得して保存する（失敗時は前回の設定のまま）
    private void fetchServerSetting() {
        new AndroidDeferredManager().when(() -> Network.get(SERVER_SETTING_URL)).done(json -> {
            ServerSettingState state = ServerSettingState.load(this);
            state.mJson = json;
            state.mLastFetchTime = System.currentTimeMillis();
            ServerSettingState.save(this, state);
        }).fail(e -> System.out.println(e.getMessage()));
    }

    // 常駐通知を更新する（最後のスコア、またはメモリ使用率から）
    public void updateWidgetNotify() {
    }

    // 常駐通知を指定のスコアで更新する
    public void updateWidgetNotify(int sakusakuPoint) {
    }

    public void setWidgetAlarmManager() {
    }

    public void stopWidget() {
    }

    public void updateLaunchNotify() {
    }

    public void setLaunchAlarmManager() {
    }
}
