package com.renlavel.android.gms.common.api;

/**
 * An API a RenlavelClient can be built with (Games.API).
 */
public final class Api<O extends Api.ApiOptions> {

    private final String name;
    /**
     * The access the client asks for when it is built with this Api.
     */
    private final Scope scope;

    public Api(String name, Scope scope) {
        this.name = name;
        this.scope = scope;
    }

    /** Options given when adding an Api to a client. */
    public interface ApiOptions {
        /**
         * Marker interfaces only: an Api takes either no options or an options type of its own.
         */
        interface NotRequiredOptions extends ApiOptions {
        }

        interface HasOptions extends ApiOptions {
        }
    }
}
