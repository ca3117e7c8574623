/*
 * Wraps the Apache HttpClient for one-off GET and form-encoded POST requests that return the
 * response body as a string. They return an empty string when the status is not 200 or an I/O
 * error occurs. Each call builds a fresh client, stores it in the static mHttpClient, and releases
 * the response in a finally block.
 */
package com.example.dstkz.ulti;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	/**
	 * Overwritten on every request; no client state carries over between calls.
	 */
	private static HttpClient mHttpClient;
	public static String httpGet(String strUrl){
		HttpGet  httpGet = new HttpGet(strUrl);
		HttpResponse response = null;
		String resultStr = "";
		try {
			// Limits only connection setup, to 5000 ms.
			HttpConnectionParams.setConnectionTimeout(httpGet.getParams(),5000);
			mHttpClient = new DefaultHttpClient();
			response = mHttpClient.execute(httpGet);
			// Any non-200 status leaves resultStr empty, the same value a network failure
			// produces.
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				resultStr = EntityUtils.toString(response.getEntity());
			}
		}catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally{	
			if(response!=null){
				try {
					// Consuming the entity releases the underlying connection; abort then cancels
					// the request whatever state it reached.
					response.getEntity().consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}	
			httpGet.abort();
		}
		return resultStr;
	}
	
	public static String httpPost(String strUrl,Map<String, String> params){
		HttpPost postRequest = new HttpPost(strUrl);
		HttpResponse response = null;
		String resultStr = "";
		List<NameValuePair> postParamList = new ArrayList<NameValuePair>();
		// Each map entry becomes one form field, encoded as UTF-8 below; an empty map sends an
		// empty body.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			postParamList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));	
			Log.d("TAGT", strUrl+"?"+entry.getKey()+"=" + entry.getValue());
		}	
		try {
			postRequest.setEntity(new UrlEncodedFormEntity(postParamList, "utf-8"));
			HttpConnectionParams.setConnectionTimeout(postRequest.getParams(),5000);
			mHttpClient = new DefaultHttpClient();
			response = mHttpClient.execute(postRequest);
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				resultStr = EntityUtils.toString(response.getEntity());
			}
		}catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally{
			if(response!=null){
				try {
					//必须
					response.getEntity().consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}	
			postRequest.abort();
		}
		return resultStr;
	}
}
