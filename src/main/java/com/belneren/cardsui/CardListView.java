/*
 * A ListView that routes item clicks to at most one of two card callback types. The constructor
 * installs its own OnItemClickListener, which fetches the row's item from the adapter, drops
 * anything that is not a Card and calls whichever callback was set last. Every setter ends in one
 * of the two setOnCardClickListener overloads, and each overload nulls the other field.
 */
package com.belneren.cardsui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView of cards. A click on an enabled row hands (position, card, row view) to the card
 * click callback; long clicks stay with the ListView's own listener.
 */
public class CardListView extends ListView {

    /**
     * Called when a card is clicked. Implementers override one of the two methods: the list calls
     * onCardClick, which by default passes on to onCardClicked.
     */
    public interface CardClickCallback {
        /**
         * Both methods have defaults, so an implementation that overrides neither ignores clicks.
         * One that overrides onCardClick never reaches onCardClicked unless it calls it itself.
         */
        default void onCardClick(int index, Card card, View view) {
            onCardClicked(index, card, view);
        }

        default void onCardClicked(int index, Card card, View view) {
        }
    }

    /**
     * Called when a card is clicked.
     */
    public interface OnCardClickCallback {
        void onCardClick(int index, Card card, View view);
    }

    private CardClickCallback cardClickCallback;
    private OnCardClickCallback onCardClickCallback;

    public CardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installed once here. A later setOnItemClickListener call on this view replaces it, and
        // then no card callback runs.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // A null item also fails instanceof and is ignored.
                if (!(item instanceof Card)) {
                    return;
                }
                // Only the callback set last is called.
                if (cardClickCallback != null) {
                    cardClickCallback.onCardClick(position, (Card) item, view);
                } else if (onCardClickCallback != null) {
                    onCardClickCallback.onCardClick(position, (Card) item, view);
                }
            }
        });
    }

    public void setOnCardClickListener(CardClickCallback callback) {
        this.cardClickCallback = callback;
        this.onCardClickCallback = null;
    }

    public void setOnCardClickListener(OnCardClickCallback callback) {
        this.onCardClickCallback = callback;
        this.cardClickCallback = null;
    }

    public void setCardClickCallback(CardClickCallback callback) {
        setOnCardClickListener(callback);
    }

    public void setOnCardClickCallback(CardClickCallback callback) {
        setOnCardClickListener(callback);
    }

    /**
     * The setup callback is the list's card click callback.
     */
    public void setCardSetupCallback(CardClickCallback callback) {
        setOnCardClickListener(callback);
    }

    public void setCardAdapter(CardAdapter<?> adapter) {
        setAdapter(adapter);
    }
}
