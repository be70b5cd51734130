// Stand-in for the maker's key info bean (not served by any registry), as the app server sends it.
package stark.common.apis.stk.bean;

public class KmKeyInfo {
    public String type;
    public String appKey;
    public String secret;
}
