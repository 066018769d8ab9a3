/*
 * Click listener that ignores its ProcesskillAcitivity argument and does nothing when clicked.
 */
package com.belneren.kodi;

import android.view.View;

final class AddFrameClickListener
  implements View.OnClickListener
{
  AddFrameClickListener(ProcesskillAcitivity activity) {}
  
  @Override
  public final void onClick(View view)
  {
    // Clicks are ignored
  }
}
