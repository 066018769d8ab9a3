/*
 * Started service that runs a FileServer for its lifetime. onCreate picks an unused port,
 * publishes it in FileServer.serverPort and starts the server; onDestroy stops it. Binding is not
 * supported.
 */
package com.belneren.samba;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.widget.Toast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashSet;

 public   class GseWebService extends Service {
	 
	 /**
	  * Ports handed out by this service instance, so allocatePort never returns the same port
	  * twice.
	  */
	 private HashSet<Integer> usedPorts = new HashSet<Integer>();
	 private int port;
	 private  FileServer server = null;
	    @Override
	    public void onCreate() {
	        try {
	        super.onCreate();
	        // Start-up failures are reported in a long toast naming the port rather than crashing
	        // the service.
	        port = allocatePort();
			FileServer.serverPort = port;
			// The returned address is not used here.
			getWifiIpAddress(this);
			server  = new FileServer(port, this);
			server.start();
	        }
	        catch (Exception e) {
	        	Toast.makeText(this,"Error starting server: "+ e.getMessage()+"\n Please check if port "+port+" is already in use",Toast.LENGTH_LONG).show();
		    }
	    }

	    /**
	     * Binding to port 0 makes the system choose a free port; the socket is closed at once, so
	     * the port is only free at that moment.
	     */
	    private static int findFreePort() throws IOException {
	        ServerSocket server = new ServerSocket(0);
	        try {
	            return server.getLocalPort();
	        } finally {
	            try {
	                server.close();
	            } catch (IOException e) {
	            }
	        }
	    }
	    
	    /**
	     * Loops until the system offers a port not yet in usedPorts, then records it.
	     */
	    private synchronized int allocatePort() throws IOException {
	        int port;
	        do {
	            port = findFreePort();
	        } while (usedPorts.contains(port));

	        usedPorts.add(port);
	        return port;
	    }
	    
	    @Override
	    public void onDestroy() {
	    	// server stays null when onCreate failed to start it.
	    	if (server != null) server.stop();
	        super.onDestroy();
	    }
	    /**
	     * Returning null means clients can only start this service, not bind to it.
	     */
	    @Override public IBinder onBind(Intent intent) {
	        return null;
	    }
	    /**
	     * Returns the Wi-Fi IPv4 address in dotted form.
	     */
	    @SuppressLint("DefaultLocale")
		public static String getWifiIpAddress(Context context) {
	        WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
	        // WifiManager gives the address with the first octet in the lowest byte.
	        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

	        return String.format("%d.%d.%d.%d",
	                            (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
	                            (ipAddress >> 16 & 0xff), (ipAddress >>> 24));
	    }
	}
