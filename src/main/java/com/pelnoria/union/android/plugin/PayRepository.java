/*
 * init builds the plugin through UserRepository.newPlugin from the SDK param TowerUnionPayPlugin;
 * before init, or when creation fails, pay does nothing and getChannelExtension returns null.
 */
package com.pelnoria.union.android.plugin;

import com.pelnoria.union.android.entity.ProductInfo;

/**
 * Passes pay calls to the channel's pay plugin, if there is one.
 */
public class PayRepository {

    private static PayRepository instance;
    private IPay plugin;

    public static PayRepository getInstance() {
        if (instance == null) {
            instance = new PayRepository();
        }
        return instance;
    }

    public void init() {
        // The cast throws ClassCastException if the named class does not implement IPay.
        plugin = (IPay) UserRepository.newPlugin("TowerUnionPayPlugin");
    }

    public void pay(ProductInfo productInfo) {
        if (plugin != null) {
            plugin.pay(productInfo);
        }
    }

    public String getChannelExtension() {
        return plugin == null ? null : plugin.getChannelExtension();
    }
}
