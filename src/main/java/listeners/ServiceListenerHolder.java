package listeners;

import com.tornero.push.tppoosh.utils.VThirdPartyServiceListener;

/**
 * Holds the global push message listener.
 */
public class ServiceListenerHolder {
    /**
     * Static and not synchronized. Null until assigned, and assigning replaces the previous
     * listener.
     */
    public static VThirdPartyServiceListener listener;
}
