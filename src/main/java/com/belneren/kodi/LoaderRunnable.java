/*
 * Walks every card in the ProcesskillAcitivity adapter and passes each non-header card to
 * updateCardState; it does nothing while the adapter is null.
 */
package com.belneren.kodi;

final class LoaderRunnable
  implements Runnable
{
  private ProcesskillAcitivity activity;

  LoaderRunnable(ProcesskillAcitivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    if (this.activity.cardAdapter != null)
      for (int i = 0; i < this.activity.cardAdapter.getCards().size(); i++)
        if (!this.activity.cardAdapter.getItem(i).isHeader())
          this.activity.updateCardState(this.activity.cardAdapter.getItem(i));
  }
}
