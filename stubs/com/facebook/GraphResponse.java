/* Stand-in for the Facebook SDK's com.facebook.GraphResponse (sign-in service, not rebuilt; no members used). */
package com.facebook;

public class GraphResponse {
}
