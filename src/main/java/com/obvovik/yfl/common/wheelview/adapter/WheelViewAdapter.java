package com.obvovik.yfl.common.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    /**
     * Gets length of current adapter
     * @return the count of items
     */
    public abstract int getItemsCount();

    /**
     * Get the item at the given position in adapter
     * @param position item position
     * @param convertView view to be converted
     * @param parent the parent that this view will eventually be attached to
     * @return item view or empty view if index is out of bounds
     */
    public View getItem(int position, View convertView, ViewGroup parent);

    /**
     * Get an empty buffer view
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty view
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is notified when the adapter changes
     * @param observer the observer to be registered
     */
    public abstract void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered
     * @param observer the observer to be unregistered
     */
    public abstract void unregisterDataSetObserver(DataSetObserver observer);
}
