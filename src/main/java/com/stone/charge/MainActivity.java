/*
 * On creation, hands the activity to the Cocos2d-x helper, then sets up charging, then starts user
 * registration, in that order.
 */
package com.stone.charge;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
		Charge.chargeInit(this);
		new UserInfoRegister(this).register();
	}
}
