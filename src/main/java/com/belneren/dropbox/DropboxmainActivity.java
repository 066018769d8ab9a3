/*
 * Builds the same three-tab action bar as DownloadmainActivity, with its own icon and a first tab
 * labelled for Dropbox. That first tab is bound to the RestoreFragment imported from
 * com.belneren.kodi.
 */
package com.belneren.dropbox;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.belneren.fragments.FragmentTabListener;
import com.belneren.kodi.AddonFragment;
import com.belneren.kodi.BackupRestoreFragment;
import com.belneren.kodi.RestoreFragment;
import com.belneren.xbmcaddonexplorer.R;

public class DropboxmainActivity extends AppCompatActivity {

	/**
	 * Suppresses deprecation warnings from the tab navigation mode and the single-argument
	 * getDrawable.
	 */
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    
    	final ActionBar bar = getSupportActionBar();
        bar.setIcon(R.drawable.gse_menu_restore);
        bar.setStackedBackgroundDrawable(getResources().getDrawable(R.drawable.feathered_dark_grey));
    	
		ActionBar.Tab tab = null;
       
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowTitleEnabled(true);
		// Each tab's listener is called when its tab is selected, reselected or unselected, and
		// the first tab added becomes selected.
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		tab = bar.newTab();
		tab.setText("Dropbox Utillity");
        // The single-type import takes precedence over this package's own RestoreFragment, so this
        // tab shows com.belneren.kodi.RestoreFragment.
        FragmentTabListener<RestoreFragment> tab1Listener = new FragmentTabListener<RestoreFragment>(this, "Dropbox Utillity",  RestoreFragment.class);
        tab.setTabListener(tab1Listener);
        bar.addTab(tab);
        
		tab = bar.newTab();
		tab.setText("Local Backup/Restore");
        FragmentTabListener<AddonFragment> tab2Listener = new FragmentTabListener<AddonFragment>(this, "Local Backup/Restore", AddonFragment.class);
        tab.setTabListener(tab2Listener);
        bar.addTab(tab);
		tab = bar.newTab();
		tab.setText("Quarantine");
        FragmentTabListener<BackupRestoreFragment> tab3Listener = new FragmentTabListener<BackupRestoreFragment>(this, "Quarantine", BackupRestoreFragment.class);
        tab.setTabListener(tab3Listener);
        bar.addTab(tab);
	}

	@Override
	public void onStart() {
		 super.onStart();
		 }
	
    @Override
    public void onStop() {
			 super.onStop();
    }
}
