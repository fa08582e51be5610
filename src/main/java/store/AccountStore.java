/*
 * Process-wide holder of the account's ConfigData, reached through one static instance. getAccount
 * returns null until setAccount has been called.
 */
package store;

import app.net.model.AppConfigResponse;

public class AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();

    private AppConfigResponse.ConfigData account;

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public AppConfigResponse.ConfigData getAccount() {
        return account;
    }

    public void setAccount(AppConfigResponse.ConfigData account) {
        this.account = account;
    }
}
