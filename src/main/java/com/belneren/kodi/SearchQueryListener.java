/*
 * Search-box listener for AddonFragment that returns false for both submit and text change, so the
 * SearchView keeps its default handling and no filtering happens here.
 */
package com.belneren.kodi;

import android.support.v7.widget.SearchView;

final class SearchQueryListener
  implements SearchView.OnQueryTextListener
{
  private AddonFragment localFragment;
  
  SearchQueryListener(AddonFragment addonFragment)
  {
    this.localFragment = addonFragment;
  }
  
  @Override
  public final boolean onQueryTextSubmit(String paramString)
  {
    return false;
  }
  
  @Override
  public final boolean onQueryTextChange(String paramString)
  {
    // The flag is read but query changes are not handled
    if (this.localFragment.searchRequested) {}

    return false;
  }
}
