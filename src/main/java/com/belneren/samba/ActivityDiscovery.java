/*
 * Scans the local subnet for hosts and lists them so one can be added as a server. updateRange
 * turns the current range into ipAddress, firstHost and lastHost; a discover or rescan click hands
 * these to a ScanTask, whose progress callbacks call addHost, and onScanFinished re-arms the
 * button. hosts and hostAdapter are kept in step: each found host is appended to hosts and a
 * placeholder is added to the adapter, whose getView draws the row from hosts by position. Tapping
 * a row opens an action dialog for that host.
 */
package com.belneren.samba;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belneren.xbmcaddonexplorer.R;

import java.util.List;

public final class ActivityDiscovery extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Static so that HostAdapter.getView can reach it; it is set in onCreate before the adapter is
	 * attached, so it is never null when rows are drawn.
	 */
	private static LayoutInflater inflater = null;
    private Button discoverButton;
    /**
     * Hash of the last range handled by updateRange; a matching hash skips the recompute, so an
     * unchanged range does not stop a running scan.
     */
    private int lastHashCode = 0;
    /**
     * Filled by updateRange and read by the click listeners, which pass them to ScanTask.setRange.
     */
    long ipAddress = 0, firstHost = 0,  lastHost = 0;
    /**
     * Null until the first scan starts; the click listeners replace it with a fresh list on each
     * scan, and its positions must match the adapter's rows.
     */
    List<HostBean> hosts = null;
    HostAdapter hostAdapter;
    ScanTask scanTask = null;
    AlertDialog dialog;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Window features must be requested before setContentView, or Android throws; they enable
    	// the determinate and spinning title-bar progress that the scan toggles.
    	requestWindowFeature(Window.FEATURE_PROGRESS);
    	requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    	setContentView(R.layout.networkscan);
        inflater = LayoutInflater.from(this.context);
        this.discoverButton = (Button)findViewById(R.id.btn_discover);
        this.discoverButton.setOnClickListener(new DiscoverClickListener(this));
        this.hostAdapter = new HostAdapter(this.context);
        ListView listView = (ListView)findViewById(R.id.output);
        listView.setAdapter(this.hostAdapter);
        listView.setItemsCanFocus(false);
        listView.setOnItemClickListener(this);
    }
    @Override
    public final void onResume() {
        super.onResume();
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {         
        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
    // Recomputes the first and last host addresses of the subnet when the range changes
    @Override
    protected final void updateRange() {
    	// The range is recomputed only when its hash changes.
    	if(this.lastHashCode != this.range.hashCode()) {
    		this.lastHashCode = this.range.hashCode();
    		// Any running scan is cancelled first, so it cannot keep adding hosts from the old
    		// range.
    		this.stopScan();
	        this.ipAddress = IpUtils.ipToLong(this.range.address);
	        int shiftValue = 32 - this.range.prefixLength;
	        if(this.range.prefixLength < 31) {
	        	this.firstHost  = (this.ipAddress >> shiftValue << shiftValue) + 1;
	        	this.lastHost   = (this.firstHost | ((1 << shiftValue) - 1)) - 1;
	        } else {
	        	// For /31 and /32 every address in the block is scanned; with /32 the shift is 0,
	        	// so firstHost and lastHost both equal ipAddress.
	        	this.firstHost  = (this.ipAddress >> shiftValue << shiftValue);
	        	this.lastHost   = (this.firstHost | ((1 << shiftValue) - 1));
	        }
    	}
    }
    @Override
    protected final void stopScan() {
    	if(this.scanTask != null) {
    		// cancel(true) leads to ScanTask.onCancelled, which calls onScanFinished to re-enable
    		// the button.
    		this.scanTask.cancel(true);
    		this.scanTask = null;
    	}
    }
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 1:
                // A returned HostBean replaces the entry at its own index, which addHost assigned
                // when it was found.
                if(resultCode == Activity.RESULT_OK && data != null) {
                	if(data.hasExtra("com.belneren.xbmcaddonexplorer.extra")) {
	                	HostBean host = data.getParcelableExtra("com.belneren.xbmcaddonexplorer.extra");
	                	if(host != null) {
	                		this.hosts.set(host.index, host);
	                	}
                	}
                }
                break;
        }
    }
    @Override
    public final void onItemClick(AdapterView<?> list, View view, int index, long row) {
    	// The list position doubles as the index into hosts because addHost appends to both in the
    	// same order.
    	this.showHostActions(this.hosts.get(index));
    }
    private final void showHostActions(HostBean host) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Choose an action");
    	builder.setItems(new CharSequence[] {"Add this Device"},
    			new HostActionListener(this, host));
    	builder.setNegativeButton("Cancel", null);
    	builder.show();
    }
    /**
     * After a scan, whether it ended or was cancelled, the button is re-enabled and its listener
     * becomes RescanClickListener.
     */
    public final void onScanFinished() {
    	this.scanTask = null;
    	Button discoverButton = this.discoverButton;
		discoverButton.setClickable(true);
		discoverButton.setEnabled(true);
		discoverButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.searchnet, 0, 0, 0);
		discoverButton.setOnClickListener(new RescanClickListener(this));
		this.setProgressBarVisibility(false);	    	
		this.setProgressBarIndeterminateVisibility(false);
    }
    public final void addHost(HostBean host) {
		// index records the host's position so onActivityResult can write an updated copy back to
		// the same slot.
		host.index = this.hosts.size();
		this.hosts.add(host);		
		// The adapter holds only null placeholders; adding one grows its count so getView is asked
		// for the new position.
		this.hostAdapter.add(null);
	}
    public final void showToast(String text) {
		Toast.makeText(this.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
    final class HostAdapter extends ArrayAdapter<Void> {
    	private ActivityDiscovery activity;
    	public HostAdapter(Context context) {
    		super(context, R.layout.listhostaddress, R.id.list);
    		this.activity = ActivityDiscovery.this;
    	}
    	@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
    		ViewHolder holder;
    		View view = convertView;
    		if (view == null) {
    			// Rows are inflated without a parent; the ViewHolder is stored as the tag so
    			// recycled rows skip the findViewById lookups.
    			view = inflater.inflate(R.layout.listhostaddress, null); 
    			holder = new ViewHolder();
    			holder.listText = (TextView)view.findViewById(R.id.listtext);
    			holder.macText = (TextView)view.findViewById(R.id.mac);
    			holder.vendorText = (TextView)view.findViewById(R.id.vendor);
    			holder.logoView = (ImageView)view.findViewById(R.id.logo);
    			view.setTag(holder);
    		} else {
    			holder = (ViewHolder)view.getTag();
    		}
    		HostBean host = this.activity.hosts.get(position);
    		// Icon choice: type 0 gets the router icon, otherwise the active icon is shown when
    		// state is 1 or a MAC is known, else the dimmed one.
    		if(host.type == 0) {
    			holder.logoView.setImageResource(R.drawable.n_router);
    		} else if (host.state == 1 || !host.mac.equals("00:00:00:00:00:00")) {
    			holder.logoView.setImageResource(R.drawable.computerdevice);
    		} else {
    			holder.logoView.setImageResource(R.drawable.computerdeviced);
    		}
			if(host.hostname != null && !host.hostname.equals(host.ip)) {
				holder.listText.setText(host.hostname+" ("+host.ip+")");
			} else {
				holder.listText.setText(host.ip);
			}
			// MAC and vendor rows are hidden while the MAC is still the default string from
			// HostBean; a null vendor shows the unknown-info string.
			if(!host.mac.equals("00:00:00:00:00:00")) {
				holder.macText.setText(host.mac);
				if(host.vendor != null) {
					holder.vendorText.setText(host.vendor);
				} else {
					holder.vendorText.setText(R.string.info_unknown);
				}
				holder.macText.setVisibility(View.VISIBLE);
				holder.vendorText.setVisibility(View.VISIBLE);
			} else {
				holder.macText.setVisibility(View.GONE);
				holder.vendorText.setVisibility(View.GONE);
			}
    		return view;
    	}
    }
    static final class ViewHolder {
    	TextView listText;
    	TextView macText;
    	TextView vendorText;
    	ImageView logoView;
    }
}
