/*
 * Holds a numeric status code with a plain message and a localized message; isOK is true only for
 * code 1000. setCodeMsg picks the localized text by falling back from the given text to
 * MEConfig.code2msg for the code, then to the plain message, then to "error(code:N)". jsonFormat
 * runs the same fallbacks and turns the result into a JSON string.
 */
package com.qualemex.game;

import android.os.Bundle;

import com.qualemex.game.atme.MEConfig;
import com.qualemex.sdk.utils.MEUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 错误码接口
*
*/

public class MEResult {

 /**
  * Only code 1000 passes isOK. Every other code, including CODE_SUCC here and the default
  * CODE_UNKNOWN_ERR, counts as failure.
  */
 public static MEResult succ = new MEResult( MEConst.CODE_SUCC, "succ" );
 /**
  * Shared instance with public mutators, so changing it through setCodeMsg changes it for every
  * holder.
  */
 public static MEResult unknown = new MEResult(MEConst.CODE_UNKNOWN_ERR, "unknown");

 /**
  * The no-arg constructor keeps this code with empty messages, because setCodeMsg and its
  * fallbacks never run.
  */
 private int code = MEConst.CODE_UNKNOWN_ERR;
 private String msg = "";
 private String msgLocal = "";

 public MEResult(){
 }

 public MEResult(int code){
	 // A null msg becomes "error(code:N)"; for example, new MEResult(7) has msg "error(code:7)".
	 this.setCodeMsg( code, null, null );
 }

 public MEResult(int code, String msg){
	 this.setCodeMsg( code, msg, null );
 }

 public MEResult(int code, String msg, String msgLocal){
	 this.setCodeMsg( code, msg, msgLocal );
 }

 /**
  * 获取错误码
  * @return 错误码
  */
 public int getCode(){
     return code;
 }

 /**
  * 获取错误描述
  * @return 错误描述
  */
 public String getMsg(){
	 return this.msg;
 }

 /**
  * 获取错误码的本地化描述
  * @return 本地化描述
  */
 public String getMsgLocal(){
	 return this.msgLocal;
 }

 /**
  * 更新错误码
  */
 void update( MEResult qwMsg ){
	 // Copies all three fields as they are, with no fallback lookup.
	 this.code = qwMsg.code;
	 this.msg = qwMsg.msg;
	 this.msgLocal = qwMsg.msgLocal;
 }

 public static MEResult withCode(int code) {
	 return new MEResult( code );
 }

 public static MEResult withCodeMsg(int code, String msg) {
	 return new MEResult( code, msg );
 }

 public static MEResult withCodeMsg(int code, String msg, String msgLocal) {
	 return new MEResult( code, msg, msgLocal );
 }

 public static MEResult withCodeMsgLocal(int code, String msgLocal) {
	 return new MEResult( code, null, msgLocal );
 }

 public void setCodeMsg(int _code) {
	 // Passes an empty string rather than null, so msg stays empty; with no config text,
	 // setCodeMsg(5) leaves msg "" and msgLocal "error(code:5)".
	 setCodeMsg(_code, "");
 }

 public void setCodeMsg(int _code, String _msg) {
	 setCodeMsg(_code, _msg, "");
 }

 public void setCodeMsg(int _code, String _msg, String _msgLocal) {
	 this.code = _code;
	 // Only null is replaced; an empty msg is kept as given.
	 this.msg = (_msg == null ? "error(code:"+_code+")" : _msg);
	 this.msgLocal = _msgLocal;
	 MEUtils.logd("msgLocal", msgLocal);
	 // Fallback order when msgLocal is null or empty: config text for the code, then msg, then
	 // "error(code:N)".
	 if( MEUtils.isNullOrEmpty( this.msgLocal ) ){
		 MEUtils.logd("CODE", code+"");
		 this.msgLocal = MEConfig.instance().code2msg( code );
		 if( MEUtils.isNullOrEmpty( this.msgLocal ) ){
		 	 this.msgLocal = this.msg;
			 if( MEUtils.isNullOrEmpty( this.msgLocal ) ){
		 		 this.msgLocal = "error(code:"+_code+")";
			 }
		 }
	 }
 }

 public boolean isOK() {
	 return this.code == 1000;
 }

 public static String jsonFormat(int code ){
	 return jsonFormat( code, null, null );
 }

 /**
  * With msg and msgLocal null, jsonFormat(1000) gives errno 1000, errmsg "error(code:1000)", lang
  * from config or else the same text, and info holding errno and errmsg again. A failed put on a
  * single top-level key drops only that key.
  */
 public static String jsonFormat(int code, String msg, String msgLocal ){
	 Bundle errorMsg = new Bundle();
	 MEResult result = new MEResult( code, msg, msgLocal);
	 errorMsg.putInt( "errno", result.code );
	 errorMsg.putString( "errmsg", result.msg );
	 errorMsg.putString( "lang", result.msgLocal );

	 JSONObject json = new JSONObject();
	 Set<String> keys = errorMsg.keySet();
	 for (String key : keys) {
		 try {
			 json.put(key, errorMsg.get(key));
		 } catch (JSONException e) {}
	 }

	 try {
		 JSONObject jsonObject = new JSONObject();
		 jsonObject.put( "errno", result.code );
		 jsonObject.put( "errmsg", result.msg );
		 json.put("info", jsonObject);
	 } catch (JSONException e) {
		 e.printStackTrace();
	 }
	 return json.toString();
  }
}
