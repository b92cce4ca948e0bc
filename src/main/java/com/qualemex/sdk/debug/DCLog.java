/*
 * Records a trail of user operations as dotted paths and uploads trails to a log server, plus a
 * one-off new-role report. Callers build context on a prefix stack with pushOp, newStartOp or
 * logOpThenPush, and logOp records prefix-plus-operation strings; close calls join them with "|",
 * clear both stacks and queue the trail in sessionMap under sessionId_counter. Queued trails are
 * posted one at a time, each next post starting only after the server accepts the previous one,
 * while onDestroy flushes one entry with MEHttpClient.post instead of postAsync.
 */
package com.qualemex.sdk.debug;

import android.os.Bundle;

import com.qualemex.game.MEUser;
import com.qualemex.game.MEVar;
import com.qualemex.game.atme.MEConfig;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.sdk.net.MEDataJson;
import com.qualemex.sdk.net.MEHttpClient;
import com.qualemex.sdk.net.MEResponseJson;
import com.qualemex.sdk.utils.MEUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class DCLog {
	public static final String TAG = "DCLog";
	public static final String opDot = ".";
	public static final String opSplit = "|";
	private static DCLog uniqueInstance = null;
	/**
	 * Full operation paths in recording order; joined with "|" to form a trail and cleared only
	 * when a trail is taken for sending.
	 */
	Stack<String> opStack = new Stack<String>();	
	/**
	 * Trails waiting for upload, keyed by id string; being a HashMap, the order entries are sent
	 * in is unspecified.
	 */
	Map<String, LogSession> sessionMap = new HashMap<String, LogSession>();
	/**
	 * Current prefix levels, bottom first, that logOp joins with "." in front of each operation.
	 */
	Stack<String> nowPrefixOp = new Stack<String>();
	/** True while a send chain runs (its answers come on the HTTP client's thread). */
	volatile boolean sending = false;
	
	private DCLog() {
	}

	public static DCLog instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new DCLog();
		}
		return uniqueInstance;
	}
	
	/**
	 * Static, so the id and counter are shared by the whole process; the session id is made from a
	 * UUID on first use and then kept.
	 */
	static String sessionId = null;	
	static int opListId = 0;	
	public String getSessionId() {
		if(MEUtils.isNullOrEmpty(sessionId)){
			sessionId = MEUtils.getUUID();
		}
		return sessionId;
	}	
	
	public String incOpListId(){
		opListId++;
		return opListId+"";
	}
	
	private String getOpListId(){
		// E.g. session id abc with counter 3 gives abc_3; the counter is not advanced here, so
		// close calls reuse the id of the last open call.
		return getSessionId()+"_"+opListId;
	}
	
	public void logFail(int code, String msg){
		String info = msg;
		// An empty message falls back to the code, e.g. code 404 with msg "" records fail[#]404
		// under the current prefix, then one prefix level is dropped.
		if(MEUtils.isNullOrEmpty(info)){
			info = code+"";
		}
		DCLog.instance().logOp(OP.Fail + "[#]" + info);
		DCLog.instance().popOp();
	}
	
	public void logSucc(){
		DCLog.instance().logOp(OP.Succ);
		DCLog.instance().popOp();
	}
	
	public void logOut(){
		MEUtils.logd("logOut", getOpStrFromStack(false));
	}
	/**
	 * 压进母级
	 * @param op
	 */
	public void pushOp(String op){
		nowPrefixOp.push(op);
		logOut();
	}
	
	public void logOpThenPush(String op){	
		logOp(op);
		nowPrefixOp.push(op);
		logOut();
	}
	
	public void popOp(){
		// Popping an empty Stack throws EmptyStackException, so extra pops are ignored.
		if(nowPrefixOp.size() > 0){//判断是否合法
			nowPrefixOp.pop();
		}
		logOut();
	}
	
	public void newStartOp(String op){
		nowPrefixOp.clear();
		pushOp(op);
	}
		
	/**
	 * 从nowPrefixOp中形成操作字符串
	 * @return
	 */
	private String opFromStack(){
		Iterator<String> iter = nowPrefixOp.iterator();		
		String op = "";
		while(iter.hasNext()){
			if(MEUtils.isNullOrEmpty(op)){
				op += iter.next();	
			}else{
				op += opDot + iter.next();	
			}		
		}
		return op;
	}
	
	/**
	 * 操作
	 * @param op
	 */
	public void logOp(String op){
		String _resultOp = opFromStack();
		if(!MEUtils.isNullOrEmpty(_resultOp)){
			// E.g. prefix closeAccount.y with op x records closeAccount.y.x; with no prefix the op
			// is stored bare.
			_resultOp += opDot + op;
		}else{
			_resultOp = op;
		}
		opStack.push(_resultOp);
		logOut();
	}		
	
	/**
	 * 获取当前session的所有请求串
	 * @param clear
	 * @return
	 */
	private String getOpStrFromStack(boolean clear){
		Iterator<String> iter = opStack.iterator();		
		String opStr = "";
		while(iter.hasNext()){
			if(MEUtils.isNullOrEmpty(opStr)){
				opStr += iter.next();	
			}else{
				opStr +=  opSplit+ iter.next();	
			}
		}
		// Clearing also drops the prefix stack, so the next trail starts without context.
		if(clear){
			opStack.clear();
			nowPrefixOp.clear();
		}
		return opStr;
	}
	
	private String getOpStrFromStack(){
		return getOpStrFromStack(true);
	}
	
	public void logOpenSDKAccount(){
		// Advances the counter and queues just openAccount as its own trail; opStack is untouched,
		// so operations recorded earlier wait for the next close.
		incOpListId();
		logSend(getOpListId(), OP.openSDKAccount);
	}
	
	public void logOpenSDKStore(){
		incOpListId();
		logSend(getOpListId(), OP.openSDKStore);
	}
	
	public void logCloseSDKAccount(String msg, String flag){
		// Resets the prefix to closeAccount.flag and records msg, then sends every operation
		// recorded since the last clear under the current id; if the open entry with that id is
		// still queued, this trail replaces it.
		newStartOp(OP.closeSDKAccount);
		pushOp(flag);
		logOp(msg);
		logSend(getOpListId(), getOpStrFromStack());
	}
		
	public void logCloseSDKStore(String msg, String flag){
		newStartOp(OP.closeSDKStore);
		pushOp(flag);
		logOp(msg);			
		logSend(getOpListId(), getOpStrFromStack());
	}	
	
	
	public class LogSession{
		public String sessionId;
		public String opStr;
		public boolean hasSend = false;
		
		public LogSession(String id, String opstr){
			sessionId = id;
			opStr = opstr;
		}
		
		public Bundle getBundle(){
			// MEVar.meUser must be set, as its token, id and name are read without a check; all
			// these values are read when the bundle is built for sending, not when the trail was
			// recorded.
			String pid = MEVar.productId;
			String sid = MEVar.serverId;
			MEUser entity = MEVar.meUser; //获取用户信息			
			String timestamp = MEUtils.timestamp(); // 时间戳			
			
			Bundle bundle = new Bundle();
			bundle.putString("opId", sessionId); //sessionId
			bundle.putString("productId", pid); //产品ID
			bundle.putString("serverId", sid); //服务器ID
			bundle.putString("kx_token", entity.getToken());//token
			bundle.putString("operations", opStr); //operations请求参数
			bundle.putString("timestamp", timestamp); //时间戳
			bundle.putString("uid", entity.getId());//用户id
			bundle.putString("uname", entity.getName());//用户name
			MEUtils.addVerisonInfo(bundle);//版本信息
			return bundle;
		}
	}
	
	public class OP{
		public static final String GetOrder = "getOrder";		
		public static final String Succ = "succ";
		public static final String Cancel = "cancel";
		public static final String OK = "ok";
		public static final String Facebook = "facebook";
		public static final String Fail = "fail";
		public static final String Click = "click";
		
		public static final String Login = "login";
		public static final String Trial = "trial";
		public static final String Regist = "regist";
		public static final String AccountClose = "accountPageClose";
		public static final String openSDKAccount = "openAccount";
		public static final String closeSDKAccount = "closeAccount";
		public static final String openSDKStore = "openStore";
		public static final String closeSDKStore = "closeStore";
		
		public static final String StorePlatform = "storePlatform";
		public static final String StoreToPayActivity = "toPayActivity";
		public static final String StoreSelect = "storeSelect";
		public static final String StoreCashCard = "storeCashcard";
		public static final String StoreTc = "storeTc";
		public static final String StoreTip = "storTip";
		public static final String StoreUnFinished = "storeUnFinished";
		public static final String StoreConsume = "consumeGoods";
		public static final String StoreComplete = "storeComplete";
		public static final String BtnToGame = "btnIntoGame";
	}

	/**
	 * 创建游戏新角色
	 * @param gameUid 游戏ID
	 * @param gameRoleName 角色名称
	 * @param _delegate 回调
	 */
	public void createGameRoleLog(String gameUid, String gameRoleName, final MEDelegate.CommonResult _delegate) {
		Bundle bundle = new Bundle();
		bundle.putString("kx_token", MEVar.meUser.getToken());
		bundle.putString("gameUid", gameUid);
		bundle.putString("gameRoleName", gameRoleName);
		
		MEHttpClient client = new MEHttpClient();
		client.postAsync(MEConfig.dcLogNewRoleURL, bundle, new MEDelegate.HttpRequestDelegate() {
			@Override
			public void onComplete(MEResponseJson response) {
				MEUtils.logd(TAG, response.bodyString());
				MEDataJson result = new MEDataJson().init(response.bodyString(), true);
				// The delegate is optional; with null the reply is only logged.
				if(_delegate != null)_delegate.onComplete(result.getResult());
			}
		});
	}
	
	/**
	 * Empty trails are not queued, and a reused id replaces the queued entry. A send chain starts
	 * when none runs, and takes the entries a refused send kept too; otherwise the running chain
	 * reaches this entry.
	 */
	private void logSend(String id, String opStr) {
		if (!MEUtils.isNullOrEmpty(opStr)) {
			boolean firstCall = !sending;
			MEUtils.logd("logSend count", sessionMap.size()+"");
			MEUtils.logd("logSend str", opStr);
			sessionMap.put(id, new LogSession(id, opStr));
			if(firstCall){
				sendOneSession();	
			}	
		}
	}	
	
	public void onDestroy(){
		String id = getOpListId();
		// Takes and clears the current trail under the id the last open or close call used.
		String opStr = getOpStrFromStack();
		if (!MEUtils.isNullOrEmpty(opStr)) {
			// Unlike logSend this checks for an empty queue instead of the sending flag, and sends
			// one entry, the first the HashMap yields, which need not be the trail just added.
			boolean firstCall = sessionMap.isEmpty();
			MEUtils.logd("destroy logSend count", sessionMap.size()+"");
			MEUtils.logd("destroy logSend str", opStr);
			sessionMap.put(id, new LogSession(id, opStr));
			if(firstCall){
				sendOneSessionSync();	
			}	
		}
	}

	public void sendOneSessionSync(){
		Iterator<String> iter = sessionMap.keySet().iterator();
		if (iter.hasNext()) {	
			String key = iter.next();
			LogSession session = sessionMap.get(key);
			MEHttpClient client = new MEHttpClient();
			client.post(MEConfig.dcLogURL,session.getBundle());
			// The entry is removed once post returns, whatever the server answered.
			sessionMap.remove(key);
		}	
	}
	
	/**
	 * 发送一条session，成功后继续发送下一条
	 */
	public void sendOneSession(){
		// A non-OK response keeps the entry and ends the chain; the next logSend starts it again.
		Iterator<String> iter = sessionMap.keySet().iterator();
		// True only while an entry is being posted; false once the queue is empty, so the next
		// logSend starts a new chain.
		sending = iter.hasNext();
		if(iter.hasNext()){	
			final String key = iter.next();
			final LogSession session = sessionMap.get(key);
			MEHttpClient client = new MEHttpClient();
			client.postAsync(MEConfig.dcLogURL, session.getBundle(), new MEDelegate.HttpRequestDelegate() {
				@Override
				public void onComplete(MEResponseJson response) {
					MEDataJson result = new MEDataJson().init(response.bodyString());
					if(result.isOK()){
						// Only an OK reply removes the entry, after which the recursive call posts
						// the next one.
						sessionMap.remove(key);
						sendOneSession();
					}else{
						sending = false;
					}
				}
			});	
		}	
	}
}
