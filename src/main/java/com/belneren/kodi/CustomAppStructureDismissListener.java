/*
 * OK-button handler for the dialog shown when the addons folder does not exist; it only dismisses
 * the dialog.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class CustomAppStructureDismissListener
  implements DialogInterface.OnClickListener
{
  CustomAppStructureDismissListener(CustomAppNameClickListener listener) {}
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
