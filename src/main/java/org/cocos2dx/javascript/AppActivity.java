/*
 * Gives the game's activity: once the engine activity is created, it hands itself to PlatFormMgr's
 * single shared instance through init.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.obreza.sdk.PlatFormMgr;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatFormMgr.getInstance().init(this);
    }
}
