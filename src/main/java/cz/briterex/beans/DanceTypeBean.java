/*
 * Public-field holder for an id, name, cover, introduce and type_name; one constructor sets only
 * the name, the other the id and name.
 */
package cz.briterex.beans;

public class DanceTypeBean {

    public String id;
    public String name;
    public String cover;
    public String introduce;
    public String type_name;

    public DanceTypeBean(String name) {
        this.name = name;
    }

    public DanceTypeBean(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
