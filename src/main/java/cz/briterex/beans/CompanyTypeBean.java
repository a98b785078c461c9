package cz.briterex.beans;

/**
 * id	string	机构id
 * name	string	名称
 * type	int	机构类别
 */
public class CompanyTypeBean {

    public String id;
    public String name;
    /**
     * type is a primitive int, so a missing value reads as 0.
     */
    public int type;
}
