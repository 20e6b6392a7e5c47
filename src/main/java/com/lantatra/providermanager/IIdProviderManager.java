package com.lantatra.providermanager;

import android.content.Context;

/**
 * Supplies an id that identifies this installation of the game.
 */
public interface IIdProviderManager {
    String getID(Context context);
}
