/*
 * Translates web links on one fixed host into internal rfd URIs, or returns null for links it does
 * not handle. mapUrl checks scheme and host, then branches on the first path segment to pick an
 * authority and append prefixed tokens such as slug:, id:, type: or category:. Category links go
 * through appendCategoryPath, which finds a DealCategory by slug and appends its parent's id.
 */
package app.deeplink;

import android.net.Uri;

import app.category.DealCategory;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlMapper {
	// Maps a web URL of the site to the app's own "rfd" URI; null when it is not handled
	public Uri mapUrl(Uri httpUrl) {
		String scheme = httpUrl.getScheme();
		String domain = httpUrl.getHost();

		// Only http or https on exactly this host pass; any other host, even one without the www
		// prefix, gives null.
		if ((!"http".equals(scheme) && !"https".equals(scheme))
			|| !"www.bargain-portal.example".equals(domain))
			return null;

		Uri.Builder builder = new Uri.Builder();
		builder.scheme("rfd");

		List<String> parts = httpUrl.getPathSegments();
		if (parts.isEmpty()) {
			builder.authority("home");
			return builder.build();
		}

		String root = parts.get(0);

		if (root.equals("flyers")) {
			builder.authority("flyers");
			if (parts.size() >= 3) {
				String lastPart = parts.get(2);
				// Keeps the text after the last dash of the third segment, so deals-weekly-4512
				// gives 4512; with no dash lastIndexOf returns -1 and the whole segment is used.
				String Id = lastPart.substring(lastPart.lastIndexOf("-") + 1);
				builder.appendEncodedPath(new StringBuilder().append("id:").append(Id).toString());
			}
		} else if (root.equals("deal")) {
			builder.authority("deals");
			if (parts.size() >= 3) {
				builder.appendEncodedPath(
					new StringBuilder().append("slug:").append(parts.get(2)).toString());
			}
		} else if (root.equals("in")) {
			// With fewer than three segments, or a third segment other than deals or flyers, no
			// authority is set and the result carries only the rfd scheme.
			if (parts.size() >= 3) {
				String type = parts.get(2);
				if ("deals".equals(type)) {
					builder.authority("deals");
					appendCategoryPath(builder, parts);
				} else if ("flyers".equals(type)) {
					if (parts.size() == 5 && parts.get(3).equals("stores")) {
						builder.authority("stores");
						builder.appendEncodedPath(
							new StringBuilder().append("slug:").append(parts.get(4)).toString());
					} else {
						builder.authority("flyers");
						appendCategoryPath(builder, parts);
					}
				}
			}
		} else if (root.equals("browse") && parts.size() > 1 && parts.get(1).equals("dealers")) {
			builder.authority("stores");
		} else if (root.equals("canada")) {
			// The store slug is the segment without its fixed-length suffix
			if (parts.size() < 2 || parts.get(1).length() < 20) return null;
			String s = parts.get(1);
			s = s.substring(0, parts.get(1).length() - 20);
			builder.authority("stores");
			builder.appendEncodedPath(new StringBuilder().append("slug:").append(s).toString());
		} else if (root.equals("back-to-school")) {
			if (parts.size() < 2 || parts.get(1).length() < 28) return null;
			String s = parts.get(1);
			s = s.substring(0, parts.get(1).length() - 28);
			builder.authority("stores");
			builder.appendEncodedPath(new StringBuilder().append("slug:").append(s).toString());
		} else if (root.equals("black-friday")) {
			if (parts.size() < 2 || parts.get(1).length() < 26) return null;
			String s = parts.get(1);
			s = s.substring(0, parts.get(1).length() - 26);
			builder.authority("stores");
			builder.appendEncodedPath(new StringBuilder().append("slug:").append(s).toString());
		} else if (root.equals("boxing-day")) {
			if (parts.size() < 2 || parts.get(1).length() < 24) return null;
			String s = parts.get(1);
			s = s.substring(0, parts.get(1).length() - 24);
			builder.authority("stores");
			builder.appendEncodedPath(new StringBuilder().append("slug:").append(s).toString());
		} else if (root.equals("latest-news")) {
			builder.authority("news");
			// matches() must cover the whole path, so the slug needs a trailing slash:
			// /latest-news/1/2/3/my-story/ yields my-story, but /latest-news/1/2/3/my-story does
			// not match.
			Pattern p = Pattern.compile("^/latest-news/\\d+/\\d+/\\d+/([0-9A-Za-z_-]+)/.*");
			Matcher m = p.matcher(httpUrl.getPath());
			if (!m.matches()) return builder.build();
			builder.appendEncodedPath("type:news");
			builder.appendEncodedPath(new StringBuilder().append("slug:").append(m.group(1)).toString());
		} else if (root.equals("features")) {
			builder.authority("news");
			return builder.build();
		} else if (root.equals("feature")) {
			builder.authority("news");
			Pattern p = Pattern.compile("/feature/([0-9A-Za-z_-]+)/.*");
			Matcher m = p.matcher(httpUrl.getPath());
			if (!m.matches()) return builder.build();
			builder.appendEncodedPath("type:featured");
			builder.appendEncodedPath(new StringBuilder().append("slug:").append(m.group(1)).toString());
		} else {
			return null;
		}

		return builder.build();
	}

	// Appends the parent category of a ".../c/<slug>" or ".../categories/<slug>" path
	public static void appendCategoryPath(Uri.Builder builder, List<String> parts) {
		// Needs at least five segments with c or categories fourth; otherwise nothing is appended
		// and only the authority remains.
		if (parts.size() < 5 || !("c".equals(parts.get(3)) || "categories".equals(parts.get(3)))) {
			return;
		}
		String cat = parts.get(4);
		DealCategory category = null;
		// Linear scan where the first constant whose slug equals the fifth segment wins; an
		// unknown slug appends nothing.
		for (DealCategory c : DealCategory.values()) {
			if (c.slug.equals(cat)) {
				category = c;
				break;
			}
		}
		if (category != null) {
			category = category.getParent();
			builder.appendEncodedPath(new StringBuilder().append("category:").append(category.id).toString());
		}
	}
}
