/*
 * Reply to the history post: a message string plus a StoreHistoryData body.
 */
package parseh.com.test6.model;

public class StoreHistory {

    public String msg;
    public StoreHistoryData data;

}
