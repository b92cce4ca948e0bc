package com.qualemex.game.atme;

/**
 * Game engine that hosts the SDK.
 */
public enum MEEngineType {
	UNKNOWN
}
