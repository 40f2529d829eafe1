/*
 * A page of results whose data list holds Questions records, with paging numbers from Page.
 */
package parseh.com.test6.model;

import java.util.List;

public class PageQuestions extends Page{

    public List<Questions> data;
}
