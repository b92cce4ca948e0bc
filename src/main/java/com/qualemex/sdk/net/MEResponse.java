package com.qualemex.sdk.net;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * One HTTP answer: the status (or a negative error code when no answer came), headers and body.
 */
public class MEResponse {
	public int status;
	public Map<String, List<String>> headers;
	public byte[] body;

	public MEResponse(int status, Map<String, List<String>> headers, byte[] body) {
		this.status = status;
		this.headers = headers;
		this.body = body;
	}

	public String bodyString() {
		return body == null ? "" : new String(body, StandardCharsets.UTF_8);
	}
}
