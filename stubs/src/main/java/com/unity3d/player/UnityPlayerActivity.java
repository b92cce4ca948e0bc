/*
 * Stand-in for the Unity engine's player activity (the host engine is not rebuilt): a plain
 * Activity, so that the game's MainActivity runs without the engine.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
