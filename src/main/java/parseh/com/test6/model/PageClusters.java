/*
 * A page of results whose data list holds Clusters records, with paging numbers from Page.
 */
package parseh.com.test6.model;

import java.util.List;

public class PageClusters extends Page {

    public List<Clusters> data;
}
