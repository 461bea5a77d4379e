// Stand-in for MZBannerView (com.zhouwei.mzbanner, not served here), written from the app's calls.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
