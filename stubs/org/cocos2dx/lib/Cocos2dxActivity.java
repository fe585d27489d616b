package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's activity. The engine and its GL view are not part of this
 * checkout, so the game's activity runs as a plain Activity; overlays go on its content.
 */
public class Cocos2dxActivity extends Activity {
}
