/*
 * Card click callback for the process list that hands each click to
 * ProcesskillAcitivity.onCardClicked.
 */
package com.belneren.kodi;

import android.os.Bundle;
import android.view.View;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardListView;

/**
 * Passes card clicks to the activity with position and card only; the clicked view and the saved
 * bundle are not passed on.
 */
final class ProcessCardClickListener
  implements CardListView.CardClickCallback
{
  private ProcesskillAcitivity activity;
  private Bundle savedState;

  ProcessCardClickListener(ProcesskillAcitivity activity, Bundle savedState)
  {
    this.activity = activity;
    this.savedState = savedState;
  }

  @Override
  public final void onCardClick(int position, Card card, View view)
  {
    // Only position and card go on, so the activity must find its row from these two values alone.
    this.activity.onCardClicked(position, card);
  }
}
