package jp.obtenor.app.kanahei.memory;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build());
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
