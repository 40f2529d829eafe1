/*
 * Reply wrapper with a message string and a Data user record.
 */
package parseh.com.test6.model;

public class StoreSerial {

    public String msg;
    public Data data;

}
