package com.pelnoria.union.android.plugin;

import com.pelnoria.union.android.entity.ProductInfo;

/**
 * A channel's pay plugin, created by PayRepository from meta-data TowerUnionPayPlugin.
 */
public interface IPay {

    void pay(ProductInfo productInfo);

    String getChannelExtension();
}
