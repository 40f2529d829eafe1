/*
 * Holds one user record: personal and contact fields, two system serials, a type, and int role and
 * active values. It also keeps the api_token string, which the APIInterface calls pass as a query
 * parameter, and email details. It comes back from storeSerial and getUserDetails, and StoreSerial
 * wraps it.
 */
package parseh.com.test6.model;

public class Data {

    public int id;
    public String name;
    public String lastname;
    public String father;
    public int sex;
    public String nc;
    public String birthday;
    public String address;
    public String code;
    public String phone;
    public String mobile;
    public String system_serial_1;
    public String system_serial_2;
    public String type;
    public int role;
    public int active;
    public String created_at;
    public String updated_at;
    public String api_token;
    public String email;
    public String email_verified_at;
}
