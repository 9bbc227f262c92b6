// Stand-in for the LeBian update SDK's update-query callback.
package com.excelliance.lbsdk;

public interface IQueryUpdateCallback {
    void onUpdateResult(int result);
}
