/*
 * A page of results whose data list holds Sound records, with paging numbers from Page.
 */
package parseh.com.test6.model;

import java.util.List;

public class PageSound extends Page {

    public List<Sound> data;
}
