/*
 * Holds the settings a game passes to MEGameProxy.initWithConfig: string identifiers, a debug
 * flag, an orientation number, a Bundle of channel parameters and enum choices for channel, engine
 * type, push and analytics. Each field has a plain getter and setter with no checks. The
 * constructor assigns all twelve fields, so a fresh config holds empty strings, false, 2, an empty
 * Bundle and fixed enum constants rather than nulls.
 */
package com.qualemex.game;

import android.os.Bundle;

import com.qualemex.game.atme.MEAnalyticsChannel;
import com.qualemex.game.atme.MEChannel;
import com.qualemex.game.atme.MEEngineType;
import com.qualemex.game.atme.MEPushChannel;

public class MEGameConfig {

	private String location;
	private String productId;
	private String advertiseId;
	private String signKey;
	private boolean debugState;
	private MEChannel channel;
	private int orientation;
	private Bundle channelParameter;
	private String channelAnaDataKey;
	private MEEngineType engineType;
	private MEPushChannel push;
	private MEAnalyticsChannel analytics;
	
	public String getSignKey() {
		return this.signKey;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	public String getAdvertiseId() {
		return this.advertiseId;
	}

	/**
	 * initWithConfig uses this value only when it is non-empty and the bundled properties resource
	 * has no non-empty adChannelId.
	 */
	public void setAdvertiseId(String advertiseId) {
		this.advertiseId = advertiseId;
	}

	public String getLocation() {
		return this.location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getProductId() {
		return this.productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public boolean isDebugState() {
		return this.debugState;
	}

	public void setDebugState(boolean debugState) {
		this.debugState = debugState;
	}

	public Bundle getChannelParameter() {
		return this.channelParameter;
	}

	/**
	 * The Bundle reference itself is kept, and initWithConfig hands that same object to
	 * MEVar.snsChannelParameter, so later changes to it show through both.
	 */
	public void setChannelParameter(Bundle channelParameter) {
		this.channelParameter = channelParameter;
	}

	public int getorientation() {
		return this.orientation;
	}

	public void setorientation(int orientation) {
		this.orientation = orientation;
	}
	
	public String getChannelAnaDataKey() {
		return this.channelAnaDataKey;
	}

	public void setChannelAnaDataKey(String channelAnaDataKey) {
		this.channelAnaDataKey = channelAnaDataKey;
	}

	public MEGameConfig() {
		this.location = "";
		this.productId = "";
		this.advertiseId = "";
		this.signKey = "";
		this.debugState = false;
		// This default matches none of the channels initWithConfig tests for, so it selects the
		// built-in charger and user manager there.
		this.channel = MEChannel.ATME;
		// The number is copied unchanged to MEVar.orientation; nothing in this class gives it a
		// meaning.
		this.orientation = 2;
		this.channelParameter = new Bundle();
		this.channelAnaDataKey = "";
		this.engineType=MEEngineType.UNKNOWN;
		this.push = MEPushChannel.ATME;
		this.analytics = MEAnalyticsChannel.ATME;
	}

	public MEChannel getChannel() {
		return this.channel;
	}

	public void setChannel(MEChannel channel) {
		this.channel = channel;
	}

	public MEEngineType getEngineType() {
		return this.engineType;
	}

	public void setEngineType(MEEngineType engineType) {
		this.engineType = engineType;
	}

	public MEPushChannel getPush() {
		return this.push;
	}

	public void setPush(MEPushChannel push) {
		this.push = push;
	}
	
	public MEAnalyticsChannel getAnalytics() {
		return this.analytics;
	}

	public void setAnalytics(MEAnalyticsChannel analytics) {
		this.analytics = analytics;
	}
}
