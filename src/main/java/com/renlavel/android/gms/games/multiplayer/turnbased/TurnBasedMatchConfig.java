/*
 * Immutable match settings. Because both constructors are private, a config can only come from
 * builder(), which collects invited ids, criteria and variant step by step, after which build
 * copies them into a new config.
 */
package com.renlavel.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Settings for creating a match, built with {@link #builder()}; TurnBasedMultiplayerImpl reads
 * them into the creatematch request. Auto-match criteria have the keys of
 * RoomConfig.createAutoMatchCriteria.
 */
public final class TurnBasedMatchConfig {

    private final String[] invitedPlayerIds;
    private final Bundle autoMatchCriteria;
    private final int variant;

    private TurnBasedMatchConfig(Builder builder) {
        // toArray takes a copy at build time, so players added to the builder later do not change
        // this config; the criteria Bundle, by contrast, is shared by reference.
        invitedPlayerIds = builder.invitedPlayerIds.toArray(new String[0]);
        autoMatchCriteria = builder.autoMatchCriteria;
        variant = builder.variant;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The internal array itself is returned, so writes into it change this config.
     */
    public String[] getInvitedPlayerIds() {
        return invitedPlayerIds;
    }

    public Bundle getAutoMatchCriteria() {
        return autoMatchCriteria;
    }

    public int getVariant() {
        return variant;
    }

    /** Builder for {@link TurnBasedMatchConfig}. */
    public static final class Builder {
        /**
         * Ids accumulate over every addInvitedPlayers call and duplicates are kept: adding [a, b]
         * and then [b] gives a, b, b.
         */
        private final ArrayList<String> invitedPlayerIds = new ArrayList<>();
        /**
         * Stays null, and variant stays 0, unless the setters are called.
         */
        private Bundle autoMatchCriteria;
        private int variant;

        private Builder() {
        }

        public Builder addInvitedPlayers(ArrayList<String> playerIds) {
            // ArrayList.addAll throws NullPointerException for a null list, and nothing is added
            // in that case.
            invitedPlayerIds.addAll(playerIds);
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria) {
            autoMatchCriteria = criteria;
            return this;
        }

        public Builder setVariant(int variant) {
            this.variant = variant;
            return this;
        }

        public TurnBasedMatchConfig build() {
            // The builder stays usable after build; each call makes an independent config from its
            // state at that moment.
            return new TurnBasedMatchConfig(this);
        }
    }
}
