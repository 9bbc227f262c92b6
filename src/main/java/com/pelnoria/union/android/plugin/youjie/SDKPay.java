/*
 * Implements IPay by passing each product to the shared SDKImp pay method along with the activity
 * given at construction; no channel extension is supplied.
 */
package com.pelnoria.union.android.plugin.youjie;

import android.app.Activity;

import com.pelnoria.union.android.entity.ProductInfo;
import com.pelnoria.union.android.plugin.IPay;

public class SDKPay implements IPay {
	private Activity context;

	public SDKPay(Activity context) {
		this.context = context;
	}

	@Override
	public void pay(ProductInfo productInfo) {
		SDKImp.getInstance().pay(context, productInfo);
	}

	@Override
	public String getChannelExtension() {
		return null;
	}

}
