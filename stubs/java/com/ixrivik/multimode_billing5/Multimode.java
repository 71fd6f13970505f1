/*
 * Stand-in for the multimode billing engine and the billing service behind it, which can't be had
 * here. request() answers whether the product named by the key is paid: every product is unpaid
 * unless a test's own call to setPaid says otherwise. Without a network the request fails with an
 * IOException; a missing key or missing parameters fail with a NullPointerException.
 */
package com.ixrivik.multimode_billing5;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixrivik.multimode_billing5.net.Parameters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Multimode {
	private final Set<String> paid = new HashSet<String>();
	private final List<String> requests = new ArrayList<String>();

	public synchronized String request(Context context, String key, Parameters parameters, String data)
			throws IOException {
		if (key == null || parameters == null) {
			throw new NullPointerException("a request needs its key and parameters");
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			throw new IOException("network unavailable");
		}
		requests.add(key + " " + parameters + " " + data);
		return key + (paid.contains(key) ? ":paid" : ":unpaid");
	}

	public synchronized void setPaid(String key, boolean isPaid) {
		if (isPaid) {
			paid.add(key);
		} else {
			paid.remove(key);
		}
	}

	/** The requests that reached the service: key, parameter names and data. */
	public synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}
}
