package com.belneren.kodi;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.belneren.fragments.FragmentTabListener;
import com.belneren.xbmcaddonexplorer.R;

public class backupmainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a theme that provides an action bar; a null here fails on the next call.
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setStackedBackgroundDrawable(getResources()
                .getDrawable(R.drawable.feathered_dark_grey));
        mActionBar.setDisplayShowTitleEnabled(false);
        // Only this second call takes effect, so titles stay shown.
        mActionBar.setDisplayShowTitleEnabled(true);
        // Tabs added below are shown only in this mode. The first tab added becomes the selected
        // one, so the order of addTab sets the starting page.
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        /** Create first Tab */
        ActionBar.Tab tab = mActionBar.newTab();
        /** Set tab text */
        tab.setText("Backup Utillity");
        /** Set tab listener, which will be called when tab changed events occur */
        tab.setTabListener(new FragmentTabListener<BackupFragment>(this, "Backup Utillity", BackupFragment.class));
        /** Add tab to action bar */
        mActionBar.addTab(tab);
        
        
        // Tab labels do not match class names: this tab shows AddonFragment, and the Quarantine
        // tab shows BackupRestoreFragment.
        ActionBar.Tab fragtab2 = mActionBar.newTab();
        /** Set tab text */
        fragtab2.setText("Local Backup/Restore");
        /** Set tab listener, which will be called when tab changed events occur */
        fragtab2.setTabListener(new FragmentTabListener<AddonFragment>(this, "Local Backup/Restore", AddonFragment.class));
        /** Add tab to action bar */
        mActionBar.addTab(fragtab2);
        
        /** Create third Tab **/
        ActionBar.Tab fragTab1 = mActionBar.newTab();
        /** Set tab text **/
        fragTab1.setText("Quarantine");
        /** Set tab listener, which will be called when tab changed events occur */
        fragTab1.setTabListener(new FragmentTabListener<BackupRestoreFragment>(this, "Quarantine", BackupRestoreFragment.class));
        /** Add tab to action bar **/
        mActionBar.addTab(fragTab1);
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
