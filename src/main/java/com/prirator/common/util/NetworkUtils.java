/*
 * Two queries about the device's network: whether the active network is connected, and the first
 * non-loopback IPv4 address found while walking the interfaces in enumeration order.
 */
package com.prirator.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

	public static boolean isConnectInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no default network, and that counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * The first IPv4 address of this device that is not a loopback one; "" when there is none.
	 */
	public static String getIPAddress() {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// A raw address of 4 bytes is IPv4, so IPv6 addresses, which have 16 bytes,
					// are skipped.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
