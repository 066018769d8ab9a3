/*
 * Runnable that downloads the remote JSON config and copies it into AppConfig's static fields. It
 * reads the installed version first, so every failure path can fall back to it. It then walks
 * dvcategories: "apkads" entries become pipe-joined strings in adEntries, and "Message" entries
 * overwrite the status, version, promo and ad-switch fields. A missing or broken response sets
 * shouldLoad false so later runs skip the fetch, and every exception is swallowed so the thread
 * never crashes.
 */
package com.belneren.xbmcaddonexplorer;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONObject;

final class AppDataLoader implements Runnable {

    private MainActivity activity;

    AppDataLoader(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            MainActivity act = this.activity;
            // Skips all work when ads are already loaded or an earlier attempt failed, so repeated
            // runs cost nothing.
            if (AppConfig.adEntries.size() == 0 && AppConfig.shouldLoad) {
                AppConfig api = new AppConfig();
                PackageInfo pInfo = null;

                try {
                    pInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                    // Placeholder version used only when the package cannot be looked up. pInfo
                    // stays null, so the fallbacks below leave this value in place.
                    AppConfig.appVersion = "1";
                    pInfo = null;
                }

                String jsonUrl = "http://apps.example/api/xbmcaddonexplorer/testappnew2.json";

                // Blocking network call, so this runnable must run off the main thread.
                JSONObject json = api.fetchJson(jsonUrl, 3000);

                if (json != null) {
                    try {
                        JSONArray categories = json.getJSONArray("dvcategories");
                        for (int i = 0; i < categories.length(); i++) {
                            JSONObject category = categories.getJSONObject(i);
                            String title = category.getString("dvtitle");

                            if (title.equals("apkads")) {
                                JSONArray entries = category.getJSONArray("dvapp");
                                for (int j = 0; j < entries.length(); j++) {
                                    JSONObject entry = entries.getJSONObject(j);
                                    String name = entry.getString("dvname");
                                    String logoUrl = entry.getString("dvlogo");
                                    String link = entry.getString("dvlink");
                                    String description = entry.getString("dvdes");
                                    // Example: dvname "A", dvlogo "L", dvlink "K" and dvdes "D"
                                    // become "A|L|K|D". A missing key throws to the outer catch,
                                    // but entries added before it stay. adEntries is then
                                    // non-empty, so no refetch happens.
                                    AppConfig.adEntries.add(name + "|" + logoUrl + "|" + link + "|" + description);
                                }
                            } else if (title.equals("Message")) {
                                try {
                                    JSONArray msg = category.getJSONArray("dvapp");
                                    // Each entry overwrites the same fields, so the last entry in
                                    // dvapp wins.
                                    for (int j = 0; j < msg.length(); j++) {
                                        JSONObject entry = msg.getJSONObject(j);

                                        AppConfig.channelCount = entry.getString("countchannel");
                                        AppConfig.pendingChannels = entry.getString("chpending");
                                        AppConfig.deadLinkChannels = entry.getString("chlinkdead");
                                        AppConfig.workingChannels = entry.getString("chworking");
                                        AppConfig.channelChar = entry.getString("char");
                                        AppConfig.appVersion = entry.getString("chversion");
                                        AppConfig.versionMessage = entry.getString("chvermessage");
                                        AppConfig.ourApp = entry.getString("chourapp");
                                        AppConfig.maxChannelCount = entry.getString("chmaxcount");
                                        AppConfig.crackDetected = entry.getString("chcrk");
                                        // Exits immediately, before chpromo and willdas are read.
                                        if(AppConfig.crackDetected.equalsIgnoreCase("true")) {
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                        }
                                        AppConfig.promoMessage = entry.getString("chpromo");
                                        if(entry.getString("willdas").equalsIgnoreCase("false")) {
                                            AppConfig.showAds = false;
                                        }
                                    }
                                } catch (Exception ex) {
                                    // A missing key lands here. Fields set before it keep their
                                    // new values, and only the version and version message fall
                                    // back. shouldLoad stays true in this case.
                                    if (pInfo != null)
                                        AppConfig.appVersion = pInfo.versionName;
                                    AppConfig.versionMessage = "";
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Reached when dvcategories, a title or an apkads field is missing.
                        AppConfig.shouldLoad = false;
                        if (pInfo != null)
                            AppConfig.appVersion = pInfo.versionName;
                        AppConfig.versionMessage = "";
                    }
                } else {
                    AppConfig.shouldLoad = false;
                    if (pInfo != null)
                        AppConfig.appVersion = pInfo.versionName;
                    AppConfig.versionMessage = "";
                }
            }
        } catch (Exception e) {

        }
    }
}
