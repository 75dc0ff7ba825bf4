package it.dr.prontuariofarmaceutico.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
	/**
	 * State is static and shared by every caller; it reflects only the last checkConnection call
	 * and is not synchronized.
	 */
	private static boolean wifiConnected = false;
    private static boolean mobileConnected = false;

    /**
     * Verifica se il dispositivo è connesso e annota se la connessione
     * è wifi o mobile.
     * @param c, contesto usato per ottenere il ConnectivityManager
     * @return true se almeno una rete risulta connessa
     */
    public static boolean checkConnection(Context c){
    	NetworkInfo[] netInfo;
		
    	boolean connected = false;
    	
    	ConnectivityManager cm =  (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (cm != null) {
        	netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
            	// The loop stops at the first network in CONNECTED state; which one it was is not
            	// used, only that one exists.
            	for (int i=0; i<netInfo.length; i++) {
            		if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    	NetworkInfo activeNetInfoWiFi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    	NetworkInfo activeNetInfoMob = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    	// Wifi takes precedence: when both are available only wifiConnected is
                    	// set. If neither is available, the flags keep their previous values even
                    	// though connected becomes true.
                    	if (activeNetInfoWiFi.isAvailable()) {
                        	wifiConnected = true;
                        	mobileConnected = false;
                        }
                        else if (activeNetInfoMob.isAvailable()) {
                        	mobileConnected = true;
                        	wifiConnected = false;
                        }
                    	connected = true;
                        break;
            		}
            	}
            } 
        }
        // alla fine di tutto
        if (connected == false) {
        	wifiConnected = false;
        	mobileConnected = false;
        }
        return connected;
    }
}
