/*
 * Public-field holder for a single id and name pair.
 */
package cz.briterex.beans;

public class EduBean {

    public String id;
    public String name;
}
