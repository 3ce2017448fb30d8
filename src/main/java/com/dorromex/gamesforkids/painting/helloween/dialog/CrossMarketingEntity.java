package com.dorromex.gamesforkids.painting.helloween.dialog;

/**
 * One game offered in the "more games" dialog. Any field may be null; the dialog then keeps its
 * default for it.
 */
public class CrossMarketingEntity {
    private final String mStoreUrl;
    private final String mIconUrl;
    private final String mPackageName;
    private final String mName;
    private final int mIconRes;

    public CrossMarketingEntity(String storeUrl, String iconUrl, String packageName, String name) {
        this(storeUrl, iconUrl, packageName, name, 0);
    }

    public CrossMarketingEntity(String storeUrl, String iconUrl, String packageName, String name, int iconRes) {
        mStoreUrl = storeUrl;
        mIconUrl = iconUrl;
        mPackageName = packageName;
        mName = name;
        mIconRes = iconRes;
    }

    public String getStoreUrl() {
        return mStoreUrl;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getName() {
        return mName;
    }

    public int getIconRes() {
        return mIconRes;
    }
}
