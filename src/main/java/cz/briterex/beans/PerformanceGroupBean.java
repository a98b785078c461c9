/*
 * Public-field holder for one performance group with an id, a name and timestamps.
 */
package cz.briterex.beans;

public class PerformanceGroupBean {

    //id	string	演出组id
    //name	string
    public String id;
    public String name;
    public String created_at;
    public String updated_at;

    /**
     * Returns the name alone, so a null name makes toString return null.
     */
    @Override
    public String toString() {
        return name;
    }
}
