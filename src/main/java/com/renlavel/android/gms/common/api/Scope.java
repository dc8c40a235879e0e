package com.renlavel.android.gms.common.api;

/**
 * An access scope requested by an {@link Api}.
 */
public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        // No equals is defined, so two Scopes with the same URI are distinct objects.
        this.scopeUri = scopeUri;
    }
}
