package parseh.com.test6.model;

/**
 * Reply of loginCall and registerUser: the server's msg and the signed-in user.
 */
public class User {

    public String msg;
    public Data data;
}
