package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics hit builders: a hit is a map of its values.
 */
public class HitBuilders {
    /**
     * Keys here are plain words such as type and category, unlike the library's builders, which
     * use its short ampersand-prefixed parameter names.
     */
    static final String TYPE = "type";
    static final String SCREEN_VIEW = "screenview";
    static final String CATEGORY = "category";
    static final String ACTION = "action";
    static final String LABEL = "label";

    public static class AppViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put(TYPE, SCREEN_VIEW);
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> mHit = new HashMap<>();

        public EventBuilder(String category, String action) {
            mHit.put(TYPE, "event");
            mHit.put(CATEGORY, category);
            mHit.put(ACTION, action);
        }

        public EventBuilder setLabel(String label) {
            mHit.put(LABEL, label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }
}
