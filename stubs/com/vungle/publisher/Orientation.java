/* Stand-in for the Vungle SDK's Orientation (com.vungle.publisher; an ad service, not rebuilt). */
package com.vungle.publisher;

public enum Orientation {
    autoRotate
}
