/*
 * Two static checks on device connectivity through ConnectivityManager: one asks whether Wi‑Fi is
 * connected, and the other asks whether the active network is a connected mobile network.
 */
package com.example.kcproapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
	//网络可用的情况下，判断链接是手机网络还是非手机网络 
		public static boolean getWifiStatus (Context mContext){
			boolean res = true;
			ConnectivityManager  connMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE); 
		    NetworkInfo  wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		    if(wifiInfo.isConnected()){
		        System.out.println("无线网络");
		    }else{
		        System.out.println("手机网络");               
		        res = false;
		    }
		    return res;
		}
		
		/** 
	     * 判断当前是否通过手机网络连接
	     * 
	     * @param context
	     * @return
	     */
		public static boolean checkNetworkInfo(Context context) {	
			ConnectivityManager conMan = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = conMan.getActiveNetworkInfo();
			return mobNetInfo != null && mobNetInfo.isConnected()
					&& mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE;
		}
}
