/*
 * Public-field holder pairing a key string with an img string.
 */
package cz.briterex.beans;

public class CodeBean {

    public String key;
    //验证码
    public String img;
}
