package com.belneren.kodi;

import com.belneren.cardsui.Card;

final class LoaderRunnable
  implements Runnable
{
  private ProcesskillAcitivity activity;

  LoaderRunnable(ProcesskillAcitivity paramProcesskillAcitivity)
  {
    this.activity = paramProcesskillAcitivity;
  }

  @Override
  public final void run()
  {
    // Header cards are skipped. The loop bound comes from getCards() while items come from
    // getItem, so both must index the same list.
    if (this.activity.cardAdapter != null)
      for (int i = 0; i < this.activity.cardAdapter.getCards().size(); i++)
        if (!((Card)this.activity.cardAdapter.getItem(i)).isHeader())
          this.activity.updateCardState((Card)this.activity.cardAdapter.getItem(i));
  }
}
