package jp.melviria.tracking.android.entity;

/**
 * Stand-in for the tracker's order detail.
 */
public class AdStoreOrderDetail {
}
