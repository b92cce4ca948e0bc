/*
 * Singleton that wires the game layer together. initWithConfig loads an optional properties
 * resource and copies the MEGameConfig into static MEVar fields. It then starts MECore and picks
 * implementation classes by name for the configured MEChannel, installing them through the
 * MEGameProxyCommon setters. Channels with no matching branch get MEChargerImpl and
 * MEUserManagerImpl. After the channel parts, push and analytics proxies are built from the
 * configured enums, and the init delegate is set first so that results from MECore and from this
 * method reach the same caller.
 */
package com.qualemex.game;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.qualemex.game.analytics.MEAnalyticsProxy;
import com.qualemex.game.atme.MEChannel;
import com.qualemex.game.atme.MEChargerImpl;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.game.atme.MEUserManagerImpl;
import com.qualemex.game.push.MEPushProxy;
import com.qualemex.sdk.utils.MEUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class MEGameProxy extends MEGameProxyCommon {

	/**
	 * Created by the first call to instance() and returned by every later call.
	 */
	private static MEGameProxy uniqueInstance = null;

	public static MEGameProxy instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new MEGameProxy();
		}

		return uniqueInstance;
	}
	
	/**
	 * Created by loadAssetProperties at the start of initWithConfig and null until then, so it is
	 * read only after that call.
	 */
	private Properties mProperties;

	private MEGameProxy() {
	}

	private MEGameProxy(MEUserManager userManager, MECharger charger,
			MEActivityStub activityStub, MEExiter exiter) {
		super(userManager, charger, activityStub, exiter);
	}

	/**
	 * Calling this again rereads the properties, overwrites the MEVar values and reruns the
	 * channel selection with the new config.
	 */
	public void initWithConfig(Context cxt, MEGameConfig gameConfig,
			MEDelegate.CommonResult delegate) {
		loadAssetProperties(cxt);
		// Set before MECore.init so that a result MECore reports through the inner delegate is
		// passed to this caller's delegate.
		setInitCallBack(delegate);

		// The whole config is kept as well, so settings not copied into single fields below stay
		// reachable through MEVar.gameConfig.
		MEVar.gameConfig = gameConfig;
		MEVar.location = gameConfig.getLocation();
		MEVar.productId = gameConfig.getProductId();
		MEVar.signKey = gameConfig.getSignKey();

		// get advertisId by priority of
		// properties file > game config
		if (!MEUtils.isNullOrEmpty(mProperties.getProperty("adChannelId"))) {
			MEVar.advertiseId = mProperties.getProperty("adChannelId");
		} else if (!MEUtils.isNullOrEmpty(gameConfig.getAdvertiseId())) {
			MEVar.advertiseId = gameConfig.getAdvertiseId();
		}

		MEVar.snsChannel = gameConfig.getChannel();
		MEVar.orientation = gameConfig.getorientation();
		MEVar.enableDebug = gameConfig.isDebugState();
		MEVar.dataAnaChannel = gameConfig.getChannelAnaDataKey();
		MEVar.snsChannelParameter = gameConfig.getChannelParameter();
		MEVar.engineType=gameConfig.getEngineType();
		MEVar.analytics = gameConfig.getAnalytics();
		MEVar.push = gameConfig.getPush();
		
		// MEVar.enableDebug must already hold the config value here, because it is the value
		// passed to MEUtils.
		MEUtils.enableDebug(MEVar.enableDebug);
		// init ME game; a failure reaches the init delegate at once, success once all parts are set
		boolean platformInit = MECore.instance().init(cxt, new MEDelegate.CommonResult() {
			@Override
			public void onComplete(MEResult result, Bundle bundle) {
				initCallBack(result);
			}
		});

		// Each stays null unless the matching branch names a class, and a null entry leaves that
		// part as it was.
		Class<?> activityStubClass = null;
		Class<?> chargeClass = null;
		Class<?> userManagerClass = null;
		Class<?> exiterClass = null;

		// The configured channel must not be null, because getName and equals are called on it
		// directly.
		Log.d("MEGameProxy", "channel:" + MEVar.snsChannel.getName());
		// Exactly one branch runs. Only some branches name an exiter class; for the other channels
		// the exiter is left unchanged.
		if (MEVar.snsChannel.equals(MEChannel.OPPO)) {
			activityStubClass = MEUtils
					.classFrom("com.qualemex.game.OPPOActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.OPPOCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.OPPOUserManagerImpl");
		} else if (MEVar.snsChannel.equals(MEChannel.UC)) {
			activityStubClass = MEUtils
					.classFrom("com.qualemex.game.UCActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.UCCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.UCUserManagerImpl");
			exiterClass = MEUtils.classFrom("com.qualemex.game.UCExiter");
		} else if (MEVar.snsChannel.equals(MEChannel.XIAOMI)) {
			activityStubClass = MEUtils
					.classFrom("com.qualemex.game.XMActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.XMCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.XMUserManagerImpl");
		} else if (MEVar.snsChannel.equals(MEChannel.BAIDU)) {
			activityStubClass = MEUtils
					.classFrom("com.qualemex.game.BDActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.BDCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.BDUserManagerImpl");
		} else if (MEVar.snsChannel.equals(MEChannel.WANDOUJIA)) {
			activityStubClass = MEUtils
					.classFrom("com.qualemex.game.WDJActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.WDJCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.WDJUserManagerImpl");
		} else if (MEVar.snsChannel.equals(MEChannel.QIHOO)) {
			activityStubClass = MEUtils
					.classFrom("com.qualemex.game.QHActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.QHCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.QHUserManagerImpl");
			exiterClass = MEUtils.classFrom("com.qualemex.game.QHExiter");
		} else if (MEVar.snsChannel.equals(MEChannel.LENOVO)) {
			activityStubClass = MEUtils
					.classFrom("com.qualemex.game.LXActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.LXCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.LXUserManagerImpl");
		} else if (MEVar.snsChannel.equals(MEChannel.CMCC)) {
			activityStubClass = MEUtils
					.classFrom("com.qualemex.game.CMCCActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.CMCCCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.CMCCUserManagerImpl");
		} else if (MEVar.snsChannel.equals(MEChannel.MEIZU)) {
			activityStubClass = MEUtils
					.classFrom("com.qualemex.game.MeizuActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.MeizuCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.MeizuUserManagerImpl");
			 exiterClass= MEUtils.classFrom("com.qualemex.game.MeizuExiter");
		} else if (MEVar.snsChannel.equals(MEChannel.QQ_MSDK)) {
			activityStubClass = MEUtils
					.classFrom("com.qualemex.game.QQActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.QQCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.QQUserManagerImpl");
		} else if (MEVar.snsChannel.equals(MEChannel.HUAWEI)) {
			activityStubClass = MEUtils
					.classFrom("com.qualemex.game.HuaweiActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.HuaweiCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.HuaweiUserManagerImpl");
			exiterClass = MEUtils.classFrom("com.qualemex.game.HuaweiExiter");
		} else if (MEVar.snsChannel.equals(MEChannel.ANZHI)) {
			activityStubClass = MEUtils
					.classFrom("com.qualemex.game.AnzhiActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.AnzhiCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.AnzhiUserManagerImpl");
			exiterClass = MEUtils.classFrom("com.qualemex.game.AnzhiExiter");
		}
		else if (MEVar.snsChannel.equals(MEChannel.BUBUGAO)) {
			activityStubClass = MEUtils
					.classFrom("com.qualemex.game.VIVOActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.VIVOCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.VIVOUserManagerImpl");
		}
		else if (MEVar.snsChannel.equals(MEChannel.PPS)) {
			activityStubClass = MEUtils
					.classFrom("com.qualemex.game.PPSActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.PPSCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.PPSUserManagerImpl");
			MEUtils.classFrom("com.qualemex.game.PPSAnalytics");
			exiterClass = MEUtils.classFrom("com.qualemex.game.PPSExiter");
		}
		else if (MEVar.snsChannel.equals(MEChannel.YOUKU)) {
			activityStubClass = MEUtils
					.classFrom("com.qualemex.game.YoukuActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.YoukuCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.YoukuUserManagerImpl");
		}
		else if (MEVar.snsChannel.equals(MEChannel.DANGLE)) {
			activityStubClass = MEUtils
					.classFrom("com.qualemex.game.DLActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.DLCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.DLUserManagerImpl");
		}
		else if (MEVar.snsChannel.equals(MEChannel.AIYOUXI)) {
			activityStubClass = MEUtils.classFrom("com.qualemex.game.AiyouxiActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.AiyouxiCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.AiyouxiUserManagerImpl");
			exiterClass= MEUtils.classFrom("com.qualemex.game.AiyouxiExiter");
		}
		else if (MEVar.snsChannel.equals(MEChannel.COOLPAD)) {
			activityStubClass = MEUtils.classFrom("com.qualemex.game.CoolPadActivityStubImpl");
			chargeClass = MEUtils.classFrom("com.qualemex.game.CoolPadCharger");
			userManagerClass = MEUtils.classFrom("com.qualemex.game.CoolPadUserManagerImpl");
		}
		else {
			setCharger(MEChargerImpl.instance());
			setUserManager(MEUserManagerImpl.instance());
		}

		try {
			// newInstance needs an accessible no-argument constructor. A failed creation or a
			// failed cast to the interface jumps to the catch.
			if (activityStubClass != null) {
				MEActivityStub activityStubObject = (MEActivityStub) activityStubClass
						.newInstance();
				setActivityStub(activityStubObject);
			}

			if (chargeClass != null) {
				MECharger chargerObject = (MECharger) chargeClass
						.newInstance();
				setCharger(chargerObject);
			}

			if (userManagerClass != null) {
				MEUserManager userManagerObject = (MEUserManager) userManagerClass
						.newInstance();
				setUserManager(userManagerObject);
			}
			if (exiterClass != null) {
				MEExiter exiterObject = (MEExiter) exiterClass
						.newInstance();
				setExiter(exiterObject);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			setCharger(MEChargerImpl.instance());
			setUserManager(MEUserManagerImpl.instance());
		}
		// Built for every channel, after the channel parts, from the enums copied out of the
		// config.
		setPushProxy(new MEPushProxy(MEVar.push));
		setAnalyticsProxy(new MEAnalyticsProxy(MEVar.analytics));
		// platformInit is what MECore.init returned; when it is false this method sends no success
		// result of its own.
		if (platformInit) {
			initCallBack(new MEResult(1000, "succ"));
		}
	}

	/**
	 * Reads /META-INF/atme_info_file.properties from the classpath through this class, not through
	 * the Context. If the resource is missing, mProperties stays empty. If reading fails, the
	 * IOException is printed and ignored. In every case mProperties is non-null afterwards.
	 */
	private void loadAssetProperties(Context cxt) {

		mProperties = new Properties();

		String externalFile = "/META-INF/atme_info_file.properties";

		// Load the properties file bundled on the classpath, if present
		URL fileURL = this.getClass().getResource(externalFile);

		// The URL check comes first because getResourceAsStream would return null for a missing
		// resource, and load(null) throws an exception the IOException catch does not handle.
		if (fileURL != null) {

			// try-with-resources closes the stream whether or not load succeeds.
			try (InputStream in = this.getClass().getResourceAsStream(externalFile)) {
				mProperties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Asks MECore for the last account entity stored for this context and returns that entity's
	 * name.
	 */
	public String getLasLogintUserName(Context cxt) {
		return MECore.instance().getLastAccountUserEntity(cxt).getName();
	}
}
