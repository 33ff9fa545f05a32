// Part of the content server stand-in (see ApiServer): the news, video and programme routes.
package apistub;

class ContentApi {
	static void register(ApiServer server) {
	}
}
