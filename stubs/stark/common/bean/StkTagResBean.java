// Stand-in for the maker's tag bean (not served by any registry): one tag of the resource server
// (hash id and name), as its JSON gives it.
package stark.common.bean;

public class StkTagResBean {

    private String hashid;
    private String name;

    public String getHashid() {
        return hashid;
    }

    public String getName() {
        return name;
    }
}
