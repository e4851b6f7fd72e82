package com.eldero.android.base.lbs.street.activity;

import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

/**
 * 街景上的标注：SosoStreeViewActivity 的 overlay 字段的类型
 */
public class CustomerOverlay extends ItemizedOverlay {
}
