package unnamed;

/** The signed-in user, kept in the stored settings by sign-in. */
public final class Session {
    private static final Session INSTANCE = new Session();

    public static Session getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null when nobody signed in. */
    public UserInfo getUserInfo() {
        String userId = PrefsUtils.getString("user_id", null);
        return userId == null ? null : new UserInfo(userId, PrefsUtils.getString("user_token", ""));
    }

    public static final class UserInfo {
        private final String userId;
        private final String token;

        UserInfo(String userId, String token) {
            this.userId = userId;
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }
}
