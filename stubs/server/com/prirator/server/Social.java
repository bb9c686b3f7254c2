package com.prirator.server;

import static com.prirator.server.TypServer.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the social networks the app shares to (Facebook, Twitter, LinkedIn), sign-in
 * services that can't be had here. Per network: a sign-in that issues a token, a post that takes
 * a valid token and keeps what was posted, and a list of the posts. No accounts, no OAuth.
 */
class Social {
	/** Token to the network it was issued for. */
	private static final Map<String, String> TOKENS = new HashMap<String, String>();

	/** What a post must pass besides the token: null, or the reason it is refused. */
	private interface Check {
		String refusal(Map<String, String> p);
	}

	static void register() {
		network("facebook", "feed", p -> null);
		network("twitter", "statuses/update",
				p -> p.get("status") == null || p.get("status").length() > 140 ? "A tweet is 1 to 140 characters." : null);
		network("linkedin", "shares", p -> null);
	}

	private static void network(String name, String postPath, Check check) {
		List<Object> posts = new ArrayList<Object>();
		route("/" + name + "/login", p -> {
			String token = UUID.randomUUID().toString();
			TOKENS.put(token, name);
			return ok("token", token);
		});
		route("/" + name + "/" + postPath, p -> {
			if (!name.equals(TOKENS.get(p.get("access_token")))) {
				return fail("1", "Not signed in.");
			}
			String refusal = check.refusal(p);
			if (refusal != null) {
				return fail("2", refusal);
			}
			Map<String, String> post = new LinkedHashMap<String, String>(p);
			post.remove("access_token");
			posts.add(post);
			return ok();
		});
		route("/" + name + "/posts", p -> ok("posts", posts));
	}
}
