/*
 * Stand-in for the host platform: the address the platform is reached at. The stand-in holds the
 * base URL given at set-up through setDomainContextUrl.
 */
package kd.bos.url;

public class UrlService {

	private static String domainContextUrl;

	/** Set-up: the base URL of the platform, e.g. http://localhost/app/. */
	public static void setDomainContextUrl(String url) {
		domainContextUrl = url;
	}

	public static String getDomainContextUrl() {
		if (domainContextUrl == null) {
			throw new IllegalStateException("UrlService.getDomainContextUrl: no base URL set");
		}
		return domainContextUrl;
	}
}
