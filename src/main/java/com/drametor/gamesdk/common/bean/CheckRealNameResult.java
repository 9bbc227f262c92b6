/*
 * verified picks the branch in checkRealNameLogin and checkRealNamePay; false, the default, shows
 * the real-name form.
 */
package com.drametor.gamesdk.common.bean;

/**
 * A real-name check or registration result.
 */
public class CheckRealNameResult {
    private boolean verified;
    private int age;

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
