package jp.melviria.tracking.android.permission;

/**
 * Stand-in for the tracker's permission dialog choice.
 */
public enum DialogType {
    DIALOG, SKIP
}
