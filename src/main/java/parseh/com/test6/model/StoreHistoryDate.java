/*
 * Nested date object inside StoreHistoryData, holding two String values named j and g.
 */
package parseh.com.test6.model;

public class StoreHistoryDate {

    public String j;
    public String g;
}
