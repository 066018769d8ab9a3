/*
 * Handler for ProcesskillAcitivity: message 0 redraws its card list, and any other what-value is
 * passed only to the base Handler.
 */
package com.belneren.kodi;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler
{
  private ProcesskillAcitivity activity;

  UiHandler(ProcesskillAcitivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what) {
    case 0:
      	activity.cardList.invalidateViews();
        break;

    }
  }
}
