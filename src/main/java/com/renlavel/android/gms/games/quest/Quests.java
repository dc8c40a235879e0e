package com.renlavel.android.gms.games.quest;

/**
 * Entry point for quests (declared by Games; no calls yet).
 */
public interface Quests {
}
