/*
 * A page of results whose data list holds Categories records, with paging numbers from Page.
 */
package parseh.com.test6.model;

import java.util.List;

public class PageCategories extends Page {

    public List<Categories> data;
}
