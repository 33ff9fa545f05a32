// Part of the content server stand-in (see ApiServer): the video news and programme routes.
package apistub;

class ContentApi {
	static void register(ApiServer server) {
	}
}
