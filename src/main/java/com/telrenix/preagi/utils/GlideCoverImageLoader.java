/*
 * Banner image loader that treats each banner item as a CoverBean. It stretches the image to fill
 * the view and loads its url through GlideUtils with a corner value of 55.
 */
package com.telrenix.preagi.utils;

import android.content.Context;
import android.widget.ImageView;

import com.telrenix.preagi.entity.account.CoverBean;
import com.youth.banner.loader.ImageLoader;

/**
 * 自定义轮播图加载，图片圆角
 */

public class GlideCoverImageLoader extends ImageLoader {
  @Override
  public void displayImage(Context context, Object path, ImageView imageView) {
    // Any other item type throws ClassCastException; a null item leaves the view unchanged.
    CoverBean coverBean = (CoverBean) path;
    if (coverBean != null) {
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      GlideUtils.loadRoundCircleImage(context, coverBean.url, imageView, 55.0F);
    }
  }
}
