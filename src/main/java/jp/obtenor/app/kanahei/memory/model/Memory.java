/*
 * Gives memory figures in two ways. One parses /proc/meminfo into kB totals and counts free memory
 * as MemFree plus Inactive. The other asks the ActivityManager service to fill its own MemoryInfo.
 */
package jp.obtenor.app.kanahei.memory.model;

import android.app.ActivityManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.obtenor.app.kanahei.memory.Util;

public class Memory {

    public static MemoryInfo getMemoryInfo(){

        /*
            /proc/meminfoの出力例
            MemTotal:         942652 kB
            MemFree:          344796 kB
            Buffers:           42312 kB
            Cached:           153980 kB
            SwapCached:         1896 kB
            Active:           315720 kB
            Inactive:         111020 kB
            Active(anon):     206480 kB
            Inactive(anon):    33928 kB
            Active(file):     109240 kB
            Inactive(file):    77092 kB
        */

        // 余計な空白を削除しつつMap化する
        String[] meminfos = Util.readTextFile("/proc/meminfo").split("\n");
        Map<String, Long> meminfoMap = new HashMap<String, Long>();
        for(String s : meminfos){
            // Removing every space turns "MemTotal:   942652 kB" into "MemTotal:942652kB", which
            // splits into a name and "942652kB". Lines that do not split into exactly two parts
            // are skipped.
            String[] splited = s.replace(" ", "").split(":");
            if(splited.length == 2){
                meminfoMap.put(splited[0], Long.parseLong(splited[1].replace("kB", "")));
            }
        }

        // 数値を計算 (空きはMemFreeとInactiveの合計)
        MemoryInfo ret = new MemoryInfo();
        ret.total = meminfoMap.get("MemTotal");
        // With the sample above, free = 344796 + 111020 = 455816 kB, used = 942652 - 455816 =
        // 486836 kB, and usedPer comes to about 51.6.
        ret.free = meminfoMap.get("MemFree") + meminfoMap.get("Inactive");
        ret.used = ret.total - ret.free;
        ret.usedPer = (float)ret.used / (float)ret.total * 100;
        return ret;
    }

    public static ActivityManager.MemoryInfo getMemoryInfo(Context context){
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(info);
        return info;
    }

    /**
     * Holds the parsed figures. used, free and total are in kB, and usedPer is used as a
     * percentage of total.
     */
    public static class MemoryInfo {
        public long used;
        public long free;
        public long total;
        public float usedPer;
    }
}
