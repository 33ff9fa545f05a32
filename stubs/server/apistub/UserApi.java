// Part of the content server stand-in (see ApiServer): the member, sign-in and settings routes.
package apistub;

class UserApi {
	static void register(ApiServer server) {
	}
}
