// Stand-in for the TapTap login SDK's login error.
package com.taptap.sdk;

public class AccountGlobalError {
    private final String mErrorDescription;

    public AccountGlobalError(String errorDescription) {
        mErrorDescription = errorDescription;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }
}
