// Part of the content server stand-in (see ApiServer): the home list's column and content routes.
package apistub;

class NewsApi {
	static void register(ApiServer server) {
	}
}
