package com.belneren.kodi;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler
{
  private ProcesskillAcitivity activity;

  UiHandler(ProcesskillAcitivity paramProcesskillAcitivity)
  {
    this.activity = paramProcesskillAcitivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    // Only what == 0 is acted on; it redraws the card list on this handler's looper thread.
    switch (paramMessage.what) {
    case 0:
      	activity.cardList.invalidateViews();
        break;

    }
  }
}
