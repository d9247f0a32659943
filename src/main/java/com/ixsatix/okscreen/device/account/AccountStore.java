package com.ixsatix.okscreen.device.account;

import com.ixsatix.okscreen.App;
import com.ixsatix.okscreen.utils.SpHelper;

/**
 * The account the device is bound to, kept in the preferences.
 */
public class AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public void setAccount(String account) {
        SpHelper.put(App.getContext(), "account", account);
    }

    public String getAccount() {
        return (String) SpHelper.get(App.getContext(), "account", "");
    }
}
