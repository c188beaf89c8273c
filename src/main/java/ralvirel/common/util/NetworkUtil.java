package ralvirel.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.math.BigDecimal;

/**
 * 
 * Utility methods for generic network utilities.
 * 
 *
 */
public final class NetworkUtil {
	private NetworkUtil() {
		// util
	}
	
	/**
	 * 
	 * @return a fixed placeholder location as longitude and latitude.
	 */
	public static BigDecimal[] getCurrentLocation() {
		// A new array is built on each call, so callers may change it freely.
		BigDecimal[] loc = new BigDecimal[] {BigDecimal.ONE, BigDecimal.ONE};
		return loc;
	}	
	
	/**
	 * Retrieve the WIFI MAC address of the running mobile device.
	 * @param ctx Current context.
	 * @return WIFI MAC address.
	 */
	public static String getMAC(Context ctx) {
		// Needs the Wi-Fi service and returns whatever the platform reports for the current
		// connection.
		WifiManager manager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		return info.getMacAddress();
	}
}
