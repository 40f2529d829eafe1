/*
 * Base for paged replies, with the current and last page numbers that callers compare to know
 * whether more pages remain.
 */
package parseh.com.test6.model;

public class Page {
    public int current_page;
    public int last_page;
}
