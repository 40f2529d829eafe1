/*
 * Version-check reply: a message, an int version, a link, and a force flag held as a String.
 */
package parseh.com.test6.model;

public class Version {

    public String msg;
    public int version;
    public String link;
    public String force;
}
