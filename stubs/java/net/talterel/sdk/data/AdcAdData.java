package net.talterel.sdk.data;

import java.io.Serializable;

/**
 * Stand-in for one talterel offer-wall ad.
 */
public class AdcAdData implements Serializable {
    public String imageIcon;
    public String title;
    public String marketName;
    public String category;
    public int price;
    /** -1: no earlier price. */
    public int oldPrice = -1;
    public float point;
    public String cvCondition;
    public String description;
    public String detail;
    public String linkUrl;

    public String getImageIcon() { return imageIcon; }
    public String getTitle() { return title; }
    public String getMarketName() { return marketName; }
    public String getCategory() { return category; }
    public int getPrice() { return price; }
    public int getOldPrice() { return oldPrice; }
    public float getPoint() { return point; }
    public String getCvCondition() { return cvCondition; }
    public String getDescription() { return description; }
    public String getDetail() { return detail; }
    public String getLinkUrl() { return linkUrl; }
}
