/*
 * Body of a history reply, holding the student_id and a StoreHistoryDate.
 */
package parseh.com.test6.model;

public class StoreHistoryData {

    public int student_id;
    public StoreHistoryDate date;
}
