/*
 * Holds process-wide static state: remote config values filled in by AppDataLoader, ad and
 * purchase flags read by the billing and ad listeners, Dropbox session state, and folders under
 * external storage. fetchJson does a blocking GET and returns the parsed object, or null on any
 * failure, so callers treat null as "no config". generateQrCode also blocks on the network,
 * fetching a rendered QR image for a message and reporting failures through a Toast.
 */
package com.belneren.xbmcaddonexplorer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppConfig {

    /**
     * Each element is one promoted app packed as name|logo|link|description. AppDataLoader only
     * fetches while this list is empty.
     */
    public static List<String> adEntries;
    public static String channelCount;
    public static String pendingChannels;
    public static String deadLinkChannels;
    public static String workingChannels;
    public static String channelChar;
    public static ArrayList<String> installedPackages;

    static {
        adEntries = new ArrayList<String>();
    }

    public static String appVersion = "";
    public static String versionMessage = "";
    public static String ourApp = "";
    public static String maxChannelCount = "";
    /**
     * Holds the remote string value. AppDataLoader kills the process when it equals "true",
     * ignoring case.
     */
    public static String crackDetected = "false";
    public static String promoMessage = "";
    /**
     * Set to false after a missing or unparseable response, which stops AppDataLoader from trying
     * again for the life of the process.
     */
    public static boolean shouldLoad = true;
    public static int retryCount = 0;
    
    /**
     * Cleared when the purchase query finds the unlock item, or when that query fails while
     * showAds is false.
     */
    public static boolean adsEnabled = true;
    /**
     * Remote switch: AppDataLoader sets it false when the config's willdas value is "false", and
     * nothing here sets it back.
     */
    public static boolean showAds = true;
    public static String addonsPath = "";
    
    public static com.dropbox.client2.DropboxAPI<com.dropbox.client2.android.AndroidAuthSession> dropboxSession = null;
    public static com.dropbox.client2.DropboxAPI.Entry dropboxSelectedEntry = null;    
    public static String dropboxUploadFolder = null;
    
    /**
     * HTTP downloads, Dropbox downloads and backups all live under the same backup folder on
     * external storage.
     */
    public static String httpDownloadDir = Environment.getExternalStorageDirectory() +
                                            "/Downloads/Gsexbmcbackup/Httpdwonload/"; 
    public static String androidDataDir = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                            "/Android/data/";
    public static String backupDir = Environment.getExternalStorageDirectory() +
                                            "/Downloads/Gsexbmcbackup/";
    public static String dropboxDownloadDir = Environment.getExternalStorageDirectory() +
                                            "/Downloads/Gsexbmcbackup/Dropboxdownload/";
    /**
     * Both values are produced once, at class load, by AdUtils.decodeBase64.
     */
    public static String primaryDecodedString = AdUtils.decodeBase64("Y2EtYXBwLXB1Yi0zNTE4ODQwNTIxMDkyOTkzLzc2MDE5ODEyNjE=");
	public static String secondaryDecodedString = AdUtils.decodeBase64("Y2EtYXBwLXB1Yi0zNTE4ODQwNTIxMDkyOTkzLzkwNzg3MTQ0Njg=");
    
    /**
     * Blocks the calling thread. Returns null for malformed URLs, I/O errors and bodies that are
     * not a JSON object. It also returns null for any status other than 200 or 201, because jObj
     * stays null then.
     */
    public static JSONObject fetchJson(String url, int timeout) {
        
        JSONObject jObj = null;
        String json = "";
        HttpURLConnection urlConnection = null;           
        try {            
            URL url11 = new URL(url);
            urlConnection = (HttpURLConnection) url11.openConnection();
            
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-length", "0");
            urlConnection.setUseCaches(false);
            urlConnection.setAllowUserInteraction(false);
            // Connecting and reading each give up after 3000 ms.
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);
           
            urlConnection.connect();

            int status = urlConnection.getResponseCode();
            
            switch(status)
            {
                case 200:
                case 201:
                    BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));                    
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = rd.readLine()) != null) 
                    {
                        // Lines are rejoined with newlines, which the parser treats as whitespace,
                        // so the parsed object matches the raw body.
                        sb.append(line+"\n");
                    }
                    rd.close();
                    json = sb.toString();
                    try {
                        jObj = new JSONObject(json);
                    } catch (JSONException e) {
                        Log.e("JSON Parser", "Error parsing data " + e.toString());
                        return null;
                    }
            }

            return jObj;  
        } catch (MalformedURLException ex) {
            return null;
        } catch (IOException ex) {
            return null;
        } 
        finally {
            // Runs on every exit path, including the early returns, so the connection is always
            // released.
            if(urlConnection != null) {
                try{urlConnection.disconnect();}catch(Exception e){}
            } 
        }
    }
    
    /**
     * Blocks on the network. On failure it shows a Toast and returns null, so callers must handle
     * a null bitmap.
     */
    public static Bitmap generateQrCode(Context context, String message) {

        Bitmap bitmap = null;

        try {
            // Encoding keeps characters such as & or spaces in the message from breaking the query
            // string.
            message = URLEncoder.encode(message);
            // The message goes last, as the chl parameter. Image size and margin are fixed in the
            // URL.
            URL url = new URL("http://chart.apis.google.com/chart?cht=qr&choe=UTF-8&chs=100x100&chld=L|4&chl="+message);
            InputStream stream = (InputStream)url.getContent();
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        }
        catch (UnknownHostException unknownhost_e) {
            Toast.makeText(context,"No internet connection",Toast.LENGTH_LONG).show();
        }
        catch (Exception e) {
            Toast.makeText(context,"Error generating QR code",Toast.LENGTH_LONG).show();
        }                        
        return bitmap;
    }    
}
