/*
 * Holder for a single smskey string, read and written through a getter and setter.
 */
package cz.briterex.beans;

public class SmsCodeBean {

    private String smskey;

    public String getSmskey() {
        return smskey;
    }

    public void setSmskey(String smskey) {
        this.smskey = smskey;
    }
}
