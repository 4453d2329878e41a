/*
 * Immutable pair of name and value strings, both fixed at construction and possibly null.
 */
package unnamed;

public class KeyValuePair {
    private String name;
    private String value;

    public  KeyValuePair(String name,String value){
        this.name=name;
        this.value=value;
    }

    public  String getName(){
        return this.name;
    }

    public  String getValue(){
        return this.value;
    }
}
