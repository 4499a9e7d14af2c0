/*
 * Callback taking the list position of a favourites click.
 */
package com.renriren.mobile.app.core.ui.caregiver.favourites;

public interface CaregiverFavouritesClickListener {

    void onFavouritesClick(int position);
}
