/*
 * Bridges java.net cookie handling to Android's WebKit cookie manager, so the same store serves
 * both HTTP connections and WebViews. Set-Cookie and Set-Cookie2 response header values are
 * written into WebKit. Requests get a single Cookie header read back from WebKit for the same URI.
 */
package com.evsalin.sdk.lib.and;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * A cookie manager that delegates to the WebKit cookie manager android uses to
 * manage cookies.
 * <p>
 *
 */
public class WebViewCookieManager extends CookieManager {

	private android.webkit.CookieManager webkitCookies;

	public WebViewCookieManager() {
		this(null, null);
	}

	WebViewCookieManager(CookieStore in, CookiePolicy in2) {
		// The given store is ignored and only the policy is passed on. Cookies live solely in
		// WebKit, so getStore throws.
		super(null, in2);
		webkitCookies = android.webkit.CookieManager.getInstance();
	}

	public CookieStore getStore() {
		throw new UnsupportedOperationException();
	}

	public void putCookies(URI in, Map in2) {

		// Null arguments are ignored quietly here, while getCookies rejects them with an
		// exception.
		if (in == null || in2 == null)
			return;

		String url = in.toString();
		for (String headerKey : (Set<String>) in2.keySet()) {
			if (headerKey == null)
				continue;

			// Header names are matched without regard to case, and every value of a matching
			// header is stored.
			if (headerKey.equalsIgnoreCase("Set-Cookie2")
					|| headerKey.equalsIgnoreCase("Set-Cookie")) {
				Iterator<String> it = ((List<String>) in2.get(headerKey)).iterator();
				while (it.hasNext()) {
					webkitCookies.setCookie(url, it.next());
				}
			}
		}
	}

	/**
	 * The request headers are checked for null but not read. The result is empty when WebKit holds
	 * no cookie for the URL.
	 */
	public Map getCookies(URI in, Map in2) {
		if (in == null || in2 == null)
			throw new IllegalArgumentException("Argument is null");

		String url = in.toString();
		Map out = new HashMap();
		String cookie = webkitCookies.getCookie(url);
		if (cookie != null)
			out.put("Cookie", Arrays.asList(new String[] { cookie }));
		return out;
	}
}
