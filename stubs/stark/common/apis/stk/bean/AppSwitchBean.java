// Stand-in for the maker's business switch bean (not served by any registry); no member is used.
package stark.common.apis.stk.bean;

public class AppSwitchBean {
}
