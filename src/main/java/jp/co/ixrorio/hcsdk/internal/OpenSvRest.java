/*
 * Base AsyncTask for server calls. Subclasses supply the URL, and the String parameters are posted
 * in MS932 encoding. The reply body is parsed as XML, and the parsed document, the response/result
 * text and the response/error text are returned in a map. Any failure up to parsing gives a map
 * with result R_REQUESTERR and a null document instead of an exception.
 */
package jp.co.ixrorio.hcsdk.internal;

import android.os.AsyncTask;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;

import jp.co.ixrorio.hcsdk.util.ByteBufferInputStream;
import jp.co.ixrorio.hcsdk.util.DLog;
import jp.co.ixrorio.hcsdk.util.Http;
import jp.co.ixrorio.hcsdk.util.XmlUtil;

import org.apache.http.client.methods.HttpPost;
import org.w3c.dom.Document;

/**
 * 通信
 *
 */
public abstract class OpenSvRest extends AsyncTask<String, Integer, HashMap<String, Object>>{

	/**
	 * Result codes carried as the "result" string in the returned map.
	 */
	public static final int R_OK = 1; // 接続・登録・受信はすべてＯＫ
	public static final int R_NOENTRY = 2;
	public static final int R_ALREADYENTRY = 3;
	public static final int R_REQUESTERR = 4;
	public static final int R_MAINTE = 8;
	public static final int R_SERVERERR = 9;
	public static final int R_NOLOGIN = 10;
	
	abstract String getUrl();

	@Override
	protected HashMap<String, Object> doInBackground(String... params) {
		
		HashMap<String, Object> hMap = new HashMap<String, Object>();
		Document xml;
		try {

			// The parameters are passed unchanged to the Http helper, which builds the request
			// body.
			HttpPost post = Http.addDefaultHeader(Http.post(getUrl(), "MS932", params));
			DLog.d("RestTask:executePost.");
			Http http = Http.getInstance();
			Http.Response response = http.execute(post);
			ByteBuffer content = response.getContent();
			// A response with no body counts as a failure, and the thrown exception falls into the
			// R_REQUESTERR branch.
			if (content == null) {
				Log.e("HCSDK", "error: status "+response.getHttpResponse().getStatusLine().getStatusCode());
			    throw new Exception("no content");
			}
			DLog.d("RestTask:onResponse.");
			XmlUtil xmlUtil = new XmlUtil();
		    xml = xmlUtil.getDocument(new ByteBufferInputStream(content));
	
		    // A missing result element yields the string "9", the same value as R_SERVERERR.
		    hMap.put("result", XmlUtil.getString("9", xml, new String[]{"response", "result", "#text"}));
			hMap.put("xml", xml);
		    
		} catch(Exception e) {
			Log.e("HCSDK", "RestTask:"+e.getLocalizedMessage());

			// Stored as a string, like the parsed result, so callers compare against
			// String.valueOf of these codes.
			hMap.put("result", String.valueOf(R_REQUESTERR));
			hMap.put("error", e.getLocalizedMessage());
			hMap.put("xml", null);
		    
		    return hMap;
		}
	
		try {
			// A missing error element, or a lookup that throws, both give the text "no error".
			hMap.put("error", XmlUtil.getString("no error", xml, new String[]{"response", "error", "#text"}));
		} catch (Exception e) {
			hMap.put("error", "no error");
		}
		
		return hMap;
	}
	
	/**
	 * Treats the parameters as alternating names and values and only logs the resulting query URL.
	 * Example: {"a","1","b","2"} gives url?a=1&b=2; an odd count leaves the last name with no "=".
	 */
	protected void convineParamsForURL(String[] params) {
		StringBuffer sb = new StringBuffer();
		boolean dlm = true;
		sb.append(getUrl());
		boolean flgTop = true;
		for(String unit : params) {
			
			if(dlm) {
				if(flgTop) {
					sb.append("?");
					flgTop = false;
				} else
					sb.append("&");
				dlm = false;
			} else {
				sb.append("=");
				dlm = true;
			}
			sb.append(unit);
		}
		DLog.d(sb.toString());
	}
	
}
