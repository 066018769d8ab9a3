/*
 * Holds headers and cards in one insertion-ordered list and binds each to one of two row layouts
 * for a ListView. Every mutator changes the list and then calls changed(). changed() notifies
 * observers only on the main thread, so a list filled from another thread while attached is not
 * refreshed by these calls. getView decides for each row whether the popup anchor shows. It uses
 * the card's own menu id or the adapter default set through setPopupMenu.
 */
package com.belneren.cardsui;

import android.content.Context;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneren.xbmcaddonexplorer.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over one list of headers and cards, in the order they were added. Building the list
 * touches no view, so it may run on a worker thread before the adapter is attached; it notifies
 * the attached list only when called on the main thread.
 */
public class CardAdapter<T extends Card> extends BaseAdapter {

    /**
     * These are the values of getItemViewType. They must stay within 0..getViewTypeCount()-1,
     * which is 0..1, so ListView recycles header rows only as headers and card rows only as cards.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CARD = 1;

    /**
     * Shared flags set by the screens. Nothing reads them.
     */
    public static boolean loading;
    public static boolean cardsEnabled = true;
    public static boolean enabled = true;
    public static boolean showHeaders = true;
    public static boolean animateChanges = true;

    private final Context context;
    /**
     * A card's index in this list is its row position and, through getItemId, its item id.
     */
    private final List<T> items = new ArrayList<T>();

    /**
     * The popup menu of cards whose own menu id is 0. 0 here means no popup.
     */
    int defaultMenuId;

    /**
     * Takes the item clicks of the default popup menu.
     */
    CardItem<T> popupMenuOwner;

    public CardAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Sets the default popup menu shown from each card's menu anchor; its item clicks go to owner.
     */
    public CardAdapter<T> setPopupMenu(int menuId, CardItem<T> owner) {
        this.defaultMenuId = menuId;
        this.popupMenuOwner = owner;
        // Calls changed so rows already on screen rebind and gain or lose their popup anchor.
        changed();
        return this;
    }

    public void add(T card) {
        items.add(card);
        changed();
    }

    public void addHeader(T header) {
        // Headers are told apart by Card.isHeader, not by how they were added, so a header sits
        // wherever it is added in the sequence.
        add(header);
    }

    public void addAll(Collection<? extends T> cards) {
        items.addAll(cards);
        changed();
    }

    /**
     * Appends the cards after those already held (headers added before stay first).
     */
    public void addCards(Collection<? extends T> cards) {
        addAll(cards);
    }

    /**
     * Same as addCards.
     */
    public void setCards(Collection<? extends T> cards) {
        addAll(cards);
    }

    /**
     * Same as addCards.
     */
    public void setItems(Collection<? extends T> cards) {
        addAll(cards);
    }

    /**
     * Replaces all headers and cards with the given ones.
     */
    public void updateCards(List<T> cards) {
        // The list is cleared first, so passing the list returned by getCards leaves the adapter
        // empty.
        items.clear();
        items.addAll(cards);
        changed();
    }

    /**
     * The adapter's own list of headers and cards.
     */
    public List<T> getCards() {
        // Returns the live list, not a copy. Changes made through it skip changed(), so the caller
        // must notify the adapter.
        return items;
    }

    public T getCard(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the row, not the card, and shifts when items are
        // inserted before it. hasStableIds keeps BaseAdapter's default of false.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader() ? TYPE_HEADER : TYPE_CARD;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because header rows are never enabled, which makes ListView ask isEnabled for each
        // row.
        return false;
    }

    /**
     * Headers and cards made unclickable do not take clicks.
     */
    @Override
    public boolean isEnabled(int position) {
        Card card = items.get(position);
        return !card.isHeader() && card.isClickable();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Card card = items.get(position);
        if (card.isHeader()) {
            // convertView is reused without a type check because getItemViewType already keeps
            // header and card rows apart.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.cardsui_header, parent, false);
            // setText hides a TextView whose text is null or empty, so a header without a
            // description takes no space.
            setText((TextView) view.findViewById(R.id.cardsui_header_title), card.getTitle());
            setText((TextView) view.findViewById(R.id.cardsui_header_description), card.getDescription());
            return view;
        }

        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.cardsui_card, parent, false);
        setText((TextView) view.findViewById(R.id.cardsui_card_title), card.getTitle());
        setText((TextView) view.findViewById(R.id.cardsui_card_description), card.getDescription());
        TextView subtitleView = (TextView) view.findViewById(R.id.cardsui_card_subtitle);
        if (TextUtils.isEmpty(card.getSubtitle())) {
            subtitleView.setVisibility(View.GONE);
        } else {
            // Only the subtitle is parsed as HTML. Title and description are set as plain text, so
            // markup in them shows literally.
            subtitleView.setText(Html.fromHtml(card.getSubtitle()));
            subtitleView.setVisibility(View.VISIBLE);
        }

        ImageView thumbnailView = (ImageView) view.findViewById(R.id.cardsui_card_thumbnail);
        // A drawable wins over a resource id. With neither, the image is cleared as well as
        // hidden, so a recycled row does not keep the previous card's thumbnail.
        if (card.getThumbnail() != null) {
            thumbnailView.setImageDrawable(card.getThumbnail());
            thumbnailView.setVisibility(View.VISIBLE);
        } else if (card.getThumbnailResId() != 0) {
            thumbnailView.setImageResource(card.getThumbnailResId());
            thumbnailView.setVisibility(View.VISIBLE);
        } else {
            thumbnailView.setImageDrawable(null);
            thumbnailView.setVisibility(View.GONE);
        }

        View popupView = view.findViewById(R.id.cardsui_card_popup);
        // The anchor shows if the card has its own menu id or the adapter has a default. A new
        // CardPopupMenuListener is bound on every getView because the recycled row may now hold a
        // different card. The hiding branch also removes the old listener.
        if (card.getPopupMenuId() != 0 || defaultMenuId != 0) {
            popupView.setOnClickListener(new CardPopupMenuListener(this, card, popupView));
            popupView.setVisibility(View.VISIBLE);
        } else {
            popupView.setOnClickListener(null);
            popupView.setVisibility(View.GONE);
        }
        return view;
    }

    private static void setText(TextView view, String text) {
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tells the attached list about a change, but only from the main thread: while the list is
     * built in the background the adapter is not attached yet.
     */
    private void changed() {
        // Compares loopers to test the current thread. A worker thread without a Looper gets null
        // from myLooper and skips the notify.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyDataSetChanged();
        }
    }
}
