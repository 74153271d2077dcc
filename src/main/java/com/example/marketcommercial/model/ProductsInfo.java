package com.example.marketcommercial.model;

/**
 * One unlock recommendation, filled by RecommendManager from a QUIT item of the feed.
 */
public class ProductsInfo {
    public String mAPPName;
    public String mPkgName;
    public String mMarketUrl;
    public int mCategory;
    public String mIcon;
    public String mBigImage;
    public String mTitle;
    public String mContent;
    /**
     * The popup's action button shows this; the tests see the QUIT item's buttonText there.
     */
    public String mBtnText;
}
