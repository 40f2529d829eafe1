/*
 * Holds metadata for one stored file: its name, extension, hash, driver, size and timestamps,
 * which other models nest.
 */
package parseh.com.test6.model;

public class File {

    public int id;
    public String name;
    public String extension;
    public String hash;
    public String driver;
    public int size;
    public String created_at;
    public String updated_at;
}
