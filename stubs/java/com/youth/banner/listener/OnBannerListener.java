// Stand-in for Banner 1.4 (no registry serves it): told which banner item was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
