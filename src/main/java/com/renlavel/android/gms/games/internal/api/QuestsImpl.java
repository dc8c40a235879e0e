package com.renlavel.android.gms.games.internal.api;

import com.renlavel.android.gms.games.quest.Quests;

/**
 * Games.Quests: no quests calls yet.
 */
public final class QuestsImpl implements Quests {
}
